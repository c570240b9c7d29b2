/*
 * Robolectric tests that drive the account screens end to end: first launch and the guide, log-in,
 * SMS registration, password change and reset, and the links on the registration screen. Each
 * screen is built with Robolectric.buildActivity and driven through UiDriver's click and type
 * helpers. Results are checked through the activity a screen starts, the latest toast, the
 * preferences SPUtil reads, and the records the stub server returns. SMS codes are read back with
 * AccountApi.codeFor, keyed by phone number and a kind string, so a test can type the code that
 * was issued. Registration numbers come from one shared counter, so each register call in a run
 * uses a number not handed out before.
 */
package com.dorvonor.nj.iyikao;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.dorvonor.nj.iyikao.activity.ForPasswordActivity;
import com.dorvonor.nj.iyikao.activity.ChangePassWdActivity;
import com.dorvonor.nj.iyikao.activity.ChooseLocaltionActivity;
import com.dorvonor.nj.iyikao.activity.RegisterActivity;
import com.dorvonor.nj.iyikao.activity.UserAgreementActivity;
import com.dorvonor.nj.iyikao.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicLong;

import server.AccountApi;

import static com.dorvonor.nj.iyikao.UiDriver.click;
import static com.dorvonor.nj.iyikao.UiDriver.type;
import static com.dorvonor.nj.iyikao.UiDriver.waitForStart;
import static com.dorvonor.nj.iyikao.UiDriver.waitForStartOf;
import static com.dorvonor.nj.iyikao.UiDriver.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, log-in, registration, password reset and the user agreement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Counter for registration numbers, shared by every call to register. The offset is a multiple
     * of 100 up to 99,999,900, so a remainder of 123456 starts the counter at 13912345600 and the
     * first number handed out is 13912345601, eleven digits long.
     */
    private static final AtomicLong PHONES = new AtomicLong(13900000000L + System.nanoTime() % 1000000 * 100);

    @Test
    public void splashOpensTheGuideOnFirstRunAndTheMainScreenAfter() {
        // On a first run the splash forwards to the guide; waitForStartOf reports the class name
        // of the activity it started.
        LaunchSplashActivity splash = Robolectric.buildActivity(LaunchSplashActivity.class).setup().get();
        assertEquals(GuideActivity.class.getName(), waitForStartOf(splash));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        click(guide, R.id.btn_guide_start);
        assertEquals(MainActivity.class.getName(), waitForStartOf(guide));

        // A second splash in the same test goes straight to MainActivity, so this step depends on
        // the guide having been passed just above; reordering the steps changes what it sees.
        splash = Robolectric.buildActivity(LaunchSplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), waitForStartOf(splash));
    }

    @Test
    public void logInSavesTheUserAndOpensTheMainScreen() {
        LoginActivity login = UiDriver.logIn("13800000001", "abc123");
        // A successful log-in leaves isLogin true and stores the user's userFlow; the expected
        // value is read from the server's users record, so it need not be known in advance.
        assertTrue(SPUtil.getBoolean(login, "isLogin"));
        assertEquals(UiDriver.server().find("users", "userName", "13800000001").get("userFlow").getAsString(),
                SPUtil.getString(login, "userFlow"));
    }

    @Test
    public void logInRefusesAnEmptyNameAndAWrongPassword() {
        // The returned server is not used; the call only has to come before the screen is built.
        UiDriver.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With only a password typed, the empty-name check raises its toast at once, so the latest
        // toast is read without waiting.
        type(login, R.id.et_password, "abc123");
        click(login, R.id.btn_login);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_username, "13800000001");
        type(login, R.id.et_password, "wrong1");
        click(login, R.id.btn_login);
        // A wrong password is checked by the server, so its toast has to be waited for; afterwards
        // isLogin must still be false.
        waitForToast("用户名或密码错误");
        assertFalse(SPUtil.getBoolean(login, "isLogin"));
    }

    /** Registers a new phone number through the registration screen and answers it. */
    private static String register(String password) {
        String phone = String.valueOf(PHONES.incrementAndGet());
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_username, phone);
        click(reg, R.id.bt_getYanzhengma);
        // The code arrives asynchronously, so this polls until the server holds one for this
        // number under kind "1".
        UiDriver.waitFor(() -> AccountApi.codeFor(phone, "1") != null);
        // The SMS code goes into et_password and the chosen password into et_inputpassword, as the
        // screen lays them out.
        type(reg, R.id.et_password, AccountApi.codeFor(phone, "1"));
        type(reg, R.id.et_inputpassword, password);
        click(reg, R.id.btn_register);
        assertEquals(MainActivity.class.getName(), waitForStartOf(reg));
        assertTrue(SPUtil.getBoolean(reg, "isLogin"));
        return phone;
    }

    @Test
    public void registerWithTheSmsCodeLogsInByItself() {
        String phone = register("pass1234");
        assertNotNull(UiDriver.server().find("users", "userName", phone));
        // the new user's own number gets the code to change the password
        ChangePassWdActivity change = Robolectric.buildActivity(ChangePassWdActivity.class).setup().get();
        // The change-password screen is given no number; the test checks that a code now exists
        // for the newly logged-in phone under kind "3".
        click(change, R.id.bt_changePwd_getyanzhengma);
        waitForToast("获取验证码成功");
        assertNotNull(AccountApi.codeFor(phone, "3"));
    }

    @Test
    public void registerRefusesAShortNumberAndAPasswordWithoutADigit() {
        UiDriver.server();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A seven-digit number is refused before any code is requested.
        type(reg, R.id.et_username, "1390000");
        click(reg, R.id.bt_getYanzhengma);
        assertEquals("手机号码的格式不对，请重新输入!", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.et_username, "13900000999");
        // The code field holds 123456 and the password field an all-letter word, so the password
        // check fails and no activity starts.
        type(reg, R.id.et_password, "123456");
        type(reg, R.id.et_inputpassword, "password");
        click(reg, R.id.btn_register);
        assertEquals("密码格式不对应为6-16位字母、数字组合，请重新输入!", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(reg).getNextStartedActivity() == null);
    }

    @Test
    public void resetPasswordWithTheSmsCode() {
        String phone = register("first123");
        ForPasswordActivity reset = Robolectric.buildActivity(ForPasswordActivity.class).setup().get();
        type(reset, R.id.et_forgetpwd_username, phone);
        click(reset, R.id.bt_getYanzhengma);
        waitForToast("获取短信验证码成功");
        type(reset, R.id.et_idcode, AccountApi.codeFor(phone, "4"));
        type(reset, R.id.et_forgetpwd_newpwd, "second123");
        click(reset, R.id.btn_forgetpwd_submit);
        waitForToast("重置密码成功");

        // The new password logs in, and a fresh LoginActivity given the old password gets the
        // wrong-credentials toast.
        UiDriver.logIn(phone, "second123");
        LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(old, R.id.et_username, phone);
        type(old, R.id.et_password, "first123");
        click(old, R.id.btn_login);
        waitForToast("用户名或密码错误");
    }

    @Test
    public void resetPasswordRefusesAWrongCode() {
        String phone = register("first123");
        ForPasswordActivity reset = Robolectric.buildActivity(ForPasswordActivity.class).setup().get();
        type(reset, R.id.et_forgetpwd_username, phone);
        click(reset, R.id.bt_getYanzhengma);
        waitForToast("获取短信验证码成功");
        // Types a code that always differs from the real one: if the server issued 000000 the test
        // types 111111, otherwise it types 000000.
        type(reset, R.id.et_idcode, "000000".equals(AccountApi.codeFor(phone, "4")) ? "111111" : "000000");
        type(reset, R.id.et_forgetpwd_newpwd, "second123");
        click(reset, R.id.btn_forgetpwd_submit);
        waitForToast("验证码错误");
    }

    @Test
    public void userAgreementAndTheRegionPickerOpenFromTheRegistrationScreen() {
        UiDriver.server();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(reg, R.id.tv_findcity);
        assertEquals(ChooseLocaltionActivity.class.getName(), waitForStartOf(reg));
        click(reg, R.id.tv_yonghuxieyi);
        // The agreement intent is kept and used to build UserAgreementActivity, so that screen
        // receives the extras the registration screen put.
        Intent started = waitForStart(reg);
        assertEquals(UserAgreementActivity.class.getName(), started.getComponent().getClassName());
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, started).setup().get();
        String url = UiDriver.server().data.getAsJsonObject("agreements").get("user").getAsString();
        // The WebView is found as the first child of base_frame, and the URL it last loaded must
        // equal the user-agreement URL held in the server data.
        WebView page = (WebView) ((FrameLayout) agreement.findViewById(R.id.base_frame)).getChildAt(0);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }
}
