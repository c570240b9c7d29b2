/*
 * Lets the user submit an invite code. onCreate inflates the layout, binds the views and creates
 * the AQuery helper. onClick then posts the trimmed code with the stored userFlow and handles the
 * reply in an asynchronous callback. Success shows a toast and closes the screen, while failure
 * keeps it open with a message.
 */
package com.dorvonor.nj.iyikao.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.InviteCode;
import com.dorvonor.nj.iyikao.utils.SPUtil;

import java.util.HashMap;
import java.util.Map;

public class InventActicity extends BaseChildActivity {

    private AQuery        fragmentQuery;
    @Bind(R.id.common_title)
    TextView              mCommonTitle;
    @Bind(R.id.et_invent)
    EditText              mEtInvent;
    @Bind(R.id.bt_invent)
    Button                mBtInvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invent);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and mCommonTitle is used right after.
        ButterKnife.bind(this);
        fragmentQuery = new AQuery(this);
        mCommonTitle.setText("邀请码");
    }

    @OnClick(R.id.bt_invent)
    public void onClick() {
        Map<String, Object> map = new HashMap<>();
        // Surrounding spaces are trimmed, so " AB12 " is sent as "AB12".
        map.put("userCode",
                mEtInvent.getText().toString().trim());
        map.put("userFlow", SPUtil.getString(
                this, "userFlow"));
        AjaxCallback<InviteCode> callback = new AjaxCallback<InviteCode>() {
            @Override
            public void callback(String url, InviteCode responseData, AjaxStatus status) {
                // Only a non-null reply whose resultId is the string "200" counts as success;
                // anything else falls to the error branch.
                if (responseData != null && responseData.getResultId().equals("200")) {

                    // A returned uuid that differs from the one saved under "uuuid" triggers
                    // exit(), yet the success toast and finish() below still run.
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil
                            .getString(InventActicity
                                    .this, "uuuid"))) {
                        exit();
                    }
                    Toast.makeText(InventActicity.this, "邀请成功",
                            Toast.LENGTH_SHORT)
                            .show();
                    finish();
                } else {
                    // A null reply means no usable response was parsed, so a fixed failure message
                    // takes the place of the server's resultType text.
                    if (responseData != null) {
                        Toast.makeText(InventActicity.this,
                                responseData
                                        .getResultType(),
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(
                                InventActicity.this,
                                "获取数据失败",
                                Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        };
        // The request is sent as a POST whose form parameters come from map, and the reply is
        // parsed into InviteCode.
        callback.url("http://api.exam-app.example/V1.0.0.37//api/InviteCode")
                .type(InviteCode.class).method(AQuery.METHOD_POST)
                .params(map);
        fragmentQuery
                .transformer(t)
                .ajax(callback);
    }

}
