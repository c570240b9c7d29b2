/*
 * Drives the app's result, answer-analysis, exam-record, wrong-question, favourite and
 * score-statistic screens under Robolectric, against the server that UiDriver.server() answers
 * for. Each test logs in a fresh user through newUser and hands in papers with the same form POSTs
 * the app sends (call, handIn). It then builds screens from intents and checks their text against
 * the server's stored records, read back through result and entry. waitFor polls because replies
 * arrive asynchronously. handIn also writes the preference keys the result screen reads, so it has
 * to run before a result screen is built from its intent.
 */
package com.dorvonor.nj.iyikao;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvonor.nj.iyikao.activity.ErrorQuestionsActivity;
import com.dorvonor.nj.iyikao.activity.ExamAllQuestionResultAnalyseActivity;
import com.dorvonor.nj.iyikao.activity.ExamAllResultAnalyseActivity;
import com.dorvonor.nj.iyikao.activity.ExamCollectActivity;
import com.dorvonor.nj.iyikao.activity.ExamErrorResultAnalyseActivity;
import com.dorvonor.nj.iyikao.activity.ExamRecordActivity;
import com.dorvonor.nj.iyikao.activity.ExamResultAnalyseActivity;
import com.dorvonor.nj.iyikao.activity.ExamStatisticActivity;
import com.dorvonor.nj.iyikao.activity.MyCollectActivity;
import com.dorvonor.nj.iyikao.activity.PracticeExamActivity;
import com.dorvonor.nj.iyikao.activity.QuestionCollectActivity;
import com.github.mikephil.charting.data.LineData;
import com.dorvonor.nj.iyikao.activity.ExamResultActivity;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.utils.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.Map;

import server.StubServer;

