/*
 * Reads the saved push message from shared storage, renders it as HTML in a padded text view and
 * sets that view as the screen content.
 */
package com.dorvonor.nj.iyikao.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.utils.SPUtil;

/**
 * Shows the push message PushMsgActivity saved under pushMessageContent.
 */
public class PushMessageInfoActivity extends BaseChildActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        // 16 dp converted to pixels; with a density of 2.0 the padding is 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        String message = SPUtil.getString(this, "pushMessageContent");
        // A missing message is shown as empty text instead of passing null to Html.fromHtml.
        content.setText(Html.fromHtml(message == null ? "" : message));
        setMaincontentView(content);
        setTitle("消息详情");
    }
}
