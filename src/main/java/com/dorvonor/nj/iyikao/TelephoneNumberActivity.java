/*
 * Binds a new phone number to the signed-in account. The verification-code button checks the typed
 * number against an 11-digit pattern, then asks the service to text a code. The bind button posts
 * the old number, the new number and the typed code. On success the new number is written to
 * shared preferences under both "username" and "bindPhone", and the screen closes. The old number
 * comes from "bindPhone", falling back to "username" when that value is null.
 */
package com.dorvonor.nj.iyikao;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.ActionAuth;
import com.dorvonor.nj.iyikao.bean.BindPhone;
import com.dorvonor.nj.iyikao.bean.SendSecCode;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TelephoneNumberActivity extends BaseChildActivity {

    private TextView mPhoneStateTextview;
    private EditText mTelephoneEditView;
    private EditText mVerificationCodeEditview;
    private Button mVerificationCodeButton;
    private Button mBtn_telephone;
    private View view;
    private AQuery fragmentQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout without a parent, binds it with ButterKnife and hands it to the base
        // class's setMaincontentView instead of calling setContentView.
        view = View.inflate(this, R.layout.activity_telephone_number, null);
        ButterKnife.bind(view);
        setMaincontentView(view);
        fragmentQuery = new AQuery(this);
        setTitle("手机号码");
        // initView runs before initEvent because the listeners are attached to buttons that
        // initView looks up.
        initView();
        initEvent();
    }

    private void initEvent() {
        mBtn_telephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });
        mVerificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Requires exactly eleven digits after trimming. Because both anchors are present,
                // find acts like a full match, so "13800000000" passes while "1380000000a" or a
                // twelve-digit number shows the error toast.
                String regExp = "^[\\d]{11}$";
                Pattern p = Pattern.compile(regExp);
                Matcher m = p.matcher(mTelephoneEditView.getText().toString().trim());
                boolean b = m.find();
                if (!b) {
                    Toast.makeText(TelephoneNumberActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    getSendSecCode();
                }
            }
        });
    }

    /**
     * 绑定手机号码
     */
    private void bindPhone() {
        // Form fields are read when the button is pressed. The success callback reads the number
        // field again, so it saves whatever the field holds when the reply arrives.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        // Uses the same bindPhone-then-username choice that initView displays, so the old number
        // sent matches the one on screen.
        params.put("userOldPhone", SPUtil.getString(this, "bindPhone") == null?SPUtil.getString(this,"username"):SPUtil.getString(this,"bindPhone"));
        params.put("userNewPhone", mTelephoneEditView.getText().toString().trim());
        params.put("actionType", "1");
        params.put("secCode", mVerificationCodeEditview.getText().toString().trim());

        AjaxCallback<BindPhone> cb = new AjaxCallback<BindPhone>() {
            @Override
            public void callback(String url, BindPhone fb, AjaxStatus status) {
                // Success requires result id "200". A reply object with another id shows its own
                // message, and a null reply shows a generic failure toast.
                if (fb != null && fb.getResultId().equals("200")) {
                    Toast.makeText(TelephoneNumberActivity.this, "绑定成功", Toast.LENGTH_LONG).show();
                    mPhoneStateTextview.setText(mTelephoneEditView.getText().toString().trim());
                    // Both keys get the new number, so this screen and the next bind request treat
                    // it as the current number.
                    SPUtil.put(TelephoneNumberActivity.this,"username",mTelephoneEditView.getText().toString().trim());
                    SPUtil.put(TelephoneNumberActivity.this,"bindPhone",mTelephoneEditView.getText().toString().trim());
                    TelephoneNumberActivity.this.finish();
                } else {
                    if (fb != null) {
                        Toast.makeText(TelephoneNumberActivity.this, fb.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(TelephoneNumberActivity.this, "修改失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };

        cb.url("http://app.service.example/V1.0.0.37//api/BindPhone").type(BindPhone.class).method(1).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(cb);
    }

    public void initView() {
        mPhoneStateTextview = (TextView) findViewById(R.id.textView_telephoneNumberstate);
        mTelephoneEditView = (EditText) findViewById(R.id.editText_telephonenumber);
        mVerificationCodeEditview = (EditText) findViewById(R.id.editview_verificationcode);
        mVerificationCodeButton = (Button) findViewById(R.id.button_verificationcode);
        mBtn_telephone = (Button) findViewById(R.id.btn_telephone);
        mPhoneStateTextview.setText(SPUtil.getString(this, "bindPhone") == null?SPUtil.getString(this,"username"):SPUtil.getString(this,"bindPhone"));
    }

    /**
     * 验证验证码
     */
    private void checkSendSecCode() {
        // Posts the typed number and code for verification. Here success is judged by the auth
        // field equalling "ok" rather than by a result id, and only "username" is updated, not
        // "bindPhone".
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userFlow", SPUtil.getString(this, "userFlow"));
        params.put("userName", mTelephoneEditView.getText().toString().trim());
        params.put("secCodeType", "1");
        params.put("secCode", mVerificationCodeEditview.getText().toString().trim());
        AjaxCallback<ActionAuth> cb = new AjaxCallback<ActionAuth>() {
            @Override
            public void callback(String url, ActionAuth fb, AjaxStatus status) {
                if (fb != null && (fb.getAuth().equals("ok"))) {
                    Toast.makeText(TelephoneNumberActivity.this, "绑定成功", Toast.LENGTH_LONG).show();
                    mPhoneStateTextview.setText(mTelephoneEditView.getText().toString().trim());
                    SPUtil.put(TelephoneNumberActivity.this,"username",mTelephoneEditView.getText().toString().trim());
                    TelephoneNumberActivity.this.finish();
                } else {
                    if (fb != null) {
                        Toast.makeText(TelephoneNumberActivity.this, fb.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(TelephoneNumberActivity.this, "修改失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        cb.url("http://app.service.example/V1.0.0.37//api/ActionAuth").type(ActionAuth.class).method(1).params(params);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(cb);
    }

    /**
     * 获取短信验证码
     */
    private void getSendSecCode() {

        // Values go in the query string. No method is set, so AQuery's default GET applies, and
        // unlike the POST calls no progress dialog is shown.
        String url = "http://app.service.example/V1.0.0.37//api/SendSecCode" + "?userFlow=" + SPUtil.getString(this, "userFlow") + "&userName=" + mTelephoneEditView.getText().toString().trim() + "&secCodeType=1&authStr=1";
        AjaxCallback<SendSecCode> cb = new AjaxCallback<SendSecCode>() {
            @Override
            public void callback(String url, SendSecCode obj, AjaxStatus status) {
                // A "200" result only confirms that the text was sent; the user still has to type
                // the code and press the bind button.
                if (obj != null && obj.getResultId().equals("200")) {
                    Toast.makeText(TelephoneNumberActivity.this, "获取短信验证码成功", Toast.LENGTH_SHORT).show();

                } else {
                    if (obj != null) {
                        Toast.makeText(TelephoneNumberActivity.this, obj.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(TelephoneNumberActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };

        cb.url(url).type(SendSecCode.class);
        fragmentQuery.transformer(t).ajax(cb);

    }

}
