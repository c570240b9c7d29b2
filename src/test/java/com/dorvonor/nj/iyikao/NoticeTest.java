/*
 * Robolectric tests that drive the notice screens, the push-message inbox and the feedback screens
 * against the stub server reached through UiDriver, and then check both what the UI shows and what
 * the server's JSON lists hold. A typical test logs in a fresh user, seeds or reads server lists,
 * builds an activity with setup(), and polls with waitFor until the row counts match and every
 * request has been answered before it asserts. Every helper that reads or changes a server list
 * holds the server object's monitor while it does so. List rows are read through the adapter that
 * PullToRefreshListView wraps, so row indices here count data rows only.
 */
package com.dorvonor.nj.iyikao;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvonor.nj.iyikao.activity.FeedbackListActivity;
import com.dorvonor.nj.iyikao.activity.NoticeCollectActivity;
import com.dorvonor.nj.iyikao.activity.NoticeMoreActivity;
import com.dorvonor.nj.iyikao.activity.NoticeMorerActivity;
import com.dorvonor.nj.iyikao.activity.PushMessageInfoActivity;
import com.dorvonor.nj.iyikao.db.PushMsgDao;
import com.dorvonor.nj.iyikao.fragment.HospitalNoticeFragment;
import com.dorvonor.nj.iyikao.fragment.NoticeFragment;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.google.gson.JsonArray;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import server.StubServer;

