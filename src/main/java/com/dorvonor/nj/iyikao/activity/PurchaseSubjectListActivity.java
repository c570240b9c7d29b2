/*
 * Shows the user's subject purchase history as a paged pull-to-refresh list. onCreate binds the
 * views and requests page 1. Pulling down reloads page 1 and pulling up asks for the next page,
 * both through initData, whose callback replaces or extends mExamSoluList and refreshes
 * ExamcollectAdapter. The adapter reads that activity field directly, so a list swapped in on
 * reload shows after notifyDataSetChanged, and pageIndex is shared between each request and its
 * callback.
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
import com.dorvonor.nj.iyikao.bean.UserChargeListBySubject;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

import java.util.List;

public class PurchaseSubjectListActivity extends BaseChildActivity {


    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.listView)
    PullToRefreshListView mRefreshableView;
    @Bind(R.id.iv_share)
    ImageView mIvShare;
    @Bind(R.id.tv_maxshow)
    TextView mTvMaxshow;
    private AQuery fragmentQuery;
    private ListView mListView;
    /**
     * Rows the adapter shows: null until the first successful response, replaced on reload and
     * appended to on pull-up.
     */
    private List<UserChargeListBySubject.UserChargeListBean> mExamSoluList;
    private ExamcollectAdapter mExamcollectAdapter;
    /**
     * Page last requested, starting at 1. initData moves it before building the URL, and the
     * callback rolls it back when a pull-up fails.
     */
    private int pageIndex = 1;
    /**
     * Used only in the has-more test; the URL sends a literal 10, so the two must change together.
     */
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentQuery = new AQuery(this);
        setContentView(R.layout.activity_exam_collect);
        ButterKnife.bind(this);
        initData(-1);
        mTvMaxshow.setVisibility(View.GONE);

        mCommonTitle.setText("题库购买历史记录");
        // The inner ListView gets the item-click listener, while the adapter is set on the outer
        // pull-to-refresh view.
        mListView = mRefreshableView.getRefreshableView();
        initEvent();
    }

    private void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // OnRefreshListener2 separates the two gestures: pull-down passes a negative mode to
        // restart at page 1, and pull-up passes a non-negative mode to load the next page.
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
     * A mode below zero means reload from page 1; otherwise the next page is fetched, e.g. with
     * pageIndex 2 a pull-up requests page 3.
     */
    private void initData(final int mode) {

        if (mode < 0) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        String url = "http://app.exam-service.example/V1.0.0.37//api/UserChargeListBySubject?userFlow=" + SPUtil.getString(this, "userFlow")
                + "&pageIndex=" + pageIndex + "&pageSize=10";
        AjaxCallback<UserChargeListBySubject> callback = new AjaxCallback<UserChargeListBySubject>() {
            @Override
            public void callback(String url, UserChargeListBySubject responseData, AjaxStatus status) {
                // Runs before any branch, so the refresh indicator stops on success and on failure
                // alike.
                mRefreshableView.onRefreshComplete();

                if (responseData!=null&&responseData.getResultId().equals("200") ) {
                    // A non-null uuid that differs from the value stored under "uuuid" calls the
                    // inherited exit(); the rest of this branch still runs.
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(PurchaseSubjectListActivity.this, "uuuid"))) {
                        exit();
                    }
                    if (mode < 0) {
                        mExamSoluList = responseData.getUserChargeList();
                    } else {
                        mExamSoluList.addAll(responseData.getUserChargeList());
                    }

                    // Keeps pull-up enabled while rows remain: with dataCount 25, page 1 gives 25
                    // > 10 and page 2 gives 25 > 20, so BOTH stays; page 3 gives 25 > 30, which is
                    // false, so only pull-down remains.
                    if (responseData.getDataCount() > pageSize * pageIndex) {
                        mRefreshableView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mRefreshableView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // The adapter is created once; later responses only notify it, which works
                    // because it reads mExamSoluList rather than the list passed in.
                    if (mExamcollectAdapter == null) {
                        mExamcollectAdapter = new ExamcollectAdapter(mExamSoluList);
                        mRefreshableView.setAdapter(mExamcollectAdapter);
                    } else {
                        mExamcollectAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Undoes the increment for a failed pull-up, so the same page is asked for
                    // next time, e.g. 3 goes back to 2.
                    if (mode >= 0) {
                        pageIndex--;
                    }
                    if (responseData != null) {
                        Toast.makeText(PurchaseSubjectListActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PurchaseSubjectListActivity.this, "同步失败", Toast.LENGTH_LONG).show();
                    }

                }
            }
        };
        callback.url(url).type(UserChargeListBySubject.class);
        fragmentQuery.progress(Utils.createMyDialog(PurchaseSubjectListActivity.this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }

    class ExamcollectAdapter extends BaseAdapter {
        private List<UserChargeListBySubject.UserChargeListBean> mItems;

        public ExamcollectAdapter(List<UserChargeListBySubject.UserChargeListBean> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            // Counts the activity's current list rather than mItems, so a list replaced by a
            // reload is picked up; returns 0 before any data arrives.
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
            // The four TextViews are looked up only when a row is first inflated; recycled rows
            // reuse the holder stored in the view's tag.
            if (convertView == null) {
                ViewHolder holdler = new ViewHolder();
                convertView = View.inflate(PurchaseSubjectListActivity.this, R.layout.item_purchase, null);
                holdler.tvIntegral = (TextView) convertView.findViewById(R.id.tv_item_purchase_integral);
                holdler.tvType = (TextView) convertView.findViewById(R.id.tv_item_purchase);
                holdler.tvTime = (TextView) convertView.findViewById(R.id.tv_item_purchase_time);
                holdler.tvNum = (TextView) convertView.findViewById(R.id.tv_item_purchase_sumtime);
                convertView.setTag(holdler);
            }
            ViewHolder holdler = (ViewHolder) convertView.getTag();
            // The type line joins the subject name and the integral with a slash, and the count
            // line puts getChargeMonth() inside the validity label.
            holdler.tvType.setText(mExamSoluList.get(position).getSubjectName() + "/" + mExamSoluList.get(position).getIntegral() + "积分");
            holdler.tvTime.setText(mExamSoluList.get(position).getChargeTime());
            holdler.tvNum.setText("有效期： " + mExamSoluList.get(position).getChargeMonth() + "个月  ");
            holdler.tvIntegral.setText(mExamSoluList.get(position).getIntegral());


            return convertView;
        }

        class ViewHolder {
            TextView tvType;
            TextView tvIntegral;
            TextView tvTime;
            TextView tvNum;
        }
    }
}
