/*
 * Takes an activation code and runs two server calls in sequence. A button click with a non-blank
 * code sends the check request; its success callback sends the binding request with the same code,
 * and success of that closes the screen. Each request carries the stored userFlow and hospitalFlow
 * along with the code. Any failure shows the server's resultType text or a fixed message and ends
 * the chain.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.entity.BaseData;
import com.dorvonor.nj.iyikao.url.Url;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 激活码: the code is checked with the licence server (IsLincenseCanBeBind) and, if it may be bound, bound to the
 * user (BindLincenseBusiness). 激活记录 opens the history.
 */
public class ActivateCodeActivity extends BaseChildActivity {
    private EditText mEtCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_activate_code, null);
        setMaincontentView(view);
        setTitle("激活码");
        mEtCode = (EditText) view.findViewById(R.id.et_activate_code);
        view.findViewById(R.id.bt_activate_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a code of spaces alone counts as empty and nothing is sent.
                String code = mEtCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(ActivateCodeActivity.this, "请输入激活码", Toast.LENGTH_SHORT).show();
                } else {
                    licenceCall(Url.ISLINCENSECANBEBIND, code);
                }
            }
        });
        view.findViewById(R.id.tv_activate_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivateCodeActivity.this, LicenseListActivity.class));
            }
        });
    }

    /**
     * Sends the code to one of the two licence calls: the check, then the binding.
     */
    private void licenceCall(final String url, final String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("hospitalFlow", SPUtil.getString(this, "hospitalFlow"));
        params.put("lincenseNo", code);
        AjaxCallback<BaseData> callback = new AjaxCallback<BaseData>() {
            @Override
            public void callback(String callbackUrl, BaseData responseData, AjaxStatus status) {
                // Success needs a non-null reply whose resultId is 200; the null check comes first
                // because comparing a null boxed value with 200 would unbox it and throw.
                if (responseData != null && responseData.getResultId() != null && responseData.getResultId() == 200) {
                    // The url captured by this call decides the next step: after a passed check
                    // the same code goes to the binding call, after a successful binding the
                    // screen closes.
                    if (url.equals(Url.ISLINCENSECANBEBIND)) {
                        licenceCall(Url.BINDLINCENSEBUSINESS, code);
                    } else {
                        Toast.makeText(ActivateCodeActivity.this, "激活成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else if (responseData != null) {
                    // A reply that is not a success shows the server's own resultType text; a null
                    // reply shows 激活失败.
                    Toast.makeText(ActivateCodeActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ActivateCodeActivity.this, "激活失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        callback.url(url).type(BaseData.class).params(params);
        // Each of the two calls shows its own progress dialog and has its reply parsed into
        // BaseData by the shared GsonTransformer t.
        aQuery.progress(Utils.createMyDialog(this, "激活中...")).transformer(t).ajax(callback);
    }
}
