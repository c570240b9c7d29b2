/*
 * Shows a paged list of notices fetched from a remote API. Pulling down reloads from page one, and
 * pulling up appends the next page. Tapping a row opens the web view screen with that notice's
 * details, and a row's status icon toggles a favourite through a second request. The activity and
 * its adapter share mInfos: the request callback replaces or extends it, and the adapter reads it
 * for every row. Pull-up is enabled only while the server reports more items than the pages loaded
 * so far.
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
import com.dorvonor.nj.iyikao.LoginActivity;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.WebViewActivity;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.NoticeList;
import com.dorvonor.nj.iyikao.entity.BaseData;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NoticeMorerActivity extends BaseChildActivity {
    @Bind(R.id.listView)
    PullToRefreshListView mListView;
    /**
     * Used only in the more-pages test; the request URL sends the literal 10, and that test
     * assumes the two agree.
     */
    private int pageSize = 10;
    /**
     * One-based number of the page most recently requested; initData moves it before each request.
     */
    private int pageIndex = 1;
    /**
     * Null until the first successful response, which sets it; later reloads replace it and
     * load-more responses append to it.
     */
    private List<NoticeList.InfosBean> mInfos;
    private NoticecollectAdapter mNoticecollectAdapter;
    /**
     * The plain ListView inside the pull-to-refresh widget, which receives the item click
     * listener.
     */
    private ListView mRefreshableView;
    private AQuery fragmentQuery;
    /**
     * Read only once in onCreate, so a login made in another screen is not seen until this
     * activity is created again.
     */
    private boolean isLogin;
    @Bind(R.id.common_title)
    TextView mCommonTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentQuery = new AQuery(this);
        setContentView(R.layout.activity_notice_collect);
        ButterKnife.bind(this);
        // Starts the first load from page one; the response is handled later in the callback,
        // which uses the views bound just above.
        initData(-1);
        isLogin = SPUtil.getBoolean(this, "isLogin");
        mCommonTitle.setText("资讯列表");
        mRefreshableView = mListView.getRefreshableView();
        initEvent();
    }

    private void initEvent() {
        mRefreshableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one past the mInfos index, so the first notice, reported
                // at position 1, is read as mInfos.get(0).
                String infoUrl = mInfos.get(position - 1).getInfoUrl();
                // The notice URL is passed through shared preferences under "noticeInfo" rather
                // than as an intent extra.
                SPUtil.put(NoticeMorerActivity.this, "noticeInfo", infoUrl);
                Intent intent = new Intent(NoticeMorerActivity.this, WebViewActivity.class);
                intent.putExtra("title", mInfos.get(position - 1).getTitle());
                intent.putExtra("content", mInfos.get(position - 1).getContent());
                intent.putExtra("imageurl", mInfos.get(position - 1).getImgUrl());
                intent.putExtra("noticeflow", mInfos.get(position - 1).getInfoFlow());
                startActivity(intent);
            }
        });
        // The two-way listener separates the pull directions: pulling down reloads page one and
        // pulling up requests the next page.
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

    /**
     * A negative mode resets to page one and replaces the list; any other value advances pageIndex
     * and appends. pageIndex is advanced before the request and moved back if that request
     * fails.
     */
    private void initData(final int mode) {//在初始化列表数据
        if (mode < 0) {
            pageIndex = 1;
        } else {
            pageIndex += 1;
        }
        String url = null;
        // With no stored userFlow the query sends an empty userFlow value; both branches send
        // collection=0 and a page size of 10.
        if (SPUtil.getString(this, "userFlow") == null) {
            url = "http://app.exam-portal.example/V1.0.0.37//api/noticeList?userFlow=" +
                    "&pageIndex=" + pageIndex + "&pageSize=10&collection=" + 0;
        } else {
            url = "http://app.exam-portal.example/V1.0.0.37//api/noticeList?userFlow=" +
                    SPUtil.getString(this, "userFlow") + "&pageIndex=" + pageIndex + "&pageSize=10&collection=" + 0;
        }
        // responseData is null when no NoticeList could be read from the response, which selects
        // the last branch below.
        AjaxCallback<NoticeList> callback = new AjaxCallback<NoticeList>() {
            @Override
            public void callback(String url, NoticeList responseData, AjaxStatus status) {
                // Stops the pull indicator first, so it ends on every outcome, success or failure.
                mListView.onRefreshComplete();
                // resultId is compared here as the string "200", while the favour request compares
                // it as a number and also checks the HTTP status.
                if (responseData != null && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null && !responseData.getUuid().equals("")) {
                        // A non-empty uuid that differs from the stored "uuuid" value calls
                        // exit(), and the rest of this callback still runs afterwards.
                        if (!responseData.getUuid().equals(SPUtil.getString(NoticeMorerActivity.this, "uuuid"))) {
                            NoticeMorerActivity.this.exit();
                        }
                    }
                    if (mode < 0) {
                        // The adapter reads the activity's mInfos, not its own copy, so replacing
                        // the reference here shows up after notifyDataSetChanged below.
                        mInfos = responseData.getInfos();
                    } else {
                        // Appending relies on mInfos already being set; this file enables pull-up
                        // only after a successful response has set it.
                        mInfos.addAll(responseData.getInfos());
                    }
                    // Example: with 25 items, after page 2 the test is 25 > 20, so BOTH keeps
                    // pull-up on; after page 3 it is 25 > 30, which leaves pull-down only.
                    if (responseData.getDataCount() > pageSize * pageIndex) {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // The adapter is created on the first successful response only; later
                    // responses just tell it that the data changed.
                    if (mNoticecollectAdapter == null) {
                        mNoticecollectAdapter = new NoticecollectAdapter(mInfos);
                        mListView.setAdapter(mNoticecollectAdapter);

                    } else {
                        mNoticecollectAdapter.notifyDataSetChanged();
                    }
                } else if (responseData != null) {
                    // A failed load-more takes pageIndex back, so the next pull-up asks for the
                    // same page again; a failed reload leaves it at 1.
                    if (mode >= 0) pageIndex--;
                    Toast.makeText(NoticeMorerActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    if (mode >= 0) pageIndex--;
                    Toast.makeText(NoticeMorerActivity.this, "同步失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(NoticeList.class);
        // The dialog from Utils.createMyDialog is passed as this request's progress view, so it
        // shows while the list loads.
        fragmentQuery.progress(Utils.createMyDialog(NoticeMorerActivity.this, "加载中...")).transformer(t)
                .ajax(app.createNoHead(callback));
    }

    /**
     * Sends an add ("1") or remove ("0") favour request for one notice; when the user is not
     * logged in it opens the login screen and finishes this activity instead, sending nothing.
     */
    private void setNoticeFavour(String infoFlow, final String isFavored) {
        if (!isLogin) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            String url = "http://app.exam-portal.example/V1.0.0.37//api/setNoticeFavour?userFlow=" +
                    SPUtil.getString(this, "userFlow") + "&noticeFlow=" + infoFlow + "&isFavored=" + isFavored;
            AjaxCallback<BaseData> callback = new
                    AjaxCallback<BaseData>() {
                        @Override
                        public void callback(String url, BaseData responseData, AjaxStatus status) {
                            // Success needs a parsed body, HTTP status 200 and a numeric resultId
                            // of 200; a parsed body that fails either check shows the server's
                            // resultType message.
                            if (responseData != null && status.getCode() == 200 && responseData.getResultId() == 200) {
                                if (responseData.getUuid() != null && !responseData.getUuid().equals("")) {
                                    if (!responseData.getUuid().equals(SPUtil.getString(NoticeMorerActivity.this,
                                            "uuuid"))) {
                                        NoticeMorerActivity.this.exit();
                                    }
                                }
                                // The toast wording follows the requested action, not anything in
                                // the response.
                                if (isFavored.equals("1")) {
                                    Toast.makeText(NoticeMorerActivity.this, "添加收藏成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(NoticeMorerActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                                }
                            } else if (responseData != null) {
                                Toast.makeText(NoticeMorerActivity.this, responseData.getResultType(),
                                        Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(NoticeMorerActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    };
            callback.url(url).type(BaseData.class);
            // Unlike the list load, this request passes no progress dialog.
            fragmentQuery.transformer(t).ajax(app.createNoHead(callback));
        }
    }

    /**
     * Builds one row per notice in the activity's mInfos, showing title, HTML content, an optional
     * image and a favourite icon.
     */
    class NoticecollectAdapter extends BaseAdapter {
        private List<NoticeList.InfosBean> mItems;

        public NoticecollectAdapter(List<NoticeList.InfosBean> items) {
            this.mItems = items;
        }

        @Override
        public int getCount() {
            // The count comes from the activity's mInfos, so it is zero until the first successful
            // load.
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
            // A new row is inflated only when no recycled view is offered; its child views are
            // cached in the tag, so recycled rows skip the lookups.
            if (convertView == null) {
                ViewHolder holdler = new ViewHolder();
                convertView = View.inflate(NoticeMorerActivity.this, R.layout.item_home, null);
                holdler.tvTitle = (TextView) convertView.findViewById(R.id.tv_list_title);
                holdler.iv = (ImageView) convertView.findViewById(R.id.iv_list_left);
                holdler.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                holdler.tvContent = (TextView) convertView.findViewById(R.id.tv_list_content);
                convertView.setTag(holdler);
            }
            final ViewHolder holdler = (ViewHolder) convertView.getTag();
            holdler.tvTitle.setText(mInfos.get(position).getTitle());
            // The content is rendered as HTML, not as plain text.
            holdler.tvContent.setText(Html.fromHtml(mInfos.get(position).getContent()));
            // Both branches set visibility because a recycled row may still carry the other state
            // from its last notice.
            if (!mInfos.get(position).getImgUrl().equals("")) {
                holdler.iv.setVisibility(View.VISIBLE);
                Picasso.with(NoticeMorerActivity.this).load(mInfos.get(position).getImgUrl())
                        .placeholder(R.mipmap.empty).into(holdler.iv);
            } else {
                holdler.iv.setVisibility(View.GONE);
            }
            // The icon and the selected state both come from whether the collection flag equals
            // "1", so the two start out matching.
            holdler.iv_status.setImageResource(mInfos.get(position).getCollection().equals("1") ?
                    R.mipmap.ysc : R.mipmap.wsc);
            holdler.iv_status.setSelected(mInfos.get(position).getCollection().equals("1"));
            final ViewHolder finalHoldler = holdler;
            // The listener is set again on every bind, so it uses this row's current position
            // rather than one from a recycled view.
            holdler.iv_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoticeList.InfosBean infosBean = mInfos.get(position);
                    String infoFlow = mInfos.get(position).getInfoFlow();
                    // The selected state mirrors the row's collection flag, which is updated after
                    // each toggle. The icon changes right away, before the request answers.
                    if (finalHoldler.iv_status.isSelected()) {
                        setNoticeFavour(infoFlow, "0");
                        finalHoldler.iv_status.setImageResource(R.mipmap.wsc);
                        finalHoldler.iv_status.setSelected(false);
                    } else {
                        // Reached when the icon is not selected; the row's flag is checked as
                        // well, so a flag of "1" still leads to a remove request.
                        if (infosBean.getCollection().equals("1")) {
                            setNoticeFavour(infoFlow, "0");
                            finalHoldler.iv_status.setImageResource(R.mipmap.wsc);
                            finalHoldler.iv_status.setSelected(false);
                        } else {
                            setNoticeFavour(infoFlow, "1");
                            finalHoldler.iv_status.setSelected(true);
                            finalHoldler.iv_status.setImageResource(R.mipmap.ysc);
                        }
                    }
                    // Stores the new selected state in the notice itself, so the next time this
                    // row is bound it shows the same icon.
                    infosBean.setCollection(finalHoldler.iv_status.isSelected() ? "1" : "0");

                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views so getView does not look them up again for a recycled row.
         */
        class ViewHolder {
            ImageView iv;
            TextView tvTitle;
            TextView tvContent;
            ImageView iv_status;
        }
    }
}
