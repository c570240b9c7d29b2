/*
 * Robolectric tests that drive the app's points and purchase screens against an in-process stub
 * server reached through UiDriver, checking both what the screens show and what the server stores.
 * Each test logs in a new user, seeds or reads the server's JSON lists under the server's lock,
 * and opens screens from a main-screen tab, a 发现 row, or a built intent. Since requests finish
 * asynchronously, waitFor polls until the expected rows, texts or records appear before asserting.
 * The texts and rows helpers flatten views into space-joined strings so rows can be compared as
 * plain text. The PayTask test switch and the toast record are shared state, so recharge sets and
 * restores the switch, and toasts are reset before the action being checked.
 */
package com.dorvonor.nj.iyikao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorvonor.nj.iyikao.activity.ExamLibraryListActivity;
import com.dorvonor.nj.iyikao.activity.IntegralExchangeActivity;
import com.dorvonor.nj.iyikao.activity.IntegralExchangeListActivity;
import com.dorvonor.nj.iyikao.activity.MyExchageListActivity;
import com.dorvonor.nj.iyikao.activity.MyIntegralActivity;
import com.dorvonor.nj.iyikao.activity.PurchaseSubjectListActivity;
import com.dorvonor.nj.iyikao.activity.RankingListActivity;
import com.dorvonor.nj.iyikao.activity.ReceiveRewardActivity;
import com.dorvonor.nj.iyikao.activity.StartExamActivity;
import com.dorvonor.nj.iyikao.activity.UserInfoActivity;
import com.dorvonor.nj.iyikao.activity.UserIntegralAgreementActivity;
import com.dorvonor.nj.iyikao.activity.UserPurchaseIntegralListActivity;
import com.dorvonor.nj.iyikao.activity.UserSignAgreementActivity;
import com.dorvonor.nj.iyikao.activity.VipCentralActivity;
import com.dorvonor.nj.iyikao.fragment.ConsumeIntegralFragment;
import com.dorvonor.nj.iyikao.fragment.ExchangeUnUseFragment;
import com.dorvonor.nj.iyikao.fragment.ExchangeUsedFragment;
import com.dorvonor.nj.iyikao.fragment.GetIntegralFragment;
import com.dorvonor.nj.iyikao.fragment.GoodsTicketFragment;
import com.dorvonor.nj.iyikao.fragment.IntegralExchangeFragment;
import com.dorvonor.nj.iyikao.fragment.IntegralRechargeFragment;
import com.dorvonor.nj.iyikao.fragment.LibrariesPurchaseFragment;
import com.dorvonor.nj.iyikao.fragment.QuestionRankAllDayFragment;
import com.dorvonor.nj.iyikao.fragment.QuestionRankEveryDayFragment;
import com.dorvonor.nj.iyikao.fragment.StudyRankAllDayFragment;
import com.dorvonor.nj.iyikao.fragment.StudyRankEveryDayFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.PointsApi;
import server.StubServer;

