/*
 * Login screen. The username and password fields are prefilled from SPUtil. On tap, the trimmed
 * inputs are saved, checked for emptiness and POSTed to the login API. On success the user info
 * goes to app, userFlow and isLogin go to SPUtil, and MainActivity replaces this screen. A
 * background thread then creates a chat account whose name and password are both userFlow without
 * dashes, or just logs in if that account already exists. A QQ icon starts ShareSDK authorization
 * whose result is only logged. Back either exits the whole app or finishes this screen, depending
 * on an intent extra.
 */
package com.dorvonor.nj.iyikao;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.dorvonor.nj.iyikao.activity.ForPasswordActivity;
import com.dorvonor.nj.iyikao.activity.RegisterActivity;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.entity.UserInfoData;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseChildActivity implements View.OnClickListener, PlatformActionListener {

    private EditText et_username;
    private View view;
    private EditText etPassword;
    private AQuery activityQuery;
    private TextView mTv_lostpwd;
    private ImageView qqLogin;
    /**
     * Read once from the "isExit" extra, defaulting to false, and used only by onBackPressed.
     */
    private boolean mIsExit;
    private TextView mTv_register;

    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;
    /**
     * Filled by LoginActivity$$ViewBinder when ButterKnife binds.
     */
    @Bind(R.id.tv_regist)
    TextView mTvRegist;
    @Bind(R.id.tv_lostpassword)
    TextView mTvLostpassword;

    private boolean isPermission;

    @Override
    @TargetApi(23)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.addActivity(this);
        activityQuery = new AQuery(this);
        view = View.inflate(LoginActivity.this, R.layout.activity_login, null);
        ButterKnife.bind(view);
        setMaincontentView(view);
        setTitle("账号登录");
        // ShareSDK is initialized here, before onClick can fetch the QQ platform.
        ShareSDK.initSDK(this);
        mIsExit = getIntent().getBooleanExtra("isExit", false);

        initView();

    }


    @Override
    public int checkPermission(String permission, int pid, int uid) {
        return super.checkPermission(permission, pid, uid);
    }

    private void initView() {
        Button btn_login = (Button) view.findViewById(R.id.btn_login);
        et_username = (EditText) view.findViewById(R.id.et_username);
        etPassword = (EditText) findViewById(R.id.et_password);
        mTv_register = (TextView) view.findViewById(R.id.tv_regist);
        mTv_lostpwd = (TextView) view.findViewById(R.id.tv_lostpassword);
        mTv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });

        mTv_lostpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForPasswordActivity.class);
                startActivity(intent);
            }
        });


        qqLogin = (ImageView) findViewById(R.id.imageView2);
        qqLogin.setOnClickListener(this);

        // Prefills with whatever the last login tap saved, including empty or failed attempts.
        et_username.setText(SPUtil.getString(this, "username")); //用户名
        etPassword.setText(SPUtil.getString(this, "password")); //密码

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both trimmed values are written to SPUtil before validation, so every tap
                // overwrites the stored credentials.
                final String userName = et_username.getText().toString().trim();
                final String userPwd = etPassword.getText().toString().trim();
                //保存在SP中
                SPUtil.put(LoginActivity.this, "username", userName);
                SPUtil.put(LoginActivity.this, "password", userPwd);
                // Username is checked first, so with both fields empty only the username toast
                // appears.
                if (TextUtils.isEmpty(userName)) {
                    Toast.makeText(LoginActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(userPwd)) {
                    Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    //登录
                    Map<String, Object> params = new HashMap<String, Object>(); //请求参数
                    // Sent as POST form parameters with the keys userName and userPwd.
                    params.put("userName", userName);
                    params.put("userPwd", userPwd);
                    AjaxCallback<UserInfoData> callback = new AjaxCallback<UserInfoData>() {
                        @Override
                        public void callback(String url, UserInfoData responseData, AjaxStatus status) {
                            // All three checks must pass; a parsed body with a non-200 resultId
                            // shows the server's resultType instead.
                            if (responseData != null && status.getCode() == 200 && responseData.getResultId() == 200) {
                                app.setUserInfoEntity(responseData.getUserInfo()); //保存用户信息
                                String userFlow = responseData.getUserInfo().getUserFlow();
                                SPUtil.put(LoginActivity.this, "userFlow", userFlow);
                                // isLogin marks the user as logged in for later launches that read
                                // SPUtil.
                                SPUtil.put(LoginActivity.this, "isLogin", true);//表明用户已登录
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                // The screen finishes before chat registration, which needs only
                                // the captured string and runs on its own thread.
                                finish();
                                // Dashes are stripped, e.g. "ab-cd-ef" becomes "abcdef", and the
                                // result is used as both chat username and password.
                                String replaceuserflow = userFlow.replace("-", "");

                                //注册EMC账号
                                register(replaceuserflow, replaceuserflow);

                            } else {
                                if (responseData != null) {
                                    Toast.makeText(LoginActivity.this, responseData.getResultType(), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(LoginActivity.this, "登陆失败", Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                    };
                    callback.url("http://app.exam-portal.example/V1.0.0.37//api/login").type(UserInfoData.class).method(AQuery.METHOD_POST).params(params);
                    // progress() shows the "logging in" dialog for the duration of the request.
                    activityQuery.progress(Utils.createMyDialog(LoginActivity.this, "登录中")).transformer(t).ajax(callback);
                }
            }
        });
    }

    /**
     * 用户登陆到EMC
     */
    private void loginEmc(final String replaceuserflow, String userPwd) {
        // The callbacks only log, so a failed chat login is invisible to the user.
        EMClient.getInstance().login(replaceuserflow, userPwd, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                Log.e("LoginActivity", "登陆环信成功  replaceuserflow");
            }

            @Override
            public void onError(int i, String s) {
                Log.e("LoginActivity", "登陆环信失败  replaceuserflow" + i + s);
            }

            @Override
            public void onProgress(int i, String s) {
                Log.e("LoginActivity", "登陆环信中  replaceuserflow" + i + s);
            }
        });
    }

    /**
     * 用户注册到EMC
     */
    private void register(final String replaceuserflow, final String userPwd) {
        // createAccount blocks and throws HyphenateException, so it runs on a fresh thread rather
        // than the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().createAccount(replaceuserflow, userPwd);

                    // Login runs only after createAccount returns without throwing, and uses the
                    // flow string as the password.
                    loginEmc(replaceuserflow, replaceuserflow);
                    Log.e("LoginActivity", "注册环信成功  replaceuserflow");
                } catch (final HyphenateException e) {
                    e.printStackTrace();
                    Log.e("LoginActivity", "e.getErrorCode():" + e.getErrorCode() + "e.getMessage():" + e.getMessage());

                    // account already exists
                    if (e.getErrorCode() == 203) {
                        loginEmc(replaceuserflow, replaceuserflow);
                    }
                }

            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Only the QQ icon is handled; clicks from other views fall through.
        switch (v.getId()) {
            case R.id.imageView2: {
                //使用QQ平台授权
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                // Setting this activity as listener routes the outcome to onComplete, onError or
                // onCancel.
                qq.setPlatformActionListener(this);
                qq.authorize();
                qq.showUser(null);
            }

        }

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Log.d("test", "登录成功");
        String token = platform.getDb().getToken(); // 获取授权token
        String userName = platform.getDb().getUserName(); // 获取用户名字
        long expiresIn = platform.getDb().getExpiresIn();

        String userId = platform.getDb().getUserId();
        platform.getDb().getExpiresTime();
        Log.d("test", "userId>>>" + userId + "userName>>>>" + userName + "expriesIn>>>>" + expiresIn);

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mIsExit) {
            app.exit();
        } else {
            finish();
        }
    }
}
