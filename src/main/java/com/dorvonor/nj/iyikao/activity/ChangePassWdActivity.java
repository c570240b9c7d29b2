/*
 * Drives a password change in three network steps: requesting a security code, checking the code
 * the user typed, then submitting the new password. Clicks route through onClick to getSendSecCode
 * or checkSendSecCode, and a passed code check calls changePasswd, which validates the two
 * password fields locally before posting. Account values come from SPUtil under the keys userFlow,
 * username and password, and a successful change writes the new password back under password.
 * Every request goes through the one AQuery built in onCreate, so that setup and the ButterKnife
 * binding must happen before any click is handled.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.dorvonor.nj.iyikao.LoginActivity;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.ActionAuth;
import com.dorvonor.nj.iyikao.bean.ChangePass;
import com.dorvonor.nj.iyikao.bean.SendSecCode;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.ToastUtils;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.dorvonor.nj.iyikao.widget.CountDownTimerButton;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePassWdActivity extends BaseChildActivity {

    /**
     * Created once in onCreate and reused by all three requests; two of them attach a loading
     * dialog through progress before calling ajax.
     */
    private AQuery fragmentQuery;

    @Bind(R.id.common_title)
    TextView mCommonTitle;
    @Bind(R.id.et_yanzhengma)
    EditText mEtYanzhengma;
    @Bind(R.id.bt_changePwd)
    Button mBtChangePwd;
    @Bind(R.id.et_changePwd)
    EditText mEtChangePwd;
    @Bind(R.id.et_changePwd_again)
    EditText mEtChangePwdAgain;
    @Bind(R.id.bt_changePwd_getyanzhengma)
    CountDownTimerButton mBtChangePwdGetyanzhengma;
    private String mPwd;
    private String mPwdagain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        fragmentQuery = new AQuery(this);
        // Binding has to follow setContentView because the bound views are looked up in the
        // inflated layout; mCommonTitle would still be null if the order were swapped.
        ButterKnife.bind(this);
        mCommonTitle.setText("修改密码");
        mPwd = mEtChangePwd.getText().toString().trim();
        mPwdagain = mEtChangePwdAgain.getText().toString().trim();
    }

    /**
     * Both buttons share this handler, and the view id selects either requesting a code or
     * starting the check-then-change sequence.
     */
    @OnClick({R.id.bt_changePwd_getyanzhengma, R.id.bt_changePwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_changePwd_getyanzhengma://获取验证码
                getSendSecCode();
                break;
            case R.id.bt_changePwd://提交
                checkSendSecCode();
                break;
        }
    }

    /***
     * 验证验证码是否正确
     */
    private void checkSendSecCode() {
        Map<String, Object> param = new HashMap<String, Object>();

        param.put("userFlow", SPUtil.getString(ChangePassWdActivity.this, "userFlow"));
        param.put("userName", SPUtil.getString(ChangePassWdActivity.this, "username"));
        // The same secCodeType of 3 is sent by getSendSecCode, so this check refers to the kind of
        // code that request issued.
        param.put("secCodeType", "3");
        param.put("secCode", mEtYanzhengma.getText().toString().trim());
        AjaxCallback<ActionAuth> cb = new AjaxCallback<ActionAuth>() {
            @Override
            public void callback(String url, ActionAuth responseData, AjaxStatus status) {
                // Success requires auth equal to ok; otherwise the server's resultType text is
                // shown, or a generic failure message when no response was parsed at all.
                if (responseData!=null&&responseData.getAuth().equals("ok")) {
                    // A uuid that differs from the one stored under uuuid leads to a dialog
                    // offering to open LoginActivity or, on the other button, calling app.exit().
                    if (responseData.getUuid() != null && !responseData.getUuid().equals(SPUtil.getString(ChangePassWdActivity.this, "uuuid"))) {
                        Utils.createAlertDialog(ChangePassWdActivity.this, "提示", "您的账号在其他终端登录，是否重新登陆", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(ChangePassWdActivity.this, LoginActivity.class));
                                    }
                                }
                                , new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        app.exit();
                                    }
                                });
                    }
                    // Runs whenever auth is ok, whether or not the dialog was shown, because
                    // showing the dialog does not wait for the user's answer.
                    changePasswd();
                } else if (responseData != null) {
                    Toast.makeText(ChangePassWdActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ChangePassWdActivity.this, "修改失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        cb.url("https://app.service.example/V1.0.0.37//api/ActionAuth").type(ActionAuth.class).method(1).params(param);
        fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(cb);
    }

    /**
     * 修改密码
     */
    private void changePasswd() {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userName", SPUtil.getString(ChangePassWdActivity.this, "username"));
        param.put("userPwd", SPUtil.getString(ChangePassWdActivity.this, "password"));
        // Taken from the confirm field; the equality check below ensures it matches the first
        // field before any request is sent.
        param.put("newUserPwd", mEtChangePwdAgain.getText().toString().trim());

        String pwdAagin = mEtChangePwdAgain.getText().toString().trim();
        String pwd = mEtChangePwd.getText().toString().trim();
        // Two empty fields compare equal and pass here; they are then caught by the isEmpty branch
        // below rather than by the format message.
        if (!pwd.equals(pwdAagin)){
            ToastUtils.showToast(this,"两次输入不一致");
            return;
        }

        /*
         * 判断密码是不是符合规范
         * */
        //1.验证密码输入是否正确
        String regExp = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
        // The lookaheads reject input made only of digits or only of letters, and the character
        // class allows 6 to 16 letters or digits: abc123 matches, 123456 and abcdef fail, and
        // abc12 fails for length.
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(pwdAagin);
        boolean b = m.find();
        if (TextUtils.isEmpty(pwdAagin) ){
            ToastUtils.showToast(this,"密码为空，请重新输入!");

        }else if (!b){
            ToastUtils.showToast(this,"密码格式不对应为6-16位字母、数字组合，请重新输入!");
        }else{
            AjaxCallback<ChangePass> cb = new AjaxCallback<ChangePass>() {
                @Override
                public void callback(String url, ChangePass responseData, AjaxStatus status) {

                    // A resultId of 200 marks success, and pwdAagin, captured by this callback, is
                    // the value stored as the new password.
                    if (responseData != null && responseData.getResultId().equals("200")) {
                        // the saved password is sent as the old one next time: keep it current
                        SPUtil.put(ChangePassWdActivity.this, "password", pwdAagin);
                        Toast.makeText(ChangePassWdActivity.this, "修改密码成功", Toast.LENGTH_LONG).show();
                    } else if (responseData != null) {
                        Toast.makeText(ChangePassWdActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ChangePassWdActivity.this, "修改失败", Toast.LENGTH_LONG).show();
                    }
                }
            };
            cb.url("https://app.service.example/V1.0.0.37//api/ChangePass").type(ChangePass.class).method(1).params(param);
            fragmentQuery.progress(Utils.createMyDialog(this, "加载中")).transformer(t).ajax(cb);
        }
    }

    /***
     * 获取验证码
     */
    private void getSendSecCode() {
        // All parameters are placed in the query string, with secCodeType fixed at 3 and authStr
        // at 1, and no loading dialog is attached to this request.
        String url = "https://app.service.example/V1.0.0.37//api/SendSecCode" + "?userFlow=" + SPUtil.getString(ChangePassWdActivity.this, "userFlow") +
                "&userName=" + SPUtil.getString(ChangePassWdActivity.this, "username") + "&secCodeType=3" + "&authStr=1";
        AjaxCallback<SendSecCode> cb = new AjaxCallback<SendSecCode>() {
            @Override
            public void callback(String url, SendSecCode responseData, AjaxStatus status) {
                if (responseData != null && responseData.getResultId().equals("200")) {
                    Toast.makeText(ChangePassWdActivity.this, "获取验证码成功", Toast.LENGTH_LONG).show();
                    // The countdown starts only after the server reports the code as sent, so a
                    // failed request starts no countdown.
                    mBtChangePwdGetyanzhengma.startCountDown();
                } else if (responseData != null) {
                    Toast.makeText(ChangePassWdActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ChangePassWdActivity.this, "获取验证码失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        cb.url(url).type(SendSecCode.class);
        fragmentQuery.transformer(t).ajax(cb);
    }
}
