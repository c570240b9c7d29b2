/*
 * Loads the agreement address from the intent extra in a WebView that is set as the screen's
 * content.
 */
package com.dorvonor.nj.iyikao.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;

/**
 * Shows the user agreement whose address RegisterActivity fetched (extra userAgreeMenturl).
 */
public class UserAgreementActivity extends BaseChildActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps pages the agreement links to inside this WebView instead of
        // handing them to a browser app.
        webView.setWebViewClient(new WebViewClient());
        setMaincontentView(webView);
        setTitle("用户协议");
        webView.loadUrl(getIntent().getStringExtra("userAgreeMenturl"));
    }
}
