/*
 * Robolectric tests that drive the account screens against a stub server, each logging in as a
 * fresh user through UiDriver, building the screens, typing and clicking, and then checking
 * toasts, shown text and the user's JsonObject as the server keeps it. Screens opened for a result
 * go through openForResult, which empties the queue of earlier starts, presses the row and builds
 * the started screen from its intent, and then through handBack, which returns the finished
 * screen's code and intent to the opener. That pair must be called in this order for every picker.
 * Dialog checks rely on ShadowDialog's latest dialog and toast checks on ShadowToast's latest
 * toast, which both carry over from step to step within a test. Field reads take the server
 * object's monitor.
 */
package com.dorvonor.nj.iyikao;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvonor.nj.iyikao.activity.BarCodeActicity;
import com.dorvonor.nj.iyikao.activity.ChangePassWdActivity;
import com.dorvonor.nj.iyikao.activity.ChooseHospitalActivity;
import com.dorvonor.nj.iyikao.activity.ChooseLocaltionActivity;
import com.dorvonor.nj.iyikao.activity.ChooseSchoolActivity;
import com.dorvonor.nj.iyikao.activity.EmailActivity;
import com.dorvonor.nj.iyikao.activity.InventActicity;
import com.dorvonor.nj.iyikao.activity.InviteFriendsActivity;
import com.dorvonor.nj.iyikao.activity.NicknameActiviity;
import com.dorvonor.nj.iyikao.bean.CityBean;
import com.dorvonor.nj.iyikao.location.SideLetterBar;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

import server.AccountApi;
import server.StubServer;

