/*
 * Robolectric tests of the friend screens (friend list, new followers, nearby users, blacklist,
 * profile, remark and chat), run against the stub server that UiDriver holds. Each test first
 * writes users and one-way edges into the server's lists "follows" and "blacklist". It then logs
 * in, builds the screen and polls with waitFor until the screen's asynchronous loads land in
 * adapters. Finally it reads rows through the adapters' getView and checks the server's lists
 * again after each tap. The server's lists are shared with the app, so every direct read or write
 * holds the server's lock. The static NearbyFriendActivity.isGridView flag is also shared across
 * screens, so it is set before the nearby screen is built.
 */
package com.dorvonor.nj.iyikao;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorvonor.nj.iyikao.activity.BlackUserActivity;
import com.dorvonor.nj.iyikao.activity.ChangeFriendNameActivity;
import com.dorvonor.nj.iyikao.activity.ChatActivity;
import com.dorvonor.nj.iyikao.activity.MyFriendsListActivity;
import com.dorvonor.nj.iyikao.activity.MyNewFriendsActivity;
import com.dorvonor.nj.iyikao.activity.NearbyFriendActivity;
import com.dorvonor.nj.iyikao.activity.UserInfoActivity;
import com.dorvonor.nj.iyikao.bean.ConcernUserLists;
import com.dorvonor.nj.iyikao.db.FriendInfoDao;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static com.dorvonor.nj.iyikao.UiDriver.waitFor;
import static com.dorvonor.nj.iyikao.UiDriver.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Friends: the friend list, new followers, nearby users, the blacklist, profiles, remarks and chat. */
@RunWith(RobolectricTestRunner.class)
public class FriendTest {

    /** Adds a user to the server's state (password abc123) and answers it. */
    private static JsonObject newUser(String nickName, String sex) {
        // The nickname and sex go to UiDriver.newUser as alternating name/value pairs. The
        // returned object must carry the userName and userFlow fields, because the helpers below
        // read both.
        return UiDriver.newUser("nickName", nickName, "sex", sex);
    }

    private static String flow(JsonObject user) {
        // userFlow is the key that every edge and every lookup in these tests compares on.
        return user.get("userFlow").getAsString();
    }

    /** Adds to the server's list under key an entry from user a to user b (b under the field to). */
    private static void link(String key, String to, JsonObject a, JsonObject b) {
        // An edge is one-way: it records only user a pointing at user b. A mutual relation needs
        // two calls with the arguments swapped, as friends() does.
        StubServer s = UiDriver.server();
        JsonObject edge = new JsonObject();
        edge.addProperty("userFlow", flow(a));
        edge.addProperty(to, flow(b));
        // The list is changed only while holding the server's monitor, the same one has() holds
        // while scanning. A reader holding that lock never sees the list change in the middle of
        // its loop.
        synchronized (s) {
            s.list(key).add(edge);
        }
    }

    /** a follows b, in the server's state. */
    private static void follow(JsonObject a, JsonObject b) {
        // An edge in "follows" names the follower under userFlow and the followed user under
        // concernUserFlow.
        link("follows", "concernUserFlow", a, b);
    }

