/*
 * Shows a paged history of activated licence codes in a pull-to-refresh list. initData builds a
 * GET request for one page. Its asynchronous callback replaces or extends mExamSoluList, sets
 * which pull directions are allowed and toggles the empty-result text. Pulling down reloads from
 * page one, pulling up fetches the next page, and ExamcollectAdapter renders each entry from the
 * activity's list.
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
import com.dorvonor.nj.iyikao.bean.LincenseList;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

import java.util.List;

/**
 * 激活码激活记录
 */
public class LicenseListActivity extends BaseChildActivity {

    /**
     * Shared by the callback and the adapter: the callback replaces this list or appends to it,
     * and the adapter reads it directly for both the count and the rows.
     */
    private List<LincenseList.LincenseInfoBean> mExamSoluList;
    private ListView                            mListView;
    private ExamcollectAdapter                  mExamcollectAdapter;
    /**
     * One-based number of the last page requested. initData moves it before each request and rolls
     * it back when a next-page request fails.
     */
    private int                                 pageIndex = 1;
    /**
     * Used to decide whether more pages exist; the request URL sends the literal 10, which matches
     * this value.
     */
    private int                                 pageSize  = 10;
    private AQuery                              fragmentQuery;
    @Bind(R.id.common_title)
    TextView                                    mCommonTitle;
    @Bind(R.id.listView)
    PullToRefreshListView                       mRefreshableView;
    @Bind(R.id.iv_share)
    ImageView                                   mIvShare;
    @Bind(R.id.tv_maxshow)
    TextView                                    mTvMaxshow;
    @Bind(R.id.tv_no_result)
    TextView                                    tvNoResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentQuery = new AQuery(this);
        setContentView(R.layout.activity_exam_collect);
        ButterKnife.bind(this);
        // The first load starts before mListView and the refresh listener are set, which works
        // because the reply only arrives later in the callback.
        initData(-1);
        mTvMaxshow.setVisibility(View.GONE);
        mCommonTitle.setText("激活码激活历史记录");
        mListView = mRefreshableView.getRefreshableView();
        initEvent();
    }

    private void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // OnRefreshListener2 keeps the two gestures apart, so the sign of initData's argument can
        // choose between restarting and appending.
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
        // A negative mode restarts at page 1, and any other value requests the next page, so
        // pageIndex 2 becomes 3.
        if (mode < 0) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        String url = "http://api.exam-app.example/V1.0.0.37//api/LincenseList" + "?userFlow="
                + SPUtil.getString(
                this, "userFlow") + "&hospitalFlow=" + SPUtil.getString(
                this,
                "hospitalFlow")
                + "&pageIndex=" + pageIndex + "&pageSize=" + 10;
        AjaxCallback<LincenseList> callback = new AjaxCallback<LincenseList>() {

            @Override
            public void callback(String url, LincenseList responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId()
                        .equals("200")) {

                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil
                            .getString(LicenseListActivity
                                    .this, "uuuid"))) {
                        exit();
                    }
                    mRefreshableView.onRefreshComplete();
                    // A reload swaps in the new list, while a next-page load appends to it, which
                    // relies on an earlier reply having already set mExamSoluList.
                    if (mode < 0) {
                        mExamSoluList = responseData.getLincenseInfo();
                    } else {
                        mExamSoluList.addAll(responseData
                                .getLincenseInfo());
                    }
                    // Pull-up stays enabled only while unseen entries remain. With dataCount 25
                    // and pageSize 10, page 2 gives 25 > 20, so both directions are allowed. Page
                    // 3 gives 25 > 30, which is false, so only pull-down is left.
                    if (responseData.getDataCount() > pageSize * pageIndex) {
                        mRefreshableView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mRefreshableView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    if (mExamSoluList.size() == 0) {
                        tvNoResult.setVisibility(View.VISIBLE);
                        mRefreshableView.setVisibility(View.GONE);
                    } else {
                        tvNoResult.setVisibility(View.GONE);
                        mRefreshableView.setVisibility(View.VISIBLE);
                    }
                    // The adapter is created on the first successful reply, and later replies only
                    // notify it of the change.
                    if (mExamcollectAdapter == null) {
                        mExamcollectAdapter = new ExamcollectAdapter(mExamSoluList);
                        mRefreshableView.setAdapter(mExamcollectAdapter);
                    } else {
                        mExamcollectAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Undoing the increment keeps pageIndex on the last page that actually loaded,
                    // so the next pull-up asks for the same page again.
                    if (mode >= 0) pageIndex--;
                    if (responseData != null) {
                        Toast.makeText(LicenseListActivity.this,
                                responseData
                                        .getResultType(),
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(
                                LicenseListActivity.this,
                                "同步失败",
                                Toast.LENGTH_LONG)
                                .show();
                    }
                    // The refresh indicator is stopped on both branches, so a failed request does
                    // not leave the list spinning.
                    mRefreshableView.onRefreshComplete();
                }
            }
        };
        callback.url(url).type(LincenseList.class);
        fragmentQuery.progress(Utils
                .createMyDialog(this,
                        "加载中..."))
                .transformer(t)
                .ajax(app
                        .createNoHead
                                (callback));
    }

    class ExamcollectAdapter extends BaseAdapter {
        public ExamcollectAdapter(List<LincenseList.LincenseInfoBean> items) {
            mItems = items;
        }

        private List<LincenseList.LincenseInfoBean> mItems;

        @Override
        public int getCount() {
            // Counts from the activity's list rather than from mItems, so a list swapped in by a
            // reload shows up after notifyDataSetChanged.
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
            // A row is inflated and given a holder only when no recycled view is offered; recycled
            // rows reuse the stored holder.
            if (convertView == null) {
                ViewHolder holdler = new ViewHolder();
                convertView = View.inflate(
                        LicenseListActivity.this,
                        R.layout.item_lincense, null);
                holdler.tvType = (TextView) convertView
                        .findViewById(R.id.tv_item_purchase);
                convertView.setTag(holdler);
            }
            final ViewHolder holdler = (ViewHolder) convertView.getTag();
            // Each row shows the licence number and the occupation, separated by two spaces.
            holdler.tvType.setText(mExamSoluList.get(position).getLincenseNo() + "  " + mExamSoluList.get(position).getLincenseOccupation());
            return convertView;
        }

        class ViewHolder {
            TextView tvType;
        }
    }
}