import static com.dorvonor.nj.iyikao.UiDriver.click;
import static com.dorvonor.nj.iyikao.UiDriver.waitFor;
import static com.dorvonor.nj.iyikao.UiDriver.waitForStart;
import static com.dorvonor.nj.iyikao.UiDriver.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points and purchases: sign-in, points history, gifts, rankings, the points shop, the member centre. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    /** Makes a new account in the server's state and logs it in through the log-in screen; answers its userFlow. */
    private static String newUser() {
        // Creates the account through UiDriver with a sex field; the returned JSON supplies the
        // userName used as the phone and the userFlow that the server-side helpers here filter by.
        JsonObject user = UiDriver.newUser("sex", "女");
        String phone = user.get("userName").getAsString();
        // The nickname is 用户 plus the phone from index 7 on, so an 11-character phone gives its
        // last four characters; the ranking test later reads nickName from the server to match
        // ranking rows.
        user.addProperty("nickName", "用户" + phone.substring(7));
        // Logs in through the log-in screen with the fixed password, so the screens opened later
        // make their requests as this user.
        UiDriver.logIn(phone, "abc123");
        return user.get("userFlow").getAsString();
    }

    private static int balance(String userFlow) {
        // Reads under the server's lock, the same lock every helper here takes around server data,
        // so the read does not interleave with another holder of that lock changing it.
        synchronized (UiDriver.server()) {
            return PointsApi.balance(UiDriver.server(), userFlow);
        }
    }

    /** Opens the main screen's tab and taps the row; answers the screen the row started. */
    private static <T extends Activity> T fromTab(int tab, int row, Class<T> screen) {
        // A fresh main screen is built and fully set up for each call, so nothing from a screen
        // opened earlier in the test is reused.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, tab);
        // The row exists only once the tab's layout is shown, so clicking before this wait would
        // find no view.
        waitFor(() -> main.findViewById(row) != null);
        // getNextStartedActivity removes one recorded intent per call; emptying the queue here
        // makes the later waitForStart see only the intent from the row tap, not ones the tabs
        // started while loading.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the tabs started while loading
        }
        click(main, row);
        Intent started = waitForStart(main);
        // Fails before building anything if the row started a different screen than the caller
        // expects.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The started intent is passed on, so the new screen gets the same extras it would get in
        // the app.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // screen has no view with that id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of a view and its children, joined by spaces. */
    private static String texts(View view) {
        // A TextView, including subclasses such as buttons, counts as a leaf: its own text is
        // returned and nothing below it is read.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                // Empty child texts add nothing, so image-only children leave no double spaces;
                // for example, children giving "A", "" and "B" yield " A B", which is trimmed to
                // "A B".
                out.append(text.isEmpty() ? "" : " " + text);
            }
        }
        // A view that is neither a TextView nor a ViewGroup gives the empty string.
        return out.toString().trim();
    }

    /** The rows a list shows (without the pull-to-refresh header and footer), each as its texts. */
    private static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        // Pull-to-refresh lists wrap their adapter to add header and footer views; unwrapping it
        // counts only data rows, so the indexes in the result are data positions, not list
        // positions.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // A list with no adapter yet gives an empty result instead of failing, which lets waitFor
        // poll before any data arrives.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // getView with a null convertView inflates a new row for every position, so off-screen
            // rows are read too and the views on screen are left untouched.
            out.add(texts(adapter.getView(i, null, list)));
        }
        return out;
    }

    private static List<String> rows(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The pull-to-refresh widget is not itself an AdapterView, so its inner list is read; any
        // other view is cast and must be an AdapterView.
        return rows(view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (AdapterView<?>) view);
    }

    /** Opens the 发现 tab and taps its row at position; answers the screen the row started. */
    private static <T extends Activity> T fromFind(int position, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Same sequence as fromTab, but the tab is fixed and the target is chosen by list
        // position; the tests use position 2 for rankings, 3 for gifts and 4 for the points shop.
        click(main, R.id.rb_main_find);
        waitFor(() -> main.findViewById(R.id.lv_fragment_find) != null);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the tabs started while loading
        }
        ListView list = (ListView) main.findViewById(R.id.lv_fragment_find);
        // The click gets a freshly built row view and item id 0, so the item listener has only the
        // position to go on.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        Intent started = waitForStart(main);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The fragment of the class that the screen shows (directly or inside a fragment). */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Fragments attach and create their views asynchronously, so the search repeats until at
        // least one match shows up.
        waitFor(() -> {
            find(activity.getSupportFragmentManager().getFragments(), type, found);
            return !found.isEmpty();
        });
        // Returns the first match in search order: an activity's fragments come before the
        // fragments nested in them, each in manager order.
        return found.get(0);
    }

    private static <T extends Fragment> void find(List<Fragment> fragments, Class<T> type, List<T> found) {
        // A null fragment list is treated as empty, since the support fragment manager may return
        // null before any fragment is added.
        for (Fragment f : fragments == null ? new ArrayList<Fragment>() : fragments) {
            // Only fragments whose view already exists count, so callers can read views from the
            // result at once; a fragment still being created is found on a later poll.
            if (type.isInstance(f) && f.getView() != null) {
                found.add(type.cast(f));
            }
            // Skips null entries, and searches only added fragments for nested ones, such as tabs
            // hosted inside another fragment.
            if (f != null && f.isAdded()) {
                find(f.getChildFragmentManager().getFragments(), type, found);
            }
        }
    }

    private static List<String> rows(Fragment fragment, int id) {
        // Looks the id up inside the fragment's own view, so two fragments that share a list id,
        // like the earned and spent tabs, stay apart.
        View view = fragment.getView().findViewById(id);
        return rows(view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (AdapterView<?>) view);
    }

    /** Waits until the latest alert dialog is one whose message holds the text. */
    private static void waitForDialog(String part) {
        // The message goes through String.valueOf, so a dialog without a message compares as
        // "null" instead of throwing while polling.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains(part));
    }

    /** Taps the positive button of the alert dialog showing now. */
    private static void confirm(String message) {
        waitForDialog(message);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // waitForDialog only matched part of the message; this checks the whole trimmed message,
        // so a dialog with extra text fails here.
        assertEquals(message, shadowOf(dialog).getMessage().toString().trim());
        // In every flow here, the positive button starts the action: buying, exchanging or opening
        // the shop.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Buys the member centre's points package at position (会员中心 → 积分充值), the billing service answering paid or not. */
    private static VipCentralActivity recharge(int position, boolean paid) {
        // Each call opens a new member centre from the rb_main_wd tab, and the screen returned is
        // the one the purchase was made on.
        VipCentralActivity vip = fromTab(R.id.rb_main_wd, R.id.ll_vip_central, VipCentralActivity.class);
        IntegralRechargeFragment tab = fragment(vip, IntegralRechargeFragment.class);
        GridView grid = (GridView) tab.getView().findViewById(R.id.gv_integral_recharge);
        // Packages come from the server, so the grid must hold more items than position before the
        // tap.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > position);
        // Clears earlier toasts so the waitForToast below can match only a toast from this
        // purchase.
        ShadowToast.reset();
        grid.performItemClick(null, position, 0);
        // The billing answer is set before the confirm step, so any payment that the confirmation
        // leads to sees it.
        PayTask.answerPaidForTest(paid);
        confirm("是否购买");
        try {
            // A paid answer must end in 购买积分成功 and an unpaid one in 支付失败. In these tests package 0
            // gives 100 points and package 1 gives 550, starting from zero.
            waitForToast(paid ? "购买积分成功" : "支付失败");
        } finally {
            // Sets the switch back to unpaid even when the toast never comes, so a failed test
            // cannot leave later payments answered as paid.
            PayTask.answerPaidForTest(false);
        }
        return vip;
    }

    /** Adds an answer to the server's answer log, as SubmitAnswer keeps it. */
    private static void answered(String userFlow, boolean right, String time) {
        // Record shape: the userFlow, a new questionFlow for each entry so no two answers share a
        // question, whether it was right, and a time string in yyyy-MM-dd HH:mm:ss form.
        JsonObject log = new JsonObject();
        log.addProperty("userFlow", userFlow);
        log.addProperty("questionFlow", StubServer.newFlow());
        log.addProperty("right", right);
        log.addProperty("time", time);
        synchronized (UiDriver.server()) {
            // Appended directly to the server's answer log, without going through the answer
            // screens.
            UiDriver.server().list("answerLog").add(log);
        }
    }

    private static List<JsonObject> purchases(String userFlow) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (UiDriver.server()) {
            for (JsonElement e : UiDriver.server().list("purchases")) {
                // Keeps the server's order; an entry without a userFlow would throw
                // NullPointerException here.
                if (e.getAsJsonObject().get("userFlow").getAsString().equals(userFlow)) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    @Test
    public void signInAddsTheDaysPointsOnceADay() {
        String userFlow = newUser();
        SingInActivity sign = fromTab(R.id.rb_main_wd, R.id.ll_qd, SingInActivity.class);
        // Also waiting for outstanding requests keeps the tap from racing the screen's first load.
        waitFor(() -> text(sign, R.id.continue_text).equals("用户已签到0天") && UiDriver.requestsAnswered());
        click(sign, R.id.sign_in_button);
        waitForToast("签到成功");
        // The toast can appear before every request is done, so the balance is read only after
        // they are all answered.
        waitFor(UiDriver::requestsAnswered);
        // A first sign-in adds exactly SIGN_IN_POINTS to a balance of zero.
        assertEquals(PointsApi.SIGN_IN_POINTS, balance(userFlow));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Closes the popup; after that the button shows the signed-in image.
        popup.getContentView().findViewById(R.id.pop_okButton).performClick();
        assertEquals(R.mipmap.yqd3x, shadowOf(sign.findViewById(R.id.sign_in_button).getBackground()).getCreatedFromResId());

        // A second screen, built without an intent, loads its state from the server alone: one
        // signed day and one history row.
        SingInActivity again = Robolectric.buildActivity(SingInActivity.class).setup().get();
        waitFor(() -> text(again, R.id.continue_text).equals("用户已签到1天") && rows(again, R.id.listView_signin).size() == 1);
        assertEquals(String.valueOf(PointsApi.SIGN_IN_POINTS), text(again, R.id.number_integral));
        assertTrue(rows(again, R.id.listView_signin).get(0).startsWith("+" + PointsApi.SIGN_IN_POINTS));
        ShadowToast.reset();
        click(again, R.id.sign_in_button);
        // The refusal is read right after the tap, with no wait, and the balance stays unchanged.
        assertEquals("已签到", ShadowToast.getTextOfLatestToast());
        assertEquals(PointsApi.SIGN_IN_POINTS, balance(userFlow));

        click(again, R.id.rules_button);
        Intent rules = waitForStart(again);
        UserSignAgreementActivity page = Robolectric.buildActivity(UserSignAgreementActivity.class, rules).setup().get();
        // The rules page must load the sign agreement URL stored in the server's data.
        String url = UiDriver.server().data.getAsJsonObject("agreements").get("sign").getAsString();
        waitFor(() -> url.equals(shadowOf((WebView) page.findViewById(R.id.wv_signagreement)).getLastLoadedUrl()));
    }

    @Test
    public void signInHistoryPagesTenAtATime() {
        String userFlow = newUser();
        synchronized (UiDriver.server()) {
            // Twelve past sign-ins, one per day, put straight into the server's points list.
            for (int day = 1; day <= 12; day++) {
                JsonObject past = new JsonObject();
                past.addProperty("userFlow", userFlow);
                past.addProperty("integralType", "每日签到");
                past.addProperty("name", "每日签到");
                past.addProperty("integral", PointsApi.SIGN_IN_POINTS);
                past.addProperty("time", String.format("2024-01-%02d 08:00:00", day));
                UiDriver.server().list("integrals").add(past);
            }
        }
        SingInActivity sign = Robolectric.buildActivity(SingInActivity.class).setup().get();
        // The first page holds 10 rows, while the count of signed days comes from all 12 records.
        waitFor(() -> rows(sign, R.id.listView_signin).size() == 10 && UiDriver.requestsAnswered());
        assertEquals("用户已签到12天", text(sign, R.id.continue_text));
        // Newest first: row 0 carries the latest time.
        assertTrue(rows(sign, R.id.listView_signin).get(0).endsWith("2024-01-12 08:00:00"));
        ((PullToRefreshListView) sign.findViewById(R.id.listView_signin)).refresh(false);
        // The refresh call brings in the remaining 2 rows, and row 11 is the oldest record.
        waitFor(() -> rows(sign, R.id.listView_signin).size() == 12);
        assertTrue(rows(sign, R.id.listView_signin).get(11).endsWith("2024-01-01 08:00:00"));
    }

    @Test
    public void myPointsShowTheBalanceWhatWasEarnedAndWhatWasSpent() {
        String userFlow = newUser();
        // Package 0 brings the balance to 100.
        recharge(0, true);
        IntegralExchangeActivity shop = fromFind(4, IntegralExchangeActivity.class);
        waitFor(() -> text(shop, R.id.tv_integral).equals("100") && text(shop, R.id.tv_item_integral).equals("10"));
        ViewGroup amount = (ViewGroup) shop.findViewById(R.id.at_item);
        // Child 2 of the amount widget adds one paper: two taps at 10 points each give a sum of
        // 20.
        amount.getChildAt(2).performClick();
        amount.getChildAt(2).performClick();
        assertEquals("20", text(shop, R.id.tv_item_integral_sum));
        click(shop, R.id.bt_item_integral);
        confirm("是否确定兑换？");
        waitForToast("积分兑换成功");

        MyIntegralActivity mine = fromTab(R.id.rb_main_wd, R.id.ll_my_integral, MyIntegralActivity.class);
        // 100 - 20 = 80 points are left.
        waitFor(() -> text(mine, R.id.tv_my_integral).equals("80"));
        GetIntegralFragment earned = fragment(mine, GetIntegralFragment.class);
        ConsumeIntegralFragment spent = fragment(mine, ConsumeIntegralFragment.class);
        // Each tab shows one row: the recharge in earned and the exchange in spent.
        waitFor(() -> rows(earned, R.id.listView).size() == 1 && rows(spent, R.id.listView).size() == 1);
        // The two middle fields may be any text without spaces; only the name and the signed
        // amount are fixed, and the row itself is the failure message.
        assertTrue(rows(earned, R.id.listView).get(0), rows(earned, R.id.listView).get(0).matches("积分充值 \\S+ \\S+ \\+100"));
        assertTrue(rows(spent, R.id.listView).get(0), rows(spent, R.id.listView).get(0).matches("兑换试卷2份 \\S+ \\S+ -20"));
        assertEquals(80, balance(userFlow));

        // The history icon opens the points agreement, and the go link opens the shop.
        click(mine, R.id.iv_suggestion_lsjl);
        assertEquals(UserIntegralAgreementActivity.class.getName(), waitForStart(mine).getComponent().getClassName());
        click(mine, R.id.tv_my_integral_go);
        assertEquals(IntegralExchangeActivity.class.getName(), waitForStart(mine).getComponent().getClassName());
    }

    @Test
    public void giftsListAndAClaimIsRecordedOnce() {
        String userFlow = newUser();
        ReceiveRewardActivity gifts = fromFind(3, ReceiveRewardActivity.class);
        int count = UiDriver.server().list("gifts").size();
        // The first page shows at most 10 gifts, however many the server holds.
        waitFor(() -> rows(gifts, R.id.listView).size() == Math.min(count, 10));
        ListView list = ((PullToRefreshListView) gifts.findViewById(R.id.listView)).getRefreshableView();
        // Row 0 is built from the unwrapped adapter and clicked directly, because the listener
        // sits on the row view and not on the list.
        View first = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        first.performClick();
        // One claim record for this user appears once the request is answered.
        waitFor(() -> countOf("giftClaims", userFlow) == 1);
        ShadowToast.reset();
        // Tapping the same row again is refused with 已领取, and no second record is added.
        first.performClick();
        waitForToast("已领取");
        assertEquals(1, countOf("giftClaims", userFlow));

        // The seeded row 2 must be refused with 不在活动时间内, and the balance stays 0.
        View festival = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(2, null, list);
        festival.performClick();
        waitForToast("不在活动时间内");
        assertEquals(0, balance(userFlow));
    }

    @Test
    public void giftsBeyondTheFirstTenLoadOnPullingUp() {
        newUser();
        synchronized (UiDriver.server()) {
            for (int i = 0; i < 10; i++) {
                // Deep copies of the first gift with new flows add 10 gifts to the seed.
                JsonObject gift = UiDriver.server().list("gifts").get(0).getAsJsonObject().deepCopy();
                gift.addProperty("giftFlow", StubServer.newFlow());
                UiDriver.server().list("gifts").add(gift);
            }
        }
        int count = UiDriver.server().list("gifts").size();
        ReceiveRewardActivity gifts = Robolectric.buildActivity(ReceiveRewardActivity.class).setup().get();
        // Waits for the first 10 and for all answers, so the next page is not requested while the
        // first is still in flight.
        waitFor(() -> rows(gifts, R.id.listView).size() == 10 && UiDriver.requestsAnswered());
        ((PullToRefreshListView) gifts.findViewById(R.id.listView)).refresh(false);
        // After the refresh every gift is shown: the seed count plus 10.
        waitFor(() -> rows(gifts, R.id.listView).size() == count);
    }

    private static int countOf(String key, String userFlow) {
        int n = 0;
        synchronized (UiDriver.server()) {
            for (JsonElement e : UiDriver.server().list(key)) {
                // Counts the entries of that server list whose userFlow matches; an entry without
                // one would throw NullPointerException.
                n += e.getAsJsonObject().get("userFlow").getAsString().equals(userFlow) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void rankingsCountTheAnsweredQuestionsOfTodayAndOfAllTime() {
        // Today's time in the form the server stores, so these answers count toward the daily
        // ranking.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        String other = newUser();
        // The other user answers 900 today with the first 450 right, a rate of 450/900 = 50%.
        for (int i = 0; i < 900; i++) {
            answered(other, i < 450, today);
        }
        String userFlow = newUser();
        // This user answers 800 today and 300 on an earlier day, all right: 800 daily, 1100
        // all-time, 100% rate.
        for (int i = 0; i < 800; i++) {
            answered(userFlow, true, today);
        }
        for (int i = 0; i < 300; i++) {
            answered(userFlow, true, "2024-01-01 08:00:00");
        }
        String me = UiDriver.server().user(userFlow).get("nickName").getAsString();
        String them = UiDriver.server().user(other).get("nickName").getAsString();
        RankingListActivity ranks = fromFind(2, RankingListActivity.class);
        QuestionRankEveryDayFragment day = fragment(ranks, QuestionRankEveryDayFragment.class);
        QuestionRankAllDayFragment all = fragment(ranks, QuestionRankAllDayFragment.class);
        // Ranking rows read as the nickname, a space, and the count with 道.
        waitFor(() -> rows(day, R.id.listView).contains(them + " 900道") && rows(all, R.id.listView).contains(me + " 1100道"));
        // Daily, 900 ranks above 800; all-time, 1100 ranks above 900.
        assertTrue(rows(day, R.id.listView).indexOf(them + " 900道") < rows(day, R.id.listView).indexOf(me + " 800道"));
        assertTrue(rows(all, R.id.listView).indexOf(me + " 1100道") < rows(all, R.id.listView).indexOf(them + " 900道"));
        View bar = ranks.findViewById(R.id.rl_my_rank);
        // The bar for this user shows the daily count of 800.
        waitFor(() -> texts(bar).equals(me + " 800道"));
        ImageView badge = (ImageView) bar.findViewById(R.id.iv_rank_item_rank_list);
        assertEquals(R.mipmap.rank22x, shadowOf(badge.getDrawable()).getCreatedFromResId());

        ListView list = ((PullToRefreshListView) day.getView().findViewById(R.id.listView)).getRefreshableView();
        // rows counts data rows only, so 1 is added for the header row the pull-to-refresh list
        // puts first, giving the list position of the other user.
        int position = rows(day, R.id.listView).indexOf(them + " 900道") + 1;
        list.performItemClick(null, position, 0);
        Intent profile = waitForStart(ranks);
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the tapped user's flow and nickname.
        assertEquals(other, profile.getStringExtra("userFlow"));
        assertEquals(them, profile.getStringExtra("nickname"));

        click(ranks, R.id.constact_study);
        // Running the main looper lets the tab switch finish, so the study fragments are attached
        // before the search.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StudyRankEveryDayFragment rateDay = fragment(ranks, StudyRankEveryDayFragment.class);
        StudyRankAllDayFragment rateAll = fragment(ranks, StudyRankAllDayFragment.class);
        waitFor(() -> rows(rateDay, R.id.listView).contains(me + " 100%") && rows(rateDay, R.id.listView).contains(them + " 50%")
                && rows(rateAll, R.id.listView).contains(me + " 100%"));
        // 100% ranks above 50%.
        assertTrue(rows(rateDay, R.id.listView).indexOf(me + " 100%") < rows(rateDay, R.id.listView).indexOf(them + " 50%"));
        // The stub server records for each endpoint whether it was reached over TLS; both ranking
        // endpoints must have been.
        assertTrue("the rankings go over TLS", UiDriver.server().overTls.get("SubjectTop") && UiDriver.server().overTls.get("CorrectTop"));

        click(ranks, R.id.iv_share);
        Intent share = waitForStart(ranks);
        // Sharing goes through a chooser that wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }

    @Test
    public void pointsBuyPapersInThePointsShopAndAreRefusedWhenShort() {
        String userFlow = newUser();
        IntegralExchangeActivity shop = fromFind(4, IntegralExchangeActivity.class);
        waitFor(() -> text(shop, R.id.tv_item_integral).equals("10"));
        ((ViewGroup) shop.findViewById(R.id.at_item)).getChildAt(2).performClick();
        ShadowToast.reset();
        click(shop, R.id.bt_item_integral);
        // With 0 points, the refusal is read right after the tap, with no wait.
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());

        // With 100 points, three papers at 10 each cost 30 and leave 70.
        recharge(0, true);
        IntegralExchangeActivity again = fromFind(4, IntegralExchangeActivity.class);
        waitFor(() -> text(again, R.id.tv_integral).equals("100") && text(again, R.id.tv_item_integral).equals("10"));
        for (int i = 0; i < 3; i++) {
            ((ViewGroup) again.findViewById(R.id.at_item)).getChildAt(2).performClick();
        }
        click(again, R.id.bt_item_integral);
        confirm("是否确定兑换？");
        waitForToast("积分兑换成功");
        // A successful exchange closes the shop.
        assertTrue(again.isFinishing());
        assertEquals(70, balance(userFlow));
        // The exchange is stored as one purchase record of kind paper with count 3, not as three
        // records.
        assertEquals(1, purchases(userFlow).size());
        assertEquals("paper", purchases(userFlow).get(0).get("kind").getAsString());
        assertEquals(3, purchases(userFlow).get(0).get("count").getAsInt());
    }

    @Test
    public void memberCentreTradesPointsForAQuestionBankAndTheServerRefusesWhenShort() {
        String userFlow = newUser();
        VipCentralActivity vip = fromTab(R.id.rb_main_wd, R.id.ll_vip_central, VipCentralActivity.class);
        LibrariesPurchaseFragment banks = fragment(vip, LibrariesPurchaseFragment.class);
        waitFor(() -> rows(banks, R.id.lv_library_pauchase).size() > 0);
        ListView groups = (ListView) banks.getView().findViewById(R.id.lv_library_pauchase);
        View group = groups.getAdapter().getView(0, null, groups);
        GridView cells = (GridView) group.findViewById(R.id.gv_item_library_puachase);
        cells.getAdapter().getView(0, null, cells).performClick();
        // Tapping the first cell of the first group sets the sum to 360 while the balance is 0.
        assertEquals("360", ((TextView) banks.getView().findViewById(R.id.tv_item_integral_sum)).getText().toString());
        ShadowToast.reset();
        banks.getView().findViewById(R.id.bt_item_integral).performClick();
        // This refusal is awaited instead of read at once, and no purchase is stored.
        waitForToast("积分不足");
        assertTrue(purchases(userFlow).isEmpty());

        // Package 1 raises the balance from 0 to 550.
        recharge(1, true);
        VipCentralActivity again = fromTab(R.id.rb_main_wd, R.id.ll_vip_central, VipCentralActivity.class);
        IntegralExchangeFragment trade = fragment(again, IntegralExchangeFragment.class);
        GridView titles = (GridView) trade.getView().findViewById(R.id.gv_integral_exchange_type);
        TextView points = (TextView) trade.getView().findViewById(R.id.tv_integral);
        GridView months = (GridView) trade.getView().findViewById(R.id.gv_integral_exchange_time);
        TextView price = (TextView) trade.getView().findViewById(R.id.tv_item_integral);
        // Every grid is loaded and 550 is shown before any tap.
        waitFor(() -> titles.getAdapter() != null && titles.getAdapter().getCount() > 0 && points.getText().toString().equals("550")
                && months.getAdapter() != null && months.getAdapter().getCount() > 0 && price.length() > 0);
        int title = -1;
        // Picks the title whose text starts with 住院医师; if several match, the last one wins.
        for (int i = 0; i < titles.getAdapter().getCount(); i++) {
            if (texts(titles.getAdapter().getView(i, null, titles)).startsWith("住院医师")) {
                title = i;
            }
        }
        titles.performItemClick(null, title, 0);
        months.performItemClick(null, 0, 0);
        months.performItemClick(null, 0, 0);                      // the month dropped again: the bank still counts
        ((ViewGroup) trade.getView().findViewById(R.id.at_item)).getChildAt(2).performClick();
        String total = ((TextView) trade.getView().findViewById(R.id.tv_item_integral_sum)).getText().toString();
        // The sum is one paper at the shown price plus the 360 of the title; a price of 10, for
        // example, would give 370.
        assertEquals(Integer.parseInt(price.getText().toString()) + 360, Integer.parseInt(total));
        // Selects the month again before buying.
        months.performItemClick(null, 0, 0);
        trade.getView().findViewById(R.id.bt_item_integral).performClick();
        // Two purchase records are expected, one for the papers and one for the title.
        waitFor(() -> purchases(userFlow).size() == 2);
        // The balance drops by the sum read before the last month tap.
        assertEquals(550 - Integer.parseInt(total), balance(userFlow));
        // The test does not rely on the order of the two records, so the title record is picked by
        // kind.
        JsonObject bank = purchases(userFlow).get(0).get("kind").getAsString().equals("title") ? purchases(userFlow).get(0) : purchases(userFlow).get(1);
        assertEquals("title-04", bank.get("flow").getAsString());
        // The title bought with the first month option is stored with 12 months.
        assertEquals(12, bank.get("months").getAsInt());

        // The history icon opens a different list for each pager page: page 0 the recharge
        // history, page 1 the trades, page 2 the subject purchases.
        click(again, R.id.iv_suggestion_lsjl);
        Intent history = waitForStart(again);
        assertEquals(UserPurchaseIntegralListActivity.class.getName(), history.getComponent().getClassName());
        UserPurchaseIntegralListActivity paid = Robolectric.buildActivity(UserPurchaseIntegralListActivity.class, history).setup().get();
        waitFor(() -> rows(paid, R.id.listView).size() == 1);
        // The package 1 recharge is listed as 积分充值：50元.
        assertTrue(rows(paid, R.id.listView).get(0).startsWith("积分充值：50元"));
        ((android.support.v4.view.ViewPager) again.findViewById(R.id.vp)).setCurrentItem(1);
        click(again, R.id.iv_suggestion_lsjl);
        Intent traded = waitForStart(again);
        assertEquals(IntegralExchangeListActivity.class.getName(), traded.getComponent().getClassName());
        IntegralExchangeListActivity tradeList = Robolectric.buildActivity(IntegralExchangeListActivity.class, traded).setup().get();
        waitFor(() -> rows(tradeList, R.id.listView).size() == 1);
        // The title trade is listed with its name and its 360 points.
        assertTrue(rows(tradeList, R.id.listView).get(0).contains("积分换购：住院医师 / 360积分"));
        ((android.support.v4.view.ViewPager) again.findViewById(R.id.vp)).setCurrentItem(2);
        click(again, R.id.iv_suggestion_lsjl);
        Intent subjects = waitForStart(again);
        assertEquals(PurchaseSubjectListActivity.class.getName(), subjects.getComponent().getClassName());
        PurchaseSubjectListActivity subjectList = Robolectric.buildActivity(PurchaseSubjectListActivity.class, subjects).setup().get();
        // Waits for the adapter, because a list not yet loaded and an empty list both give no
        // rows.
        waitFor(() -> ((PullToRefreshListView) subjectList.findViewById(R.id.listView)).getRefreshableView().getAdapter() != null);
        // The points trade for a title is not listed among subject purchases.
        assertTrue(rows(subjectList, R.id.listView).isEmpty());
    }

    @Test
    public void rechargeThatTheBillingServiceLeavesUnpaidAddsNoPoints() {
        String userFlow = newUser();
        // Package 2 with an unpaid answer; recharge has already checked the 支付失败 toast.
        VipCentralActivity vip = recharge(2, false);
        TextView agreement = (TextView) fragment(vip, IntegralRechargeFragment.class).getView().findViewById(R.id.tv_integral_recharge_agreement);
        assertTrue(agreement.getText().toString().startsWith("积分充值说明"));
        assertEquals(0, balance(userFlow));
        // One pay order is stored for the user even though no points are added.
        assertEquals(1, countOf("payOrders", userFlow));
        click(vip, R.id.iv_suggestion_lsjl);
        Intent history = waitForStart(vip);
        UserPurchaseIntegralListActivity paid = Robolectric.buildActivity(UserPurchaseIntegralListActivity.class, history).setup().get();
        // Waits for the adapter so that the empty check below is not made before loading.
        waitFor(() -> ((PullToRefreshListView) paid.findViewById(R.id.listView)).getRefreshableView().getAdapter() != null);
        // The unpaid order does not appear in the recharge history.
        assertTrue(rows(paid, R.id.listView).isEmpty());
    }

    @Test
    public void myExchangesListTheUnusedAndTheUsedPurchases() {
        String userFlow = newUser();
        recharge(0, true);
        IntegralExchangeActivity shop = fromFind(4, IntegralExchangeActivity.class);
        waitFor(() -> text(shop, R.id.tv_integral).equals("100") && text(shop, R.id.tv_item_integral).equals("10"));
        // Two papers are bought, using 20 of the 100 points.
        for (int i = 0; i < 2; i++) {
            ((ViewGroup) shop.findViewById(R.id.at_item)).getChildAt(2).performClick();
        }
        click(shop, R.id.bt_item_integral);
        confirm("是否确定兑换？");
        waitForToast("积分兑换成功");
        // An exam consume record with consumeType "1" is added for this user, next to the two
        // papers bought.
        JsonObject used = new JsonObject();
        used.addProperty("userFlow", userFlow);
        used.addProperty("consumeType", "1");
        synchronized (UiDriver.server()) {
            UiDriver.server().list("examConsumes").add(used);
        }

        MyExchageListActivity exchanges = fromTab(R.id.rb_main_wd, R.id.ll_my_exchange, MyExchageListActivity.class);
        ExchangeUnUseFragment unused = fragment(exchanges, ExchangeUnUseFragment.class);
        ExchangeUsedFragment usedTab = fragment(exchanges, ExchangeUsedFragment.class);
        // Each tab shows one row, which fits 2 bought and 1 consumed: 1 left unused and 1 used.
        waitFor(() -> rows(unused, R.id.listView).size() == 1 && rows(usedTab, R.id.listView).size() == 1);
        assertEquals("试卷 1", rows(unused, R.id.listView).get(0));
        assertEquals("试卷 1", rows(usedTab, R.id.listView).get(0));
    }

    @Test
    public void goodsTicketListsTheQuestionBanksByOccupation() {
        newUser();
        // A bare FragmentActivity hosts the fragment on its own; commitNow attaches it before the
        // search starts.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GoodsTicketFragment()).commitNow();
        GoodsTicketFragment tickets = fragment(host, GoodsTicketFragment.class);
        waitFor(() -> rows(tickets, R.id.lv_library_pauchase).size() > 0);
        List<String> shown = rows(tickets, R.id.lv_library_pauchase);
        boolean surgery = false;
        // At least one row must name both 外科学 and 临床; if none does, the failure message lists
        // every row.
        for (String row : shown) {
            surgery |= row.contains("外科学") && row.contains("临床");
        }
        assertTrue(shown.toString(), surgery);
    }

    /** Opens the papers of a specialty (as the catalogue does) and taps the first one. */
    private static ExamLibraryListActivity tapFirstPaper() {
        // Starts the list as the catalogue would, with a specialtyFlow extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamLibraryListActivity.class);
        intent.putExtra("specialtyFlow", "spec-nurse-basic");
        ExamLibraryListActivity papers = Robolectric.buildActivity(ExamLibraryListActivity.class, intent).setup().get();
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) papers.findViewById(R.id.rv_exam_library);
        // RecyclerView children exist only after the papers load and are laid out.
        waitFor(() -> list.getChildCount() > 0);
        // Tapping the first paper shown brings up a dialog about the remaining exam chances.
        list.getChildAt(0).performClick();
        return papers;
    }

    @Test
    public void boughtPapersOpenAnExamAndWithoutThemThePaperSendsToTheShop() {
        newUser();
        ExamLibraryListActivity papers = tapFirstPaper();
        // With no papers bought, the dialog offers an exchange, and confirming opens the shop.
        confirm("您已没有考试机会，是否兑换？");
        Intent toShop = waitForStart(papers);
        assertEquals(IntegralExchangeActivity.class.getName(), toShop.getComponent().getClassName());

        recharge(0, true);
        // The shop is built from the intent the paper started, after a 100-point recharge.
        IntegralExchangeActivity shop = Robolectric.buildActivity(IntegralExchangeActivity.class, toShop).setup().get();
        waitFor(() -> text(shop, R.id.tv_integral).equals("100") && text(shop, R.id.tv_item_integral).equals("10"));
        ((ViewGroup) shop.findViewById(R.id.at_item)).getChildAt(2).performClick();
        // Buys one paper for 10 points.
        click(shop, R.id.bt_item_integral);
        confirm("是否确定兑换？");
        waitForToast("积分兑换成功");

        ExamLibraryListActivity again = tapFirstPaper();
        // With one paper bought, the dialog says one chance is left and this exam uses one;
        // confirming starts the exam.
        confirm("您还有1次考试机会，本次考试将消耗1次");
        assertEquals(StartExamActivity.class.getName(), waitForStart(again).getComponent().getClassName());
    }
}