import static com.dorvonor.nj.iyikao.UiDriver.click;
import static com.dorvonor.nj.iyikao.UiDriver.type;
import static com.dorvonor.nj.iyikao.UiDriver.waitFor;
import static com.dorvonor.nj.iyikao.UiDriver.waitForStart;
import static com.dorvonor.nj.iyikao.UiDriver.waitForStartOf;
import static com.dorvonor.nj.iyikao.UiDriver.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notices (lists, reading, comments, favourites, sharing), push messages and feedback. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /** A new user in the server's state; answers its userFlow. */
    private static String newUser(String nickName) {
        // The returned userFlow is the key that the favourite, reply, feedback and push records
        // use to point at this user.
        return UiDriver.newUser("nickName", nickName).get("userFlow").getAsString();
    }

    private static String logInNewUser(String nickName) {
        // Logs in with the new user's server-side userName and the fixed password "abc123", then
        // returns the userFlow so the test can match server records to the logged-in user.
        String userFlow = newUser(nickName);
        UiDriver.logIn(UiDriver.server().user(userFlow).get("userName").getAsString(), "abc123");
        return userFlow;
    }

    private static boolean favoured(String userFlow, String infoFlow) {
        synchronized (UiDriver.server()) {
            // Scans the whole list and needs both flows to match. An empty list, or a favourite of
            // the same notice by another user, gives false.
            for (JsonElement e : UiDriver.server().list("noticeFavours")) {
                JsonObject f = e.getAsJsonObject();
                if (f.get("userFlow").getAsString().equals(userFlow) && f.get("infoFlow").getAsString().equals(infoFlow)) {
                    return true;
                }
            }
            return false;
        }
    }

    private static void favour(String userFlow, String infoFlow) {
        // Seeds a favourite straight into server state without going through the app. Nothing
        // checks for duplicates, so calling it twice for the same pair adds two records.
        JsonObject f = new JsonObject();
        f.addProperty("userFlow", userFlow);
        f.addProperty("infoFlow", infoFlow);
        synchronized (UiDriver.server()) {
            UiDriver.server().list("noticeFavours").add(f);
        }
    }

    /** The titles of the notices of a type ("" for all) for everyone, newest first, as the server has them. */
    private static ArrayList<String> titles(String type) {
        ArrayList<JsonObject> found = new ArrayList<>();
        synchronized (UiDriver.server()) {
            for (JsonElement e : UiDriver.server().list("notices")) {
                JsonObject n = e.getAsJsonObject();
                // A notice counts as general when hospitalFlow is absent or empty. The type filter
                // is skipped when type is "".
                boolean general = !n.has("hospitalFlow") || n.get("hospitalFlow").getAsString().isEmpty();
                if (general && (type.isEmpty() || n.get("type").getAsString().equals(type))) {
                    found.add(n);
                }
            }
        }
        // Compares the createTime strings with b before a, so a larger string sorts first. Sorting
        // happens outside the lock because found is a local copy.
        Collections.sort(found, (a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        ArrayList<String> out = new ArrayList<>();
        for (JsonObject n : found) {
            out.add(n.get("title").getAsString());
        }
        return out;
    }

    private static JsonObject notice(String title) {
        synchronized (UiDriver.server()) {
            // Returns the first notice with this title, so the tests rely on titles identifying
            // notices.
            return UiDriver.server().find("notices", "title", title);
        }
    }

    /** Runs what the main looper has queued (dialog buttons answer, ButterKnife takes clicks again). */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListAdapter rows(ListView list) {
        // PullToRefreshListView adds header views, so the adapter is a HeaderViewListAdapter.
        // Unwrapping it leaves only the data rows, and index 0 is the first notice, while
        // item-click positions still count the header.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static int count(ListView list) {
        // A list whose adapter has not been set yet counts as empty. This lets waitFor poll before
        // the fragment fills the list.
        return list.getAdapter() == null ? 0 : rows(list).getCount();
    }

    private static ListView waitForRows(PullToRefreshListView ptr, final int n) {
        final ListView list = ptr.getRefreshableView();
        // Also waits until the app's requests are answered, so that no late reply changes the list
        // after the caller starts asserting.
        waitFor(() -> count(list) == n && UiDriver.requestsAnswered());
        return list;
    }

    /** The row's view, as the list makes it. */
    private static View row(ListView list, int index) {
        // Passing a null convertView makes the adapter build a fresh view on each call. Clicks on
        // a child of this view reach whatever listeners getView set on it.
        return rows(list).getView(index, null, list);
    }

    private static String rowText(ListView list, int index, int id) {
        return ((TextView) row(list, index).findViewById(id)).getText().toString();
    }

    private static <T extends Fragment> PullToRefreshListView listOf(NoticeMoreActivity more, final Class<T> type) {
        // The one-element array gives the lambda a slot it can write to. If several fragments
        // match, the last one in the manager's list wins.
        final Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : more.getSupportFragmentManager().getFragments()) {
                // Requiring a view means onCreateView has already run, so findViewById on it below
                // cannot see a null view.
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return (PullToRefreshListView) found[0].getView().findViewById(R.id.listView);
    }

    private static WebViewActivity openNotice(String title) {
        JsonObject n = notice(title);
        // Mirrors what the lists do when a notice is opened: it stores infoUrl under "noticeInfo"
        // and passes title, content, imageurl and noticeflow as extras. The first test checks that
        // the list writes the same preference.
        SPUtil.put(RuntimeEnvironment.getApplication(), "noticeInfo", n.get("infoUrl").getAsString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", title).putExtra("content", n.get("content").getAsString())
                .putExtra("imageurl", n.get("imgUrl").getAsString()).putExtra("noticeflow", n.get("infoFlow").getAsString());
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static int replies(String infoFlow) {
        int n = 0;
        synchronized (UiDriver.server()) {
            for (JsonElement e : UiDriver.server().list("noticeReplies")) {
                // Counts the replies stored for this notice. It is 0 when there are none.
                n += e.getAsJsonObject().get("infoFlow").getAsString().equals(infoFlow) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void noticeTabsPageThroughHospitalAndSystemNoticesAndOpenOne() {
        // Hospital notices are type "1" and system notices are type "2". Each page brings up to 10
        // rows, so the first load shows min(10, n) rows and one more page shows min(20, n).
        // Reading index 10 needs at least 11 general notices of each type on the server.
        logInNewUser("读者");
        NoticeMoreActivity more = Robolectric.buildActivity(NoticeMoreActivity.class).setup().get();
        assertEquals("资讯列表", ((TextView) more.findViewById(R.id.common_title)).getText().toString());

        ArrayList<String> hospital = titles("1");
        PullToRefreshListView ptr = listOf(more, HospitalNoticeFragment.class);
        ListView list = waitForRows(ptr, Math.min(10, hospital.size()));
        for (int i = 0; i < count(list); i++) {
            assertEquals(hospital.get(i), rowText(list, i, R.id.tv_list_title));
        }
        // Triggers loading the next page, and the wait below then expects up to 20 rows.
        ptr.refresh(false);
        waitForRows(ptr, Math.min(20, hospital.size()));
        assertEquals(hospital.get(10), rowText(list, 10, R.id.tv_list_title));

        ArrayList<String> system = titles("2");
        ptr = listOf(more, NoticeFragment.class);
        list = waitForRows(ptr, Math.min(10, system.size()));
        assertEquals(system.get(0), rowText(list, 0, R.id.tv_list_title));
        ptr.refresh(false);
        waitForRows(ptr, Math.min(20, system.size()));
        assertEquals(system.get(10), rowText(list, 10, R.id.tv_list_title));

        // Position 1 is the first data row because the header sits at position 0, which is why the
        // expected notice is system.get(0).
        list.performItemClick(null, 1, 0);
        Intent opened = waitForStart(more);
        JsonObject first = notice(system.get(0));
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(first.get("infoFlow").getAsString(), opened.getStringExtra("noticeflow"));
        assertEquals(first.get("infoUrl").getAsString(), SPUtil.getString(more, "noticeInfo"));
        final WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        // The count label shows a leading space followed by the reply count. For example, 4
        // replies appear as " 4".
        final String shown = " " + replies(first.get("infoFlow").getAsString());
        waitFor(() -> shown.equals(((TextView) web.findViewById(R.id.tv_notice_count)).getText().toString()));
        assertEquals(first.get("infoUrl").getAsString(), shadowOf((android.webkit.WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void onANoticeTheUserCommentsFavoursAndShares() {
        // Picks the fourth-newest system notice, so at least four must exist.
        String title = titles("2").get(3);
        String flow = notice(title).get("infoFlow").getAsString();
        // Called only for its side effect, before any activity is built. The return value is
        // unused.
        UiDriver.server();
        WebViewActivity web = openNotice(title);
        // Sending while logged out starts LoginActivity instead of posting a comment.
        click(web, R.id.iv_notice_send);
        assertEquals(LoginActivity.class.getName(), waitForStartOf(web));

        String userFlow = logInNewUser("评论者");
        final WebViewActivity page = openNotice(title);
        final TextView count = (TextView) page.findViewById(R.id.tv_notice_count);
        final int before = replies(flow);
        waitFor(() -> (" " + before).equals(count.getText().toString()));
        click(page, R.id.iv_notice_send);
        // An empty comment is refused with a toast that the test reads at once, so no request is
        // waited on.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_notice_content, "讲得很清楚");
        // Lets queued main-looper work run after typing, so the next click is taken.
        idle();
        click(page, R.id.iv_notice_send);
        waitForToast("评论成功");
        waitFor(() -> (" " + (before + 1)).equals(count.getText().toString()));
        // After a successful comment the input box is cleared, and the label above has gone up by
        // exactly one.
        assertEquals("", ((TextView) page.findViewById(R.id.et_notice_content)).getText().toString());

        final ImageView star = (ImageView) page.findViewById(R.id.iv_notice_collect);
        // Waits until the star has an image, so the toggle starts from the state the page has set.
        waitFor(() -> star.getDrawable() != null);
        click(page, R.id.iv_notice_collect);
        waitForToast("收藏成功");
        assertTrue(favoured(userFlow, flow));
        idle();
        // The second click on the same star removes the favourite the first click added, as the
        // server check after each toast confirms.
        click(page, R.id.iv_notice_collect);
        waitForToast("取消收藏成功");
        assertFalse(favoured(userFlow, flow));

        idle();
        click(page, R.id.iv_share);
        // Sharing starts a chooser that wraps the real intent. Its EXTRA_TEXT must carry both the
        // title and the infoUrl.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(title) && text.contains(notice(title).get("infoUrl").getAsString()));
    }

    @Test
    public void myNoticeFavouritesListThemAndRemoveOne() {
        String userFlow = logInNewUser("收藏者");
        // Needs at least six hospital notices and one system notice.
        String older = titles("1").get(5), newer = titles("2").get(0);
        favour(userFlow, notice(older).get("infoFlow").getAsString());
        favour(userFlow, notice(newer).get("infoFlow").getAsString());

        NoticeCollectActivity kept = Robolectric.buildActivity(NoticeCollectActivity.class).setup().get();
        assertEquals("资讯收藏", ((TextView) kept.findViewById(R.id.common_title)).getText().toString());
        ListView list = waitForRows((PullToRefreshListView) kept.findViewById(R.id.listView), 2);
        // The favourite added second is expected in row 0 and the one added first in row 1.
        assertEquals(newer, rowText(list, 0, R.id.tv_list_title));
        assertEquals(older, rowText(list, 1, R.id.tv_list_title));

        // Clicking the star inside a row view removes that favourite, and the list shrinks from 2
        // rows to 1.
        row(list, 0).findViewById(R.id.iv_status).performClick();
        waitForToast("取消收藏成功");
        assertEquals(1, count(list));
        assertEquals(older, rowText(list, 0, R.id.tv_list_title));
        assertFalse(favoured(userFlow, notice(newer).get("infoFlow").getAsString()));
    }

    @Test
    public void allNoticesListPagesAndItsStarTogglesAFavouredNoticeOffAndOnAgain() {
        String userFlow = logInNewUser("浏览者");
        ArrayList<String> all = titles("");
        String flow = notice(all.get(0)).get("infoFlow").getAsString();
        favour(userFlow, flow);

        NoticeMorerActivity morer = Robolectric.buildActivity(NoticeMorerActivity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) morer.findViewById(R.id.listView);
        // Three page loads of 10 rows each. The check on index all.size() - 1 only holds when
        // there are between 10 and 30 general notices, so the last page holds the oldest one.
        ListView list = waitForRows(ptr, 10);
        ptr.refresh(false);
        waitForRows(ptr, Math.min(20, all.size()));
        ptr.refresh(false);
        waitForRows(ptr, Math.min(30, all.size()));
        assertEquals(all.get(all.size() - 1), rowText(list, all.size() - 1, R.id.tv_list_title));

        // The same star view is clicked twice, so its listener must flip the state each time
        // rather than being set once per build.
        View star = row(list, 0).findViewById(R.id.iv_status);
        star.performClick();
        waitForToast("取消收藏成功");
        waitFor(() -> !favoured(userFlow, flow));
        // Clears the recorded toasts so the next wait sees only the toast from the second click.
        ShadowToast.reset();
        star.performClick();
        waitForToast("添加收藏成功");
        waitFor(() -> favoured(userFlow, flow));
    }

    @Test
    public void favouritesAndFeedbackStayTheirUsersAndALoggedOutStarAsksToLogIn() {
        UiDriver.server();
        // Built before anyone logs in, so a star click should send the user to LoginActivity and
        // finish this screen.
        NoticeMorerActivity loggedOut = Robolectric.buildActivity(NoticeMorerActivity.class).setup().get();
        ListView list = waitForRows((PullToRefreshListView) loggedOut.findViewById(R.id.listView), 10);
        row(list, 0).findViewById(R.id.iv_status).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStartOf(loggedOut));
        assertTrue(loggedOut.isFinishing());
        NoticeMoreActivity tabs = Robolectric.buildActivity(NoticeMoreActivity.class).setup().get();
        View star = row(waitForRows(listOf(tabs, NoticeFragment.class), 10), 0).findViewById(R.id.iv_status);
        star.performClick();
        assertEquals(LoginActivity.class.getName(), waitForStartOf(tabs));
        // For the tabbed screen the test checks that the star stays unselected, not that the
        // activity finishes.
        assertFalse(star.isSelected());                           // nothing was sent, so nothing is starred

        String other = newUser("另一位");
        String flow = notice(titles("").get(0)).get("infoFlow").getAsString();
        // Seeds another user's favourite and feedback. The user who logs in next must see neither:
        // an unselected star, an empty favourites list and an empty feedback history.
        favour(other, flow);
        JsonObject feedback = new JsonObject();
        feedback.addProperty("userFlow", other);
        feedback.addProperty("nickName", "另一位");
        feedback.addProperty("content", "别人的反馈");
        feedback.add("imgs", new JsonArray());
        feedback.addProperty("time", "2024-03-01 10:00:00");
        synchronized (UiDriver.server()) {
            UiDriver.server().list("feedbacks").add(feedback);
        }

        logInNewUser("自己");
        NoticeMorerActivity morer = Robolectric.buildActivity(NoticeMorerActivity.class).setup().get();
        list = waitForRows((PullToRefreshListView) morer.findViewById(R.id.listView), 10);
        assertFalse(row(list, 0).findViewById(R.id.iv_status).isSelected());
        final ListView kept = ((PullToRefreshListView) Robolectric.buildActivity(NoticeCollectActivity.class).setup().get()
                .findViewById(R.id.listView)).getRefreshableView();
        // Waits for the adapter rather than a row count, because the expected count is 0 and
        // count() also gives 0 before any adapter is set.
        waitFor(() -> kept.getAdapter() != null);
        assertEquals(0, count(kept));
        final ListView history = ((PullToRefreshListView) Robolectric.buildActivity(FeedbackListActivity.class).setup().get()
                .findViewById(R.id.feedback_listView)).getRefreshableView();
        waitFor(() -> history.getAdapter() != null);
        assertEquals(0, count(history));
    }

    private static String later(String time, int seconds) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Uses the default time zone for both parsing and formatting, so the round trip is
        // consistent. For example, "12:00:59" plus 1 second becomes "12:01:00", rolling over into
        // the minutes. The 1000L keeps the multiplication in long.
        return f.format(new Date(f.parse(time).getTime() + seconds * 1000L));
    }

    private static JsonObject push(String toFlow, String time, String content) {
        JsonObject m = new JsonObject();
        // Each message gets a fresh pmFlow. An empty toFlow is how these tests address a message
        // to everyone, since the inbox below expects to receive it.
        m.addProperty("pmFlow", StubServer.newFlow());
        m.addProperty("from", "系统消息");
        m.addProperty("fromFlow", "");
        m.addProperty("fromImage", "");
        m.addProperty("to", "");
        m.addProperty("toFlow", toFlow);
        m.addProperty("time", time);
        m.addProperty("toImage", "");
        m.addProperty("content", content);
        m.addProperty("showTime", time);
        synchronized (UiDriver.server()) {
            UiDriver.server().list("pushMessages").add(m);
        }
        return m;
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Presses the positive button of the newest dialog, then idles so the button's handler
        // runs before the test asserts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void pushMessagesAreStoredListedOpenedAndDeleted() throws Exception {
        String userFlow = logInNewUser("收信人");
        String other = newUser("别人");
        PushMsgActivity inbox = Robolectric.buildActivity(PushMsgActivity.class).setup().get();
        // The inbox stores a "time" preference once it has loaded. The messages below are dated 1
        // and 2 seconds after it so that a later refresh picks them up.
        waitFor(() -> SPUtil.getString(inbox, "time") != null);
        PullToRefreshListView ptr = (PullToRefreshListView) inbox.findViewById(R.id.listView);
        assertEquals(0, count(ptr.getRefreshableView()));

        String since = SPUtil.getString(inbox, "time");
        push("", later(since, 1), "题库已更新");
        push(userFlow, later(since, 2), "您的反馈已处理");
        push(other, later(since, 2), "给别人的消息");
        // Expects the 2-second message first and the 1-second broadcast second. The other user's
        // message is left out, and both shown messages are also saved in the local PushMsgDao
        // store.
        ptr.refresh(true);
        ListView list = waitForRows(ptr, 2);
        assertEquals("您的反馈已处理", rowText(list, 0, R.id.tv_content));
        assertEquals("题库已更新", rowText(list, 1, R.id.tv_content));
        assertEquals(2, new PushMsgDao(inbox).queryAll().size());

        // Position 1 is the first data row, which is the newest message, opened in
        // PushMessageInfoActivity.
        list.performItemClick(null, 1, 0);
        Intent opened = waitForStart(inbox);
        assertEquals(PushMessageInfoActivity.class.getName(), opened.getComponent().getClassName());
        Activity info = Robolectric.buildActivity(PushMessageInfoActivity.class, opened).setup().get();
        // The message text is read from the first child of base_frame.
        TextView message = (TextView) ((ViewGroup) info.findViewById(R.id.base_frame)).getChildAt(0);
        assertEquals("您的反馈已处理", message.getText().toString());

        // Calls the long-click listener directly at position 1, and confirming removes that
        // message both from the list and from the local store.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        confirm();
        assertEquals(1, count(list));
        assertEquals("题库已更新", rowText(list, 0, R.id.tv_content));
        assertEquals(1, new PushMsgDao(inbox).queryAll().size());

        // The delete-all button asks for confirmation and then empties the list and the store.
        // Pressing it again with nothing left only shows a toast, with no dialog.
        click(inbox, R.id.iv_notice_delete);
        confirm();
        assertEquals(0, count(list));
        assertEquals(0, new PushMsgDao(inbox).queryAll().size());
        click(inbox, R.id.iv_notice_delete);
        assertEquals("暂无消息记录", ShadowToast.getTextOfLatestToast());
    }

    private static String picture(String name) throws IOException {
        // Writes a few fixed bytes to a file in the app's cache directory and returns its path.
        // The feedback screen receives this path as a picked photo.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4, 5, (byte) 0xff, (byte) 0xd9});
        }
        return file.getPath();
    }

    @Test
    public void feedbackWithThreePicturesIsKeptAndListedInTheHistory() throws Exception {
        String userFlow = logInNewUser("反馈人");
        // Granting storage read access lets the picture button open the picker instead of asking
        // for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SuggestionActivity suggestion = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        // Each round clicks the picture button, answers the picker with a one-path SELECTED_PHOTOS
        // list and waits for the upload toast. A fourth click is refused once three pictures are
        // held.
        for (int i = 1; i <= 3; i++) {
            click(suggestion, R.id.iv_suggestion);
            Intent picker = shadowOf(suggestion).getNextStartedActivity();
            ArrayList<String> chosen = new ArrayList<>(Collections.singletonList(picture("p" + i + ".jpg")));
            ShadowToast.reset();
            shadowOf(suggestion).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", chosen));
            waitForToast("上传成功");
        }
        click(suggestion, R.id.iv_suggestion);
        assertEquals("您已经上传三张图片", ShadowToast.getTextOfLatestToast());

        type(suggestion, R.id.editTextContent, "希望增加夜间模式");
        // A short phone number is refused with a toast before anything is sent. The 11-digit
        // number is then accepted.
        type(suggestion, R.id.et_suggestion_phonenum, "1380000");
        click(suggestion, R.id.bt_suggestion);
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        type(suggestion, R.id.et_suggestion_phonenum, "13812345678");
        click(suggestion, R.id.bt_suggestion);
        waitForToast("反馈成功");
        // After a successful send the screen finishes, and the server keeps the content, the
        // contact number and three image entries.
        assertTrue(suggestion.isFinishing());
        JsonObject kept;
        synchronized (UiDriver.server()) {
            kept = UiDriver.server().find("feedbacks", "userFlow", userFlow);
        }
        assertEquals("希望增加夜间模式", kept.get("content").getAsString());
        assertEquals("13812345678", kept.get("contact").getAsString());
        JsonArray imgs = kept.getAsJsonArray("imgs");
        assertEquals(3, imgs.size());

        FeedbackListActivity history = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        // The history lists this user's single feedback with its content and the user's nickname.
        ListView list = waitForRows((PullToRefreshListView) history.findViewById(R.id.feedback_listView), 1);
        assertEquals("希望增加夜间模式", rowText(list, 0, R.id.tv_feedbacklist_content));
        assertEquals("反馈人", rowText(list, 0, R.id.tv_feedbacklist_nickname));
    }
}
