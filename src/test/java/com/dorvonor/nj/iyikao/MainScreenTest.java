/*
 * Robolectric tests of the main screen's four tabs (home, messages, find and me) and the screens
 * they start, run against the stub server that UiDriver holds. Each test seeds users or rows into
 * the server's lists under its lock, optionally logs in, and builds MainActivity. It then polls
 * with waitFor until the asynchronous loads fill adapters, and checks the started intent through
 * waitForStart or waitForStartOf. Other state shared between screens includes the SPUtil
 * preferences (showNoticeTime, localtionName), the local FriendInfoDao table and the EMClient
 * singleton. The Banner's pager and the message lists make their children only once layOut has
 * measured and laid them out.
 */
package com.dorvonor.nj.iyikao;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorvonor.nj.iyikao.activity.AboutUsActivity;
import com.dorvonor.nj.iyikao.activity.ActivateCodeActivity;
import com.dorvonor.nj.iyikao.activity.ChatActivity;
import com.dorvonor.nj.iyikao.activity.ChooseLocaltionActivity;
import com.dorvonor.nj.iyikao.activity.ErrorQuestionsActivity;
import com.dorvonor.nj.iyikao.activity.EveryDayTaskActivity;
import com.dorvonor.nj.iyikao.activity.ExamCatalogueActivty;
import com.dorvonor.nj.iyikao.activity.ExamRecordActivity;
import com.dorvonor.nj.iyikao.activity.ExamStatisticActivity;
import com.dorvonor.nj.iyikao.activity.IntegralExchangeActivity;
import com.dorvonor.nj.iyikao.activity.LicenseListActivity;
import com.dorvonor.nj.iyikao.activity.MyCollectActivity;
import com.dorvonor.nj.iyikao.activity.MyExchageListActivity;
import com.dorvonor.nj.iyikao.activity.MyFriendsListActivity;
import com.dorvonor.nj.iyikao.activity.MyIntegralActivity;
import com.dorvonor.nj.iyikao.activity.MyNoteListActivity;
import com.dorvonor.nj.iyikao.activity.NearbyFriendActivity;
import com.dorvonor.nj.iyikao.activity.NoticeShowActivity;
import com.dorvonor.nj.iyikao.activity.RankingListActivity;
import com.dorvonor.nj.iyikao.activity.ReceiveRewardActivity;
import com.dorvonor.nj.iyikao.activity.VipCentralActivity;
import com.dorvonor.nj.iyikao.db.FriendInfoDao;
import com.dorvonor.nj.iyikao.fragment.HomeFragment;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.StubServer;

