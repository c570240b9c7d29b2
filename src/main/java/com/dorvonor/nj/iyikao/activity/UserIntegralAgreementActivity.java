/*
 * Shows the rules for sign-in points in a web view. onCreate binds the views, sets the title and
 * asks the server for the agreement's address. The callback then loads that address into the web
 * view. On failure it shows a toast with the server's resultType, or a default message when
 * nothing could be parsed.
 */
package com.dorvonor.nj.iyikao.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.UserIntegralAgreement;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

/**
 * 类描述:用户签到协议
 */
public class UserIntegralAgreementActivity extends BaseChildActivity {

    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.wv_signagreement)
    WebView mWvSignagreement;

    //请求网络的帮助类
    private AQuery fragmentQuery;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_agreement);
        ButterKnife.bind(this);

        fragmentQuery = new AQuery(this);

        //设置标题
        mCommonTitle.setText("详细规则");

        //请求网络获取签到协议
        initData();

    }

    /**
     * Success depends on a parsed response with resultId "200". Unlike the talk screen's requests,
     * the HTTP status code is not checked.
     */
    private void initData() {
        String url = "http://api.exam-portal.example/V1.0.0.37//api/UserIntegralAgreement";

        AjaxCallback<UserIntegralAgreement> callback = new AjaxCallback<UserIntegralAgreement>() {
            @Override
            public void callback(String url, UserIntegralAgreement responseData, AjaxStatus status) {

                if (responseData != null && responseData.getResultId().equals("200")) {
                    // exit() is called when the returned uuid differs from the one stored under
                    // "uuuid".
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(UserIntegralAgreementActivity.this, "uuuid"))) {
                        exit();
                    }
                    String userSignAgreementUrl = responseData.getUrl();
                    // The page comes from the address the server sent, so changing the agreement
                    // needs no app update.
                    mWvSignagreement.loadUrl(userSignAgreementUrl);
                } else {
                    if (responseData != null) {
                        Toast.makeText(UserIntegralAgreementActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(UserIntegralAgreementActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }

                }
            }

        };

        callback.url(url).type(UserIntegralAgreement.class);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t)
                .ajax(app.createNoHead(callback));

    }
}
