/*
 * Shows the user's points-purchase history as a paged pull-to-refresh list. initData with a
 * negative mode reloads page 1 and replaces the list, while any other mode asks for the next page
 * and appends it. The response's total count decides whether pulling up stays enabled. The adapter
 * reads the activity's list field directly, so both a replaced list and an appended one show after
 * notifyDataSetChanged.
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
import com.dorvonor.nj.iyikao.bean.UserChargeList;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

import java.util.List;

/**
 * 积分换购历史记录
 */
public class IntegralExchangeListActivity extends BaseChildActivity {

    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.listView)
    PullToRefreshListView mRefreshableView;
    @Bind(R.id.iv_share)
    ImageView mIvShare;
    @Bind(R.id.tv_maxshow)
    TextView mTvMaxshow;
    private AQuery fragmentQuery;
    /**
     * Holds every row loaded so far. It is reassigned on refresh, appended to on load-more, and
     * read directly by the adapter.
     */
    private List<UserChargeList.UserChargeListBean> mExamSoluList;
    private ExamcollectAdapter mExamcollectAdapter;
    /**
     * The page last requested, starting at 1. It is advanced before a load-more request and
     * stepped back if that request fails.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentQuery = new AQuery(this);
        setContentView(R.layout.activity_exam_collect);
        ButterKnife.bind(this);
        // The first page is requested at creation, in the same way a pull-down requests it.
        initData(-1);
        mTvMaxshow.setVisibility(View.GONE);
        mCommonTitle.setText("积分换购历史记录");

        // The inner ListView inside the pull-to-refresh wrapper, which takes the item click
        // listener.
        mListView = mRefreshableView.getRefreshableView();
        initEvent();
    }

    private void initEvent() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // Pull-down passes -1 to reload from page 1, and pull-up passes 1 to fetch the next page.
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

    private void initData(final int mode) {
        if (mode < 0) { // 下拉-请求第一页
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        // The request hard-codes a page size of 10, the same value pageSize holds for the
        // remaining-data check.
        String url = "http://app.exam-service.example/V1.0.0.37//api/UserChargeList?userFlow=" + SPUtil.getString(this, "userFlow") + "&pageIndex=" + pageIndex + "&pageSize=" + 10;
        AjaxCallback<UserChargeList> callback = new AjaxCallback<UserChargeList>() {
            @Override
            public void callback(String url, UserChargeList responseData, AjaxStatus status) {
                // The refresh indicator is stopped first, so it ends on success and on both
                // failure paths.
                mRefreshableView.onRefreshComplete();

                if (responseData != null && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null) {
                        if (!responseData.getUuid().equals(SPUtil.getString(IntegralExchangeListActivity.this, "uuuid"))) {
                            exit();
                        }
                    }


                    if (mode < 0) { // 数据重新附新值
                        mExamSoluList = responseData.getUserChargeList();
                    } else { // 数据集合里添加追加
                        // Appending relies on an earlier page-1 response having already set the
                        // list.
                        mExamSoluList.addAll(responseData.getUserChargeList());
                    }

                    // With 10 rows per page, after page 2 a total of 25 keeps both pull
                    // directions. A total of 20 leaves only pull-down, since no page 3 exists.
                    if (responseData.getDataCount() > (pageSize * pageIndex)) { // 服务器还有数据
                        mRefreshableView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else { // 服务器没数据了
                        mRefreshableView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    // The adapter is created and attached only once. Later responses only notify
                    // it, which works because it reads mExamSoluList directly.
                    if (mExamcollectAdapter == null) {
                        mExamcollectAdapter = new ExamcollectAdapter(mExamSoluList);
                        mRefreshableView.setAdapter(mExamcollectAdapter);
                    } else {
                        mExamcollectAdapter.notifyDataSetChanged();
                    }

                } else if (responseData != null) {
                    if (mode >= 0) { // 加载失败，页码回退
                        // Undoing the earlier increment makes the next pull-up ask for the same
                        // page again. For example, a failed page 3 leaves pageIndex at 2.
                        pageIndex--;
                    }
                    Toast.makeText(IntegralExchangeListActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    if (mode >= 0) { // 加载失败，页码回退
                        pageIndex--;
                    }
                    Toast.makeText(IntegralExchangeListActivity.this, "同步失败", Toast.LENGTH_LONG).show();
                }
            }
        };

        callback.url(url).type(UserChargeList.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));

    }

    /**
     * Renders each purchase record as a row showing the time, the validity in months, and the item
     * name with its points cost.
     */
    class ExamcollectAdapter extends BaseAdapter {

        private List<UserChargeList.UserChargeListBean> mItems;

        public ExamcollectAdapter(List<UserChargeList.UserChargeListBean> items) {
            this.mItems = items;
        }

        @Override
        public int getCount() {
            // Counts the activity's current list rather than mItems, so a list replaced by a
            // refresh is still the one the view sees.
            return mExamSoluList == null ? 0 : mExamSoluList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                ViewHolder holdler = new ViewHolder();
                // Rows are inflated only when no recycled view is offered. The holder tag lets
                // recycled rows skip the view lookups.
                convertView = View.inflate(IntegralExchangeListActivity.this, R.layout.item_purchase_integral, null);
                holdler.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
                holdler.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                holdler.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
                convertView.setTag(holdler);
            }

            ViewHolder holdler = (ViewHolder) convertView.getTag();

            holdler.tvTime.setText(mExamSoluList.get(position).getChargeTime());
            holdler.tvNum.setText("有效期： " + mExamSoluList.get(position).getChargeMonth() + "个月");
            // The row joins title name and points as name / points; for example, a title A with 60
            // points reads A / 60.
            holdler.tvMoney.setText("积分换购：" + mExamSoluList.get(position).getTitleName() + " / " + mExamSoluList.get(position).getIntegral() + "积分");

            return convertView;
        }

        class ViewHolder {
            TextView tvMoney, tvTime, tvNum;
        }
    }
}
