/*
 * Shows the user's saved exam papers in a pull-to-refresh list that pages through them from the
 * server, opens a saved exam's result when its row is tapped, and removes a saved exam when its
 * row icon is tapped. initData loads a page into mExamSoluList and creates or refreshes the inner
 * adapter, which reads that same field. Pulling down reloads page one, and pulling up appends the
 * next page. Tapping a row fetches that exam's solution info and starts ExamResultActivity with
 * it, while the row icon posts a cancel request through cancelCollect. Each response handler
 * compares the returned uuid with the stored one and calls exit() when they differ.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.Intent;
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
import com.dorvonor.nj.iyikao.bean.ExamSoluInfo;
import com.dorvonor.nj.iyikao.bean.FavourExamSoluList;
import com.dorvonor.nj.iyikao.bean.SetFavourExamSolu;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;

public class ExamCollectActivity extends BaseChildActivity {

    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.listView)
    PullToRefreshListView mRefreshableView;
    @Bind(R.id.iv_share)
    ImageView mIvShare;
    private ListView mListView;
    /**
     * Shared by initData, the row click handler and the adapter; it is null until the first
     * successful load, and a reload replaces it with a new list instead of clearing it.
     */
    private List<FavourExamSoluList.ExamSoluListBean> mExamSoluList;
    private ExamcollectAdapter mExamcollectAdapter;
    /**
     * The 1-based page last requested; initData resets it, advances it or rolls it back.
     */
    private int pageIndex=1;
    /**
     * Rows per page, used only to decide whether more pages remain.
     */
    private int pageSize=10;
    private AQuery fragmentQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initData runs, because every request goes through this AQuery.
        fragmentQuery = new AQuery(this);
        setContentView(R.layout.activity_exam_collect);
        ButterKnife.bind(this);
        // The request completes asynchronously, so the list wiring below is in place before its
        // callback touches the views.
        initData(-1);
        mCommonTitle.setText("试卷收藏");
        mListView = mRefreshableView.getRefreshableView();
        initEvent();
    }
    private void initEvent(){
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list view has a header row, so positions are shifted by one
                final String examResultFlow = mExamSoluList.get(position - 1).getExamResultFlow();
                final String examResultTime = mExamSoluList.get(position - 1).getExamTimes();
                final String examName = mExamSoluList.get(position - 1).getExamName();
                // These values are written to preferences before the request is sent, so they are
                // stored even if the request fails.
                SPUtil.put(ExamCollectActivity.this,"resultFlow",examResultFlow);
                SPUtil.put(ExamCollectActivity.this,"isFavour","1");
                String url="http://app.exam-service.example/V1.0.0.37//api/ExamSoluInfo?examResultFlow="+examResultFlow;
                AjaxCallback<ExamSoluInfo> callback = new AjaxCallback<ExamSoluInfo>(){
                    @Override
                    public void callback(String url, ExamSoluInfo responseData, AjaxStatus status) {
                        if (responseData != null&&responseData.getResultId().equals("200")) {
                            if (responseData.getUuid()!=null&&!responseData.getUuid().equals(SPUtil.getString(ExamCollectActivity.this, "uuuid"))){
                                exit();
                            }
                            final String correctRate = responseData.getCorrectRate();
                            // correctRate arrives as a fraction string: "0.85" parses to 0.85, and
                            // the percent format turns it into "85%" in an English locale. A
                            // non-numeric value throws NumberFormatException here.
                            Double aDouble = Double.valueOf(correctRate);
                            NumberFormat percentInstance = NumberFormat.getPercentInstance();
                            String format = percentInstance.format(aDouble);
                            int score = responseData.getScore();
                            Intent intent;
                            intent = new Intent(ExamCollectActivity.this, ExamResultActivity.class);
                            intent.putExtra("isFavour","1");
                            intent.putExtra("resultFlow",examResultFlow);
                            intent.putExtra("endTime",examResultTime);
                            intent.putExtra("examName",examName);
                            intent.putExtra("correctRate",format);
                            intent.putExtra("score",score+"");
                            startActivity(intent);

                        } else {
                            if (responseData!=null) {
                                Toast.makeText(ExamCollectActivity.this,responseData.getResultType(), Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(ExamCollectActivity.this,"同步失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                };
                callback.url(url).type(ExamSoluInfo.class);
                fragmentQuery.progress(Utils.createMyDialog(ExamCollectActivity.this,"加载中...")).transformer(t).ajax(app.createNoHead(callback));
            }
        });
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
     * A negative mode means reload from page one and replace the list; any other value means fetch
     * the next page and append it. For example, after two pull-ups pageIndex is 3, and a pull-down
     * sets it back to 1.
     */
    private void initData(final int mode){
        if (mode<0){
            pageIndex=1;
        }else {
            pageIndex++;
        }
        // The page size sent is the literal 10, matching pageSize.
        String url="http://app.exam-service.example/V1.0.0.37//api/FavourExamSoluList?userFlow="+SPUtil.getString(ExamCollectActivity.this, "userFlow")+"&pageIndex="+pageIndex+"&pageSize="+10+"&isPayMember="+SPUtil.getString(ExamCollectActivity.this,"isPayMember");

        AjaxCallback<FavourExamSoluList> callback = new AjaxCallback<FavourExamSoluList>(){
            @Override
            public void callback(String url, FavourExamSoluList responseData, AjaxStatus status) {
                // Ends the refresh animation before any other step, whatever the outcome, so the
                // list does not stay in its refreshing state.
                mRefreshableView.onRefreshComplete();
                if (responseData != null&&responseData.getResultId().equals("200")) {
                    if (responseData.getUuid()!=null&&!responseData.getUuid().equals(SPUtil.getString(ExamCollectActivity.this, "uuuid"))){
                        exit();
                    }
                    if (mode<0){
                        mExamSoluList = responseData.getExamSoluList();
                    }else {
                        // Appending needs a list from an earlier successful load; pull-up only
                        // becomes available after such a load sets Mode.BOTH.
                        mExamSoluList.addAll(responseData.getExamSoluList());
                    }
                    // More pages remain when the total exceeds what has been loaded. With 25
                    // items, page 2 gives 25 > 20, so pull-up stays on; page 3 gives 25 > 30,
                    // which is false, so only pull-down remains.
                    if (responseData.getDataCount()>pageSize*pageIndex){
                        mRefreshableView.setMode(PullToRefreshBase.Mode.BOTH);
                    }else {
                        mRefreshableView.setMode(PullToRefreshBase.Mode.PULL_FROM_START );
                    }
                    // The adapter is built once, and later loads only notify it; this still works
                    // after mExamSoluList is replaced, because the adapter reads that field
                    // directly.
                    if (mExamcollectAdapter==null) {
                        mExamcollectAdapter = new ExamcollectAdapter(mExamSoluList);
                        mRefreshableView.setAdapter(mExamcollectAdapter);
                    }else {
                        mExamcollectAdapter.notifyDataSetChanged();
                    }

                } else {
                    // A failed next-page load undoes the increment, so the next pull-up asks for
                    // the same page again.
                    if (mode>=0) pageIndex--;
                    if (responseData!=null) {
                        Toast.makeText(ExamCollectActivity.this,responseData.getResultType(), Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(ExamCollectActivity.this,"同步失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        callback.url(url).type(FavourExamSoluList.class);
        fragmentQuery.progress(Utils.createMyDialog(ExamCollectActivity.this,"加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }
    /**
     * getItem and getItemId return null and 0, so callers index mExamSoluList by position instead.
     */
    class ExamcollectAdapter extends BaseAdapter {
        private List<FavourExamSoluList.ExamSoluListBean> mItems;

        public ExamcollectAdapter(List<FavourExamSoluList.ExamSoluListBean> items) {
            this.mItems = items;
        }

        @Override
        public int getCount() {
            // Counts the activity's list rather than mItems, and reports 0 before the first load.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is given, and its children are cached
            // in a ViewHolder tag; the texts and click listener below are set on every call,
            // because a recycled view may have shown another position.
            if (convertView == null) {
                ViewHolder holdler = new ViewHolder();
                convertView = View.inflate(ExamCollectActivity.this, R.layout.item_exam_collect, null);
                holdler.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holdler.iv = (ImageView) convertView.findViewById(R.id.iv);
                holdler.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holdler);
            }
            ViewHolder holdler = (ViewHolder) convertView.getTag();
            holdler.tvName.setText(mExamSoluList.get(position).getExamName());
            holdler.tvTime.setText("本次考试时间:"+mExamSoluList.get(position).getExamTimes());
            // Each bind captures position, and after a removal notifyDataSetChanged rebinds the
            // rows, so each listener gets the row's current index.
            holdler.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String examResultFlow = mExamSoluList.get(position).getExamResultFlow();
                    // The cancel request is sent and the row is removed locally at once,
                    // independent of the server's reply.
                    cancelCollect(examResultFlow);
                    mExamSoluList.remove(position);
                    notifyDataSetChanged();

                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView tvName;
            ImageView iv;
            TextView tvTime;
        }
    }

    /**
     * Posts isFavour 0 for the given exam under the stored userFlow; the reply only produces a
     * toast and leaves the list unchanged.
     */
    private void cancelCollect(String examResultFlow){
        AjaxCallback<SetFavourExamSolu> callback = new AjaxCallback<SetFavourExamSolu>(){
            @Override
            public void callback(String url, SetFavourExamSolu responseData, AjaxStatus status) {
                if (responseData != null&&responseData.getResultId().equals("200")) {
                    if (responseData.getUuid()!=null&&!responseData.getUuid().equals(SPUtil.getString(ExamCollectActivity.this, "uuuid"))){
                        exit();
                    }
                    Toast.makeText(ExamCollectActivity.this,"取消收藏成功", Toast.LENGTH_LONG).show();
                } else {
                    if (responseData!=null) {
                        Toast.makeText(ExamCollectActivity.this,responseData.getResultType(), Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(ExamCollectActivity.this,"添加收藏失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        HashMap<String,Object> params=new HashMap<>();
        params.put("userFlow",SPUtil.getString(ExamCollectActivity.this, "userFlow"));
        params.put("examResultFlow",examResultFlow);
        params.put("isFavour",0);
        callback.url("http://app.exam-service.example/V1.0.0.37//api/SetFavourExamSolu").type(SetFavourExamSolu.class).method(AQuery.METHOD_POST).params(params);

        // The callback is passed to ajax directly, without the app.createNoHead wrapping that the
        // two GET requests use.
        fragmentQuery.progress(Utils.createMyDialog(ExamCollectActivity.this,"加载中")).transformer(t).ajax(callback);
    }
}
