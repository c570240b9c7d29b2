/*
 * Shows a list of push messages kept in a local database and fetched from a server. onCreate loads
 * the stored rows in reverse order into list, starts a server fetch and then binds the list view.
 * The adapter holds the same list object, so every insert, removal or clear on list appears after
 * notifyDataSetChanged. The fetch stores each new message in the database and puts it at the top.
 * A long press deletes one row after a prompt, the trash icon deletes all rows, a tap opens the
 * detail screen and a pull-down reloads everything.
 */
package com.dorvonor.nj.iyikao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvonor.nj.iyikao.activity.PushMessageInfoActivity;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.PushMessageList;
import com.dorvonor.nj.iyikao.db.PushMsgDao;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PushMsgActivity extends BaseChildActivity {

	private PullToRefreshListView lv;
	/**
	 * Rows shown on screen, newest at index 0. The adapter shares this list by reference, so it is
	 * changed in place rather than replaced once the adapter exists.
	 */
	private List<PushMessageList.MessageListBean> list;
	private MyAdapter mMyAdapter;
	private boolean isDelete = false;
	private PushMsgDao mDao;
	private ImageView mIv_notice_delete;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pushmsgactivity);
		fragmentQuery = new AQuery(this);
		mDao = new PushMsgDao(PushMsgActivity.this);
		list = mDao.queryAll();
		// Reversed so the row the DAO returns last is shown first, which matches the order used
		// when server messages are prepended.
		Collections.reverse(list);
		
		// Only starts the request. The callback fires later and reads lv, which initview assigns
		// on the next line.
		initdata();
		initview();
		initEvent();

	}

	private void initEvent() {

		// Returning true consumes the long press, so the normal item click does not also fire.
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(PushMsgActivity.this);
				builder.setMessage("是否删除该记录？ ");
				builder.setCancelable(false);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.d("PushMsgActivity", "position:" + position);
						// position counts the pull-to-refresh header row
						mDao.del(list.get(position - 1));
						// For example, a long press on the first message arrives as position 1 and
						// removes index 0 from both the database and list.
						list.remove(position -1);
						mMyAdapter.notifyDataSetChanged();

					
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

				AlertDialog dialog = builder.create();
				dialog.show();
				return true;
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For example, tapping the first message gives position 1 and reads index 0. The
				// content is put into shared preferences under "pushMessageContent" before the
				// detail screen starts, not into the Intent.
				String content = list.get(position-1).getContent();
				SPUtil.put(PushMsgActivity.this, "pushMessageContent",content);
				Intent intent = new Intent(PushMsgActivity.this, PushMessageInfoActivity.class);
				startActivity(intent);
			}
		});

		mIv_notice_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null list is reloaded from the database without any prompt. An empty list only
				// shows a toast. Any other list asks for confirmation before deleting.
				if (list == null) {
					list = mDao.queryAll();
				} else if (list.size() == 0 ){
					Toast.makeText(PushMsgActivity.this, "暂无消息记录", Toast.LENGTH_SHORT).show();
				}	else {
					delteAll();
				}

			}
		});

		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Starts a new server fetch. Its callback prepends fresh messages later, on top of
				// the rows reloaded below.
				initdata();
				mDao = new PushMsgDao(PushMsgActivity.this);

				if (list == null) {
					list = mDao.queryAll();
				} else {
					// Clearing and refilling keeps the list object the adapter holds, so the view
					// follows. Reversing again keeps the newest row on top.
					list.clear();
					list.addAll(mDao.queryAll());
					Collections.reverse(list);
					mMyAdapter.notifyDataSetChanged();
				}



			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
	}

	/**
	 * After confirmation, deletes every row held in list from the database one at a time, then
	 * empties list. Stored rows that are not in list are not touched.
	 */
	private void delteAll() {
		AlertDialog.Builder builder = new AlertDialog.Builder(PushMsgActivity.this);
		builder.setMessage("是否删除全部记录？ ");
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				for (int i = 0; i < list.size(); i++) {
					mDao.del(list.get(i));
				}
				list.clear();
				mMyAdapter.notifyDataSetChanged();


			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private AQuery fragmentQuery;

	/**
	 * Fetches messages for the stored userFlow. The time is taken before the request starts and is
	 * saved under "time" only on success, so a failed call keeps the older value.
	 */
	private void initdata() {

		//获取当前系统时间
		Date date = new Date();

		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		final String time = formatter.format(date);



		String pushtime =  SPUtil.getString(PushMsgActivity.this,"time");

		// pushTime is the time saved by the last successful fetch, or the current time when
		// nothing has been saved yet.
		String url = String.format("http://app.exam-portal.example/V1.0.0.37//api/PushMessageList?" +
				"userFlow=%s&pushTime=%s",SPUtil.getString(PushMsgActivity.this,"userFlow"), (pushtime==null?time:pushtime));
		AjaxCallback<PushMessageList> callback1 = new AjaxCallback<PushMessageList>() {

			@Override
			public void callback(String url, PushMessageList responseData,
								 AjaxStatus status) {
				// Stops the pull-to-refresh spinner whatever the outcome.
				lv.onRefreshComplete();
				// Success needs a body, HTTP code 200 and resultId "200". A body with another
				// resultId shows its resultType text. No body shows a generic failure toast.
				if (responseData != null && status.getCode() == 200 && responseData.getResultId().equals("200")) {
					// exit() is called when the uuid differs from the value saved under "uuuid". A
					// null uuid skips this check.
					if( responseData.getUuid()!=null&&!responseData.getUuid().equals(SPUtil.getString(PushMsgActivity.this,"uuuid"))) {
						exit();
					}

					SPUtil.put(PushMsgActivity.this,"time",time);
					List<PushMessageList.MessageListBean> messageList = responseData.getMessageList();
					if (messageList.size() != 0) {
						Log.d("PushMsgActivity","messageList.size():"+messageList.size());
						PushMsgDao dao = new PushMsgDao(PushMsgActivity.this);
						for (PushMessageList.MessageListBean messageListBean : messageList) {
							dao.add(messageListBean);
							// Each message is inserted at index 0, so a batch A, B, C is shown as
							// C, B, A above the older rows.
							list.add(0, messageListBean); // the list was read before these were stored: show them now
						}
					}
					// Creates the adapter if it does not exist yet; otherwise sets the existing
					// adapter on the list view again so the rows are redrawn.
					if (mMyAdapter == null)
						mMyAdapter = new MyAdapter(list);
					else
						lv.setAdapter(mMyAdapter);

					// Clears the refresh indicator again after one second.
					lv.postDelayed(new Runnable() {
						public void run() {
							lv.onRefreshComplete();
						}
					}, 1000);

				} else if(responseData != null){
					Toast.makeText(PushMsgActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(PushMsgActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
				}

			}
		};
		callback1.url(url).type(PushMessageList.class);
		fragmentQuery.transformer(t).ajax(callback1);
	}

	private void initview() {

		lv = (PullToRefreshListView) findViewById(R.id.listView);
		mIv_notice_delete = (ImageView) findViewById(R.id.iv_notice_delete);


		// The item listeners are attached to this inner ListView. Its positions include the
		// pull-to-refresh header, which is why the handlers subtract one.
		mListView = lv.getRefreshableView();

		// Created here only if the fetch callback has not already made it. Both paths wrap the
		// same list.
		if (mMyAdapter == null)
			mMyAdapter = new MyAdapter(list);
	   lv.setAdapter(mMyAdapter);
	   // Ends any refresh indicator after one second.
	   lv.postDelayed(new Runnable() {
		   public void run() {
			   lv.onRefreshComplete();
		   }
	   }, 1000);

	}



	/**
	 * Holds a row's child views in the row's tag so that recycled rows skip findViewById. getView
	 * never assigns cb.
	 */
	private static class ViewHoldler {
		 TextView tvName;
		 ImageView iv;
		 TextView tvContent;
		 TextView tvTime;
		 CheckBox cb;


	}

	private class MyAdapter extends BaseAdapter {

		private List<PushMessageList.MessageListBean> mItems;

		public MyAdapter(List<PushMessageList.MessageListBean> items) {
			mItems = items;
		}

		@Override
		public int getCount() {
			return mItems == null ? 0 : mItems.size();
		}


		@Override
		public Object getItem(int position) {
			return mItems == null ? null : mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHoldler holdler;
			// A recycled convertView already carries its holder. A new view is inflated and tagged
			// first.
			if (convertView == null) {
				holdler = new  ViewHoldler ();
				convertView = View.inflate(PushMsgActivity.this,
						R.layout.item_pushmsg, null);
				holdler.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				holdler.iv = (ImageView) convertView.findViewById(R.id.iv);
				holdler.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
				holdler.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holdler);
			}
			holdler = (ViewHoldler) convertView.getTag();
			PushMessageList.MessageListBean pushMsg = mItems.get(position);
			// Both branches set the image, so a recycled row never keeps the previous message's
			// avatar.
			if(!TextUtils.isEmpty(pushMsg.getFromImage())){
				Picasso.with(PushMsgActivity.this).load(pushMsg.getFromImage()).into(holdler.iv);
			}else{
				holdler.iv.setImageResource(R.mipmap.head); // Picasso refuses an empty path
			}

			holdler.tvName.setText(pushMsg.getFrom());
			// The content is parsed as HTML, so its tags show as styling rather than as literal
			// text.
			holdler.tvContent.setText(Html.fromHtml(pushMsg.getContent()));
			holdler.tvTime.setText(pushMsg.getTime());
			return convertView;
		}
	}

    HashMap<Integer,Boolean> isSelect =  new HashMap<Integer,Boolean>();
}
