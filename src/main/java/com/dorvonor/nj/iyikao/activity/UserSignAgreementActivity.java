/*
 * Shows the sign-up agreement. onCreate binds the views, sets the title and calls initData, which
 * asks the server for the agreement's address and loads that address into the web view. A failed
 * call shows the server's message, or a generic one when no response could be parsed, and leaves
 * the web view empty.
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
import com.dorvonor.nj.iyikao.bean.UserSignAgreement;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

public class UserSignAgreementActivity extends BaseChildActivity {

    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.wv_signagreement)
    WebView mWvSignagreement;

    private AQuery fragmentQuery;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_agreement);
        ButterKnife.bind(this);
        fragmentQuery = new AQuery(this);
        mCommonTitle.setText("详细规则");
        initData();
    }

    private void initData() {

        String url = "http://app.exam-portal.example/V1.0.0.37//api/UserSignAgreement";
        AjaxCallback<UserSignAgreement> callback = new AjaxCallback<UserSignAgreement>() {
            @Override
            public void callback(String url, UserSignAgreement responseData, AjaxStatus status) {
                // Only a result id of "200" counts as success. A uuid that differs from the stored
                // one calls the inherited exit(), and the page is loaded even then.
                if (responseData != null && responseData.getResultId().equals("200")) {
                    if (responseData.getUuid() != null) {
                        if (!responseData.getUuid().equals(SPUtil.getString(UserSignAgreementActivity.this, "uuuid"))) {
                            exit();
                        }
                    }

                    // The page content comes from whatever address the server returns, not from a
                    // fixed one.
                    String userSignAgreementUrl = responseData.getUrl();
                    mWvSignagreement.loadUrl(userSignAgreementUrl);
                } else if (responseData != null) {
                    Toast.makeText(UserSignAgreementActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(UserSignAgreementActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(UserSignAgreement.class);
        // A loading dialog is shown while the request runs.
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中...")).transformer(t).ajax(app.createNoHead(callback));
    }
}
