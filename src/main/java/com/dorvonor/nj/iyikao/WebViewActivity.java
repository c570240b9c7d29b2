/*
 * Shows the detail screen for one notice. The WebView loads a page URL read from preferences,
 * while two GET requests keyed by the intent's "noticeflow" extra fetch the share URL and
 * collected state, and the reply count. Clicks on send and collect re-read the saved login flag
 * and open LoginActivity when logged out; otherwise they post a comment or switch the favour
 * state. isCollect is written by getNoticeInfo and flipped by setNoticeFabour. mNoticeurl stays
 * null until the notice info response sets it, and showShare uses whatever value it holds.
 */
package com.dorvonor.nj.iyikao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.baseactivity.BaseActivity;
import com.dorvonor.nj.iyikao.bean.NoticeInfo;
import com.dorvonor.nj.iyikao.bean.NoticeReplyList;
import com.dorvonor.nj.iyikao.entity.BaseData;
import com.dorvonor.nj.iyikao.entity.UserInfoData;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description : 资讯详情
 *
 */
public class WebViewActivity extends BaseActivity {

    @Bind(R.id.web)
    WebView mWeb;
    @Bind(R.id.et_notice_content)
    EditText mEtNoticeContent;
    @Bind(R.id.iv_notice_send)
    ImageView mIvNoticeSend;
    @Bind(R.id.iv_notice_collect)
    ImageView mIvNoticeCollect;
    @Bind(R.id.iv_share)
    ImageView mIvShare;
    private WebView webView;
    private String biaoti;
    private boolean isLogin;
    private AQuery fragmentQuery;
    private boolean isCollect;
    private String mNoticeurl;
    @Bind(R.id.tv_notice_count)
    TextView mTvNoticeCount;
    private String url;

