/*
 * Shows the user's collected notices in a pull-to-refresh list, pages them in from the server and
 * lets the user open or uncollect each one. Pull down calls initData(-1) for page one and pull up
 * calls initData(1) for the next page, each response replacing or extending the shared mInfos
 * list. NoticecollectAdapter renders mInfos directly, and its status icon calls setNoticeFavour,
 * which removes the matching entry from mInfos on success. pageIndex is shared between request and
 * response, so a failed next-page load steps it back.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import com.dorvonor.nj.iyikao.WebViewActivity;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.NoticeList;
import com.dorvonor.nj.iyikao.entity.BaseData;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NoticeCollectActivity extends BaseChildActivity {

    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.iv_share)
    ImageView mIvShare;
    @Bind(R.id.listView)
    PullToRefreshListView mListView;
    private ListView mRefreshableView;
    private NoticecollectAdapter mNoticecollectAdapter;
    /**
     * Rows shown by the adapter; replaced on page one, appended to on later pages, and shrunk by
     * setNoticeFavour.
     */
    private List<NoticeList.InfosBean> mInfos;
    /**
     * 1-based page last requested; pageSize is read only to decide whether more pages remain,
     * while the url itself hard-codes 10.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private AQuery fragmentQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentQuery = new AQuery(this);
        setContentView(R.layout.activity_notice_collect);
        ButterKnife.bind(this);
        initData(-1);
        mCommonTitle.setText("资讯收藏");
        mRefreshableView = mListView.getRefreshableView();
        initEvent();
    }

    private void initEvent() {
        mRefreshableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is one ahead of the mInfos index, matching one header row
                // before the data rows: position 1 reads mInfos.get(0).
                String infoUrl = mInfos.get(position-1).getInfoUrl();
                // The notice url is handed on through preferences under "noticeInfo" rather than
                // as an intent extra.
                SPUtil.put(NoticeCollectActivity.this,"noticeInfo",infoUrl);
                Intent intent = new Intent(NoticeCollectActivity.this, WebViewActivity.class);
                intent.putExtra("title",mInfos.get(position-1).getTitle());
                intent.putExtra("content",mInfos.get(position-1).getContent());
                intent.putExtra("imageurl",mInfos.get(position-1).getImgUrl());
                intent.putExtra("noticeflow",mInfos.get(position-1).getInfoFlow());
                startActivity(intent);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
        // A negative mode restarts at page 1; any other mode advances one page, e.g. from 2 to 3.
        if (mode<0){
            pageIndex = 1;
        }else{
            pageIndex++;
        }
        String url = "http://app.exam-service.example/V1.0.0.37//api/noticeList?"+"userFlow=" + SPUtil.getString(this, "userFlow") + "&" + "hospitalFlow=" +
                SPUtil.getString(this, "hospitalFlow") + "&" + "pageIndex=" + pageIndex + "&" + "pageSize=10&collection=1&type=0";

        AjaxCallback<NoticeList> callback = new AjaxCallback<NoticeList>() {
            @Override
            public void callback(String url, NoticeList responseData, AjaxStatus status) {
                // Ends the refresh animation on every outcome so the list can be pulled again.
                mListView.onRefreshComplete();

                if (responseData!=null&&responseData.getResultId().equals("200")){
                    // Calls exit() when the server reports a uuid that differs from the one stored
                    // under "uuuid"; a null uuid skips the check.
                    if (responseData.getUuid()!=null&&!responseData.getUuid().equals(SPUtil.getString(NoticeCollectActivity.this,"uuuid"))){
                        exit();
                    }

                    // mode is captured from the request, so a first-page result replaces mInfos
                    // while a later page is appended to it.
                    if (mode<0){
                        mInfos = responseData.getInfos();
                    }else{
                        mInfos.addAll(responseData.getInfos());
                    }

                    // Pull-up stays enabled only while the server's total exceeds the rows loaded
                    // so far: with 25 items, page 2 gives 25 > 20 and keeps BOTH, page 3 gives 25
                    // > 30, false, and leaves only pull-down.
                    if (responseData.getDataCount()>pageSize*pageIndex){
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }else{
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    // The adapter is built once; it reads the mInfos field itself, so a later
                    // replacement of mInfos shows after notifyDataSetChanged.
                    if (mNoticecollectAdapter == null){
                        mNoticecollectAdapter = new NoticecollectAdapter(mInfos);
                        mListView.setAdapter(mNoticecollectAdapter);
                    }else{
                        mNoticecollectAdapter.notifyDataSetChanged();
                    }

                }else{
                    // Undoes the increment of a failed next-page load so the same page is asked
                    // for again, e.g. 3 back to 2; a failed first-page load keeps page 1.
                    if (mode>=0) pageIndex--;
                    if (responseData!=null){
                        Toast.makeText(NoticeCollectActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(NoticeCollectActivity.this, "同步失败", Toast.LENGTH_LONG).show();
                    }

                }

            }
        };
        callback.url(url).type(NoticeList.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));

    }

    /**
     * 取消收藏
     */
    private void setNoticeFavour(final String infoFlow) {
        // Sends isFavored=0 for the given notice flow, removing it from the user's collection on
        // the server.
        String url = "http://app.exam-service.example/V1.0.0.37//api/setNoticeFavour?"+"userFlow=" + SPUtil.getString(this, "userFlow") + "&" + "noticeFlow=" +
                infoFlow + "&" + "isFavored=" + 0;
        AjaxCallback<BaseData> callback = new AjaxCallback<BaseData>() {
            @Override
            public void callback(String url, BaseData responseData, AjaxStatus status) {


                // Success needs a parsed body, HTTP status 200 and resultId 200, compared here as
                // a number whereas the list response compares the string "200".
                if (responseData != null && status.getCode() == 200&&responseData.getResultId()==200) {
                    if (responseData.getUuid()!=null&&!responseData.getUuid().equals(SPUtil.getString(NoticeCollectActivity.this,"uuuid"))){
                        exit();
                    }
                    Toast.makeText(NoticeCollectActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                    // Removes only the first row whose infoFlow matches, and skips the loop when
                    // mInfos is null.
                    for (int i = 0; mInfos != null && i < mInfos.size(); i++) {
                        if (infoFlow.equals(mInfos.get(i).getInfoFlow())) {
                            mInfos.remove(i);
                            break;
                        }
                    }
                    // The adapter exists by this point because this request is started only from
                    // one of its rows.
                    mNoticecollectAdapter.notifyDataSetChanged();

                } else {
                    if (responseData!=null){
                        Toast.makeText(NoticeCollectActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(NoticeCollectActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }

                }
            }
        };
        callback.url(url).type(BaseData.class);
        fragmentQuery.transformer(t).ajax(app.createNoHead(callback));
    }


    /**
     * Renders the activity's mInfos list, so its count and rows follow whatever list mInfos
     * currently holds.
     */
    class NoticecollectAdapter extends BaseAdapter {
        private List<NoticeList.InfosBean> mItems;

        public NoticecollectAdapter(List<NoticeList.InfosBean> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mInfos == null ? 0 : mInfos.size();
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
            // Only a fresh row is inflated and given a ViewHolder; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                ViewHolder holdler = new ViewHolder();
                convertView = View.inflate(NoticeCollectActivity.this, R.layout.item_home, null);
                holdler.tvTitle = (TextView) convertView.findViewById(R.id.tv_list_title);
                holdler.iv = (ImageView) convertView.findViewById(R.id.iv_list_left);
                holdler.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                holdler.tvContent = (TextView) convertView.findViewById(R.id.tv_list_content);
                convertView.setTag(holdler);
            }

            ViewHolder holdler = (ViewHolder) convertView.getTag();
            holdler.tvTitle.setText(mInfos.get(position).getTitle());
            holdler.tvContent.setText(Html.fromHtml(mInfos.get(position).getContent()));
            // An empty image url hides the thumbnail; otherwise Picasso loads it, showing the
            // placeholder meanwhile.
            if (!mInfos.get(position).getImgUrl().equals("")) {
                holdler.iv.setVisibility(View.VISIBLE);
                Picasso.with(NoticeCollectActivity.this).load(mInfos.get(position).getImgUrl()).placeholder(R.mipmap.empty).into(holdler
                        .iv);
            } else {
                holdler.iv.setVisibility(View.GONE);
            }

            //取消收藏
            holdler.iv_status.setImageResource(mInfos.get(position).getCollection().equals("1") ? R.mipmap.ysc : R.mipmap
                    .wsc);
            // The listener is set on every bind, so a recycled row uncollects the notice at its
            // current position, not the one it first showed.
            holdler.iv_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String infoFlow = mInfos.get(position).getInfoFlow();
                    setNoticeFavour(infoFlow);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tvTitle;
            TextView tvContent;
            ImageView iv;
            ImageView iv_status;
        }
    }

}
