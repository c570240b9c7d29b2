/*
 * Runs the daily sign-in screen, which shows the user's points, the number of signed days and a
 * paged history of sign-in point records. On create and on every resume it fetches the user's
 * status and marks the sign button as done when the last sign date equals today. Pressing the
 * button while not signed sends a sign-in request; on success a full-screen popup appears, and its
 * buttons open the points exchange screen or update the button image. The history list loads page
 * by page: pull-down reloads page one and pull-up appends the next page.
 */
package com.dorvonor.nj.iyikao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvonor.nj.iyikao.activity.IntegralExchangeActivity;
import com.dorvonor.nj.iyikao.activity.UserSignAgreementActivity;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.IntegralList;
import com.dorvonor.nj.iyikao.bean.SignIn;
import com.dorvonor.nj.iyikao.bean.UserStatus;
import com.dorvonor.nj.iyikao.entity.Signrecordentity;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SingInActivity extends BaseChildActivity {
	private AQuery fragmentQuery;
	private Button signInBtn;
	private TextView mNumber_integral;
	private TextView mContinue_text;
	/**
	 * True once today's sign-in is known, either from the status response or from a successful
	 * sign-in. The sign button reads it to block a second request.
	 */
	private boolean isSign;
	private String mSignLastTime;
	private List<IntegralList.IntegralListBean> mIntegralList;
	private PopupWindow mPopupWindow;
	private PullToRefreshListView mListView_signin;
	private View view;

	private List<Signrecordentity> deptList = new ArrayList<>();
	/**
	 * The 1-based page last requested. It moves forward before each pull-up request and steps back
	 * if that request fails.
	 */
	private int pageIndex = 1;
	/**
	 * Must equal the pageSize=10 written into the request URL, because the more-pages check
	 * multiplies by this field.
	 */
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	 view = View.inflate(this, R.layout.activity_sing_in, null);
		setMaincontentView(view);
		fragmentQuery = new AQuery(this);
		setTitle("签到");
		setView();
		userStatusInfo();
		initEvent();

	}

	private void initEvent() {

		// Pull-down passes a negative mode to reload from page one. Pull-up passes a positive mode
		// to fetch the next page.
		mListView_signin.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getIntegralData(-1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getIntegralData(1);
			}
		});
	}

	private void userStatusInfo() {
		String url = "http://app.exam-portal.example/V1.0.0.37//api/UserStatus?userFlow="+
				 SPUtil.getString(SingInActivity.this, "userFlow");
		AjaxCallback<UserStatus> callback = new AjaxCallback<UserStatus>() {

			@Override
			public void callback(String url, UserStatus responseData,
					AjaxStatus status) {
				// The HTTP status is not checked; any body whose resultId is "200" counts as
				// success.
				if (responseData != null && responseData.getResultId().equals("200")) {
					int integralCount = responseData.getIntegralCount();
					int signInCount = responseData.getSignInCount();
					mSignLastTime = responseData.getSignLastTime();
					mNumber_integral.setText(integralCount+"");
					mContinue_text.setText("用户已签到"+signInCount+"天");

					//获取当前系统时间
					Date date = new Date();
					// Today's date is formatted as yyyy-MM-dd and compared as a string with
					// signLastTime. Only a server value in exactly this pattern counts as signed
					// today.
					DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					String Time = formatter.format(date);
					if (mSignLastTime.equals(Time)) {
						isSign = true;
						initSignImage(isSign);
					} else{
						isSign = false;
						initSignImage(isSign);
					}

				} else if(responseData != null){
					Toast.makeText(SingInActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(SingInActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
				}

			}
		};
		callback.url(url).type(UserStatus.class);
		fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t)
				.ajax(app.createNoHead(callback));
	}

	public void setView() {
		View popView = getLayoutInflater().inflate(R.layout.signin_popview, null);
		// -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height, so the popup covers
		// the whole screen.
		mPopupWindow = new PopupWindow(popView, -1, -1);

		Button okButton = (Button) popView.findViewById(R.id.pop_okButton);
		Button popShoppingBtn = (Button) popView.findViewById(R.id.pop_shoppingBtn);
		TextView pop_text = (TextView) findViewById(R.id.pop_text);

		signInBtn = (Button) findViewById(R.id.sign_in_button);
		Button rulesButton = (Button) findViewById(R.id.rules_button);
		Button integralMall = (Button) findViewById(R.id.integralMall);
		mNumber_integral = (TextView) findViewById(R.id.number_integral);
		mContinue_text = (TextView) findViewById(R.id.continue_text);


		// The callback for this request runs later and uses mListView_signin, which the next line
		// assigns.
		getIntegralData(-1);
		mListView_signin = (PullToRefreshListView) findViewById(R.id.listView_signin);


		// One listener serves all five buttons and picks the action by view id. The exchange
		// intent is built on every click, even when it is not used.
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentintegral = new Intent(SingInActivity.this,IntegralExchangeActivity.class);

				switch (v.getId()) {
					case R.id.rules_button:
						Intent intent = new Intent(SingInActivity.this, UserSignAgreementActivity.class);
						startActivity(intent);

						break;
					case R.id.sign_in_button:

						// Once isSign is true, no request is sent; only a toast is shown.
						if (!isSign) {

							userSignin();

						} else{
							Toast.makeText(getApplicationContext(), "已签到", Toast.LENGTH_SHORT).show();
						}

						break;
					case R.id.integralMall:
						startActivity(intentintegral);
						mPopupWindow.dismiss();

						break;

					case R.id.pop_shoppingBtn:
						startActivity(intentintegral);
						mPopupWindow.dismiss();
						 break;
					case R.id.pop_okButton:
						// The button image changes here, when the popup's OK is pressed, not when
						// the sign-in response arrives.
						initSignImage(isSign);
						mPopupWindow.dismiss();
						break;
                     default:
						 break;




				}
			}
		};
		rulesButton.setOnClickListener(onClickListener);

		integralMall.setOnClickListener(onClickListener);
		signInBtn.setOnClickListener(onClickListener);
		okButton.setOnClickListener(onClickListener);
		popShoppingBtn.setOnClickListener(onClickListener);

	}

	private void userSignin() {
		String url = "http://app.exam-portal.example/V1.0.0.37//api/SignIn?userFlow="+
				SPUtil.getString(SingInActivity.this, "userFlow");
		AjaxCallback<SignIn> callback = new AjaxCallback<SignIn>() {

			@Override
			public void callback(String url, SignIn responseData,
								 AjaxStatus status) {
				if (responseData != null && responseData.getResultId().equals("200")) {
					Toast.makeText(SingInActivity.this, "签到成功", Toast.LENGTH_LONG).show();
					isSign =true;
					// Success only sets the flag and shows the popup centred on the screen. The
					// button background is updated later through pop_okButton.
					mPopupWindow.showAtLocation(signInBtn,Gravity.CENTER,0,0);
				} else if (responseData != null){
					Toast.makeText(SingInActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(SingInActivity.this, "签到失败", Toast.LENGTH_LONG).show();
				}
			}
		};
		callback.url(url).type(SignIn.class);
		fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t)
				.ajax(app.createNoHead(callback));
	}

	/**
	 * A negative mode resets to page 1 and replaces the list. Any other mode requests the next
	 * page and appends it.
	 */
	public void getIntegralData(int mode) {
		if (mode < 0) {
			pageIndex = 1;
		} else {
			pageIndex++;
		}

		String url = "http://app.exam-portal.example/V1.0.0.37//api/IntegralList?userFlow="+
				SPUtil.getString(SingInActivity.this, "userFlow")+"&integralType=每日签到&pageIndex="+pageIndex + "&pageSize=10";
		AjaxCallback<IntegralList> callback = new AjaxCallback<IntegralList>() {

			@Override
			public void callback(String url, IntegralList responseData,
								 AjaxStatus status) {
				// Called first so the spinner stops on every outcome.
				mListView_signin.onRefreshComplete();

				if (responseData != null && responseData.getResultId().equals("200")) {
					if (mode < 0) {
						mIntegralList= responseData.getIntegralList();
					} else {
						// Appending needs an earlier page-one load to have set mIntegralList.
						mIntegralList.addAll(responseData.getIntegralList());
					}
					// Example with dataCount 25 and pageSize 10: page 1 gives 25 > 10, so both
					// pulls stay enabled. Page 2 gives 25 > 20, still both. Page 3 gives 25 > 30,
					// which is false, so only pull-down remains.
					if (responseData.getDataCount() > pageSize * pageIndex) {

						mListView_signin.setMode(PullToRefreshBase.Mode.BOTH);
					} else {

						mListView_signin.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}

					// A new adapter is created after every page and wraps the whole accumulated
					// list.
					listAdapter listAdapter = new listAdapter(
							SingInActivity.this,mIntegralList);
					mListView_signin.setAdapter(listAdapter);
				} else if(responseData != null){
					// Undoes the page advance from the start of the method, so the next pull-up
					// asks for the same page again.
					if (mode >= 0) pageIndex--;
					Toast.makeText(SingInActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
				} else {
					if (mode >= 0) pageIndex--;
					Toast.makeText(SingInActivity.this, "数据加载失败", Toast.LENGTH_LONG).show();
					}

			}
		};
		callback.url(url).type(IntegralList.class);
		fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t)
				.ajax(app.createNoHead(callback));
	}

		/**
		 * Switches the button background between the signed image and the not-signed image.
		 */
		public  void initSignImage(boolean isSign ){
			if (isSign) {
				signInBtn.setBackgroundResource(R.mipmap.yqd3x);
			} else{
				signInBtn.setBackgroundResource(R.mipmap.ksqd3x);
			}
		}









	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches the status again whenever the screen returns, for example from the rules or
		// exchange screens, so the points and isSign stay current.
		userStatusInfo();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shows one row per point record, with the points in the left text and the time in the right
	 * text.
	 */
	public class listAdapter extends BaseAdapter {
		Context mContext;
		private List<IntegralList.IntegralListBean> mItems;

		public listAdapter(Context context, List<IntegralList.IntegralListBean > Items) {
			mContext = context;
			mItems = Items;
		}

		@Override
		public int getCount() {
			return mItems == null ? 0 : mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position is used as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHoler holdler;
			if (convertView == null) {
				holdler = new ViewHoler();
				convertView = View.inflate(mContext, R.layout.item_signin_listview, null);
				holdler.mTv_Count = (TextView) convertView.findViewById(R.id.left_text);
				holdler.mTv_time = (TextView) convertView.findViewById(R.id.right_text);
				convertView.setTag(holdler);
			}
			// Both new and recycled rows get their holder from the tag.
			holdler = (ViewHoler) convertView.getTag();
			holdler.mTv_Count.setText(mItems.get(position).getUserIntegration());
			holdler.mTv_time.setText(mItems.get(position).getUserIntegralTime());

			return convertView;
		}
		 class  ViewHoler {
			TextView mTv_Count;
			TextView mTv_time;
		}
	}
}