import static com.dorvonor.nj.iyikao.UiDriver.waitFor;
import static com.dorvonor.nj.iyikao.UiDriver.waitForStart;
import static com.dorvonor.nj.iyikao.UiDriver.waitForStartOf;
import static com.dorvonor.nj.iyikao.UiDriver.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: the tabs 首页, 消息, 发现 and 我的, and what they open. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** A user of the server's state with the given job and title, password abc123. */
    private static JsonObject newUser(String occupationFlow, String titleFlow) {
        // The nickname is 测试 followed by the user name from its eighth character on.
        JsonObject user = UiDriver.newUser("sex", "女", "occupationFlow", occupationFlow, "titleFlow", titleFlow);
        user.addProperty("nickName", "测试" + user.get("userName").getAsString().substring(7));
        return user;
    }

    /** Logs the user in and opens the main screen as log-in does. */
    private static MainActivity logIn(JsonObject user) {
        // Logging in comes first, so the main screen is built with the session already set.
        UiDriver.logIn(user.get("userName").getAsString(), "abc123");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static boolean favoured(String userFlow, String infoFlow) {
        // The favourite list is read while holding the server's monitor, the same one held
        // wherever the tests write to it.
        synchronized (UiDriver.server()) {
            for (JsonElement e : UiDriver.server().list("noticeFavours")) {
                JsonObject f = e.getAsJsonObject();
                if (f.get("userFlow").getAsString().equals(userFlow) && f.get("infoFlow").getAsString().equals(infoFlow)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The list of the once-a-day notice pop-up, while it shows. */
    private static ListView popUp(MainActivity main) {
        // The pop-up has its own window, so every root view the shadow window manager holds is
        // searched for the pp_listview id. Null means the pop-up is closed or was never shown.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews()) {
            if (window.findViewById(R.id.pp_listview) != null) {
                return (ListView) window.findViewById(R.id.pp_listview);
            }
        }
        return null;
    }

    private static MainActivity start() {
        // The server is obtained before the screen is built; its return value is dropped here.
        UiDriver.server();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Measures and lays the view out as a phone screen would, so that lists and pagers make their rows. */
    private static View layOut(View view) {
        // Both dimensions use EXACTLY. At 720 by 4000 pixels the whole tall home page is laid out,
        // so rows far down the page get views too.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 4000);
        return view;
    }

    private static View homeView(MainActivity main) {
        // The home tab's fragment is tagged "0"; the messages tab's fragment is looked up under
        // "1" further down.
        return ((HomeFragment) main.getSupportFragmentManager().findFragmentByTag("0")).getView();
    }

    /** The notices list of the home tab: row 0 is the pull label, row 1 the head (banner and grid), then the notices. */
    private static ListView noticeList(MainActivity main) {
        return ((PullToRefreshListView) homeView(main).findViewById(R.id.listView)).getRefreshableView();
    }

    private static void clickRow(ListView list, int position) {
        // The row view is made fresh and passed with id 0, and only the position is given as the
        // real value.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    @Test
    public void aRecreatedMainScreenShowsOnlyTheTabPicked() {
        UiDriver.server();
        // setup() runs the whole lifecycle up to resumed. recreate() then rebuilds the activity
        // the way a configuration change does.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioGroup) controller.get().findViewById(R.id.rg_main)).check(R.id.rb_main_find);
        int shown = 0;
        for (Fragment tab : controller.recreate().get().getSupportFragmentManager().getFragments()) {
            // Null entries in the fragment list are skipped. A tab counts as shown when it is
            // added and not hidden, and exactly one may be.
            shown += tab != null && tab.isAdded() && !tab.isHidden() ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void homeLoggedOutShowsTheServersAdvertsSubjectsAndNotices() {
        final MainActivity main = start();
        final GridView grid = (GridView) homeView(main).findViewById(R.id.gridview);
        final ListView list = noticeList(main);
        // More than two rows means at least one notice beyond the pull label and the head row.
        waitFor(() -> grid.getAdapter() != null && list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // Logged out, the grid shows every subject of the server's catalog.
        assertEquals(UiDriver.server().list("catalog").size(), grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals(UiDriver.server().list("catalog").get(0).getAsJsonObject().get("name").getAsString(),
                ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
        // Logged out, the title shows 住院医师.
        assertEquals("住院医师", ((TextView) homeView(main).findViewById(R.id.tv_professional)).getText().toString());

        // a notice opens its page
        View row = list.getAdapter().getView(2, null, list);
        // Row 2 is the first notice, and its title must arrive as the web page's "title" extra.
        String title = ((TextView) row.findViewById(R.id.tv_list_title)).getText().toString();
        clickRow(list, 2);
        Intent page = waitForStart(main);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(title, page.getStringExtra("title"));

        // the banner, a subject and the favourite star lead a logged-out user to log in
        final Banner banner = (Banner) homeView(main).findViewById(R.id.banner);
        // The Banner's first child is its ViewPager. The wait is for that pager's adapter, since
        // the banner's pages do not exist before it is set.
        waitFor(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        layOut(homeView(main));
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        // Logged out, the banner, a subject and the favourite star each start the log-in screen.
        assertEquals(LoginActivity.class.getName(), waitForStartOf(main));
        grid.performItemClick(cell, 0, 0);
        assertEquals(LoginActivity.class.getName(), waitForStartOf(main));
        row.findViewById(R.id.iv_status).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStartOf(main));
    }

    @Test
    public void homeLoggedInFollowsTheTitleAndTheFavouritesAndPopsUpOnceADay() {
        JsonObject user = newUser("job-01", "title-01");
        String userFlow = user.get("userFlow").getAsString();
        final MainActivity main = logIn(user);
        final GridView grid = (GridView) homeView(main).findViewById(R.id.gridview);
        final TextView title = (TextView) homeView(main).findViewById(R.id.tv_professional);
        // For job-01 with title-01, the grid holds one subject and the title reads 护士.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1 && "护士".equals(title.getText().toString()));

        // the pop-up shows the server's notices to show; a tap opens the notice; it is closed with its cross
        waitFor(() -> popUp(main) != null && popUp(main).getAdapter().getCount() == 2);
        ListView pop = popUp(main);
        pop.getAdapter().getView(0, null, pop).findViewById(R.id.name).performClick();
        Intent notice = waitForStart(main);
        assertEquals(NoticeShowActivity.class.getName(), notice.getComponent().getClassName());
        NoticeShowActivity page = Robolectric.buildActivity(NoticeShowActivity.class, notice).setup().get();
        // The notice page must load the infoUrl of the server's notice whose title matches the
        // tapped row.
        assertEquals(UiDriver.server().find("notices", "title", ((TextView) pop.getAdapter().getView(0, null, pop)
                .findViewById(R.id.name)).getText().toString()).get("infoUrl").getAsString(),
                shadowOf((WebView) page.findViewById(R.id.wv_signagreement)).getLastLoadedUrl());
        ((View) pop.getParent()).findViewById(R.id.iv_gb).performClick();
        // After the cross is tapped, no window holds the pop-up's list any more.
        assertNull(popUp(main));

        // the title drop-down lists the titles of the user's job; picking one reloads the grid
        homeView(main).findViewById(R.id.iv_professional_chosee).performClick();
        final ListView titles = (ListView) homeView(main).findViewById(R.id.lv_home_exam);
        assertEquals(View.VISIBLE, titles.getVisibility());
        // Three titles belong to job-01. Position 2 is 主管护师, whose subject is 主管护师专业实务.
        waitFor(() -> titles.getAdapter() != null && titles.getAdapter().getCount() == 3);
        // A null view is passed, so the item-click listener only needs the position.
        titles.performItemClick(null, 2, 0);
        waitFor(() -> "主管护师专业实务".equals(((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("主管护师", title.getText().toString());
        // that subject is paid for and not bought: the code offers the member centre
        grid.performItemClick(null, 0, 0);
        // The positive button of the latest dialog is the choice that leads to the member centre.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(VipCentralActivity.class.getName(), waitForStartOf(main));

        // the favourite star of a top notice keeps and drops it on the server
        final ListView list = noticeList(main);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        View row = list.getAdapter().getView(2, null, list);
        // The notice's infoFlow is looked up on the server by the row's title, since the
        // favourites list keys on it.
        String infoFlow = UiDriver.server().find("notices", "title",
                ((TextView) row.findViewById(R.id.tv_list_title)).getText().toString()).get("infoFlow").getAsString();
        row.findViewById(R.id.iv_status).performClick();
        waitForToast("收藏成功");
        assertTrue(favoured(userFlow, infoFlow));
        row.findViewById(R.id.iv_status).performClick();
        waitForToast("取消收藏成功");
        assertFalse(favoured(userFlow, infoFlow));

        // pull-down reloads: a favourite kept elsewhere shows
        JsonObject favour = new JsonObject();
        // The favourite is written straight into the server's list, as if it were kept from
        // another device.
        favour.addProperty("userFlow", userFlow);
        favour.addProperty("infoFlow", infoFlow);
        synchronized (UiDriver.server()) {
            UiDriver.server().list("noticeFavours").add(favour);
        }
        ((PullToRefreshListView) homeView(main).findViewById(R.id.listView)).refresh(true);
        // After the pull-down reload, the star of row 2 is selected once the reloaded list shows
        // the favourite.
        waitFor(() -> list.getAdapter().getView(2, null, list).findViewById(R.id.iv_status).isSelected());

        // the pop-up waits for the next day
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second main screen on the same day shows no pop-up, because the day it last showed is
        // kept under showNoticeTime.
        final ListView againList = noticeList(again);
        waitFor(() -> againList.getAdapter() != null && againList.getAdapter().getCount() > 3);
        assertNull(popUp(again));
        // Setting showNoticeTime to one day back (86400000 ms) in yyyy-MM-dd form makes the next
        // screen show the pop-up again.
        SPUtil.put(main, "showNoticeTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L)));
        final MainActivity nextDay = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> popUp(nextDay) != null);
    }

    @Test
    public void findRowsOpenTheirScreens() {
        MainActivity main = start();
        main.findViewById(R.id.rb_main_find).performClick();
        ListView rows = (ListView) main.findViewById(R.id.lv_fragment_find);
        // The five rows' names and the screens they start are parallel arrays, matched by index.
        String[] names = {"每日任务", "附近考友", "排行榜", "领取奖励", "积分兑换"};
        Class<?>[] screens = {EveryDayTaskActivity.class, NearbyFriendActivity.class, RankingListActivity.class,
                ReceiveRewardActivity.class, IntegralExchangeActivity.class};
        for (int i = 0; i < names.length; i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            rows.performItemClick(row, i, 0);
            assertEquals(screens[i].getName(), waitForStartOf(main));
        }
    }

    /**
     * Index i of ME_ROWS matches index i of ME_SCREENS, so the two arrays must keep the same order
     * and length. These rows are tapped while logged in.
     */
    private static final int[] ME_ROWS = {R.id.ll_My_collect, R.id.ll_My_error, R.id.rl_wd_account, R.id.ll_My_note,
            R.id.ll_my_exchange, R.id.ll_my_friend, R.id.ll_vip_central, R.id.ll_jihuoma, R.id.ll_qd};
    private static final Class<?>[] ME_SCREENS = {MyCollectActivity.class, ErrorQuestionsActivity.class,
            AccountManageActivity.class, MyNoteListActivity.class, MyExchageListActivity.class, MyFriendsListActivity.class,
            VipCentralActivity.class, ActivateCodeActivity.class, SingInActivity.class};
    /** Rows whose screens the code opens whether logged in or not. */
    private static final int[] ME_OPEN_ROWS = {R.id.ll_my_integral, R.id.ll_exam_statistic, R.id.ll_exam_record};
    private static final Class<?>[] ME_OPEN_SCREENS = {MyIntegralActivity.class, ExamStatisticActivity.class,
            ExamRecordActivity.class};

    @Test
    public void meShowsTheServersProfileAndOpensEachRow() throws IOException {
        JsonObject user = newUser("job-01", "title-01");
        String userFlow = user.get("userFlow").getAsString();
        JsonObject result = new JsonObject();
        // An exam result in state "1" whose endTime the me tab shows as the latest exam time.
        result.addProperty("examResultFlow", StubServer.newFlow());
        result.addProperty("userFlow", userFlow);
        result.addProperty("state", "1");
        result.addProperty("endTime", "2024-05-06 10:00:00");
        StubServer s = UiDriver.server();
        synchronized (s) {
            // The head image bytes are kept by the server, and the value it returns becomes the
            // user's image. The path is relative, so the test must run from the module's
            // directory.
            user.addProperty("image", s.keepUpload("app.exam-service.example",
                    Files.readAllBytes(Paths.get("src/main/res/mipmap-xhdpi/head.png"))));
            s.list("examResults").add(result);
        }
        UiDriver.logIn(user.get("userName").getAsString(), "abc123");
        // the city chosen on the account screen's picker
        final ChooseLocaltionActivity city = Robolectric.buildActivity(ChooseLocaltionActivity.class).setup().get();
        // Searching 南京 on the city picker and tapping the first result stores the city under
        // localtionName. The me tab reads it back from there.
        UiDriver.type(city, R.id.et_search, "南京");
        final ListView cities = (ListView) city.findViewById(R.id.listview_search_result);
        waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 0);
        clickRow(cities, 0);
        final String cityName = SPUtil.getString(city, "localtionName");

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_wd).performClick();
        final TextView nickname = (TextView) main.findViewById(R.id.my_fragment_nickname);
        final TextView examTime = (TextView) main.findViewById(R.id.tv_my_fragment_exam_time);
        final TextView points = (TextView) main.findViewById(R.id.tv_account_jf);
        final ImageView photo = (ImageView) main.findViewById(R.id.iv_my_fragment_photo);
        // The nickname, the latest exam time and the zero points all come from the server's
        // answers, so the poll waits for all three together.
        waitFor(() -> user.get("nickName").getAsString().equals(nickname.getText().toString())
                && "最近考试时间 : 2024-05-06 10:00:00".equals(examTime.getText().toString())
                && "0积分".equals(points.getText().toString()));
        assertEquals(cityName, ((TextView) main.findViewById(R.id.my_fragment_local)).getText().toString());
        // Sex 女 gives the female icon, checked by the resource id the drawable was created from.
        assertEquals(R.mipmap.female, shadowOf(((ImageView) main.findViewById(R.id.iv_my_fragment_sex))
                .getDrawable()).getCreatedFromResId());
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // Picasso hands on its results in 200 ms batches
            // The drawable is matched on its class's simple name, since that class is not imported
            // here.
            return photo.getDrawable() != null && photo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });

        // Each row must start its screen in turn. waitForStartOf returns the class name of the
        // started activity.
        for (int i = 0; i < ME_ROWS.length; i++) {
            main.findViewById(ME_ROWS[i]).performClick();
            assertEquals(ME_SCREENS[i].getName(), waitForStartOf(main));
        }
        for (int i = 0; i < ME_OPEN_ROWS.length; i++) {
            main.findViewById(ME_OPEN_ROWS[i]).performClick();
            assertEquals(ME_OPEN_SCREENS[i].getName(), waitForStartOf(main));
        }
    }

    private static String chatName(JsonObject user) {
        // The chat user name is the userFlow with its hyphens removed, the same rule as the chat
        // extra "userId".
        return user.get("userFlow").getAsString().replace("-", "");
    }

    @Test
    public void messagesShowTheSystemMessagesAndTheChatsWithFriends() {
        final JsonObject me = newUser("job-01", "title-01");
        JsonObject friend = newUser("job-01", "title-01");
        JsonObject stranger = newUser("job-01", "title-01");
        StubServer s = UiDriver.server();
        int messages = 0;
        String latest = "";
        synchronized (s) {
            // The two edges make me and friend mutual follows, and stranger has none.
            for (String[] pair : new String[][]{{me.get("userFlow").getAsString(), friend.get("userFlow").getAsString()},
                    {friend.get("userFlow").getAsString(), me.get("userFlow").getAsString()}}) {
                JsonObject follow = new JsonObject();
                follow.addProperty("userFlow", pair[0]);
                follow.addProperty("concernUserFlow", pair[1]);
                s.list("follows").add(follow);
            }
            // A push message counts for me when its toFlow is empty or is my userFlow. latest
            // keeps the newest as "time|content". Times compare as strings, which orders correctly
            // for zero-padded yyyy-MM-dd HH:mm:ss values, and a tie lets the later entry replace
            // the earlier one.
            for (JsonElement e : s.list("pushMessages")) {
                JsonObject m = e.getAsJsonObject();
                String to = m.get("toFlow").getAsString();
                if (to.isEmpty() || to.equals(me.get("userFlow").getAsString())) {
                    messages++;
                    latest = m.get("time").getAsString().compareTo(latest.isEmpty() ? "" : latest.split("\\|")[0]) >= 0
                            ? m.get("time").getAsString() + "|" + m.get("content").getAsString() : latest;
                }
            }
        }
        UiDriver.logIn(me.get("userName").getAsString(), "abc123");
        // Messages can only be sent once the chat client is signed in as me.
        waitFor(() -> chatName(me).equals(EMClient.getInstance().getCurrentUser()));
        // the user writes to a friend and to someone who is not one, as the chat screen sends
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("你好", chatName(friend)));
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("在吗", chatName(stranger)));

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = screen.get();
        main.findViewById(R.id.rb_main_xx).performClick();
        // The messages container is laid out, so its lists make rows.
        layOut(main.findViewById(R.id.main_container));
        // 系统消息: the pushed messages, the latest shown; a tap opens the inbox
        final TextView title = (TextView) main.findViewById(R.id.tv_sys_msg_title);
        // The title puts the message count in full-width brackets, for example 系统消息（3） for three
        // messages.
        final String expected = "系统消息（" + messages + "）";
        waitFor(() -> expected.equals(title.getText().toString()));
        assertTrue(((TextView) main.findViewById(R.id.tv_sys_msg_content)).getText().toString().endsWith(latest.split("\\|")[1]));
        main.findViewById(R.id.ll_sys_msg).performClick();
        assertEquals(PushMsgActivity.class.getName(), waitForStartOf(main));

        // 私信消息: the conversations; a friend's opens the chat, another's is refused
        EaseConversationListFragment chats = null;
        // The conversation list is a child fragment of the messages tab. If several match, the
        // last one found is kept.
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("1").getChildFragmentManager().getFragments()) {
            chats = f instanceof EaseConversationListFragment ? (EaseConversationListFragment) f : chats;
        }
        final ListView list = (ListView) chats.getView();
        // There are two conversations: one with friend and one with stranger.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // the friends' names show once the tab has kept the friend list (it fetches it as it opens): on return
        waitFor(() -> new FriendInfoDao(main).queryAll().size() == 2);
        // meanwhile the server pushes the user a new message: on return it is added to those kept, once
        JsonObject pushed = new JsonObject();
        // Fields the list does not need are set to empty strings.
        for (String field : new String[]{"fromFlow", "fromImage", "to", "toImage"}) {
            pushed.addProperty(field, "");
        }
        pushed.addProperty("pmFlow", StubServer.newFlow());
        pushed.addProperty("from", "系统消息");
        pushed.addProperty("toFlow", me.get("userFlow").getAsString());
        // The message is timed one minute ahead, so it is the newest by time and becomes the
        // content shown.
        pushed.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 60000)));
        pushed.addProperty("showTime", pushed.get("time").getAsString());
        pushed.addProperty("content", "您的笔记收到一条回复");
        synchronized (s) {
            s.list("pushMessages").add(pushed);
        }
        // Pausing and resuming makes the tab load again, which brings in the pushed message and
        // raises the count by one.
        screen.pause().resume();
        final String more = "系统消息（" + (messages + 1) + "）";
        waitFor(() -> more.equals(title.getText().toString()));
        assertTrue(((TextView) main.findViewById(R.id.tv_sys_msg_content)).getText().toString().endsWith("您的笔记收到一条回复"));
        // The order of the two conversations is not fixed, so the stranger's row is found by its
        // last message 在吗.
        int strangerRow = list.getAdapter().getItem(0).toString().endsWith("在吗") ? 0 : 1;
        // A conversation item reads as the friend's nickname, a newline, then the last message.
        assertEquals(friend.get("nickName").getAsString() + "\n你好", list.getAdapter().getItem(1 - strangerRow).toString());
        // Only the conversation with a friend opens the chat; the other is refused with a toast.
        list.performItemClick(null, strangerRow, 0);
        waitForToast("你们不是好友，无法聊天");
        list.performItemClick(null, 1 - strangerRow, 0);
        Intent chat = waitForStart(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(chatName(friend), chat.getStringExtra("userId"));
    }

    @Test
    public void aboutUsFromTheBannerAndActivationCodesThatTheLicenceServerRefuses() {
        JsonObject user = newUser("job-01", "title-01");
        final MainActivity main = logIn(user);
        final Banner banner = (Banner) homeView(main).findViewById(R.id.banner);
        waitFor(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        layOut(homeView(main));
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick(); // the first advert: 关于我们
        Intent started = waitForStart(main);
        assertEquals(AboutUsActivity.class.getName(), started.getComponent().getClassName());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, started).setup().get();
        // The text is the first child of base_frame. It is passed as the assertion message, so a
        // failure shows it.
        String text = ((TextView) ((ViewGroup) about.findViewById(R.id.base_frame)).getChildAt(0)).getText().toString();
        assertTrue(text, text.contains("爱医考") && text.contains("1.0.0.37"));

        main.findViewById(R.id.rb_main_wd).performClick();
        main.findViewById(R.id.ll_jihuoma).performClick();
        started = waitForStart(main);
        assertEquals(ActivateCodeActivity.class.getName(), started.getComponent().getClassName());
        ActivateCodeActivity code = Robolectric.buildActivity(ActivateCodeActivity.class, started).setup().get();
        UiDriver.click(code, R.id.bt_activate_code);
        // An empty code is refused on the spot, before anything is sent.
        assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());
        UiDriver.type(code, R.id.et_activate_code, "LIC-2024-0001");
        UiDriver.click(code, R.id.bt_activate_code);
        waitForToast("激活码无效，无法绑定");
        // After the licence server refuses the code, the screen stays open.
        assertFalse(code.isFinishing());

        // the history lists no licence for the user
        UiDriver.click(code, R.id.tv_activate_history);
        started = waitForStart(code);
        assertEquals(LicenseListActivity.class.getName(), started.getComponent().getClassName());
        final LicenseListActivity history = Robolectric.buildActivity(LicenseListActivity.class, started).setup().get();
        // tv_no_result becomes visible once the history has loaded with no licence.
        waitFor(() -> history.findViewById(R.id.tv_no_result).getVisibility() == View.VISIBLE);
    }

    /** Waits until the home grid holds count subjects and the requests with a progress dialog have answered. */
    private static GridView homeGrid(MainActivity main, final int count) {
        final GridView grid = (GridView) homeView(main).findViewById(R.id.gridview);
        waitFor(() -> {
            // The poll waits while any shown dialog is still showing, so the count is read only
            // after the progress dialogs have closed.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) {
                    return false;
                }
            }
            return grid.getAdapter() != null && grid.getAdapter().getCount() == count;
        });
        return grid;
    }

    private static void pickTitle(MainActivity main, int position) {
        // Opens the title drop-down and picks position, which makes the grid reload for that
        // title.
        homeView(main).findViewById(R.id.iv_professional_chosee).performClick();
        ((ListView) homeView(main).findViewById(R.id.lv_home_exam)).performItemClick(null, position, 0);
    }

    @Test
    public void homeSubjectsFollowTheProfileAndWhatTheUserBought() {
        // a profile without a title: the catalog, and a tap asks to complete the profile
        MainActivity main = logIn(newUser("job-01", ""));
        // Without a title, the grid shows the whole catalog, and a tap asks the user to complete
        // the profile.
        homeGrid(main, UiDriver.server().list("catalog").size()).performItemClick(null, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的个人信息未完善，是否完善", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(AccountManageActivity.class.getName(), waitForStartOf(main));

        // a free subject opens with the free part only; a paid one, once bought, opens in full
        JsonObject user = newUser("job-01", "title-01");
        main = logIn(user);
        homeGrid(main, 1).performItemClick(null, 0, 0);
        Intent catalogue = waitForStart(main);
        assertEquals(ExamCatalogueActivty.class.getName(), catalogue.getComponent().getClassName());
        // A free subject opens with isLimite true. The default of false means the assertion only
        // passes if the extra is really set.
        assertEquals("subj-nurse", catalogue.getStringExtra("subjectFlow"));
        assertTrue(catalogue.getBooleanExtra("isLimite", false));

        // A purchase of subj-nurse-senior, with an endTime far ahead, makes that paid subject
        // bought for this user.
        JsonObject purchase = new JsonObject();
        purchase.addProperty("purchaseFlow", StubServer.newFlow());
        purchase.addProperty("userFlow", user.get("userFlow").getAsString());
        purchase.addProperty("kind", "subject");
        purchase.addProperty("flow", "subj-nurse-senior");
        purchase.addProperty("endTime", "2099-01-01 00:00:00");
        synchronized (UiDriver.server()) {
            UiDriver.server().list("purchases").add(purchase);
        }
        pickTitle(main, 2);
        final GridView grid = homeGrid(main, 1);
        waitFor(() -> "主管护师专业实务".equals(((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_name)).getText().toString()));
        grid.performItemClick(null, 0, 0);
        catalogue = waitForStart(main);
        assertEquals(ExamCatalogueActivty.class.getName(), catalogue.getComponent().getClassName());
        // The default here is true, so the assertion only passes if the extra is set to false.
        assertFalse(catalogue.getBooleanExtra("isLimite", true));
    }

    /** The titles of the notices the home page lists, after they loaded. */
    private static List<String> topNotices(MainActivity main) {
        final ListView list = noticeList(main);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        List<String> titles = new ArrayList<>();
        // Rows 0 and 1 are the pull label and the head, and the last row is the lower pull label,
        // so only positions 2 to count − 2 are notices.
        for (int i = 2; i < list.getAdapter().getCount() - 1; i++) { // the last row is the pull label below
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_list_title)).getText().toString());
        }
        return titles;
    }

    private static String noticeType(String title) {
        return UiDriver.server().find("notices", "title", title).get("type").getAsString();
    }

    @Test
    public void homeNoticesShowHospitalNewsOnlyToUsersOfAHospital() {
        // Logged out, the page lists four notices, all of type "2".
        List<String> titles = topNotices(start());
        assertEquals(4, titles.size());
        for (String title : titles) {
            assertEquals(title, "2", noticeType(title));
        }

        JsonObject user = newUser("job-01", "title-01");
        // A user with a hospitalFlow gets a notice of type "1" at the top after the pull-down
        // reload, and still sees four notices in all.
        user.addProperty("hospitalFlow", "hospital-01");
        MainActivity main = logIn(user);
        homeGrid(main, 1);
        ((PullToRefreshListView) homeView(main).findViewById(R.id.listView)).refresh(true);
        final ListView list = noticeList(main);
        waitFor(() -> list.getAdapter().getCount() > 2
                && "1".equals(noticeType(((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_list_title)).getText().toString())));
        assertEquals(4, topNotices(main).size());
    }
}