import static com.dorvonor.nj.iyikao.UiDriver.click;
import static com.dorvonor.nj.iyikao.UiDriver.waitFor;
import static com.dorvonor.nj.iyikao.UiDriver.waitForStart;
import static com.dorvonor.nj.iyikao.UiDriver.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The result screen, the answer analysis, exam records, wrong questions, favourites and score statistics. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    /** The free paper the tests sit: 6 questions; the first two are single-choice, both answered "B" rightly. */
    private static final String PAPER = "paper-nb-1";

    /** Calls the backend stand-in as the app does (a form POST) and answers the reply. */
    private static JsonObject call(String name, String... params) {
        try {
            StringBuilder form = new StringBuilder();
            // Params are taken as name/value pairs, so an odd count throws
            // ArrayIndexOutOfBoundsException on the last name. The first pair gets no '&'. Only
            // values are URL-encoded, so call("X", "a", "1", "b", "x y") sends "a=1&b=x+y".
            for (int i = 0; i < params.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            // The endpoint name is appended to a fixed API base, so each call reaches the route
            // registered under that name.
            HttpURLConnection c = (HttpURLConnection) new URL("http://app.service.example/V1.0.0.37//api/" + name).openConnection();
            // setDoOutput must be set before getOutputStream; without it the connection refuses to
            // send a body.
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                // Reads 4096-byte chunks until read returns -1 at end of stream, gathering the
                // whole reply before parsing.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            JsonObject reply = JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
            // Any reply whose resultId is not 200 fails the test here, with the reply in the
            // message. Callers can therefore read fields without checking the status.
            assertEquals(name + ": " + reply, 200, reply.get("resultId").getAsInt());
            return reply;
        } catch (java.io.IOException e) {
            // I/O failures become an AssertionError, so a broken call fails the test rather than
            // forcing every caller to handle IOException.
            throw new AssertionError(e);
        }
    }

    /** A new user of this device, logged in through the log-in screen; answers its userFlow. */
    private static String newUser() {
        // Registers the user against this device's UUID, so the log-in screen accepts it from this
        // device.
        JsonObject user = UiDriver.newUser("machineID", Utils.getUUID(RuntimeEnvironment.getApplication()));
        String phone = user.get("userName").getAsString();
        // Gives the user a nickname built from the phone number after its first seven characters.
        user.addProperty("nickName", "考生" + phone.substring(7));
        // Logs in through the screen, so the app stores the session that later screens send with
        // their requests.
        UiDriver.logIn(phone, "abc123");
        return user.get("userFlow").getAsString();
    }

    /**
     * Sits the paper through the exam calls and hands it in: the first `right` questions answered rightly, the next
     * `wrong` ones wrongly, the rest left. Answers the intent the exam screen opens the result screen with.
     */
    private static Intent handIn(String userFlow, String paper, int right, int wrong) {
        // The paper's subject is looked up in the server's "papers" records, because StartExam and
        // SyncQuestion both need it.
        String subject = UiDriver.server().find("papers", "examSoluFlow", paper).get("subjectFlow").getAsString();
        // examType "3" starts a scored exam rather than practice, which is the kind the record and
        // statistic screens list. examAgain "0" means a first sitting.
        String flow = call("StartExam", "userFlow", userFlow, "subjectFlow", subject, "examType", "3",
                "examSoluFlow", paper, "examAgain", "0").get("resultFlow").getAsString();
        // questionFlows come back in paper order, and the loop below answers by index in that
        // order.
        com.google.gson.JsonArray questions = call("SyncQuestion", "userFlow", userFlow, "subjectFlow", subject,
                "examType", "3", "examFavour", "0", "dataCount", "0", "examWrong", "0", "examResultFlow", flow)
                .getAsJsonArray("questionFlows");
        // right + wrong must not exceed the number of questions, or questions.get throws.
        // Questions past right + wrong get no SubmitAnswer and count as unanswered.
        for (int i = 0; i < right + wrong; i++) {
            String q = questions.get(i).getAsString();
            // Only the first element of trueSolu is used, so a multi-choice question in the
            // "right" range gets just one option.
            String answer = UiDriver.server().find("questions", "questionFlow", q).getAsJsonArray("trueSolu").get(0).getAsString();
            // For the wrong range the right answer is swapped: "A" becomes "B" and anything else
            // becomes "A". With right = 1 and wrong = 1 on PAPER, question 1 is sent "B" and
            // question 2 is sent "A" instead of "B".
            if (i >= right) {
                answer = "A".equals(answer) ? "B" : "A";
            }
            // userAnswer is a JSON array held in a string, e.g. ["A"]. subQuestionFlow is empty
            // because these answers are not to parts of a case question.
            call("SubmitAnswer", "userFlow", userFlow, "subQuestionFlow", "", "userAnswer", "[\"" + answer + "\"]",
                    "resultFlow", flow, "questionFlow", q);
        }
        JsonObject end = call("EndExam", "userFlow", userFlow, "examResultFlow", flow, "examUseTime", "0");
        // what the exam screens keep and put when they open the result screen
        SPUtil.put(RuntimeEnvironment.getApplication(), "resultFlow", flow);
        SPUtil.put(RuntimeEnvironment.getApplication(), "subjectFlow", subject);
        SPUtil.put(RuntimeEnvironment.getApplication(), "examSoluFlow", paper);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamResultActivity.class);
        // timeCount is optional in the EndExam reply. Without it endTime is empty rather than
        // missing.
        intent.putExtra("endTime", end.has("timeCount") ? end.get("timeCount").getAsString() : "");
        // correctRate arrives as a fraction in a string and is shown as a percentage in the
        // default locale. One right out of six gives 0.1667, which formats to "17%".
        intent.putExtra("correctRate", NumberFormat.getPercentInstance().format(Double.valueOf(end.get("correctRate").getAsString())));
        intent.putExtra("examName", end.get("examName").getAsString());
        // The score is passed as a string extra, as the screen expects. A score of 10 becomes
        // "10".
        intent.putExtra("score", end.get("score").getAsInt() + "");
        intent.putExtra("resultFlow", flow);
        return intent;
    }

    private static String text(Activity a, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JsonObject result(String flow) {
        // Reads the stored exam result by its flow, so tests check what the server kept and not
        // only what the screen shows.
        return UiDriver.server().find("examResults", "examResultFlow", flow);
    }

    /** Opens the result screen and waits for the answer sheet. */
    private static ExamResultActivity resultScreen(Intent intent) {
        // setup() runs the activity through create, start and resume, so its first requests are
        // already under way.
        final ExamResultActivity screen = Robolectric.buildActivity(ExamResultActivity.class, intent).setup().get();
        // The answer-sheet adapter is set only once the result data has arrived, so a non-null
        // adapter marks the screen as loaded.
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.rv_exam_result_answer)).getAdapter() != null);
        return screen;
    }


    /** Waits for the screen's own (support) alert dialog, past the progress dialogs. */
    private static AlertDialog waitForDialog() {
        // A one-slot array holds the found dialog because the lambda can only capture effectively
        // final locals.
        final AlertDialog[] shown = new AlertDialog[1];
        waitFor(() -> {
            // Every poll scans all shown dialogs and keeps the last support AlertDialog still
            // showing. Framework progress dialogs are not support AlertDialogs, so they are passed
            // over.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing()) {
                    shown[0] = (AlertDialog) d;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    private static EditText editTextIn(View v) {
        // Depth-first search that returns the first EditText in child order, or null if the tree
        // holds none.
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = editTextIn(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The user's entry for the question in one of the per-question lists ("wrongBook", "examNotes"). */
    static JsonObject entry(String key, String userFlow, String questionFlow) {
        // Linear scan returning the first entry with both ids matching, or null. Every entry is
        // expected to carry userFlow and questionFlow, or get(...) throws.
        for (com.google.gson.JsonElement e : UiDriver.server().list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userFlow").getAsString().equals(userFlow) && o.get("questionFlow").getAsString().equals(questionFlow)) {
                return o;
            }
        }
        return null;
    }

    /** Opens the analysis screen the result screen starts with the given button. */
    private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        click(from, button);
        // waitForStart returns the intent the source activity started. The new screen is built
        // from that same intent, so it gets the extras the app put.
        Intent started = waitForStart(from);
        // Fails early if the button opened some other screen, before trying to build the expected
        // one.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The list of a pull-to-refresh screen, once it shows `rows` rows. */
    private static ListView rows(Activity screen, final int rows) {
        // The pull-to-refresh widget wraps a plain ListView, and adapter positions are counted on
        // that inner list.
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
        // Header and footer views added by the pull-to-refresh widget are subtracted. An adapter
        // count of 4 with one header and one footer means 2 rows. Waiting for requestsAnswered
        // also keeps a later reload from changing the list after the check.
        waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows
                && UiDriver.requestsAnswered());
        return list;
    }

    /** The view of row i (from 0) of the list. */
    private static View row(ListView list, int i) {
        // Row indexes from 0 are shifted past the header views. The adapter is asked for the view
        // with no view to reuse.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    private static void tapRow(ListView list, int i) {
        // Fires the screen's item-click listener with the header-adjusted position, as a real tap
        // on that row would. The id is passed as 0.
        list.performItemClick(row(list, i), i + list.getHeaderViewsCount(), 0);
    }

    /** Long-presses row i and confirms the screen's "是否删除该记录？" dialog. */
    private static void deleteRow(ListView list, int i) {
        // Calls the long-click listener directly, so it throws if the screen set none.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, i), i + list.getHeaderViewsCount(), 0);
        confirm();
    }

    /** Confirms the screen's own (framework) alert dialog, past the progress dialogs. */
    private static void confirm() {
        // ProgressDialog extends the framework AlertDialog, so it is excluded explicitly. Of the
        // rest, the last one still showing is taken. If none is showing, shown stays null and the
        // click throws.
        android.app.AlertDialog shown = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing()) {
                shown = (android.app.AlertDialog) d;
            }
        }
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive button posts, so the delete request is
        // under way before the caller waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowText(ListView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    @Test
    public void resultScreenShowsTheMarkedPaperFavouritesItAndAsksBeforeATakeAgain() {
        // Hands in one right and one wrong answer out of six, which gives 10 points, 17%, and 6 -
        // 2 = 4 unanswered.
        String user = newUser();
        Intent intent = handIn(user, PAPER, 1, 1);
        ExamResultActivity screen = resultScreen(intent);
        assertEquals("10分", text(screen, R.id.tv_exam_result_score));
        assertEquals("正确率为17%", text(screen, R.id.tv_exam_right_rate));
        assertEquals("答对题数1", text(screen, R.id.tv_exam_right));
        assertEquals("答错题数1", text(screen, R.id.tv_exam_wrong));
        assertEquals("未答题数4", text(screen, R.id.tv_exam_noanswer));
        // The answer sheet has one cell per question, answered or not: 6 for this paper.
        assertEquals(6, ((RecyclerView) screen.findViewById(R.id.rv_exam_result_answer)).getAdapter().getItemCount());

        // The favourite flag is checked on the server record for this result flow, not only on the
        // button label.
        String flow = intent.getStringExtra("resultFlow");
        click(screen, R.id.ll_exam_result_collect);
        waitForToast("添加收藏成功");
        // The server stores isFavour as the string "1" or "0".
        assertEquals("1", result(flow).get("isFavour").getAsString());
        assertEquals("取消收藏", text(screen, R.id.tv_exam_result_collect));
        click(screen, R.id.ll_exam_result_collect);
        waitForToast("取消收藏成功");
        assertEquals("0", result(flow).get("isFavour").getAsString());

        // no exam chance bought: the server says so and the exam does not start
        click(screen, R.id.ll_exam_result_again_exam);
        // The refusal reaches the user as a framework alert carrying the server's message. It can
        // arrive late, hence the wait.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您已没有考试机会".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // No activity started means the refused take-again never opened an exam.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void wrongAnalysisShowsTheWrongQuestionWithItsAnswerStatisticsNoteAndWrongBook() {
        final String user = newUser();
        // With one right and one wrong, only the paper's second question, q-nb1-2, is wrong.
        ExamResultActivity result = resultScreen(handIn(user, PAPER, 1, 1));
        final ExamErrorResultAnalyseActivity analysis = open(result, R.id.ll_exam_result_wrong_analyse,
                ExamErrorResultAnalyseActivity.class);
        final ViewPager pager = (ViewPager) analysis.findViewById(R.id.jazzy_pager);
        // The question page is built after the adapter is set. The wait holds until the page
        // exists and shows the right answer of the wrong question, "[B]".
        waitFor(() -> pager.getAdapter() != null && pager.findViewById(R.id.tv_exam_analyse_answer) != null
                && "[B]".equals(text(analysis, R.id.tv_exam_analyse_answer)));
        // The wrong analysis pages only through wrong questions, so a single wrong answer gives
        // one page.
        assertEquals(1, pager.getAdapter().getCount());
        // The personal statistics come from a separate request, so they are awaited on their own.
        waitFor(() -> "个人统计：本题作答1次，做错1次".equals(text(analysis, R.id.tv_personal_statistic)));
        assertEquals("单选题", text(analysis, R.id.common_title));

        // handing in put the question into the wrong-question book: take it out and put it back
        assertEquals("移除错题", text(analysis, R.id.tv_exam_result_analyse_add_collect));
        click(analysis, R.id.ll_exam_result_analyse_add_collect);
        waitForToast("取消错题成功");
        assertNull(entry("wrongBook", user, "q-nb1-2"));
        click(analysis, R.id.ll_exam_result_analyse_add_collect);
        waitForToast("添加错题成功");
        assertNotNull(entry("wrongBook", user, "q-nb1-2"));

        click(analysis, R.id.ll_exam_result_analyse_add_note);
        AlertDialog dialog = waitForDialog();
        // The note dialog's EditText is found by search because the test has no id for it.
        editTextIn(dialog.getWindow().getDecorView()).setText("记住：选B");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("添加笔记成功");
        assertEquals("记住：选B", entry("examNotes", user, "q-nb1-2").get("content").getAsString());
        // The dialog is dismissed by hand after saving. The second open must then read the note
        // back from the server to prefill it.
        dialog.dismiss();
        click(analysis, R.id.ll_exam_result_analyse_add_note);
        assertEquals("记住：选B", editTextIn(waitForDialog().getWindow().getDecorView()).getText().toString());
    }

    @Test
    public void allAnalysisPagesThroughEveryQuestionWithTheAnswerCardAndAPaperWithoutWrongAnswersHasNone() {
        // A paper with no wrong answers: the wrong-analysis button only shows a toast and starts
        // nothing.
        ExamResultActivity result = resultScreen(handIn(newUser(), PAPER, 2, 0));
        click(result, R.id.ll_exam_result_wrong_analyse);
        assertEquals("您没有错题", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(result).getNextStartedActivity());

        final ExamAllQuestionResultAnalyseActivity analysis = open(result, R.id.ll_exam_result_all_analyse,
                ExamAllQuestionResultAnalyseActivity.class);
        final ViewPager pager = (ViewPager) analysis.findViewById(R.id.jazzy_pager);
        // The first page's statistics show the question answered once and never wrong, since both
        // answered questions were right.
        waitFor(() -> pager.getAdapter() != null && "个人统计：本题作答1次，做错0次".equals(text(analysis, R.id.tv_personal_statistic)));
        // The full analysis has a page for every question of the paper, answered or not: 6.
        assertEquals(6, pager.getAdapter().getCount());

        click(analysis, R.id.ll_exam_result_analyse_answer_card);
        final RecyclerView card = (RecyclerView) analysis.findViewById(R.id.rv_exam_analyse_answer_card);
        assertEquals(View.VISIBLE, analysis.findViewById(R.id.ll_exam_result_analyse_answer_card_rv).getVisibility());
        // Cells are laid out asynchronously, so the wait holds until all 6 exist before clicking
        // one.
        waitFor(() -> card.getChildCount() == 6);
        // Clicking cell 2, counting from 0, jumps the pager to index 2, the third question, which
        // is multi-choice.
        card.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        waitFor(() -> "多选题".equals(text(analysis, R.id.common_title)));

        click(analysis, R.id.iv_share);
        // Sharing goes through a chooser intent rather than starting a fixed app.
        assertEquals(Intent.ACTION_CHOOSER, waitForStart(analysis).getAction());
    }

    /** Nothing in the app starts the two single-page analyses: run them as the result screen runs the others. */
    @Test
    public void singlePageAnalysesShowAllOrTheWrongQuestionsAndNoteTheQuestionShown() throws Exception {
        final String user = newUser();
        // Both single-page screens are fed the same extras: type "glanced" and the handed-in
        // result flow. Each gets its own copy through new Intent(glanced).
        Intent glanced = new Intent().putExtra("type", "glanced")
                .putExtra("resultFlow", handIn(user, PAPER, 1, 1).getStringExtra("resultFlow"));

        // the question list comes after the answers: SyncQuestion waits on the server, which lets the other call through
        Field routes = StubServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        // The map is read through an unchecked cast to Map<String, StubServer.Endpoint>.
        final StubServer.Endpoint sync = ((Map<String, StubServer.Endpoint>) routes.get(UiDriver.server())).get("SyncQuestion");
        UiDriver.server().route("SyncQuestion", r -> {
            try {
                // Object.wait gives up the server's monitor for up to 1500 ms. The screen's other
                // request is answered while SyncQuestion is held back, which forces the question
                // list to arrive after the answers.
                UiDriver.server().wait(1500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // After the delay the request is passed to the saved endpoint, so the reply itself is
            // unchanged.
            return sync.handle(r);
        });
        final ExamAllResultAnalyseActivity all;
        try {
            all = Robolectric.buildActivity(ExamAllResultAnalyseActivity.class, new Intent(glanced)).setup().get();
            waitFor(() -> text(all, R.id.tv_exam_analyse_title).startsWith("(1/6)"));
        } finally {
            // The original route is restored in finally, so a failed wait cannot leave later calls
            // delayed.
            UiDriver.server().route("SyncQuestion", sync);
        }
        assertEquals("B", text(all, R.id.tv_exam_analyse_answer));
        // The answer-options list of the first question holds 4 items.
        assertEquals(4, ((RecyclerView) all.findViewById(R.id.rv_exam_analyse)).getAdapter().getItemCount());
        click(all, R.id.ll_exam_result_analyse_answer_card);
        final RecyclerView card = (RecyclerView) all.findViewById(R.id.rv_exam_analyse_answer_card);
        waitFor(() -> card.getChildCount() == 6);
        card.getChildAt(2).performClick();
        // Cell 2 opens the third of six questions, whose right answer is shown joined as "A,B,C".
        waitFor(() -> text(all, R.id.tv_exam_analyse_title).startsWith("(3/6)"));
        assertEquals("A,B,C", text(all, R.id.tv_exam_analyse_answer));
        click(all, R.id.ll_exam_result_analyse_answer_card);       // a case question: its answers are in its parts
        card.getChildAt(4).performClick();
        waitFor(() -> text(all, R.id.tv_exam_analyse_title).startsWith("(5/6)"));

        // The wrong-only screen shows "(1/1)" because a single question was answered wrongly.
        final ExamResultAnalyseActivity wrong = Robolectric.buildActivity(ExamResultAnalyseActivity.class,
                new Intent(glanced)).setup().get();
        waitFor(() -> text(wrong, R.id.tv_exam_analyse_title).startsWith("(1/1)")
                && "个人统计：本题作答1次，做错1次".equals(text(wrong, R.id.tv_personal_statistic)));
        click(wrong, R.id.ll_exam_result_analyse_add_note);
        AlertDialog dialog = waitForDialog();
        editTextIn(dialog.getWindow().getDecorView()).setText("第二题看错了");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("添加笔记成功");
        assertEquals("第二题看错了", entry("examNotes", user, "q-nb1-2").get("content").getAsString());
        // The note attaches to the question on screen, q-nb1-2. The right-answered q-nb1-1 gets no
        // note entry.
        assertNull(entry("examNotes", user, "q-nb1-1"));
    }

    @Test
    public void examRecordsListTheHandedInPapersNewestFirstOpenOneAndDeleteOneOrAll() {
        String user = newUser();
        String first = handIn(user, PAPER, 1, 1).getStringExtra("resultFlow");
        // The second paper gets two right answers out of its two questions, so its record shows 20
        // points and a total of 2.
        String second = handIn(user, "paper-ic-1", 2, 0).getStringExtra("resultFlow");
        ExamRecordActivity records = Robolectric.buildActivity(ExamRecordActivity.class).setup().get();
        ListView list = rows(records, 2);
        // Records are listed newest first, so row 0 is the second paper and row 1 the first.
        assertEquals("心血管内科-心血管内科模拟试卷", rowText(list, 0, R.id.tv_exam_record_name));
        assertEquals("20分", rowText(list, 0, R.id.tv_exam_record_score));
        assertEquals("总题数：2题", rowText(list, 0, R.id.tv_exam_record_examcount));
        assertEquals("基础护理-基础护理模拟试卷一", rowText(list, 1, R.id.tv_exam_record_name));

        tapRow(list, 1);
        Intent opened = waitForStart(records);
        assertEquals(ExamResultActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(first, opened.getStringExtra("resultFlow"));
        // Opening a record rebuilds the result extras from the stored result: the first paper's 10
        // points and 17%.
        assertEquals("10", opened.getStringExtra("score"));
        assertEquals("17%", opened.getStringExtra("correctRate"));

        deleteRow(list, 0);
        waitForToast("删除成功");
        // Deleting a record sets its examState to "0" on the server; the record is kept but
        // marked.
        assertEquals("0", result(second).get("examState").getAsString());
        rows(records, 1);
        click(records, R.id.iv_common_delete);
        // The toast count is taken before confirming. Otherwise the earlier "删除成功" toast could
        // pass the check before the delete-all reply arrives.
        final int toasts = ShadowToast.shownToastCount();
        confirm();
        rows(records, 0);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", result(first).get("examState").getAsString());
        // A new records screen is built only to confirm that the server now returns no records.
        rows(Robolectric.buildActivity(ExamRecordActivity.class).setup().get(), 0);
        click(records, R.id.iv_common_delete);
        confirm();
        // On the now-empty list, the delete-all button reports that there are no records instead
        // of deleting.
        assertEquals("没有考试记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scoreStatisticsChartThePastScoresAndCountTheAnswersOrShowTheEmptyText() throws Exception {
        String user = newUser();
        // Before any hand-in, the empty text is shown, all counts are 0 and the chart is hidden.
        final ExamStatisticActivity none = Robolectric.buildActivity(ExamStatisticActivity.class).setup().get();
        waitFor(() -> none.findViewById(R.id.tv_examstatistic_null).getVisibility() == View.VISIBLE
                && "全部答题：0".equals(text(none, R.id.tv_exam_statistic_all)));
        assertEquals(View.INVISIBLE, none.findViewById(R.id.spread_line_chart).getVisibility());

        handIn(user, PAPER, 1, 1);
        handIn(user, "paper-ic-1", 2, 0);
        final ExamStatisticActivity stats = Robolectric.buildActivity(ExamStatisticActivity.class).setup().get();
        waitFor(() -> "全部答题：4".equals(text(stats, R.id.tv_exam_statistic_all)));
        // Totals over both papers: first paper 1 right and 1 wrong, second 2 right. That gives 4
        // answered, 3 right, 1 wrong, and 3 / 4 = 75%.
        assertEquals("正确答题：3", text(stats, R.id.tv_exam_statistic_right));
        assertEquals("错误答题：1", text(stats, R.id.tv_exam_statistic_wrong));
        assertEquals("答题正确率：75%", text(stats, R.id.tv_exam_statistic_right_rate));
        // The chart's data field is read by reflection on the chart view's class. The data is set
        // asynchronously, so it is awaited before use.
        Field data = stats.findViewById(R.id.spread_line_chart).getClass().getDeclaredField("mData");
        data.setAccessible(true);
        waitFor(() -> data.get(stats.findViewById(R.id.spread_line_chart)) != null);
        LineData line = (LineData) data.get(stats.findViewById(R.id.spread_line_chart));
        assertEquals(2, line.getXVals().size());
        // One point per handed-in paper, in hand-in order: 10 for the first paper, then 20 for the
        // second. This is the reverse of the records list.
        assertEquals(10f, line.getDataSets().get(0).getYVals().get(0).getVal(), 0);
        assertEquals(20f, line.getDataSets().get(0).getYVals().get(1).getVal(), 0);
        assertEquals(View.GONE, stats.findViewById(R.id.tv_examstatistic_null).getVisibility());
    }

    @Test
    public void myWrongQuestionsGroupBySubjectPractiseOneSubjectAndDeleteAnother() {
        String user = newUser();
        // Two wrong answers in the first paper's subject and one in the second's, so the subjects
        // count 2 and 1.
        handIn(user, PAPER, 0, 2);
        handIn(user, "paper-ic-1", 1, 1);
        ErrorQuestionsActivity screen = Robolectric.buildActivity(ErrorQuestionsActivity.class).setup().get();
        ListView list = rows(screen, 2);
        // Row 0 is the second paper's subject with its single wrong question. Row 1 is the first
        // paper's subject with two.
        assertEquals("内科学", rowText(list, 0, R.id.tv_error_question_name));
        assertEquals("1", rowText(list, 0, R.id.tv_error_question_count));
        assertEquals("护理学基础", rowText(list, 1, R.id.tv_error_question_name));
        assertEquals("2", rowText(list, 1, R.id.tv_error_question_count));

        tapRow(list, 1);
        Intent practice = waitForStart(screen);
        assertEquals(PracticeExamActivity.class.getName(), practice.getComponent().getClassName());
        assertTrue(practice.getBooleanExtra("wrong", false));
        // The practice screen gets its settings from shared preferences: the subject, examWrong
        // "1" for wrong-only practice, and dataCount "2", the subject's wrong count.
        assertEquals("subj-nurse", SPUtil.getString(screen, "subjectFlow"));
        assertEquals("1", SPUtil.getString(screen, "examWrong"));
        assertEquals("2", SPUtil.getString(screen, "dataCount"));

        deleteRow(list, 0);
        waitForToast("删除成功");
        // Deleting the subject row removes that subject's wrong entry, q-ic1-2, but leaves the
        // other subject's q-nb1-1.
        assertNull(entry("wrongBook", user, "q-ic1-2"));
        assertNotNull(entry("wrongBook", user, "q-nb1-1"));
        rows(screen, 1);
    }

    @Test
    public void myFavouritesCountThemPractiseAndDeleteFavouriteQuestionsOpenAndDropFavouritePapers() {
        String user = newUser();
        Intent handedIn = handIn(user, PAPER, 1, 1);
        String flow = handedIn.getStringExtra("resultFlow");
        // The question favourite is set directly through the server call. The paper favourite
        // below goes through the result screen's button.
        call("SetExamFavour", "userFlow", user, "questionFlow", "q-nb1-1", "isFavored", "1", "examResultFlow", flow,
                "examSoluFlow", PAPER);
        ExamResultActivity result = resultScreen(handedIn);
        click(result, R.id.ll_exam_result_collect);
        waitForToast("添加收藏成功");

        final MyCollectActivity mine = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        // Both counts load asynchronously, so they are awaited together. The third count stays "0"
        // since nothing was added to it.
        waitFor(() -> "1".equals(text(mine, R.id.tv_mycollect_question_num)) && "1".equals(text(mine, R.id.tv_mycollect_exam_num)));
        assertEquals("0", text(mine, R.id.tv_mycollect_notice_num));

        QuestionCollectActivity questions = open(mine, R.id.rl_mycollect_question, QuestionCollectActivity.class);
        ListView list = rows(questions, 1);
        assertEquals("护理学基础", rowText(list, 0, R.id.tv_question_name));
        assertEquals("1", rowText(list, 0, R.id.tv_question_count));
        tapRow(list, 0);
        assertEquals(PracticeExamActivity.class.getName(), waitForStart(questions).getComponent().getClassName());
        // Practising favourites works like wrong-only practice: shared-preference flags, here
        // examFavour "1" and the subject.
        assertEquals("1", SPUtil.getString(questions, "examFavour"));
        assertEquals("subj-nurse", SPUtil.getString(questions, "subjectFlow"));
        deleteRow(list, 0);
        waitForToast("删除成功");
        assertNull(entry("questionFavours", user, "q-nb1-1"));

        ExamCollectActivity papers = open(mine, R.id.rl_mycollect_exam, ExamCollectActivity.class);
        list = rows(papers, 1);
        assertEquals("基础护理模拟试卷一", rowText(list, 0, R.id.tv_name));
        tapRow(list, 0);
        Intent opened = waitForStart(papers);
        assertEquals(ExamResultActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(flow, opened.getStringExtra("resultFlow"));
        // A paper opened from favourites carries isFavour "1" along with the stored score.
        assertEquals("1", opened.getStringExtra("isFavour"));
        assertEquals("10", opened.getStringExtra("score"));
        // The row's own icon un-favourites the paper without opening it, and the server record
        // returns to "0".
        row(list, 0).findViewById(R.id.iv).performClick();
        waitForToast("取消收藏成功");
        assertEquals("0", result(flow).get("isFavour").getAsString());
        rows(papers, 0);
    }

    @Test
    public void hospitalPapersCanNeitherBeFavouritedNorTakenAgain() {
        // examType "9" is added to the intent after handIn, so the result screen treats this paper
        // as hospital-set and refuses both actions with a toast.
        Intent intent = handIn(newUser(), PAPER, 1, 0).putExtra("examType", "9");
        ExamResultActivity screen = resultScreen(intent);
        click(screen, R.id.ll_exam_result_collect);
        assertEquals("医院出卷不允许收藏", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.ll_exam_result_again_exam);
        assertEquals("医院出卷不允许重新考试", ShadowToast.getTextOfLatestToast());
        JsonObject kept = result(intent.getStringExtra("resultFlow"));
        // The result may have no isFavour field at all, so the check passes when the field is
        // missing or not "1".
        assertFalse(kept.has("isFavour") && "1".equals(kept.get("isFavour").getAsString()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void recordsAndStatisticsLeaveOutUnfinishedExamsPracticeAndDeletedRecords() {
        String user = newUser();
        String exam = handIn(user, PAPER, 1, 1).getStringExtra("resultFlow");
        // Starts a second exam that is never ended, so it must not show up as a record.
        call("StartExam", "userFlow", user, "subjectFlow", "subj-internal", "examType", "3", "examSoluFlow", "paper-ic-1",
                "examAgain", "0");
        // examType "1" is a practice sitting. Although it is ended, records and statistics must
        // leave it out.
        String practice = call("StartExam", "userFlow", user, "subjectFlow", "subj-internal", "examType", "1",
                "examSoluFlow", "paper-ic-1", "examAgain", "0").get("resultFlow").getAsString();
        call("SyncQuestion", "userFlow", user, "subjectFlow", "subj-internal", "examType", "1", "examResultFlow", practice);
        call("EndExam", "userFlow", user, "examResultFlow", practice, "examUseTime", "0");

        // Only the handed-in exam is listed.
        ListView list = rows(Robolectric.buildActivity(ExamRecordActivity.class).setup().get(), 1);
        assertEquals("基础护理-基础护理模拟试卷一", rowText(list, 0, R.id.tv_exam_record_name));
        final ExamStatisticActivity stats = Robolectric.buildActivity(ExamStatisticActivity.class).setup().get();
        // Statistics count only that exam's two answered questions.
        waitFor(() -> "全部答题：2".equals(text(stats, R.id.tv_exam_statistic_all)));

        deleteRow(list, 0);
        // The delete is awaited on the server side before statistics are rebuilt, so the new
        // screen reads the updated state.
        waitFor(() -> "0".equals(result(exam).get("examState").getAsString()));
        final ExamStatisticActivity after = Robolectric.buildActivity(ExamStatisticActivity.class).setup().get();
        // With the only exam deleted, statistics drop back to 0 and show the empty text.
        waitFor(() -> "全部答题：0".equals(text(after, R.id.tv_exam_statistic_all))
                && after.findViewById(R.id.tv_examstatistic_null).getVisibility() == View.VISIBLE);
    }
}
