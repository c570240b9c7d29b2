/*
 * Registers an account by phone number: the user requests a verification code, enters it with a
 * password, and after the server accepts the registration the screen logs in with the same phone
 * and password, saves the session to shared preferences, opens the main screen and creates and
 * logs into a Hyphenate chat account in the background. The four clickable views are routed to one
 * handler that branches on view id, and every server request goes through the AQuery instance
 * built in onCreate. A location picker started for result fills the region label, while the region
 * sent with the registration is read from shared preferences instead.
 */
package com.dorvonor.nj.iyikao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.androidquery.util.Constants;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.dorvonor.nj.iyikao.MainActivity;
import com.dorvonor.nj.iyikao.R;
import com.dorvonor.nj.iyikao.baseactivity.BaseChildActivity;
import com.dorvonor.nj.iyikao.bean.RegisterData;
import com.dorvonor.nj.iyikao.bean.UserAgreement;
import com.dorvonor.nj.iyikao.entity.BaseData;
import com.dorvonor.nj.iyikao.entity.UserInfoData;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.ToastUtils;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.dorvonor.nj.iyikao.widget.CountDownTimerButton;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseChildActivity implements View.OnClickListener {

    private EditText etUserName;
    private EditText etPassWord;
    private EditText etInputPassWord;
    private CountDownTimerButton btGetYanZhengMa;
    private TextView tvFindCity;
    private Button btRegister;
    /**
     * Request code for the location picker, matched again in onActivityResult to decide whether
     * the result carries a place name.
     */
    private static final int LOCATION = 1;
    private static final int FOR_CITY = 0;
    /**
     * ButterKnife fills these in onCreate; mTvYonghuxieyi and mTv_yonghuxieyi refer to the same
     * view, as do mTvRegisterLocal and mTv_register_local.
     */
    @Bind(R.id.tv_yonghuxieyi)
    TextView mTvYonghuxieyi;
    @Bind(R.id.tv_register_local)
    TextView mTvRegisterLocal;

    private String mCityFlow;
    private AQuery ac;
    private TextView mTv_register_local;
    private TextView mTv_yonghuxieyi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding comes before initview, so the setOnClickListener(this) there replaces the
        // listener ButterKnife attached to the agreement text; a view holds one click listener, so
        // onClick(View) handles that tap, not the empty annotated onClick().
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.common_title)).setText("用户注册");
        // Built here because initview and every request below use it, so it must exist before any
        // click can arrive.
        ac = new AQuery(this);
        initview();
    }

    private void initview() {
        etUserName = ((EditText) findViewById(R.id.et_username));
        etPassWord = ((EditText) findViewById(R.id.et_password));
        btGetYanZhengMa = ((CountDownTimerButton) findViewById(R.id.bt_getYanzhengma));
        etInputPassWord = ((EditText) findViewById(R.id.et_inputpassword));
        tvFindCity = ((TextView) findViewById(R.id.tv_findcity));
        btRegister = ((Button) findViewById(R.id.btn_register));
        mTv_register_local = (TextView) findViewById(R.id.tv_register_local);
        mTv_yonghuxieyi = (TextView) findViewById(R.id.tv_yonghuxieyi);
        btGetYanZhengMa.setOnClickListener(this);
        tvFindCity.setOnClickListener(this);
        btRegister.setOnClickListener(this);
        mTv_yonghuxieyi.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The body runs once: break only leaves the switch, and the return after it leaves the
        // method, so no case is ever repeated.
        for (; ; ) {
            switch (v.getId()) {
                case R.id.bt_getYanzhengma:
                    //获取验证码
                    if (TextUtils.isEmpty(etUserName.getText().toString().trim())) {
                        ToastUtils.showToast(this, "请输入手机号!");
                    } else {
                        String phone = etUserName.getText().toString().trim();
                        int length = phone.length();
                        // Only exactly 11 characters go on to the request; a 10-character entry
                        // stops here with a toast.
                        if (length != 11) {
                            ToastUtils.showToast(this, "手机号码的格式不对，请重新输入!");
                        } else {
                            String url = String.format("http://api.testserver.example/V1.0.0.37//api/SendSecCode?userFlow=%s&userName=%s&secCodeType=%s&authStr=%s", "", phone, "1", "0");
                            AjaxCallback<RegisterData> cb = new AjaxCallback<RegisterData>() {
                                @Override
                                public void callback(String url, RegisterData object, AjaxStatus status) {
                                    // Success needs both the HTTP status and the server's own
                                    // resultId to be 200; a parsed body with any other resultId
                                    // shows its resultType text, and a null object means nothing
                                    // could be parsed.
                                    if (object != null && status.getCode() == 200 && object.getResultId() == 200) {
                                        // The countdown starts only after the server accepts the
                                        // request, so a failed send leaves the button usable at
                                        // once.
                                        btGetYanZhengMa.startCountDown();
                                    } else if (object != null) {
                                        Toast.makeText(RegisterActivity.this, object.getResultType(), Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(RegisterActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                                    }
                                }
                            };
                            cb.url(url).type(RegisterData.class);
                            ac.transformer(t).ajax(cb);
                        }
                    }
                    break;
                case R.id.btn_register:
                    //注册
                    String phone = etUserName.getText().toString().trim();
                    final String yanzhengma = etPassWord.getText().toString().trim();
                    String pwd = etInputPassWord.getText().toString().trim();
                    // Accepts 6 to 16 letters and digits, but not all digits and not all letters:
                    // "abc123" passes, while "123456" fails the first lookahead and "abcdef" fails
                    // the second.
                    String regExp = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
                    Pattern p = Pattern.compile(regExp);
                    Matcher m = p.matcher(pwd);
                    // With ^ and $ anchoring the pattern, find succeeds only when the whole
                    // trimmed password matches.
                    boolean b = m.find();
                    // Checks run in this order and only the first failing one shows a toast: code,
                    // password, phone length, then password format.
                    if (TextUtils.isEmpty(yanzhengma)) {
                        ToastUtils.showToast(this, "请输入有效的验证码!");
                    } else if (TextUtils.isEmpty(pwd)) {
                        ToastUtils.showToast(this, "请输入密码!");
                    } else if (phone.length() < 11) {
                        ToastUtils.showToast(this, "手机号码的格式不对，请重新输入!");
                    } else if (!b) {
                        ToastUtils.showToast(this, "密码格式不对应为6-16位字母、数字组合，请重新输入!");
                    } else {
                        String url1 = "http://api.testserver.example/V1.0.0.37//api/Register";
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("userName", phone);
                        map.put("userPwd", pwd);
                        map.put("secCode", yanzhengma);
                        // Region comes from the saved "localtionFlow" preference, not from the
                        // text shown in the region label.
                        map.put("region", SPUtil.getString(this, "localtionFlow"));
                        map.put("userFlow", "");
                        String uuid = Utils.getUUID(this);
                        map.put("machineID", uuid);
                        AjaxCallback<BaseData> cb1 = new AjaxCallback<BaseData>() {
                            @Override
                            public void callback(String url, BaseData object, AjaxStatus status) {
                                if (object != null && status.getCode() == 200 && object.getResultId() == 200) {
                                    // login reads the text fields again, so it signs in with the
                                    // phone and password that were just registered.
                                    login();
                                } else if (object != null) {
                                    Toast.makeText(RegisterActivity.this, object.getResultType(), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(RegisterActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                                }
                            }
                        };
                        cb1.url(url1).type(BaseData.class).method(Constants.METHOD_POST).params(map);
                        ac.transformer(t).ajax(cb1);
                    }
                    break;
                case R.id.tv_yonghuxieyi:
                    userAgreement();
                    break;
                case R.id.tv_findcity:
                    startActivityForResult(new Intent(this, ChooseLocaltionActivity.class), LOCATION);
                    break;
            }
            return;
        }
    }

    private void login() {
        String url = "http://api.testserver.example/V1.0.0.37//api/login";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userName", etUserName.getText().toString().trim());
        params.put("userPwd", etInputPassWord.getText().toString().trim());
        AjaxCallback<UserInfoData> cb = new AjaxCallback<UserInfoData>() {
            @Override
            public void callback(String url, UserInfoData object, AjaxStatus status) {
                if (object != null && status.getCode() == 200 && object.getResultId() == 200) {
                    // Session data is stored in the application object and in preferences before
                    // the screen changes, so MainActivity can read it on start.
                    app.setUserInfoEntity(object.getUserInfo());
                    String userFlow = object.getUserInfo().getUserFlow();
                    SPUtil.put(RegisterActivity.this, "userFlow", userFlow);
                    SPUtil.put(RegisterActivity.this, "isLogin", true);
                    SPUtil.put(RegisterActivity.this, "username", etUserName.getText().toString().trim());
                    SPUtil.put(RegisterActivity.this, "password", etInputPassWord.getText().toString().trim());
                    //登陆之后跳转
                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                    startActivity(intent);
                    // The chat registration below still runs after finish because it executes on
                    // its own thread and uses only the captured strings.
                    finish();
                    //注册环信用户
                    final String replaceuserflow = userFlow.replace("-", "");
                    final String replaceuserpwd = replaceuserflow;
                    register(replaceuserflow, replaceuserpwd);
                } else if (object != null) {
                    Toast.makeText(RegisterActivity.this, object.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(RegisterActivity.this, "登陆失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        cb.url(url).type(UserInfoData.class).method(Constants.METHOD_POST).params(params);
        // Set through the class rather than this callback, so the 10-second timeout applies as the
        // default beyond this one request.
        AjaxCallback.setTimeout(10000);
        // A progress dialog is passed in so it shows while the login request is running.
        ac.progress(Utils.createMyDialog(this, "登录中")).transformer(t).ajax(cb);
    }

    /**
     * createAccount is a blocking SDK call, so it runs on a new thread to keep network work off
     * the UI thread.
     */
    private void register(final String replaceuserflow, final String replaceuserpwd) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // call method in SDK
                    EMClient.getInstance().createAccount(replaceuserflow, replaceuserpwd);
                    loginEmc(replaceuserflow, replaceuserpwd);
                    Log.e("LoginActivity", "注册环信成功  replaceuserflow");
                } catch (final HyphenateException e) {
                    // Any error other than 203 is only logged, and no chat login is attempted.
                    e.printStackTrace();
                    Log.e("LoginActivity", "e.getErrorCode():" + e.getErrorCode() + "e.getMessage():" + e.getMessage());
                    // 203: account already exists, log in directly
                    if (e.getErrorCode() == 203) {
                        loginEmc(replaceuserflow, replaceuserpwd);
                    }
                }
            }
        }).start();
    }


    /**
     * The SDK login is asynchronous; its outcome is only logged, so a chat login failure never
     * reaches the user.
     */
    private void loginEmc(final String replaceuserflow, final String replaceuserpwd) {
        EMClient.getInstance().login(replaceuserflow, replaceuserpwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.e("LoginActivity", "登陆环信成功  replaceuserflow---");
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
     * Kept only as the target of the ButterKnife binding; the listener set in initview takes over
     * this view, so this body does not run on a tap.
     */
    @OnClick(R.id.tv_yonghuxieyi)
    public void onClick() {
    }

    /**
     * Fetches the agreement address from the server and opens UserAgreementActivity with it under
     * the "userAgreeMenturl" extra.
     */
    private void userAgreement() {
        String url = "http://api.testserver.example/V1.0.0.37//api/UserAgreement";
        AjaxCallback<UserAgreement> cb = new AjaxCallback<UserAgreement>() {
            @Override
            public void callback(String url, UserAgreement object, AjaxStatus status) {
                // Here resultId is compared as the string "200" and the HTTP status is not
                // checked, unlike the other requests in this screen.
                if (object != null && object.getResultId().equals("200")) {
                    String userAgreeMenturl = object.getUrl();
                    Intent intent=new Intent(RegisterActivity.this, UserAgreementActivity.class);
                    intent.putExtra("userAgreeMenturl",userAgreeMenturl);
                    startActivity(intent);
                } else if (object != null) {
                    Toast.makeText(RegisterActivity.this, object.getResultType(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(RegisterActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        cb.url(url).type(UserAgreement.class);
        ac.transformer(t).ajax(cb);

    }

    //定位相关
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A result code of 0 is Activity.RESULT_CANCELED, so backing out of the picker shows the
        // cancel toast whatever the request code.
        if (resultCode == 0) {
            Toast.makeText(getApplication(), "取消", Toast.LENGTH_LONG).show();

        } else {
            if (requestCode == LOCATION) {
                String localtionName = intent.getStringExtra("localtionName");
                mTvRegisterLocal.setText(localtionName);
            }
            // The superclass sees the result only when it was not cancelled.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }


}
