/*
 * Drives password recovery through two user actions that share the phone, new-password and code
 * fields. Tapping the code button checks the phone number and asks the server to send an SMS code;
 * on success the button's countdown starts. Tapping submit checks that all three fields are filled
 * in and posts the code for verification. Only when the server answers auth "ok" is the password
 * format checked and the new password posted, and success closes the screen. A stored userFlow
 * value, when present, goes with each code request.
 */
package com.dorvonor.nj.iyikao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.dorvonor.nj.iyikao.bean.ActionAuth;
import com.dorvonor.nj.iyikao.bean.SendSecCode;
import com.dorvonor.nj.iyikao.entity.BaseData;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.ToastUtils;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.dorvonor.nj.iyikao.widget.CountDownTimerButton;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForPasswordActivity extends BaseChildActivity implements View.OnClickListener {

    /**
     * Created in onCreate and used for all three network requests, so no request may run before
     * onCreate.
     */
    private AQuery aq;
    private EditText phone, newPwd;
    private Button submitBtn;
    @Bind(R.id.et_idcode)
    EditText mEtIdcode;
    @Bind(R.id.bt_getYanzhengma)
    CountDownTimerButton mBtGetYanzhengma;
    @Bind(R.id.btn_forgetpwd_submit)
    Button mBtnForgetpwdSubmit;
    /**
     * Set by the no-argument onClick and read when the code-request URL is built, so
     * getSendSecCode relies on that handler having run first.
     */
    private String mPhoneStr;
    private String newpwdStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in it
        // and fails on a missing required id.
        setContentView(R.layout.activity_forgetpwd);
        ButterKnife.bind(this);
        TextView title = (TextView) findViewById(R.id.common_title);
        title.setText("密码找回");
        aq = new AQuery(this);
        initview();
    }

    //初始化布局控件
    private void initview() {
        phone = (EditText) findViewById(R.id.et_forgetpwd_username);
        newPwd = (EditText) findViewById(R.id.et_forgetpwd_newpwd);
        submitBtn = (Button) findViewById(R.id.btn_forgetpwd_submit);
        // Submit clicks go to onClick(View); ButterKnife wires the code button separately to the
        // no-argument onClick.
        submitBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The checks run in the order new password, phone, code. The first field that is empty
        // after trimming gets a toast and stops the flow, so an entry of only spaces counts as
        // empty.
        newpwdStr = newPwd.getText().toString().trim();
        if (TextUtils.isEmpty(newpwdStr)) {
            ToastUtils.showToast(this, "请输入新密码!");
        } else {
            if (TextUtils.isEmpty(phone.getText().toString().trim())) {
                ToastUtils.showToast(this, "请输入手机号!");
            } else {
                if (TextUtils.isEmpty(mEtIdcode.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请输入验证码!");
                } else {
                    checkSendSecCode();
                }
            }
        }
    }

    /**
     * 校验验证码是否正确
     */
    private void checkSendSecCode() {
        Map<String, Object> params = new HashMap<>();

        //添加userFlow参数,没有则为空字符串,否则为具体值
        if (SPUtil.getString(this, "userFlow") == null) {
            params.put("userFlow", "");
        } else {
            params.put("userFlow", SPUtil.getString(this, "userFlow"));
        }

        //添加userName参数
        params.put("userName", phone.getText().toString().trim());

        //添加secCodeType参数
        params.put("secCodeType", "4");

        //添加secCode参数
        params.put("secCode", mEtIdcode.getText().toString().trim());

        AjaxCallback<ActionAuth> cb = new AjaxCallback<ActionAuth>() {

            @Override
            public void callback(String url, ActionAuth responseData, AjaxStatus status) {

                // Only an auth value of ok moves on to changing the password. A response with any
                // other value shows its resultType, and no parsed response shows a generic failure
                // toast.
                if (responseData != null && responseData.getAuth().equals("ok")) {
                    changePasswd();// 修改密码
                } else if (responseData != null) {
                    Toast.makeText(ForPasswordActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ForPasswordActivity.this, "修改失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        String url = "http://service.example/V1.0.0.37//api/ActionAuth";
        cb.url(url).type(ActionAuth.class).method(AQuery.METHOD_POST).params(params);
        // Shows a loading dialog while verification runs; the password change that follows is sent
        // without one.
        aq.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(cb);
    }

    private void changePasswd() {
        Map<String, Object> map = new HashMap<String, Object>();
        String newPwdStr = newPwd.getText().toString().trim();
        // Accepts 6 to 16 letters or digits, and the two lookaheads reject all-digit and
        // all-letter strings. For example, abc123 passes, 123456 and abcdef fail, and abc12 fails
        // on length.
        String size = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
        Pattern p = Pattern.compile(size);
        Matcher m = p.matcher(newPwdStr);
        // The anchors at both ends make find cover the whole string, so it acts like a full match
        // here.
        boolean b = m.find();
        if (!b) {
            ToastUtils.showToast(this, "密码格式不对应为6-16位字母、数字组合，请重新输入!");
        } else {
            // 添加userName参数
            map.put("userName", phone.getText().toString().trim());
            // 添加新密码
            map.put("newUserPwd", newPwd.getText().toString().trim());

            AjaxCallback<BaseData> cb = new AjaxCallback<BaseData>() {

                @Override
                public void callback(String url, BaseData responseData, AjaxStatus status) {

                    // Success needs both HTTP status 200 and a resultId of 200 in the body; the
                    // activity then finishes.
                    if (responseData != null && (status.getCode() == 200) && (responseData.getResultId() == 200)) {
                        Toast.makeText(ForPasswordActivity.this, "重置密码成功", Toast.LENGTH_LONG).show();
                        finish();
                    } else if (responseData != null) {
                        Toast.makeText(ForPasswordActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ForPasswordActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            };
            String url = "http://service.example/V1.0.0.37//api/ForgetPass";
            cb.url(url).type(BaseData.class).method(AQuery.METHOD_POST).params(map);
            aq.transformer(t).ajax(cb);
        }
    }

    @OnClick(R.id.bt_getYanzhengma)
    public void onClick() { // 获取验证码
        mPhoneStr = phone.getText().toString().trim();
        newpwdStr = newPwd.getText().toString().trim();
        // Only emptiness is checked here; getSendSecCode then checks the length.
        if (TextUtils.isEmpty(mPhoneStr)) {
            ToastUtils.showToast(this, "请输入手机号!");
        } else {
            getSendSecCode();
        }
    }

    //验证码
    private void getSendSecCode() {
        // Exactly 11 characters are required: an 11-character entry passes, while 10 or 12
        // characters get a toast and no request is sent.
        if (phone.getText().toString().trim().length() != 11) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else {
            String url;
            // The parameters go straight into the query string of a GET request; with no stored
            // userFlow the parameter is sent empty.
            if (SPUtil.getString(this, "userFlow") == null) {
                url = "http://service.example/V1.0.0.37//api/SendSecCode" //地址
                        + "?userFlow=" //参数
                        + "&userName=" + mPhoneStr //手机号
                        + "&secCodeType=4" //类型
                        + "&authStr=1"; //字符串
            } else {
                url = "http://service.example/V1.0.0.37//api/SendSecCode" //地址
                        + "?userFlow=" + SPUtil.getString(this, "userFlow") //参数
                        + "&userName=" + mPhoneStr //手机号
                        + "&secCodeType=4" //类型
                        + "&authStr=1"; //字符串
            }

            AjaxCallback<SendSecCode> cb = new AjaxCallback<SendSecCode>() {

                @Override
                public void callback(String url, SendSecCode responseData, AjaxStatus status) {

                    // Here resultId is compared as the string 200, unlike the numeric check in
                    // changePasswd. Only a success starts the button's countdown.
                    if (responseData != null && (responseData.getResultId()).equals("200")) {
                        //获取验证码成功后开始倒计时
                        mBtGetYanzhengma.startCountDown();
                        Toast.makeText(ForPasswordActivity.this, "获取短信验证码成功", Toast.LENGTH_SHORT).show();
                    } else if (responseData != null) {
                        Toast.makeText(ForPasswordActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ForPasswordActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    }
                }
            };
            cb.url(url).type(SendSecCode.class);
            aq.transformer(t).ajax(cb);
        }
    }

}
