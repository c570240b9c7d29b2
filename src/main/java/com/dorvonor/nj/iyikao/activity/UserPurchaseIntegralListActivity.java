/*
 * Shows the user's paged history of points top-ups in a pull-to-refresh list. onCreate binds the
 * views and requests page 1. Pulling down re-requests page 1 and pulling up requests the next
 * page, both through initData. Its callback replaces or extends mExamSoluList, decides whether
 * another page may be pulled, and refreshes ExamcollectAdapter. pageIndex is the shared state: it
 * is advanced before each pull-up request and rolled back when that request fails, so a failed
 * pull-up leaves it on the last page that loaded.
 */
package com.dorvonor.nj.iyikao.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.UserPurchaseIntegralList;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

import java.util.List;

public class UserPurchaseIntegralListActivity extends BaseChildActivity {

    private AQuery fragmentQuery;
    private List<UserPurchaseIntegralList.UserPurchaseIntegralListBean> mExamSoluList;
    private ListView mListView;
    /**
     * Page number of the most recent request, starting at 1.
     */
    private int pageIndex = 1;
    /**
     * The request URL sends a literal 10 as the page size, so this must stay 10 for the more-pages
     * test in the callback to match the server's paging.
     */
    private int pageSize = 10;
    private ExamcollectAdapter mExamcollectAdapter;


    @Bind(R.id.common_title)
    TextView mCommonTitle;

    @Bind(R.id.listView)
    PullToRefreshListView mRefreshableView;
    @Bind(R.id.iv_share)
    ImageView mIvShare;
    @Bind(R.id.tv_maxshow)
    TextView mTvMaxshow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentQuery = new AQuery(this);
        setContentView(R.layout.activity_exam_collect);
        ButterKnife.bind(this);
        // Starts the first-page request; the result is handled by the callback built in initData.
        initData(-1);
        mTvMaxshow.setVisibility(View.GONE);
        mCommonTitle.setText("积分充值历史记录");
        mListView = mRefreshableView.getRefreshableView();
        initEvent();
    }

    private void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Pull-down passes a negative mode to reload from page 1; pull-up passes a non-negative
        // mode to fetch the following page.
        mRefreshableView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(1);
            }
        });
    }

    /**
     * A mode below zero means a fresh load of page 1, and zero or above means the next page. The
     * same mode later tells the callback whether to replace or append the rows, and whether to
     * undo the page increment on failure.
     */
    private void initData(final int mode) {

        if (mode < 0) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }

        String url = "http://app.exam-portal.example/V1.0.0.37//api/UserPurchaseIntegralList" + "?userFlow=" + SPUtil.getString(this, "userFlow") + "&pageIndex=" + pageIndex + "&pageSize=" + "10";
        AjaxCallback<UserPurchaseIntegralList> callback = new AjaxCallback<UserPurchaseIntegralList>() {
            @Override
            public void callback(String url, UserPurchaseIntegralList responseData, AjaxStatus status) {
                // Ends the pull animation first, so it stops whatever the outcome.
                mRefreshableView.onRefreshComplete();
                if (responseData != null && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null) {
                        // A uuid that differs from the stored one triggers the inherited exit();
                        // the rows below are still processed afterwards.
                        if (!responseData.getUuid().equals(SPUtil.getString(UserPurchaseIntegralListActivity.this, "uuuid"))) {
                            exit();
                        }
                    }


                    if (mode < 0) {
                        mExamSoluList = responseData.getUserPurchaseIntegralList();
                    } else {
                        mExamSoluList.addAll(responseData.getUserPurchaseIntegralList());
                    }
                    // More rows remain when the server's total exceeds the rows requested so far.
                    // With 25 rows, page 2 gives 25 > 20 and enables pull-up; page 3 gives 25 >
                    // 30, which is false, and leaves only pull-down.
                    if (responseData.getDataCount() > pageSize * pageIndex) {
                        mRefreshableView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mRefreshableView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // The adapter is built only once. It reads mExamSoluList from the activity
                    // rather than the list passed in, so after a pull-down replaces that list,
                    // notifyDataSetChanged is enough to show it.
                    if (mExamcollectAdapter == null) {
                        mExamcollectAdapter = new ExamcollectAdapter(mExamSoluList);
                        mRefreshableView.setAdapter(mExamcollectAdapter);
                    } else {
                        mExamcollectAdapter.notifyDataSetChanged();
                    }

                } else if (responseData != null) {
                    // Undoes the increment from initData so the next pull-up asks for the same
                    // page again.
                    if (mode >= 0) pageIndex--;
                    Toast.makeText(UserPurchaseIntegralListActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    if (mode >= 0) pageIndex--;
                    Toast.makeText(UserPurchaseIntegralListActivity.this, "同步失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(UserPurchaseIntegralList.class);
        // A loading dialog is shown while the request runs.
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    class ExamcollectAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Zero rows until the first successful response fills the list.
            return mExamSoluList == null ? 0 : mExamSoluList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are rendered straight from mExamSoluList by position, so no item or id is
            // offered here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holdler = null;
            // Only new row views are inflated and given a holder; recycled ones reuse the holder
            // stored in their tag.
            if (convertView == null) {
                holdler = new ViewHolder();
                convertView = View.inflate(UserPurchaseIntegralListActivity.this, R.layout.item_purchase_integral, null);

                holdler.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
                holdler.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
                holdler.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holdler);
            }
            holdler = (ViewHolder) convertView.getTag();

            // Fills the amount, time and order number from the entry at this position.
            holdler.tvMoney.setText("积分充值：" + mExamSoluList.get(position).getChargeMoney() + "元");
            holdler.tvTime.setText(mExamSoluList.get(position).getChargeTime());
            holdler.tvNum.setText("订单号：" + mExamSoluList.get(position).getOrderNo());

            return convertView;
        }

        private List<UserPurchaseIntegralList.UserPurchaseIntegralListBean> mItems;

        public ExamcollectAdapter(List<UserPurchaseIntegralList.UserPurchaseIntegralListBean> items) {
            mItems = items;
        }

        class ViewHolder {
            TextView tvMoney;
            TextView tvNum;
            TextView tvTime;
        }
    }
}