    /**
     * ButterKnife.bind must come before any use of the bound fields, such as mIvShare at the end.
     * fragmentQuery must exist before the two requests, because both build on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        fragmentQuery = new AQuery(this);
        setTranslucentStatus();
        biaoti = getIntent().getStringExtra("title");
        isLogin = SPUtil.getBoolean(this, "isLogin");
        TextView textView = (TextView) findViewById(R.id.common_title);
        textView.setTextSize(16);
        textView.setText("资讯详情");
        // This is the same R.id.web view that Butter Knife put in mWeb. JavaScript is switched on
        // before init loads the page.
        webView = (WebView) this.findViewById(R.id.web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        init();
        // Both requests run asynchronously, so their callbacks can arrive in either order and
        // after onCreate returns.
        getNoticeInfo();
        getNoticeReplyList();
        mIvShare.setVisibility(View.VISIBLE);

    }

    /**
     * Asks for page 1 with a page size of 10, but only the total from getDataCount is used. It is
     * also called again after a successful comment to refresh the count.
     */
    private void getNoticeReplyList() {
        String replyurl = "http://service.example/V1.0.0.37//api/NoticeReplyList?noticeFlow=" + getIntent().getStringExtra("noticeflow") + "&pageIndex=" + 1 + "&pageSize=" + 10;
        AjaxCallback<NoticeReplyList> cb = new AjaxCallback<NoticeReplyList>() {
            @Override
            public void callback(String url, NoticeReplyList object, AjaxStatus status) {
                // A null object means the request or parse failed, which gives the generic toast.
                // A non-200 result shows the server's getResultType text. Here resultId is
                // compared as a string.
                if (object != null && object.getResultId().equals("200")) {
                    int count = object.getDataCount();
                    // The leading space means a count of 5 is shown as " 5".
                    mTvNoticeCount.setText(" "+count);

                } else {
                    if (object != null) {
                        Toast.makeText(WebViewActivity.this, object.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(WebViewActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        cb.url(replyurl).type(NoticeReplyList.class);
        AQuery aQuery2 = fragmentQuery.transformer(t);
        aQuery2.ajax(app.createNoHead(cb));
    }

    /**
     * Reads the notice's share URL and whether the current user has collected it, which sets the
     * collect icon and isCollect.
     */
    private void getNoticeInfo() {
        String noticeFlow = getIntent().getStringExtra("noticeflow");
        String url;
        // With no stored userFlow, the query ends in "&userFlow=" with an empty value.
        if (SPUtil.getString(this, "userFlow") == null) {
            url = "http://service.example/V1.0.0.37//api/NoticeInfo?infoFlow=" + noticeFlow + "&userFlow=" ;
        } else {
            url = "http://service.example/V1.0.0.37//api/NoticeInfo?infoFlow=" + noticeFlow + "&userFlow=" + SPUtil.getString(this, "userFlow");

        }
        AjaxCallback<NoticeInfo> cb = new AjaxCallback<NoticeInfo>() {
            @Override
            public void callback(String url, NoticeInfo object, AjaxStatus status) {
                if (object != null && object.getResultId().equals("200")) {
                     // showShare uses this value as both the title link and the shared link.
                     mNoticeurl = object.getNotice().getUrl();
                    if (object.getNotice().getCollection().equals("1")) {//已经收藏
                        isCollect = true;
                        mIvNoticeCollect.setImageResource(R.mipmap.collect);
                    } else {
                        isCollect = false;
                        mIvNoticeCollect.setImageResource(R.mipmap.collect1);
                    }
                } else {
                    if (object != null) {
                        Toast.makeText(WebViewActivity.this, object.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(WebViewActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        cb.url(url).type(NoticeInfo.class);
        AQuery aQuery2 = fragmentQuery.transformer(t);
        aQuery2.ajax(app.createNoHead(cb));
    }

    /**
     * The page URL comes from the "noticeInfo" preference, not from the intent.
     */
    private void init() {

        String url = SPUtil.getString(this, "noticeInfo");
        webView.loadUrl(url);
        // Returning true after loading the URL in the same view keeps followed links inside this
        // WebView instead of passing them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Bound to the share icon only. The send and collect icons go to the overload that takes a
     * View.
     */
    @OnClick(R.id.iv_share)
    public void onClick() {
        showShare();

    }

    //分享的方法
    private void showShare() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String imageurl = intent.getStringExtra("imageurl");
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(mNoticeurl);
        oks.setImageUrl(imageurl);
        oks.setUrl(mNoticeurl);
        oks.show(this);
    }

    @OnClick({R.id.iv_notice_send, R.id.iv_notice_collect})
    public void onClick(View view) {
        // The flag is re-read on every click, so a login completed in LoginActivity counts when
        // the user comes back, without recreating this screen.
        isLogin = SPUtil.getBoolean(this, "isLogin");
        switch (view.getId()) {
            case R.id.iv_notice_send:
                if (isLogin) {
                    noticeComment();
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }


                break;
            case R.id.iv_notice_collect:
                String noticeFlow = getIntent().getStringExtra("noticeflow");
                if (isLogin) {
                    // The request asks for the opposite of the current state. For example, when
                    // isCollect is false it sends "1". isCollect itself only changes in the
                    // success callback.
                    if (isCollect) {
                        setNoticeFabour(noticeFlow, "0");
                    } else {
                        setNoticeFabour(noticeFlow, "1");
                    }
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    //对在线评论进行的处理
    private void noticeComment() {
        // The text is trimmed first, so input made only of whitespace is rejected as empty.
        if (mEtNoticeContent.getText().toString().trim().equals("")) {
            Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, Object> params = new HashMap<>();
            // A null userFlow goes into the map unchanged. Only setNoticeFabour swaps it for an
            // empty string.
            params.put("userFlow", SPUtil.getString(this, "userFlow"));
            params.put("noticeFlow", getIntent().getStringExtra("noticeflow"));
            params.put("comment", mEtNoticeContent.getText().toString().trim());

            AjaxCallback<UserInfoData> cb = new AjaxCallback<UserInfoData>() {
                @Override
                public void callback(String url, UserInfoData object, AjaxStatus status) {
                    // Success needs both HTTP 200 and a resultId of 200. Here resultId is compared
                    // as an int, unlike the GET callbacks.
                    if (object != null && status.getCode() == 200 && object.getResultId() == 200) {
                        Toast.makeText(WebViewActivity.this, "评论成功", Toast.LENGTH_LONG).show();
                        mEtNoticeContent.setText("");
                        // The page is reloaded so it can show the new comment.
                        webView.reload();
                        getNoticeReplyList(); // else the count stays the one from before the comment

                    } else {
                        if (object != null) {
                            Toast.makeText(WebViewActivity.this, object.getResultType(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(WebViewActivity.this, "评论失败", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            };
            // A POST with the map as form parameters and a 10-second timeout. The progress dialog
            // is attached to this request through the AQuery chain.
            cb.url("http://service.example/V1.0.0.37//api/SaveNoticeReply").type(UserInfoData.class).method(AQuery.METHOD_POST).params(params);
            cb.setTimeout(10000);
            AQuery aQuery = fragmentQuery.progress(Utils.createMyDialog(this, "加载中"));
            aQuery = aQuery.transformer(t);
            aQuery.ajax(cb);
        }
    }

    /**
     * isFavored is "1" to collect and "0" to remove. For example, isCollect false leads to "1",
     * and on success isCollect becomes true with the collect icon and the "收藏成功" toast.
     */
    private void setNoticeFabour(String noticeFlow, final String isFavored) {
        // A null stored userFlow is sent as an empty value.
        String url = String.format("http://service.example/V1.0.0.37//api/setNoticeFavour?userFlow=%s&noticeFlow=%s&isFavored=%s", SPUtil.getString(this, "userFlow") == null ? "" : SPUtil.getString(this, "userFlow"), noticeFlow, isFavored);
        AjaxCallback<BaseData> cb = new AjaxCallback<BaseData>() {
            @Override
            public void callback(String url, BaseData baseData, AjaxStatus status) {
                if (baseData != null && status.getCode() == 200 && baseData.getResultId() == 200) {
                    // The flag is flipped rather than set from isFavored. Because onClick chose
                    // isFavored from isCollect, the flip lands on the requested state.
                    isCollect = !isCollect;
                    if ("1".equals(isFavored)) {
                        Toast.makeText(WebViewActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        mIvNoticeCollect.setImageResource(R.mipmap.collect);
                    } else {
                        mIvNoticeCollect.setImageResource(R.mipmap.collect1);
                        Toast.makeText(WebViewActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    // Failure leaves both isCollect and the icon unchanged.
                    if (baseData != null) {
                        Toast.makeText(WebViewActivity.this, baseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(WebViewActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        cb.url(url).type(BaseData.class);
        AQuery aQuery2 = fragmentQuery.transformer(t);
        aQuery2.ajax(app.createNoHead(cb));
    }
}
