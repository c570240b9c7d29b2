/*
 * Shows a rules page by setting the title text and loading, into the web view, the URL passed in
 * the "noticeUrl" intent extra.
 */
package com.dorvonor.nj.iyikao.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.androidquery.AQuery;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;

public class NoticeShowActivity extends BaseChildActivity {
    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.wv_signagreement)
    WebView mWvSignagreement;
    private AQuery fragmentQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_agreement);
        // Binding must follow setContentView, so that the title and web view are found in the
        // layout just set.
        ButterKnife.bind(this);
        fragmentQuery = new AQuery(this);
        mCommonTitle.setText("详细规则");
        // The page address comes only from this extra, which the starting screen must supply.
        String noticeUrl = getIntent().getStringExtra("noticeUrl");
        mWvSignagreement.loadUrl(noticeUrl);
    }
}