import static com.dorvonor.nj.iyikao.UiDriver.type;
import static com.dorvonor.nj.iyikao.UiDriver.waitFor;
import static com.dorvonor.nj.iyikao.UiDriver.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screen, its pickers, password, phone number, QR card and invitations. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Phone numbers for binding, handed out by incrementAndGet so none repeats within a run. The
     * start mixes in the clock to move each run to another range: nanoTime % 1000000 = 123456
     * gives 13700000000 + 12345600 = 13712345600. The offset stays under 100000000 in size, so the
     * number keeps eleven digits.
     */
    private static final AtomicLong PHONES = new AtomicLong(13700000000L + System.nanoTime() % 1000000 * 100);

    /** Puts a new user with the given profile fields into the server's state and logs in as that user. */
    private static JsonObject logInAsNewUser(String... fields) {
        // The fields come as name/value pairs, as the tests pass them, for example "nickName",
        // "小林".
        JsonObject user = UiDriver.newUser(fields);
        // The tests log in again later with the same "abc123" password, so it has to match the one
        // the new user is given.
        UiDriver.logIn(user.get("userName").getAsString(), "abc123");
        return user;
    }

    private static String text(Activity activity, int id) {
        // Every id passed here must belong to a TextView, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String field(JsonObject user, String name) {
        // The read holds the monitor of UiDriver.server(), so it is ordered with any code that
        // holds the same monitor while it changes the user. A missing field gives null rather than
        // an exception.
        synchronized (UiDriver.server()) {
            return user.has(name) ? user.get(name).getAsString() : null;
        }
    }

    private static AccountManageActivity openAccount(final String nickName) {
        // The nickname label filling in with the expected name shows that the profile has come
        // back from the server and been bound to the screen.
        final AccountManageActivity account = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        waitFor(() -> nickName.equals(text(account, R.id.tv_nickname)));
        return account;
    }

    /** Taps a row that opens a screen for a result and answers that screen, started with the intent. */
    private static <T extends Activity> T openForResult(Activity from, int row, Class<T> screen) {
        // Each call removes one start from the queue. Emptying it here makes the next read, after
        // the press, return the start that the press caused. Without this the assertion below
        // would compare an older start.
        while (shadowOf(from).getNextStartedActivityForResult() != null) {
            // earlier starts (the main screen after log-in, the permission request)
        }
        press(from, row);
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The screen is built from the very intent that was started, so handBack can later match
        // picker.getIntent() to the opener's request.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Hands the result of a screen that has finished back to the screen that opened it. */
    private static void handBack(Activity from, Activity picker) {
        // A picker that has not finished has no result to hand back, so the check fails early
        // instead of delivering an empty result.
        assertTrue(picker.isFinishing());
        // receiveResult matches the intent to the original request, so the opener's
        // onActivityResult gets the right request code along with the picker's code and data.
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    private static void pickFromList(Dialog dialog, String name) {
        ListView list = ((AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by their toString text. The first match is clicked, with its
            // position used as both position and id.
            if (name.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " is not in the list");
    }

    private static Dialog waitForDialog(final Dialog before) {
        // The dialog must differ from the one that was latest before the press, so a list dialog
        // left open by an earlier pick is not taken for the new one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Touches the side letter bar on the given letter. */
    private static void touchLetter(SideLetterBar bar, String[] letters, String letter) {
        int index = Arrays.asList(letters).indexOf(letter);
        // The touch lands in the middle of the letter's slot. For 11 letters on a bar 1100 high,
        // "Z" at index 10 gives 10.5 * 1100 / 11 = 1050. A letter not in the array gives index -1
        // and a y above the bar.
        float y = (index + 0.5f) * bar.getHeight() / letters.length;
        long now = SystemClock.uptimeMillis();
        // A down and then an up at the same time and point, in the middle of the bar's width.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
    }

    @Test
    public void accountScreenShowsTheProfileTheServerHolds() {
        // Every field the account screen shows is set here, so each label below checks one server
        // value.
        logInAsNewUser("nickName", "小林", "sex", "女", "birth", "1992-03-04", "email", "lin@example.com",
                "cityName", "南京", "occupationFlow", "job-01", "occupationName", "护士", "titleFlow", "title-02",
                "titleName", "护师", "hospitalFlow", "hospital-03", "hospitalName", "江苏省人民医院",
                "schoolFlow", "school-01", "schoolName", "南京医科大学");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        press(main, R.id.rb_main_wd);
        // Clears out earlier starts, such as the ones made after log-in, so the start read next
        // comes from the account row.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // earlier starts
        }
        press(main, R.id.rl_wd_account);
        Intent started = UiDriver.waitForStart(main);
        assertEquals(AccountManageActivity.class.getName(), started.getComponent().getClassName());
        // Built with the started intent, just as the system would launch it from the main screen.
        final AccountManageActivity account = Robolectric.buildActivity(AccountManageActivity.class, started).setup().get();
        waitFor(() -> "小林".equals(text(account, R.id.tv_nickname)));
        assertEquals("女", text(account, R.id.tv_sex));
        assertEquals("1992-03-04", text(account, R.id.tv_birthday));
        assertEquals("lin@example.com", text(account, R.id.tv_email));
        assertEquals("南京", text(account, R.id.tv_local));
        assertEquals("护士", text(account, R.id.tv_job));
        assertEquals("护师", text(account, R.id.tv_professional));
        assertEquals("江苏省人民医院", text(account, R.id.tv_hospital));
        assertEquals("南京医科大学", text(account, R.id.tv_school));
    }

    @Test
    public void changeTheProfileThroughThePickersAndSaveIt() {
        JsonObject user = logInAsNewUser("nickName", "旧名字");
        AccountManageActivity account = openAccount("旧名字");
        // With no job chosen, the title row refuses to open and shows a toast.
        press(account, R.id.rl_account_professional);
        assertEquals("请选择职业", ShadowToast.getTextOfLatestToast());
        // Saving with nothing chosen stops at the occupation check first.
        press(account, R.id.common_save);
        assertEquals("职业信息不能为空", ShadowToast.getTextOfLatestToast());

        NicknameActiviity nickname = openForResult(account, R.id.rl_account_nickname, NicknameActiviity.class);
        type(nickname, R.id.et_nickname, "林");
        press(nickname, R.id.bt_nickname);
        // A single character is refused; the toast gives the allowed range as 2 to 12 characters.
        assertEquals("昵称格式不正确，2-12个字符", ShadowToast.getTextOfLatestToast());
        type(nickname, R.id.et_nickname, "林医生");
        press(nickname, R.id.bt_nickname);
        handBack(account, nickname);

        EmailActivity email = openForResult(account, R.id.rl_account_email, EmailActivity.class);
        type(email, R.id.et_email, "lin.example.com");
        press(email, R.id.bt_email);
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        type(email, R.id.et_email, "lin@example.com");
        press(email, R.id.bt_email);
        handBack(account, email);

        press(account, R.id.rl_account_sex);
        // The button tapped in the sex dialog reuses the id bt_camear. The save below shows it
        // selects "女".
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.bt_camear));
        press(account, R.id.rl_account_birthday);
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 is May and the saved birth is 1990-05-20.
        birthday.updateDate(1990, 4, 20);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The dialog that was latest before the press is kept, so waitForDialog returns only the
        // job list that the press opens.
        Dialog before = ShadowDialog.getLatestDialog();
        press(account, R.id.rl_account_job);
        pickFromList(waitForDialog(before), "医生");
        before = ShadowDialog.getLatestDialog();
        press(account, R.id.rl_account_professional);
        pickFromList(waitForDialog(before), "主治医师");

        ChooseHospitalActivity hospital = openForResult(account, R.id.rl_account_hosptial, ChooseHospitalActivity.class);
        final ListView hospitals = (ListView) hospital.findViewById(R.id.listview_all_city);
        waitFor(() -> hospitals.getAdapter() != null);
        // Searching "J" must leave exactly one hospital, the one saved below as 江苏省人民医院.
        type(hospital, R.id.et_search, "J");
        ListView found = (ListView) hospital.findViewById(R.id.listview_search_result);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        handBack(account, hospital);

        ChooseSchoolActivity school = openForResult(account, R.id.rl_account_school, ChooseSchoolActivity.class);
        final ListView schools = (ListView) school.findViewById(R.id.listview_all_city);
        waitFor(() -> schools.getAdapter() != null);
        // The first result for "苏州" is the school that the save assertions expect, 苏州大学.
        type(school, R.id.et_search, "苏州");
        ((ListView) school.findViewById(R.id.listview_search_result)).performItemClick(null, 0, 0);
        handBack(account, school);

        ChooseLocaltionActivity city = openForResult(account, R.id.rl_account_local, ChooseLocaltionActivity.class);
        final ListView cities = (ListView) city.findViewById(R.id.listview_all_city);
        waitFor(() -> cities.getAdapter() != null);
        // The array repeats the letters of the bar in order, so the touch position maps to "Z",
        // the last section.
        touchLetter((SideLetterBar) city.findViewById(R.id.side_letter_bar),
                new String[]{"B", "C", "G", "H", "N", "S", "T", "W", "X", "Y", "Z"}, "Z");
        // The list has scrolled to its end once the last adapter item is visible, and that item's
        // row is then the last child.
        waitFor(() -> cities.getLastVisiblePosition() == cities.getAdapter().getCount() - 1);
        View last = cities.getChildAt(cities.getChildCount() - 1);
        assertEquals("镇江", ((TextView) last.findViewById(R.id.tv_item_city_listview_name)).getText().toString());
        tap(last.findViewById(R.id.tv_item_city_listview_name));
        handBack(account, city);

        press(account, R.id.common_save);
        // The server fields are read only after the success toast, once the save has been applied.
        waitForToast("同步成功");
        assertEquals("林医生", field(user, "nickName"));
        assertEquals("女", field(user, "sex"));
        assertEquals("1990-05-20", field(user, "birth"));
        assertEquals("lin@example.com", field(user, "email"));
        assertEquals("医生", field(user, "occupationName"));
        assertEquals("主治医师", field(user, "titleName"));
        assertEquals("江苏省人民医院", field(user, "hospitalName"));
        assertEquals("苏州大学", field(user, "schoolName"));
        assertEquals("镇江", field(user, "cityName"));

        // A fresh screen loads the profile from the server again, so these labels show what was
        // stored and not what the first screen held.
        AccountManageActivity again = openAccount("林医生");
        assertEquals("1990-05-20", text(again, R.id.tv_birthday));
        assertEquals("主治医师", text(again, R.id.tv_professional));
        assertEquals("江苏省人民医院", text(again, R.id.tv_hospital));
        assertEquals("苏州大学", text(again, R.id.tv_school));
        assertEquals("镇江", text(again, R.id.tv_local));
    }

    @Test
    public void aJobOtherThanStudentNeedsATitleAStudentDoesNot() {
        JsonObject user = logInAsNewUser("nickName", "学生甲");
        AccountManageActivity account = openAccount("学生甲");
        Dialog before = ShadowDialog.getLatestDialog();
        press(account, R.id.rl_account_job);
        pickFromList(waitForDialog(before), "护士");
        press(account, R.id.common_save);
        // Any job other than student also needs a title before saving.
        assertEquals("职称信息不能为空", ShadowToast.getTextOfLatestToast());

        before = ShadowDialog.getLatestDialog();
        press(account, R.id.rl_account_job);
        pickFromList(waitForDialog(before), "学生");
        press(account, R.id.common_save);
        waitForToast("同步成功");
        assertEquals("学生", field(user, "occupationName"));
        // Saving as a student stores an empty title rather than leaving the field out.
        assertEquals("", field(user, "titleName"));
    }

    @Test
    public void changeTheAvatarFromTheGallery() throws Exception {
        // Picasso keeps one instance per process, whose worker threads ended with an earlier test
        Field picasso = Picasso.class.getDeclaredField("singleton");
        // Clearing the singleton field makes the next use of Picasso build a new instance with
        // live threads.
        picasso.setAccessible(true);
        picasso.set(null, null);
        logInAsNewUser("nickName", "头像用户");
        // With these granted, the photo dialog's buttons start intents instead of showing the
        // missing-permission toasts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AccountManageActivity account = openAccount("头像用户");
        press(account, R.id.rl_account_head);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_gallery));
        Intent gallery = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The gallery result carries a content URI for the picked image.
        shadowOf(account).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // After the gallery result the screen goes on to a crop request.
        Intent crop = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result gives the bitmap under "data", which the screen then uploads.
        shadowOf(account).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)));
        waitForToast("上传成功");

        final AccountManageActivity again = openAccount("头像用户");
        // Picasso hands its results over in batches after a delay on the (paused) clock: let time pass
        waitFor(() -> {
            // Each check moves the paused main looper on by 100 ms, so a delayed batch gets
            // delivered. The drawable's class is compared by its simple name.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "PicassoDrawable".equals(
                    ((ImageView) again.findViewById(R.id.user_photo)).getDrawable().getClass().getSimpleName());
        });
    }

    @Test
    public void cameraAndGalleryAreRefusedUntilThePermissionsAreGranted() {
        logInAsNewUser("nickName", "无权限");
        AccountManageActivity account = openAccount("无权限");
        press(account, R.id.rl_account_head);
        Dialog choose = ShadowDialog.getLatestDialog();
        // Without the camera permission the tap only shows a toast and starts nothing.
        tap(choose.findViewById(R.id.bt_camear));
        assertEquals("没有相机权限，您可以系统设置中添加", ShadowToast.getTextOfLatestToast());
        tap(choose.findViewById(R.id.bt_gallery));
        assertEquals("没有存储权限，您可以系统设置中添加", ShadowToast.getTextOfLatestToast());

        // the user allows what the screen asked for when it opened
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        // The grant goes into the shadow application first, so any permission check made in the
        // callback sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        account.onRequestPermissionsResult(2, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Empties the started queue so the next read is the capture intent from the tap below.
        while (shadowOf(account).getNextStartedActivityForResult() != null) {
            // the permission request
        }
        tap(choose.findViewById(R.id.bt_camear));
        // With the permission present, the same button now starts image capture.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(account).getNextStartedActivityForResult().intent.getAction());
    }

    /** Asks for a code on the change-password screen and changes the password with it. */
    private static void changePassword(ChangePassWdActivity screen, String phone, String code, String password) {
        // Clears earlier toasts so a success toast left from a previous call cannot satisfy the
        // wait.
        ShadowToast.reset();
        press(screen, R.id.bt_changePwd_getyanzhengma);
        waitForToast("获取验证码成功");
        // A null code means the valid one from AccountApi.codeFor for this phone; any other value
        // is typed as given.
        type(screen, R.id.et_yanzhengma, code == null ? AccountApi.codeFor(phone, "3") : code);
        type(screen, R.id.et_changePwd, password);
        type(screen, R.id.et_changePwd_again, password);
        press(screen, R.id.bt_changePwd);
    }

    @Test
    public void aWrongCodeIsRefusedAndASecondChangeWorksOnTheSameScreen() {
        String phone = logInAsNewUser("nickName", "两次改密").get("userName").getAsString();
        ChangePassWdActivity screen = Robolectric.buildActivity(ChangePassWdActivity.class).setup().get();
        // The wrong code is refused, and the same screen instance is reused for the next two
        // changes.
        changePassword(screen, phone, "wrong!", "newpass1");
        waitForToast("验证码错误");
        changePassword(screen, phone, null, "newpass1");
        waitForToast("修改密码成功");
        changePassword(screen, phone, null, "third123");
        waitForToast("修改密码成功");
        // The stub server records, per call name, whether the request came over TLS.
        assertTrue("the passwords go over TLS", UiDriver.server().overTls.get("ChangePass"));
        // Logging in with the last password shows that the second change took effect.
        UiDriver.logIn(phone, "third123");
    }

    @Test
    public void bindANewPhoneNumberWithACode() {
        JsonObject user = logInAsNewUser("nickName", "换手机");
        String newPhone = String.valueOf(PHONES.incrementAndGet());
        TelephoneNumberActivity screen = Robolectric.buildActivity(TelephoneNumberActivity.class).setup().get();
        // The screen starts by showing the current number, which is the user's userName.
        assertEquals(field(user, "userName"), text(screen, R.id.textView_telephoneNumberstate));
        // Seven digits are refused locally with a format toast.
        type(screen, R.id.editText_telephonenumber, "1380000");
        press(screen, R.id.button_verificationcode);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // This number is already registered in the stub server, so requesting a code for it is
        // refused.
        type(screen, R.id.editText_telephonenumber, "13800000002");
        press(screen, R.id.button_verificationcode);
        waitForToast("该手机号已注册");

        type(screen, R.id.editText_telephonenumber, newPhone);
        press(screen, R.id.button_verificationcode);
        waitForToast("获取短信验证码成功");
        // The code comes from the stub's codeFor for the new phone.
        type(screen, R.id.editview_verificationcode, AccountApi.codeFor(newPhone, "1"));
        press(screen, R.id.btn_telephone);
        waitForToast("绑定成功");
        assertTrue(screen.isFinishing());
        // Binding replaces the userName with the new phone, and logging in with it and the old
        // password then works.
        assertEquals(newPhone, field(user, "userName"));
        UiDriver.logIn(newPhone, "abc123");
    }

    @Test
    public void qrCardShowsTheProfileAndSharesTheCard() {
        logInAsNewUser("nickName", "二维码", "sex", "男", "cityName", "苏州");
        AccountManageActivity account = openAccount("二维码");
        // The row with id rl_account_changepwd is the one that opens BarCodeActicity.
        BarCodeActicity card = openForResult(account, R.id.rl_account_changepwd, BarCodeActicity.class);
        waitFor(() -> "二维码".equals(text(card, R.id.tv_barcode_nickname)));
        assertEquals("苏州", text(card, R.id.tv_barcode_localtion));
        // The sex icon is checked by the resource it was created from: "男" shows R.mipmap.male2x.
        assertEquals(R.mipmap.male2x, shadowOf(((ImageView) card.findViewById(R.id.iv_barcode_sex)).getDrawable())
                .getCreatedFromResId());
        press(card, R.id.iv_share);
        Intent chooser = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing wraps the send intent in a chooser, with the card image attached as a stream
        // whose file must not be empty.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void anInvitersCodeBindsOnceAndTheInviteScreenShowsTheOwnCode() {
        logInAsNewUser("nickName", "邀请人");
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        // The label reads "邀请码：" followed by six digits. substring(4) drops that four-character
        // prefix, so "邀请码：123456" gives "123456".
        waitFor(() -> text(invite, R.id.tv_barcode_nickname).matches("邀请码：\\d{6}"));
        String code = text(invite, R.id.tv_barcode_nickname).substring(4);

        // The second log-in switches the session to the invitee, whose account screen enters the
        // inviter's code.
        JsonObject invitee = logInAsNewUser("nickName", "被邀请人");
        AccountManageActivity account = openAccount("被邀请人");
        InventActicity enter = openForResult(account, R.id.rl_account_invent, InventActicity.class);
        // The wrong code is picked to differ from the real one even when that is 000000.
        type(enter, R.id.et_invent, "000000".equals(code) ? "111111" : "000000");
        press(enter, R.id.bt_invent);
        waitForToast("邀请码不正确");
        type(enter, R.id.et_invent, code);
        press(enter, R.id.bt_invent);
        waitForToast("邀请成功");
        assertTrue(enter.isFinishing());
        // A bound invitation leaves an inviterFlow on the invitee's record.
        assertTrue(field(invitee, "inviterFlow") != null);

        // A new screen sends the same code again, and the server refuses a second binding.
        InventActicity again = Robolectric.buildActivity(InventActicity.class).setup().get();
        type(again, R.id.et_invent, code);
        press(again, R.id.bt_invent);
        waitForToast("您已填写过邀请码");
    }

    @Test
    public void pickACityOnTheLetterList() {
        UiDriver.server();
        PickCityActivity pick = Robolectric.buildActivity(PickCityActivity.class).setup().get();
        final ListView cities = (ListView) pick.findViewById(R.id.lv);
        waitFor(() -> cities.getAdapter() != null && cities.getChildCount() > 0);
        // Collects each row's letter and the first row whose letter is "X"; the touch below uses
        // these same letters to find its spot on the bar.
        String[] letters = new String[cities.getAdapter().getCount()];
        int x = -1;
        for (int i = 0; i < letters.length; i++) {
            letters[i] = ((CityBean.CityListBean) cities.getAdapter().getItem(i)).getCityLetter();
            x = x < 0 && "X".equals(letters[i]) ? i : x;
        }
        touchLetter((SideLetterBar) pick.findViewById(R.id.side_letter_bar), letters, "X");
        // Touching the bar shows the chosen letter in the overlay.
        assertEquals("X", text(pick, R.id.tv_letter_overlay));
        final int first = x;
        // The list stops either with the "X" row at the top or, when too few rows follow it, at
        // the end of the list.
        waitFor(() -> cities.getFirstVisiblePosition() == first || cities.getLastVisiblePosition() == letters.length - 1);
        // Child views are numbered from the first visible row, so the row's child index is its
        // position minus that one.
        TextView row = (TextView) cities.getChildAt(first - cities.getFirstVisiblePosition())
                .findViewById(R.id.tv_item_city_listview_name);
        assertEquals("西安", row.getText().toString());
    }

    /** Clicks a view, then runs the main looper, where ButterKnife lets the next click through again. */
    private static void press(Activity activity, int id) {
        UiDriver.click(activity, id);
        // Running the main looper lets posted work finish and re-enables clicks, so the next press
        // is not swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        // performClick returns true only when a click listener ran, so a view with no listener
        // fails the test.
        assertTrue(view.performClick());
    }
}