    /** Whether the server's list under key holds an entry from user a to user b (b under the field to). */
    private static boolean has(String key, String to, JsonObject a, JsonObject b) {
        StubServer s = UiDriver.server();
        synchronized (s) {
            // A linear scan that needs both ends to match, so direction matters. For example,
            // after follow(fan, me), follows(fan, me) is true but follows(me, fan) is false.
            for (JsonElement e : s.list(key)) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("userFlow").getAsString().equals(flow(a)) && o.get(to).getAsString().equals(flow(b))) {
                    return true;
                }
            }
            return false;
        }
    }

    private static boolean follows(JsonObject a, JsonObject b) {
        return has("follows", "concernUserFlow", a, b);
    }

    private static void logIn(JsonObject user) {
        // Every user made through newUser has the password abc123.
        UiDriver.logIn(user.get("userName").getAsString(), "abc123");
    }

    /** The row view the list's adapter makes for position. */
    private static View row(ListView list, int position) {
        // Passing a null convertView makes the adapter inflate a fresh row on each call. The row
        // shows the adapter's data as it stands at that moment, and clicks on it reach whatever
        // listeners the adapter set while binding.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if no
        // view under parent has the id.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void waitForCount(final ListView list, final int count) {
        // Besides the row count, the poll also waits for UiDriver.requestsAnswered() to hold, so
        // it does not stop on the count alone.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count && UiDriver.requestsAnswered());
    }

    @Test
    public void myFriendsAreGroupedByLetterSearchableAndCanBeUnfollowed() {
        // Three mutual friends whose names start with B (白雪) and C (陈晨, 程东), plus one follower who
        // is not followed back.
        JsonObject me = newUser("我自己", "男");
        JsonObject bai = newUser("白雪", "女"), chen = newUser("陈晨", "男"), cheng = newUser("程东", "男");
        JsonObject fan = newUser("范冰", "女");
        for (JsonObject friend : new JsonObject[]{bai, chen, cheng}) {
            follow(me, friend);
            follow(friend, me);
        }
        follow(fan, me); // a follower I don't follow back is not a friend
        logIn(me);

        MyFriendsListActivity screen = Robolectric.buildActivity(MyFriendsListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listview_all_city);
        // The wait is for three rows: 范冰 follows me but is not followed back, so she is left out.
        waitForCount(list, 3);
        // Rows are sorted by initial letter, and only the first row of each letter shows its
        // header. 白雪 (Bai) shows B and 陈晨 (Chen) shows C. 程东 (Cheng) also starts with C, so the
        // third row's header is GONE.
        View first = row(list, 0), second = row(list, 1), third = row(list, 2);
        assertEquals("白雪", text(first, R.id.tv_nickname_item_friend));
        assertEquals("B", text(first, R.id.tv_item_city_listview_letter));
        assertEquals("C", text(second, R.id.tv_item_city_listview_letter));
        assertEquals(View.GONE, third.findViewById(R.id.tv_item_city_listview_letter).getVisibility());

        // the side bar holds the letters B and C: a touch low on it picks C
        View bar = screen.findViewById(R.id.side_letter_bar);
        // Only ACTION_DOWN is sent, at x 5 and two pixels above the bar's bottom edge. The overlay
        // is read straight after, with no ACTION_UP.
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() - 2, 0));
        assertEquals("C", ((TextView) screen.findViewById(R.id.tv_letter_overlay)).getText().toString());

        // 陈晨 shares the letter C with 程东 but not the character 程, and the single result shows that
        // only 程东 matches.
        UiDriver.type(screen, R.id.et_search, "程");
        ListView result = (ListView) screen.findViewById(R.id.listview_search_result);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(1, result.getAdapter().getCount());
        assertEquals("程东", text(row(result, 0), R.id.tv_nickname_item_friend));
        // Empties the search box again before the main list's row is used below.
        UiDriver.type(screen, R.id.et_search, "");

        // Row 0 is 白雪. Its concern icon unfollows her, which removes only the me-to-白雪 edge; her
        // edge back to me stays.
        row(list, 0).findViewById(R.id.iv_friend_item_concern).performClick();
        waitForToast("取消关注成功");
        assertFalse(follows(me, bai));
        assertTrue(follows(bai, me));
        // A freshly built screen loads again from the server. Only two rows remain, because 白雪 is
        // no longer a mutual follow.
        screen = Robolectric.buildActivity(MyFriendsListActivity.class).setup().get();
        waitForCount((ListView) screen.findViewById(R.id.listview_all_city), 2);
    }

    @Test
    public void newFriendsAreMyFollowersAndFollowingBackMakesAFriend() {
        JsonObject me = newUser("我自己", "女");
        // 孙悦 only follows me, while 周杰 follows me and is followed back, so the friend list starts
        // with one row.
        JsonObject fan = newUser("孙悦", "女"), friend = newUser("周杰", "男");
        follow(fan, me);
        follow(me, friend);
        follow(friend, me);
        logIn(me);

        MyFriendsListActivity friends = Robolectric.buildActivity(MyFriendsListActivity.class).setup().get();
        waitForCount((ListView) friends.findViewById(R.id.listview_all_city), 1);
        UiDriver.click(friends, R.id.ll_my_new_friend);
        // waitForStart returns the intent the tap started. Building the new screen from it passes
        // along whatever extras the friend list put in.
        MyNewFriendsActivity screen = Robolectric.buildActivity(MyNewFriendsActivity.class, UiDriver.waitForStart(friends)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_new_friend);
        // The new-friends list shows only 孙悦: the mutual friend 周杰 is not listed there.
        waitForCount(list, 1);
        View fanRow = row(list, 0);
        assertEquals("孙悦", text(fanRow, R.id.tv_nickname_item_friend));
        assertEquals("未关注", text(fanRow, R.id.iv_friend_item_concern));

        fanRow.findViewById(R.id.iv_friend_item_concern).performClick();
        // The row leaves the adapter at the moment of the click, before the server's answer and
        // its toast arrive.
        assertEquals(0, list.getAdapter().getCount());
        waitForToast("关注成功");
        assertTrue(follows(me, fan));
        friends = Robolectric.buildActivity(MyFriendsListActivity.class).setup().get();
        ListView all = (ListView) friends.findViewById(R.id.listview_all_city);
        // The friend list now has two rows, and 孙悦 (Sun) sorts before 周杰 (Zhou) because S comes
        // before Z.
        waitForCount(all, 2);
        assertEquals("孙悦", text(row(all, 0), R.id.tv_nickname_item_friend));
    }

    /** The list's own rows, without the pull-to-refresh header and footer. */
    private static Adapter items(AbsListView list) {
        Adapter adapter = list.getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added,
        // as pull-to-refresh does. Unwrapping makes counts and positions refer to user rows only.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static ListView nearbyList(Activity screen) {
        // The pull-to-refresh widget is a wrapper, and getRefreshableView returns the ListView
        // inside it.
        return ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
    }

    private static void waitForNearby(final Activity screen, final int count) {
        // items() is null until the screen sets its first adapter, so that is checked before the
        // count.
        waitFor(() -> items(nearbyList(screen)) != null && items(nearbyList(screen)).getCount() == count);
    }

    /** Opens a filter of the nearby screen, picks the entry at position and confirms. */
    private static void filter(Activity screen, int button, int position) {
        UiDriver.click(screen, button);
        // The filter's content is a PopupWindow, found as the latest one the shadow application
        // saw being shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final GridView grid = (GridView) popup.getContentView().findViewById(R.id.grid);
        // The grid may fill after the popup opens, so the poll waits until an entry exists at
        // position.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > position);
        // The click goes to the ll_item_nearby view of a freshly made cell. The selection happens
        // through the listener the adapter attached there.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.ll_item_nearby).performClick();
        popup.getContentView().findViewById(R.id.bt_queding).performClick();
    }

    @Test
    public void nearbyUsersArePagedFilteredAndShownAsListOrGrid() {
        // The latitude falls in [-60, -50) and the longitude in [0, 100).
        double lat = -60 + Math.random() * 10, lon = Math.random() * 100; // a place where nobody else is
        JsonObject me = newUser("我自己", "男");
        // Twelve neighbours are created. Odd i are female (1, 3, 5, 7, 9, 11). Multiples of three
        // are doctors (3, 6, 9, 12) and the rest are nurses. Neighbour i lies i × 0.002 degrees of
        // latitude north of the user. One degree of latitude is about 111 km, so each step is
        // about 222 m and neighbour 1 shows "222m".
        for (int i = 1; i <= 12; i++) {
            JsonObject user = newUser("邻居" + i, i % 2 == 1 ? "女" : "男");
            user.addProperty("occupationFlow", i % 3 == 0 ? "job-02" : "job-01");
            user.addProperty("occupationName", i % 3 == 0 ? "医生" : "护士");
            user.addProperty("hospitalName", "第" + i + "医院");
            user.addProperty("latitude", lat + i * 0.002);
            user.addProperty("longitude", lon);
        }
        logIn(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The screen gets its position from the shadowed LocationManager's last known GPS fix, so
        // the fix is set before the screen is built.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The field is static, so its value outlives any one screen. It is set to list mode before
        // the screen is built, and again once the test is done.
        NearbyFriendActivity.isGridView = false;

        NearbyFriendActivity screen = Robolectric.buildActivity(NearbyFriendActivity.class).setup().get();
        // The first page holds ten of the twelve neighbours, and pulling up loads the remaining
        // two.
        waitForNearby(screen, 10);
        View nearest = items(nearbyList(screen)).getView(0, null, nearbyList(screen));
        assertEquals("邻居1", text(nearest, R.id.tv_nickname_item_friend));
        assertEquals("222m", text(nearest, R.id.tv_friend_item_distance));
        assertEquals("第1医院", text(nearest, R.id.tv_friend_item_hosptial));
        ((PullToRefreshListView) screen.findViewById(R.id.listView)).refresh(false); // pull up for the next page
        waitForNearby(screen, 12);

        // The filters narrow the list step by step. Female leaves 6 (1, 3, 5, 7, 9, 11). Nurse
        // drops 3 and 9, leaving 4 (1, 5, 7, 11). Within 1 km needs i × 222 m ≤ 1000, so i ≤ 4,
        // which leaves only neighbour 1.
        filter(screen, R.id.bt_nearby_friend_sex, 1); // 女
        waitForNearby(screen, 6);
        filter(screen, R.id.bt_nearby_friend_occupatioin, 0); // 护士
        waitForNearby(screen, 4);
        filter(screen, R.id.bt_nearby_friend_distance, 0); // 1公里以内
        waitForNearby(screen, 1);
        assertEquals("邻居1", text(items(nearbyList(screen)).getView(0, null, nearbyList(screen)), R.id.tv_nickname_item_friend));

        // Switching to the grid keeps the three filters, so the grid also holds one cell with the
        // same distance.
        UiDriver.click(screen, R.id.iv_suggestion_lsjl);
        final GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.gridView)).getRefreshableView();
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gridView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.listView).getVisibility());
        assertEquals("222m", text(grid.getAdapter().getView(0, null, grid), R.id.tv_distance_item_gridefriend));
        NearbyFriendActivity.isGridView = false;
    }

    @Test
    public void nearbyUsersSayWhenTheLocationPermissionIsRefused() {
        logIn(newUser("我自己", "男"));
        // Both location permissions are refused. The screen asks for the coarse one first, which
        // the check on requestedPermissions[0] confirms.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        NearbyFriendActivity screen = Robolectric.buildActivity(NearbyFriendActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);
        // Robolectric does not answer the permission request itself, so the refusal is fed to the
        // screen's callback by hand.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("没有位置权限，您可以系统设置中添加", ShadowToast.getTextOfLatestToast());
        // Runs the work posted to the main looper, so a list load started after the refusal would
        // have set an adapter. The adapter staying null shows none was set.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(items(nearbyList(screen)));
    }

    private static boolean blacklisted(JsonObject a, JsonObject b) {
        return has("blacklist", "blackUserFlow", a, b);
    }

    private static void friends(JsonObject a, JsonObject b) {
        follow(a, b);
        follow(b, a);
    }

    /** Opens the friend list and, from its row at position, the user's profile; waits for the relation to show. */
    private static UserInfoActivity profileFromFriendList(int position, final String button) {
        // The friend list must first hold a row at position, because the profile is opened by
        // clicking that row's rl_friend view.
        MyFriendsListActivity friends = Robolectric.buildActivity(MyFriendsListActivity.class).setup().get();
        ListView list = (ListView) friends.findViewById(R.id.listview_all_city);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        row(list, position).findViewById(R.id.rl_friend).performClick();
        final UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, UiDriver.waitForStart(friends)).setup().get();
        // The relation button's label comes from the server's answer. Waiting for the expected
        // label means the profile has loaded that relation.
        waitFor(() -> button.equals(text(profile, R.id.bt_user_attation)));
        return profile;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aProfileFollowsAndUnfollows() {
        JsonObject me = newUser("我自己", "男"), friend = newUser("吴敏", "女");
        // The profile shows the user's cityName as the location.
        friend.addProperty("cityName", "苏州");
        friends(me, friend);
        logIn(me);

        final UserInfoActivity profile = profileFromFriendList(0, "取消关注");
        assertEquals("吴敏", text(profile, R.id.tv_user_nickname));
        assertEquals("苏州", text(profile, R.id.tv_user_location));
        // The origin label names the screen the profile was opened from; it reads 黑名单 when opened
        // from the blacklist.
        assertEquals("好友列表", text(profile, R.id.tv_user_origin));
        // The remark row is visible only while the two are friends. It goes GONE after the
        // unfollow and returns after the follow.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_user_name).getVisibility());

        UiDriver.click(profile, R.id.bt_user_attation);
        waitForToast("取消关注成功");
        waitFor(() -> profile.findViewById(R.id.ll_user_name).getVisibility() == View.GONE);
        assertEquals("关注", text(profile, R.id.bt_user_attation));
        assertFalse(follows(me, friend));
        UiDriver.click(profile, R.id.bt_user_message);
        // With the follow removed, the message button refuses the chat and opens nothing.
        assertEquals("你们还不是好友，无法聊天", ShadowToast.getTextOfLatestToast());

        UiDriver.click(profile, R.id.bt_user_attation);
        waitForToast("关注成功");
        waitFor(() -> profile.findViewById(R.id.ll_user_name).getVisibility() == View.VISIBLE);
        assertEquals("取消关注", text(profile, R.id.bt_user_attation));
        assertTrue(follows(me, friend));
    }

    @Test
    public void aProfileBlacklistsAndTheBlacklistScreenTakesThemOff() {
        JsonObject me = newUser("我自己", "男"), friend = newUser("郑爽", "女"), other = newUser("冯刚", "男");
        friends(me, friend);
        friends(me, other);
        logIn(me);

        // 冯刚 (Feng) sorts before 郑爽 (Zheng) because F comes before Z, so 郑爽 is at position 1.
        final UserInfoActivity profile = profileFromFriendList(1, "取消关注"); // 郑爽, after 冯刚
        ((ToggleButton) profile.findViewById(R.id.tb_user_black)).performClick();
        waitForToast("添加黑名单成功");
        // the profile asks the server again: the blacklist row goes once the relation reads blacklisted
        waitFor(() -> profile.findViewById(R.id.ll_user_black).getVisibility() == View.GONE);
        // After blacklisting, the button reads 关注 although the follow edges were never removed.
        assertEquals("关注", text(profile, R.id.bt_user_attation));
        assertTrue(blacklisted(me, friend));
        // While the user is blacklisted, both the message and the follow buttons are refused with
        // the same toast.
        UiDriver.click(profile, R.id.bt_user_message);
        assertEquals("该用户已添加至黑名单", ShadowToast.getTextOfLatestToast());
        UiDriver.click(profile, R.id.bt_user_attation);
        assertEquals("该用户已添加至黑名单", ShadowToast.getTextOfLatestToast());

        MyFriendsListActivity friendList = Robolectric.buildActivity(MyFriendsListActivity.class).setup().get();
        waitForCount((ListView) friendList.findViewById(R.id.listview_all_city), 1); // a blacklisted friend is hidden
        // In the friend list, the view common_save opens the blacklist screen.
        UiDriver.click(friendList, R.id.common_save);
        BlackUserActivity blacklist = Robolectric.buildActivity(BlackUserActivity.class, UiDriver.waitForStart(friendList)).setup().get();
        ListView list = (ListView) blacklist.findViewById(R.id.lv_blacklist);
        waitForCount(list, 1);
        View blackRow = row(list, 0);
        assertEquals("郑爽", text(blackRow, R.id.tv_nickname_item_friend));
        // Z is the initial of 郑 (Zheng).
        assertEquals("Z", text(blackRow, R.id.tv_item_city_listview_letter));

        blackRow.findViewById(R.id.iv_friend_item_concern).performClick();
        // As on the new-friends screen, the row leaves the adapter at click time, before the
        // server answers.
        assertEquals(0, list.getAdapter().getCount());
        waitForToast("移除黑名单成功");
        assertFalse(blacklisted(me, friend));
        friendList = Robolectric.buildActivity(MyFriendsListActivity.class).setup().get();
        // Two rows come back because blacklisting never removed the follow edges; removing the
        // blacklist entry alone restores the friend.
        waitForCount((ListView) friendList.findViewById(R.id.listview_all_city), 2);
    }

    @Test
    public void aBlacklistedUsersProfileSaysWhereItCameFromAndTakesThemOff() {
        JsonObject me = newUser("我自己", "男"), first = newUser("安然", "女"), second = newUser("包涵", "女");
        // The blacklist is seeded directly, with no follow edges between the users.
        link("blacklist", "blackUserFlow", me, first);
        link("blacklist", "blackUserFlow", me, second);
        logIn(me);

        BlackUserActivity blacklist = Robolectric.buildActivity(BlackUserActivity.class).setup().get();
        ListView list = (ListView) blacklist.findViewById(R.id.lv_blacklist);
        waitForCount(list, 2);
        // Row 1 is 包涵, since 安然 (An) sorts before 包涵 (Bao).
        row(list, 1).findViewById(R.id.rl_friend).performClick();
        final UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, UiDriver.waitForStart(blacklist)).setup().get();
        assertEquals("包涵", text(profile, R.id.tv_user_nickname));
        assertEquals("黑名单", text(profile, R.id.tv_user_origin));
        waitFor(() -> "关注".equals(text(profile, R.id.bt_user_attation)));
        UiDriver.click(profile, R.id.bt_user_attation); // from the blacklist, this takes them off it
        waitForToast("移除黑名单成功");
        assertFalse(blacklisted(me, second));
        // Only the entry for the user whose profile was opened is removed; the other blacklist
        // entry stays.
        assertTrue(blacklisted(me, first));
    }

    @Test
    public void aRemarkNameIsSavedAndShownOnTheProfileAndTheFriendList() {
        JsonObject me = newUser("我自己", "男"), friend = newUser("黄磊", "男");
        friends(me, friend);
        logIn(me);

        UserInfoActivity profile = profileFromFriendList(0, "取消关注");
        UiDriver.click(profile, R.id.ll_user_name);
        // The intent is kept, because receiveResult below matches the result to this request.
        Intent asked = UiDriver.waitForStart(profile);
        ChangeFriendNameActivity remark = Robolectric.buildActivity(ChangeFriendNameActivity.class, asked).setup().get();
        UiDriver.click(remark, R.id.bt_invent);
        // An empty remark is refused on the spot with a toast, before anything reaches the server.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        UiDriver.type(remark, R.id.et_invent, "老同学");
        UiDriver.click(remark, R.id.bt_invent);
        waitForToast("修改备注成功");
        // The remark screen closes itself after the server accepts, and its result code is read
        // only once it is finishing.
        waitFor(remark::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(remark).getResultCode());
        // Robolectric does not pass results between activities built separately, so the remark
        // screen's result intent is handed to the profile's onActivityResult by hand.
        shadowOf(profile).receiveResult(asked, Activity.RESULT_OK, shadowOf(remark).getResultIntent());
        assertEquals("老同学", text(profile, R.id.tv_user_nickname));
        assertEquals("老同学", text(profile, R.id.tv_user_name));

        boolean stored = false; // the chat's name provider reads the friend table
        for (ConcernUserLists.CUserListBean row : new FriendInfoDao(profile).queryAll()) {
            // Each row of the local friend table is checked, and the flag is set if any row pairs
            // the friend's userFlow with the new remark.
            stored |= flow(friend).equals(row.getUserFlow()) && "老同学".equals(row.getNickName());
        }
        assertTrue(stored);
        MyFriendsListActivity friendList = Robolectric.buildActivity(MyFriendsListActivity.class).setup().get();
        ListView list = (ListView) friendList.findViewById(R.id.listview_all_city);
        waitForCount(list, 1);
        assertEquals("老同学", text(row(list, 0), R.id.tv_nickname_item_friend));
        // The friend list sorts by the remark: 老 (Lao) puts the friend under L, not under H as for
        // 黄磊.
        assertEquals("L", text(row(list, 0), R.id.tv_item_city_listview_letter));
    }

    @Test
    public void aRemarkNeedsAFriend() {
        JsonObject me = newUser("我自己", "男"), stranger = newUser("路人", "男");
        // The follow is one-way, so the two are not friends. The server refuses the remark, and
        // the screen stays open.
        follow(me, stranger);
        logIn(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeFriendNameActivity.class);
        // The remark screen takes the target user from the "userFlow" extra.
        intent.putExtra("userFlow", flow(stranger));
        ChangeFriendNameActivity remark = Robolectric.buildActivity(ChangeFriendNameActivity.class, intent).setup().get();
        UiDriver.type(remark, R.id.et_invent, "某人");
        UiDriver.click(remark, R.id.bt_invent);
        waitForToast("你们还不是好友");
        assertFalse(remark.isFinishing());
    }

    /** The views of the given type under root, depth first. */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Pre-order: the root comes before its children, and children are visited in index order,
        // so get(0) is the first match from the top of the tree.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The first list under root with a row whose text holds the given text, and that row's position; or null. */
    private static Object[] rowWith(View root, String text) {
        // Every ListView under root is searched in tree order, and the first matching row wins.
        // Rows are matched on String.valueOf of the adapter item, so the item's toString decides
        // what can match.
        for (ListView list : find(root, ListView.class)) {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (String.valueOf(list.getAdapter().getItem(i)).contains(text)) {
                    // The pair is returned as an Object array holding the ListView and the boxed
                    // row position.
                    return new Object[]{list, i};
                }
            }
        }
        return null;
    }

    @Test
    public void aFriendsProfileOpensTheChatAndTheMessageShowsInTheMessagesTab() {
        JsonObject me = newUser("我自己", "男"), friend = newUser("韩梅", "女");
        friends(me, friend);
        logIn(me);

        UserInfoActivity profile = profileFromFriendList(0, "取消关注");
        UiDriver.click(profile, R.id.bt_user_message);
        Intent started = UiDriver.waitForStart(profile);
        // The chat id is the friend's userFlow with its hyphens removed.
        assertEquals(flow(friend).replace("-", ""), started.getStringExtra("userId"));
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        View conversation = chat.findViewById(R.id.ec_layout_container);
        // The chat view fills in later, so the poll waits until the container holds any TextView
        // before the first one is read as the title.
        waitFor(() -> !find(chat.findViewById(R.id.ec_layout_container), TextView.class).isEmpty());
        assertEquals("韩梅", find(conversation, TextView.class).get(0).getText().toString());
        find(conversation, EditText.class).get(0).setText("明天一起复习");
        // Every button labelled 发送 is clicked. contentEquals compares against the button's
        // CharSequence without converting it first.
        for (Button button : find(conversation, Button.class)) {
            if ("发送".contentEquals(button.getText())) {
                button.performClick();
            }
        }
        // The sent message appears as a list row prefixed with 我: .
        assertTrue(rowWith(conversation, "我: 明天一起复习") != null);

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.rg_main)).check(R.id.rb_main_xx);
        // The messages tab loads its conversations later. rowWith is called once in the poll and
        // once more to get the list and the row position.
        waitFor(() -> rowWith(main.getWindow().getDecorView(), "明天一起复习") != null);
        Object[] found = rowWith(main.getWindow().getDecorView(), "明天一起复习");
        ListView list = (ListView) found[0];
        int position = (Integer) found[1];
        assertTrue(String.valueOf(list.getAdapter().getItem(position)).startsWith("韩梅"));
        // The click goes through the list's item-click listener, with the row's position also
        // passed as its id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent reopened = UiDriver.waitForStart(main);
        assertEquals(ChatActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals(flow(friend).replace("-", ""), reopened.getStringExtra("userId"));
    }
}
