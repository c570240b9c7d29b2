/*
 * Robolectric tests that take the exam, practice and question-bank screens from the subject grid
 * through to a marked result, with a stub server behind them. Most helpers poll with
 * UiDriver.waitFor until a dialog, list row, question page or text has appeared, then hand it back
 * for the test to tap. Screens pass state to each other through SPUtil preferences and intent
 * extras, and several tests plant those values directly to open a screen part-way along a chain.
 * The server's state is the StubServer from UiDriver.server(). Tests both read its records to
 * check what was kept and add records to its lists to set up a case, taking the server's lock
 * whenever they change or poll a list.
 */
package com.dorvonor.nj.iyikao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvonor.nj.iyikao.activity.EveryDayTaskActivity;
import com.dorvonor.nj.iyikao.activity.ExamActivity;
import com.dorvonor.nj.iyikao.activity.ExamCatalogueActivty;
import com.dorvonor.nj.iyikao.activity.ExamLibraryListActivity;
import com.dorvonor.nj.iyikao.activity.ExamResultActivity;
import com.dorvonor.nj.iyikao.activity.IntegralExchangeActivity;
import com.dorvonor.nj.iyikao.activity.PracticeActivity;
import com.dorvonor.nj.iyikao.activity.PracticeExamActivity;
import com.dorvonor.nj.iyikao.activity.StartExamActivity;
import com.dorvonor.nj.iyikao.fragment.ExamFragment;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.dorvonor.nj.iyikao.viewpager.ViewPagerExampleActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

import static com.dorvonor.nj.iyikao.UiDriver.click;
import static com.dorvonor.nj.iyikao.UiDriver.waitFor;
import static com.dorvonor.nj.iyikao.UiDriver.waitForStart;
import static com.dorvonor.nj.iyikao.UiDriver.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Subjects, papers, exams and practice: from the subject grid to a handed-in paper. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    /** A new user, kept in the server's state (password abc123). */
    private static JsonObject newUser() {
        return UiDriver.newUser("sex", "男");
    }

    /** The dialog showing with this title. */
    private static AlertDialog dialog(final String title) {
        // A one-element array lets the anonymous Callable hand the dialog it finds back to this
        // method, since a captured local must be final.
        final AlertDialog[] found = new AlertDialog[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scans every shown dialog on each poll; the first showing android.app AlertDialog
                // whose title matches wins. String.valueOf turns a missing title into "null", so
                // the comparison cannot throw.
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d instanceof AlertDialog && d.isShowing()
                            && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                        found[0] = (AlertDialog) d;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    private static String message(AlertDialog d) {
        // String.valueOf turns a null message into "null", so callers can call contains or equals
        // on the result without a null check.
        return String.valueOf(shadowOf(d).getMessage());
    }

    /** Waits until the list shows its rows and answers row pos. */
    private static View row(Activity activity, int listId, final int pos) {
        // The pos argument is a child index, not an adapter position; the two agree only while
        // every row fits in the 480 by 800 area laid out below.
        final RecyclerView list = (RecyclerView) activity.findViewById(listId);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Measures and lays out the list on every poll so that it creates child views for
                // the rows its adapter has; without this the child count could stay at zero.
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 800);
                // A row counts as ready only once it has a click listener, so a tap is never sent
                // to a row that has not yet been bound.
                return list.getChildCount() > pos && list.getChildAt(pos).hasOnClickListeners();
            }
        });
        return list.getChildAt(pos);
    }

    /** Taps row pos of the list; answers the intent the tap started. */
    private static Intent tapRow(Activity activity, int listId, int pos) {
        row(activity, listId, pos).performClick();
        // Answers the intent the tapped row started, polled by waitForStart.
        return waitForStart(activity);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view of the question page numbered n (from 1), once its question has loaded. */
    private static View page(final FragmentActivity host, final int n, final int of) {
        // One-element array used to pass the found view out of the Callable.
        final View[] found = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment list can be null before any fragment has been added, so the search
                // keeps polling instead of failing.
                if (host.getSupportFragmentManager().getFragments() == null) {
                    return false;
                }
                for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                    if (f instanceof ExamFragment && f.getView() != null) {
                        TextView title = findTitle(f.getView());
                        // Pages are matched by the "(n/of)" prefix of their title, e.g. page(exam,
                        // 3, 6) waits for a title beginning "(3/6)". A page can be found here
                        // before the pager shows it, which is why waitForPage is a separate step.
                        if (title != null && title.getText().toString().startsWith("(" + n + "/" + of + ")")) {
                            found[0] = f.getView();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    private static TextView findTitle(View root) {
        // Falls back to name_txt when the page has no name_txt_answerselect; it answers null if
        // neither id exists.
        View v = root.findViewById(R.id.name_txt_answerselect);
        if (v == null) {
            v = root.findViewById(R.id.name_txt);
        }
        return (TextView) v;
    }

    /** Taps the options with these letters in the nth option group of the page. */
    private static void choose(View page, int group, String... letters) {
        // Groups are counted in depth-first order over the page, so group 1 of a case question is
        // its second sub-question.
        ViewGroup options = nth(page, R.id.checkboxgroup, group);
        for (String letter : letters) {
            for (int i = 0; i < options.getChildCount(); i++) {
                // Options are matched by their tag and tapped in the order the letters are given;
                // a letter with no matching option is skipped without error.
                if (letter.equals(options.getChildAt(i).getTag())) {
                    options.getChildAt(i).performClick();
                }
            }
        }
    }

    /** Taps the page's 提交 (a case question's sub-questions carry hidden ones of their own). */
    private static void submit(View page) {
        List<View> buttons = new ArrayList<>();
        // Collects every btn_submit on the page in depth-first order and taps the first one that
        // has a listener.
        collect(page, R.id.btn_submit, buttons);
        for (View b : buttons) {
            if (b.hasOnClickListeners()) {
                b.performClick();
                return;
            }
        }
        // Fails the test when no btn_submit on the page has a listener.
        throw new AssertionError("no 提交 on the page");
    }

    private static ViewGroup nth(View root, int id, int n) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        // Throws IndexOutOfBoundsException when the page has n or fewer views with this id; index
        // 0 is the first in depth-first order.
        return (ViewGroup) out.get(n);
    }

    private static void collect(View v, int id, List<View> out) {
        // A view is added before its children, so results come out in pre-order.
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    private static void waitForPage(final StartExamActivity exam, final int index) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The index is the zero-based pager item, while page() counts from 1, so
                // page(exam, 2, 6) goes with waitForPage(exam, 1).
                return ((ViewPager) exam.findViewById(R.id.jazzy_pager)).getCurrentItem() == index;
            }
        });
    }

    /** Home hands a free subject on: its flow in the preferences and the extras (isLimite: no exam limit). */
    private static Intent fromHome(Activity home, String subjectFlow, String name, boolean isLimite) {
        // Sets the same preferences and extras Home gives a subject, so the catalogue can be
        // opened without going through Home; titleFlow is left empty.
        SPUtil.put(home, "subjectFlow", subjectFlow);
        SPUtil.put(home, "examcataloguetitle", name);
        return new Intent(home, ExamCatalogueActivty.class).putExtra("subjectFlow", subjectFlow)
                .putExtra("titleFlow", "").putExtra("titleName", name).putExtra("isLimite", isLimite);
    }

    /** Confirms the plan of the paper and waits for its questions. */
    private static StartExamActivity startPaper(Intent started, String plan) {
        // Does not wait for the questions; callers do that with page().
        StartExamActivity exam = Robolectric.buildActivity(StartExamActivity.class, started).setup().get();
        // The confirm dialog is titled with the paper name that the paper list stored under
        // examSoluName.
        AlertDialog confirm = dialog(SPUtil.getString(exam, "examSoluName"));
        // The message itself is the failure text, so a mismatch shows the plan that was actually
        // offered.
        assertTrue(message(confirm), message(confirm).contains(plan));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return exam;
    }

    @Test
    public void takeAFreePaperFromTheSubjectToTheMarkedResult() {
        JsonObject user = newUser();
        user.addProperty("occupationFlow", "job-01");             // a nurse: the home grid shows the title 护士
        user.addProperty("titleFlow", "title-01");
        UiDriver.logIn(user.get("userName").getAsString(), "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home grid of subjects lives in the fragment tagged "0".
        final GridView subjects = (GridView) main.getSupportFragmentManager().findFragmentByTag("0").getView()
                .findViewById(R.id.gridview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for exactly one subject, the one this user's title gives.
                return subjects.getAdapter() != null && subjects.getAdapter().getCount() == 1;
            }
        });
        subjects.performItemClick(null, 0, 0);                    // 护理学基础, a free subject
        Intent started = waitForStart(main);
        assertEquals("subj-nurse", started.getStringExtra("subjectFlow"));
        ExamCatalogueActivty catalogue = Robolectric.buildActivity(ExamCatalogueActivty.class, started).setup().get();
        // Row 0 of the catalogue stores its title for the paper list before the list opens.
        started = tapRow(catalogue, R.id.rv_exam_catalogue, 0);
        assertEquals("基础护理", SPUtil.getString(catalogue, "ExamLibraryListTitle"));

        ExamLibraryListActivity papers = Robolectric.buildActivity(ExamLibraryListActivity.class, started).setup().get();
        started = tapRow(papers, R.id.rv_exam_library, 0);
        assertEquals("基础护理模拟试卷一", SPUtil.getString(papers, "examSoluName"));
        assertEquals(StartExamActivity.class.getName(), started.getComponent().getClassName());

        // The plan line "单选题:2" must appear in the confirm dialog's message.
        StartExamActivity exam = startPaper(started, "单选题:2");
        View q1 = page(exam, 1, 6);
        choose(q1, 0, "B");                                   // right
        // A single choice moves the pager on by itself; a multiple-choice or case question only
        // moves on after submit.
        waitForPage(exam, 1);
        choose(page(exam, 2, 6), 0, "A");                     // wrong: B is right
        waitForPage(exam, 2);
        View q3 = page(exam, 3, 6);
        choose(q3, 0, "A", "B", "C");                         // multiple choice, then 提交
        submit(q3);
        waitForPage(exam, 3);
        choose(page(exam, 4, 6), 0, "B");                     // true-false
        waitForPage(exam, 4);
        View q5 = page(exam, 5, 6);                           // case question with two sub-questions
        choose(q5, 0, "A");
        choose(q5, 1, "A");
        submit(q5);
        waitForPage(exam, 5);

        click(exam, R.id.ll_exam_answer);                     // the answer card jumps back to question 1
        tapCard(exam, 0);
        waitForPage(exam, 0);
        click(exam, R.id.ll_exam_answer);
        tapCard(exam, 5);
        waitForPage(exam, 5);
        View q6 = page(exam, 6, 6);
        choose(q6, 0, "B");
        choose(q6, 1, "C");
        submit(q6);
        // Answers are sent to the server asynchronously, so the test waits under the server's lock
        // until all six are recorded before handing in; handing in earlier could mark a question
        // as unanswered.
        final StubServer s = UiDriver.server();
        final String resultFlow = SPUtil.getString(exam, "resultFlow");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (s) {
                    return s.find("examResults", "examResultFlow", resultFlow).getAsJsonObject("answers").size() == 6;
                }
            }
        });

        click(exam, R.id.ll_exam_submit);
        waitForToast("交卷成功");
        Intent result = waitForStart(exam);
        assertEquals(ExamResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("80", result.getStringExtra("score"));   // 90 marks, the wrong single choice lost 10
        assertEquals(resultFlow, result.getStringExtra("resultFlow"));
        JsonObject kept = s.find("examResults", "examResultFlow", resultFlow);
        assertEquals("[\"q-nb1-2\"]", kept.get("wrong").toString());
        // Five of the six questions are right and one is in the wrong list: 5 / 6 = 0.833…, kept
        // as "0.83".
        assertEquals("0.83", kept.get("correctRate").getAsString());
    }

    /** Home → 护理学基础 → 基础护理 → the K paper (a one-minute quiz of two questions): answers its exam screen. */
    private static StartExamActivity startQuiz(Activity home) {
        // isLimite true marks the subject as free of an exam limit.
        ExamCatalogueActivty catalogue = Robolectric.buildActivity(ExamCatalogueActivty.class,
                fromHome(home, "subj-nurse", "护理学基础", true)).setup().get();
        Intent started = tapRow(catalogue, R.id.rv_exam_catalogue, 0);
        ExamLibraryListActivity papers = Robolectric.buildActivity(ExamLibraryListActivity.class, started).setup().get();
        // This path taps rv_exam_library1, not the rv_exam_library list the other paths use;
        // "考试时间： 1" is the one-minute time the timer test relies on.
        return startPaper(tapRow(papers, R.id.rv_exam_library1, 0), "考试时间： 1");
    }

    @Test
    public void whenTheTimerRunsOutThePaperIsHandedInAndTheResultShows() {
        JsonObject user = newUser();
        StartExamActivity exam = startQuiz(UiDriver.logIn(user.get("userName").getAsString(), "abc123"));
        choose(page(exam, 1, 2), 0, "A");                     // right; the second question stays unanswered
        waitForPage(exam, 1);
        // Runs the main looper 61 seconds forward, one second past the quiz's one-minute limit, so
        // the timer hands the paper in without any tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitForToast("交卷成功");
        Intent result = waitForStart(exam);
        assertEquals(ExamResultActivity.class.getName(), result.getComponent().getClassName());
        // One of the two questions is right: a score of 10 and 1 / 2 = "50%".
        assertEquals("10", result.getStringExtra("score"));
        assertEquals("50%", result.getStringExtra("correctRate"));
        assertTrue(exam.isFinishing());
        JsonObject kept = UiDriver.server().find("examResults", "examResultFlow", result.getStringExtra("resultFlow"));
        // The untouched second question is kept as unanswered rather than wrong.
        assertEquals("[\"q-nb2-2\"]", kept.get("noAnswer").toString());
    }

    @Test
    public void tappingAnImageInAQuestionOpensTheViewer() {
        JsonObject user = newUser();
        StartExamActivity exam = startQuiz(UiDriver.logIn(user.get("userName").getAsString(), "abc123"));
        TextView question = findTitle(page(exam, 1, 2));
        Spanned text = (Spanned) question.getText();
        // The question's image is a ClickableSpan in the title text, and exactly one is expected.
        ClickableSpan[] images = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, images.length);
        images[0].onClick(question);
        Intent started = waitForStart(exam);
        assertEquals(ViewPagerExampleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("[http://app.exam-service.example/img/ecg-01.png]", started.getStringArrayListExtra("path").toString());
        Activity viewer = Robolectric.buildActivity(ViewPagerExampleActivity.class, started).setup().get();
        // The viewer's pager is the first child of the content view, and its adapter holds one
        // page per image path.
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, pager.getAdapter().getCount());
    }

    /** Fills the latest 试题纠错 dialog (an AppCompat dialog holding one text field) and confirms it. */
    private static void report(String note) {
        // Keeps the last showing AppCompat dialog in shown order, so a newer dialog wins over an
        // older one still open.
        android.support.v7.app.AlertDialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof android.support.v7.app.AlertDialog && d.isShowing()) {
                last = (android.support.v7.app.AlertDialog) d;
            }
        }
        assertNotNull("no 试题纠错 dialog", last);
        List<View> fields = new ArrayList<>();
        // Searches the dialog's whole decor view for text fields and fills the first one found.
        collectEditTexts(last.getWindow().getDecorView(), fields);
        ((TextView) fields.get(0)).setText(note);
        last.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void collectEditTexts(View v, List<View> out) {
        if (v instanceof EditText) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectEditTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void favouriteAndUnfavouriteAQuestionAndReportAnError() {
        JsonObject user = newUser();
        final String userFlow = user.get("userFlow").getAsString();
        StartExamActivity exam = startQuiz(UiDriver.logIn(user.get("userName").getAsString(), "abc123"));
        page(exam, 1, 2);
        final StubServer s = UiDriver.server();
        // The collect button toggles: the first tap keeps a favour record and turns the label to
        // 取消收藏, the second tap removes the record, after which find answers null.
        click(exam, R.id.ll_exam_collect);
        waitForToast("添加收藏成功");
        assertEquals("取消收藏", text(exam.getWindow().getDecorView(), R.id.tv_exam_collect));
        JsonObject favour = s.find("questionFavours", "userFlow", userFlow);
        assertEquals("q-nb2-1", favour.get("questionFlow").getAsString());
        assertEquals("subj-nurse", favour.get("subjectFlow").getAsString());
        click(exam, R.id.ll_exam_collect);
        waitForToast("取消收藏成功");
        assertEquals("添加收藏", text(exam.getWindow().getDecorView(), R.id.tv_exam_collect));
        assertEquals(null, s.find("questionFavours", "userFlow", userFlow));

        click(exam, R.id.ll_exam_wrong);
        // An empty correction is refused on the device, and no wrongReports record is kept.
        report("");
        waitForToast("纠错内容不能为空！");
        assertEquals(null, s.find("wrongReports", "userFlow", userFlow));
        click(exam, R.id.ll_exam_wrong);
        report("图片看不清");
        waitForToast("提交成功");
        JsonObject kept = s.find("wrongReports", "userFlow", userFlow);
        assertEquals("q-nb2-1", kept.get("questionFlow").getAsString());
        assertEquals("图片看不清", kept.get("note").getAsString());
    }

    /** A paper of the paid subject 外科学, reached the way Home hands on a paid subject (isLimite false). */
    private static ExamLibraryListActivity paidPapers(Activity home) {
        // isLimite false makes the paper list apply the exam-chance limit.
        ExamCatalogueActivty catalogue = Robolectric.buildActivity(ExamCatalogueActivty.class,
                fromHome(home, "subj-surgery", "外科学", false)).setup().get();
        return Robolectric.buildActivity(ExamLibraryListActivity.class,
                tapRow(catalogue, R.id.rv_exam_catalogue, 0)).setup().get();
    }

    @Test
    public void aPaidPaperWithoutExamChancesShowsTheLimitAndDoesNotStart() {
        JsonObject user = newUser();
        ExamLibraryListActivity papers = paidPapers(UiDriver.logIn(user.get("userName").getAsString(), "abc123"));
        // Taps the row directly instead of using tapRow, because the expected result is a dialog,
        // not a started activity.
        row(papers, R.id.rv_exam_library, 0).performClick();
        AlertDialog limit = dialog("提示");
        assertEquals("您已没有考试机会，是否兑换？", message(limit));
        // Nothing may start before the dialog is answered.
        assertEquals(null, shadowOf(papers).getNextStartedActivity());
        limit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(IntegralExchangeActivity.class.getName(),
                waitForStart(papers).getComponent().getClassName());
        // No sitting is created for the user while the limit holds.
        assertEquals(null, UiDriver.server().find("examResults", "userFlow", user.get("userFlow").getAsString()));
    }

    /** The server keeps the wall too: a paper of a paid subject the user hasn't bought doesn't start. */
    @Test
    public void thePaperOfAnUnboughtSubjectIsRefusedAndABoughtChanceIsUsedUp() {
        JsonObject user = newUser();
        String userFlow = user.get("userFlow").getAsString();
        Activity home = UiDriver.logIn(user.get("userName").getAsString(), "abc123");
        // Plants the preferences the paper list would have stored, so StartExamActivity can be
        // opened directly, bypassing the client's limit check.
        SPUtil.put(home, "examSoluFlow", "paper-sg-1");
        SPUtil.put(home, "examSoluName", "普通外科模拟试卷");
        SPUtil.put(home, "ExamLibraryListTitle", "普通外科");
        Intent direct = new Intent(home, StartExamActivity.class).putExtra("type", "type")
                .putExtra("specialtyFlow", "spec-surgery-general");
        StartExamActivity exam = startPaper(direct, "单选题:1");
        waitForToast("该科目需购买后才能考试");
        // After the refusal the pager gets no adapter, so no question is shown.
        assertEquals(null, ((ViewPager) exam.findViewById(R.id.jazzy_pager)).getAdapter());

        // what the server's purchases record: the subject, and one exam chance bought with points
        StubServer s = UiDriver.server();
        // Records are added under the server's lock, the same lock the test's polling uses: one
        // purchase of the subject and one of an exam chance.
        synchronized (s) {
            s.list("purchases").add(purchase(userFlow, "subject", "subj-surgery"));
            s.list("purchases").add(purchase(userFlow, "paper", ""));
        }
        ExamLibraryListActivity papers = paidPapers(home);
        row(papers, R.id.rv_exam_library, 0).performClick();
        AlertDialog confirm = dialog("是否确认考试");
        // With one chance bought, the paper list asks before spending it.
        assertEquals("您还有1次考试机会，本次考试将消耗1次", message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        exam = startPaper(waitForStart(papers), "单选题:1");
        page(exam, 1, 2);
        // Counts how many times userFlow occurs in the text form of examConsumes: one occurrence
        // splits the text into two parts, so 2 − 1 = 1 chance consumed. The −1 limit keeps
        // trailing empty parts, so an occurrence at the very end still counts.
        assertEquals(1, s.list("examConsumes").toString().split(userFlow, -1).length - 1);

        papers = paidPapers(home);
        // The single bought chance has been spent, so the limit dialog shows again.
        row(papers, R.id.rv_exam_library, 0).performClick();
        assertEquals("您已没有考试机会，是否兑换？", message(dialog("提示")));
    }

    private static JsonObject purchase(String userFlow, String kind, String flow) {
        JsonObject p = new JsonObject();
        p.addProperty("userFlow", userFlow);
        p.addProperty("kind", kind);
        p.addProperty("flow", flow);
        p.addProperty("count", 1);
        p.addProperty("time", "2024-03-01 09:00:00");
        // A subject purchase gets a far-off end time, while an exam chance gets an empty one.
        p.addProperty("endTime", "paper".equals(kind) ? "" : "2099-12-31 00:00:00");
        return p;
    }

    /** An entry of the user's wrong book or favourites, as handing in or SetExamFavour keeps it. */
    private static void keep(String key, String userFlow, String questionFlow) {
        JsonObject e = new JsonObject();
        e.addProperty("userFlow", userFlow);
        e.addProperty("questionFlow", questionFlow);
        e.addProperty("examSoluFlow", "paper-nb-1");
        e.addProperty("subjectFlow", "subj-nurse");
        e.addProperty("time", "2024-03-01 09:00:00");
        StubServer s = UiDriver.server();
        // The server list is changed under its lock, as every other change in these tests is.
        synchronized (s) {
            s.list(key).add(e);
        }
    }

    private static int icon(View option) {
        // Index 0 of the compound drawables is the left one; the test compares the resource it was
        // created from.
        return shadowOf(((TextView) option).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private static View option(View page, int group, String letter) {
        ViewGroup options = nth(page, R.id.checkboxgroup, group);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (letter.equals(options.getChildAt(i).getTag())) {
                return options.getChildAt(i);
            }
        }
        // Fails when no option carries this letter's tag.
        throw new AssertionError("no option " + letter);
    }

    /** Practice as 我的错题 starts it (and then as 题目收藏 does): each answer is marked at once. */
    @Test
    public void practiseTheWrongQuestionsAndTheFavouritesWithTheAnswersMarked() {
        JsonObject user = newUser();
        String userFlow = user.get("userFlow").getAsString();
        keep("wrongBook", userFlow, "q-nb1-1");
        keep("wrongBook", userFlow, "q-nb1-2");
        keep("questionFavours", userFlow, "q-nb1-3");
        Activity home = UiDriver.logIn(user.get("userName").getAsString(), "abc123");
        // what ErrorQuestionsActivity keeps and puts for a subject's row
        SPUtil.put(home, "subjectFlow", "subj-nurse");
        // Stands in for the values ErrorQuestionsActivity stores for a subject's row; dataCount
        // matches the two wrong-book questions kept above.
        SPUtil.put(home, "examWrong", "1");
        SPUtil.put(home, "examFavour", "1");
        SPUtil.put(home, "examSoluFlow", "paper-nb-1");
        SPUtil.put(home, "dataCount", "2");
        PracticeExamActivity practice = Robolectric.buildActivity(
                PracticeExamActivity.class,
                new Intent().putExtra("isPractice", true).putExtra("wrong", true).putExtra("type", "mocked")).setup().get();
        View q1 = page(practice, 1, 2);
        choose(q1, 0, "A");                                       // wrong: ✗ on A, ✓ on the right B
        // A wrong pick marks that option with cha and the right option with gou.
        assertEquals(R.mipmap.cha, icon(option(q1, 0, "A")));
        assertEquals(R.mipmap.gou, icon(option(q1, 0, "B")));
        // Once an answer is marked, the other options stop taking taps.
        assertTrue(!option(q1, 0, "C").isClickable());
        final ViewPager pager = (ViewPager) practice.findViewById(R.id.jazzy_pager);
        // Waits both for the pager to move to the second question and for UiDriver to report that
        // requests have been answered, so the collect tap applies to q-nb1-2.
        waitFor(() -> pager.getCurrentItem() == 1 && UiDriver.requestsAnswered());   // the answer moved on: 收藏 marks question 2
        click(practice, R.id.ll_practice_collect);
        waitForToast("添加收藏成功");
        assertNotNull(ResultTest.entry("questionFavours", userFlow, "q-nb1-2"));
        click(practice, R.id.ll_practice_collect);
        waitForToast("取消收藏成功");
        click(practice, R.id.ll_practice_answercard);             // go on through the answer card
        // Lets the pager finish moving while the answer card is open.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));    // the pager settles under the card
        // The touch below is aimed at the centre of option B of question 2, which lies beneath the
        // card; later choosing B on that page is still marked right, and the test relies on that.
        View under = option(page(practice, 2, 2), 0, "B");          // a tap on the card's empty part stays on the card
        int[] at = new int[2];
        under.getLocationInWindow(at);
        float x = at[0] + under.getWidth() / 2f, y = at[1] + under.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        practice.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        practice.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Card position 1 must bring the pager to the second question.
        tapCard(practice, 1);
        assertEquals(1, ((ViewPager) practice.findViewById(R.id.jazzy_pager)).getCurrentItem());
        View q2 = page(practice, 2, 2);
        choose(q2, 0, "B");                                       // right
        assertEquals(R.mipmap.gou, icon(option(q2, 0, "B")));
        JsonObject sitting = UiDriver.server().find("examResults", "examResultFlow", SPUtil.getString(practice, "resultFlow"));
        // The practice sitting is kept with examType 8 and the two wrong-book questions in order.
        assertEquals(8, sitting.get("examType").getAsInt());
        assertEquals("[\"q-nb1-1\",\"q-nb1-2\"]", sitting.get("questionFlows").toString());
        // Each answer is sent asynchronously, so this waits until the last tapped one is recorded.
        waitFor(() -> sitting.getAsJsonObject("answers").has("q-nb1-2"));   // each tapped answer is handed in
        assertEquals("[\"A\"]", sitting.getAsJsonObject("answers").get("q-nb1-1").toString());

        // 题目收藏: the favourites of the subject; a multiple choice is marked when handed in with 提交
        SPUtil.put(home, "examWrong", "0");
        // Turning examWrong off and setting dataCount to 1 opens the favourites: the single
        // multiple-choice question kept above.
        SPUtil.put(home, "dataCount", "1");
        practice = Robolectric.buildActivity(PracticeExamActivity.class,
                new Intent().putExtra("isPractice", true).putExtra("type", "mocked")).setup().get();
        View multi = page(practice, 1, 1);
        choose(multi, 0, "B", "D");
        submit(multi);
        assertEquals(R.mipmap.gou, icon(option(multi, 0, "B")));
        assertEquals(R.mipmap.cha, icon(option(multi, 0, "D")));
        // A right option the user left unpicked gets the a_blue icon, unlike the gou and cha marks
        // on picked options.
        assertEquals(R.drawable.a_blue, icon(option(multi, 0, "A")));  // a right answer not picked

        // a subject not bought: the practice is refused and its buttons and swipes do nothing
        SPUtil.put(home, "examSoluFlow", "paper-sg-1");
        practice = Robolectric.buildActivity(PracticeExamActivity.class,
                new Intent().putExtra("isPractice", true).putExtra("type", "mocked")).setup().get();
        waitForToast("该科目需购买后才能考试");
        click(practice, R.id.ll_practice_collect);
        click(practice, R.id.ll_exam_note);
        click(practice, R.id.ll_practice_wrong);
        t = android.os.SystemClock.uptimeMillis();
        // A leftward swipe of 500 pixels, followed by the three button taps above, must start no
        // activity.
        practice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 300, 0));
        practice.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 350, 300, 0));
        practice.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 300, 0));
        assertEquals(null, shadowOf(practice).getNextStartedActivity());
    }

    /** What ExamLibraryListActivity keeps when 心血管内科模拟试卷 (two single choices) is tapped. */
    private static void pickCardioPaper(Activity home) {
        // Fills the preferences the paper list would store, so screens can open at this paper
        // directly.
        SPUtil.put(home, "subjectFlow", "subj-internal");
        SPUtil.put(home, "specialtyFlow", "spec-internal-cardio");
        SPUtil.put(home, "ExamLibraryListTitle", "心血管内科");
        SPUtil.put(home, "examSoluName", "心血管内科模拟试卷");
        SPUtil.put(home, "examSoluFlow", "paper-ic-1");
    }

    private static void waitForText(final Activity activity, final int id, final String start) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matches only the start of the text, so a title can be checked by its "(n/of)"
                // prefix and first words.
                return text(activity.getWindow().getDecorView(), id).startsWith(start);
            }
        });
    }

    /** ExamActivity, the single-choice simulation exam nothing in the app opens (it is declared in the manifest). */
    @Test
    public void theSimulationExamScreenIsAnsweredAndHandedIn() {
        JsonObject user = newUser();
        Activity home = UiDriver.logIn(user.get("userName").getAsString(), "abc123");
        pickCardioPaper(home);
        ExamActivity exam = Robolectric.buildActivity(
                ExamActivity.class).setup().get();
        // The plan dialog's message begins with the question count, the time and the specialty
        // name.
        AlertDialog plan = dialog("心血管内科模拟试卷");
        assertTrue(message(plan), message(plan).startsWith("单选题: 2\n考试时间： 30\n考试专业： 心血管内科"));
        plan.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(exam, R.id.tv_exam_title, "(1/2)高血压");
        // Option rows follow the letters, so row 2 is C and row 0 is A.
        row(exam, R.id.rv_exam, 2).performClick();               // C: right
        waitForText(exam, R.id.tv_exam_title, "(2/2)心绞痛");
        row(exam, R.id.rv_exam, 0).performClick();               // A: wrong (B)
        click(exam, R.id.ll_exam_submit);
        AlertDialog handIn = dialog("确认交卷");
        // Handing in asks for confirmation, quoting the total and the answered count.
        assertEquals("本次考试共2题，已答2题，是否确认交卷？", message(handIn));
        handIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("交卷成功");
        Intent result = waitForStart(exam);
        assertEquals(ExamResultActivity.class.getName(), result.getComponent().getClassName());
        // One of two right: a score of 10 and "50%".
        assertEquals("10", result.getStringExtra("score"));
        assertEquals("50%", result.getStringExtra("correctRate"));
        JsonObject kept = UiDriver.server().find("examResults", "examResultFlow", result.getStringExtra("resultFlow"));
        assertEquals("[\"q-ic1-2\"]", kept.get("wrong").toString());
    }

    /** PracticeActivity, the single-choice practice nothing opens either: a tap marks the answer, notes are kept. */
    @Test
    public void theSingleChoicePracticeScreenMarksAnswersAndKeepsANote() {
        JsonObject user = newUser();
        Activity home = UiDriver.logIn(user.get("userName").getAsString(), "abc123");
        pickCardioPaper(home);
        // Turning off both the wrong-book and favourite modes, with dataCount 0, makes the
        // practice load the paper's own questions.
        SPUtil.put(home, "examWrong", "0");
        SPUtil.put(home, "examFavour", "0");
        SPUtil.put(home, "dataCount", "0");
        final PracticeActivity practice = Robolectric.buildActivity(
                PracticeActivity.class, new Intent().putExtra("isPractice", true)).setup().get();
        waitForText(practice, R.id.tv_exam_title, "(1/2)高血压");
        // The options are a ListView here, laid out by hand on every poll so that its four rows
        // get views.
        final ListView options = (ListView) practice.findViewById(R.id.lv_practice);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                options.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                options.layout(0, 0, 480, 800);
                return options.getChildCount() == 4;
            }
        });
        options.getChildAt(0).findViewById(R.id.tv_exam_option_left).performClick();   // A: wrong
        // The tapped wrong option gets cha as its background, and row 2 (C, the right answer) gets
        // gou.
        assertEquals(R.mipmap.cha, shadowOf(options.getChildAt(0).findViewById(R.id.tv_exam_option_left).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.gou, shadowOf(options.getChildAt(2).findViewById(R.id.tv_exam_option_left).getBackground()).getCreatedFromResId());

        click(practice, R.id.iv_exam_collect);
        waitForToast("添加收藏成功");
        click(practice, R.id.iv_exam_submit);                                            // 笔记
        // report() checks for the dialog at once without waiting, so the note dialog has to be
        // waited for here first.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d instanceof android.support.v7.app.AlertDialog && d.isShowing()) {
                        return true;
                    }
                }
                return false;
            }
        });
        report("收缩压≥140mmHg");
        waitForToast("添加笔记成功");
        StubServer s = UiDriver.server();
        String userFlow = user.get("userFlow").getAsString();
        // Both the favour and the note are kept for the first question.
        assertEquals("q-ic1-1", s.find("questionFavours", "userFlow", userFlow).get("questionFlow").getAsString());
        JsonObject note = s.find("examNotes", "userFlow", userFlow);
        assertEquals("q-ic1-1", note.get("questionFlow").getAsString());
        assertEquals("收缩压≥140mmHg", note.get("content").getAsString());
    }

    private static void waitForTasks(final Activity tasks, final String exam, final String note, final String wrong,
                                     final String sign) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = tasks.getWindow().getDecorView();
                // All four task labels must match in the same poll, so a half-updated screen does
                // not pass.
                return exam.equals(text(root, R.id.tv_task_exam)) && note.equals(text(root, R.id.tv_task_note))
                        && wrong.equals(text(root, R.id.tv_task_wrong)) && sign.equals(text(root, R.id.tv_task_sign));
            }
        });
    }

    @Test
    public void todaysTasksShowWhatWasDoneAndStartTodaysExam() {
        JsonObject user = newUser();
        // Occupation and title are set on the user before logging in; the subject popup below
        // lists the subjects of this title.
        user.addProperty("occupationFlow", "occupation-nurse");
        user.addProperty("occupationName", "护士");
        user.addProperty("titleFlow", "title-01");
        user.addProperty("titleName", "护士");
        String userFlow = user.get("userFlow").getAsString();
        Activity home = UiDriver.logIn(user.get("userName").getAsString(), "abc123");
        ActivityController<EveryDayTaskActivity> controller =
                Robolectric.buildActivity(EveryDayTaskActivity.class).setup();
        EveryDayTaskActivity tasks = controller.get();
        waitForTasks(tasks, "今日未完成", "今日未完成", "今日未完成", "今日未完成");

        // an exam handed in and a wrong question practised today, as EndExam and SubmitAnswer keep them
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject exam = new JsonObject();
        exam.addProperty("examResultFlow", StubServer.newFlow());
        exam.addProperty("userFlow", userFlow);
        exam.addProperty("examType", 3);
        exam.addProperty("state", "1");
        exam.addProperty("endTime", today);
        // The practice sitting is copied from the exam record, then given its own flow, type 8,
        // state "0" and no end time.
        JsonObject practice = exam.deepCopy();
        practice.addProperty("examResultFlow", StubServer.newFlow());
        practice.addProperty("examType", 8);
        practice.addProperty("state", "0");
        practice.remove("endTime");
        JsonObject answer = new JsonObject();
        answer.addProperty("userFlow", userFlow);
        answer.addProperty("questionFlow", "q-nb1-1");
        // The answer log points at the practice sitting, which should count as wrong-question
        // practice done today.
        answer.addProperty("examResultFlow", practice.get("examResultFlow").getAsString());
        answer.addProperty("right", true);
        answer.addProperty("time", today);
        StubServer s = UiDriver.server();
        synchronized (s) {
            s.list("examResults").add(exam);
            s.list("examResults").add(practice);
            s.list("answerLog").add(answer);
        }
        // Pausing and resuming makes the task screen load again, after the records were added
        // behind its back.
        controller.pause().resume();
        // Only the exam and wrong-question tasks count as done; the note and sign-in tasks stay
        // undone.
        waitForTasks(tasks, "今日已完成", "今日未完成", "今日已完成", "今日未完成");

        click(tasks, R.id.rl_task_exam);                          // the subjects of the user's title pop up
        // The subject list is in the latest popup window the application has shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final ListView subjects = (ListView) popup.getContentView().findViewById(R.id.pp_listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return subjects.getAdapter() != null && subjects.getAdapter().getCount() == 1;
            }
        });
        assertEquals("护理学基础", text(subjects.getAdapter().getView(0, null, subjects), R.id.name));
        // A fresh row view is passed as the clicked view, since the popup's list has not been laid
        // out.
        subjects.performItemClick(subjects.getAdapter().getView(0, null, subjects), 0, 0);
        Intent started = waitForStart(tasks);
        assertEquals(ExamCatalogueActivty.class.getName(), started.getComponent().getClassName());
        assertEquals("subj-nurse", started.getStringExtra("subjectFlow"));
        ExamCatalogueActivty catalogue = Robolectric.buildActivity(ExamCatalogueActivty.class, started).setup().get();
        ExamLibraryListActivity papers = Robolectric.buildActivity(ExamLibraryListActivity.class,
                tapRow(catalogue, R.id.rv_exam_catalogue, 0)).setup().get();
        // The chain from tasks reaches StartExamActivity without a limit dialog.
        assertEquals(StartExamActivity.class.getName(), tapRow(papers, R.id.rv_exam_library, 0).getComponent().getClassName());
    }

    private static AdapterView<?> filled(final Activity activity, final int id, final int count) {
        View v = activity.findViewById(id);
        // A PullToRefreshGridView is unwrapped to the grid it wraps, since that grid holds the
        // adapter.
        final AdapterView<?> list = v instanceof PullToRefreshGridView
                ? ((PullToRefreshGridView) v).getRefreshableView()
                : (AdapterView<?>) v;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for an exact count, so a list still filling up does not pass.
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
        return list;
    }

    private static String rowText(AdapterView<?> list, int pos, int id) {
        // Builds a new row view from the adapter with no view to reuse, rather than reading a row
        // on screen.
        return text(list.getAdapter().getView(pos, null, list), id);
    }

    private static void tapItem(AdapterView<?> list, int pos) {
        // The position is passed as the item id too.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    /** The question-bank chain: 题库 → 题库管理 (pick a bank) → 题库 of the bank → a library's 顺序练习 and 我的错题. */
    @Test
    public void pickAQuestionBankAndBrowseALibraryAndItsWrongQuestions() {
        JsonObject user = newUser();
        keep("wrongBook", user.get("userFlow").getAsString(), "q-nb1-2");
        UiDriver.logIn(user.get("userName").getAsString(), "abc123");
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        // With no bank chosen yet, the grid holds every specialty the server has.
        int all = UiDriver.server().list("specialties").size();
        tapItem(filled(library, R.id.pGridView, all), 0);          // no bank chosen yet: to the bank settings
        Intent started = waitForStart(library);
        assertEquals(LibrarySettingActivity.class.getName(), started.getComponent().getClassName());

        LibrarySettingActivity setting = Robolectric.buildActivity(LibrarySettingActivity.class, started).setup().get();
        AdapterView<?> banks = filled(setting, R.id.list_library, 1);   // the banks of the title 护士
        assertEquals("护理学基础", rowText(banks, 0, R.id.tv_name));
        assertEquals("10题", rowText(banks, 0, R.id.tv_count));
        tapItem(banks, 0);
        // The choice dialog is the last showing AppCompat dialog.
        android.support.v7.app.AlertDialog choose = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof android.support.v7.app.AlertDialog && d.isShowing()) {
                choose = (android.support.v7.app.AlertDialog) d;
            }
        }
        assertNotNull(choose);
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started = waitForStart(setting);
        // Choosing a bank stores its subject under SUBJECT, the preference file LibraryActivity
        // reads.
        assertEquals("subj-nurse", setting.getSharedPreferences("SUBJECT", 0).getString("subjectFlow", ""));

        library = Robolectric.buildActivity(LibraryActivity.class, started).setup().get();
        // The chosen bank's grid holds two libraries, the first being 基础护理.
        AdapterView<?> libraries = filled(library, R.id.pGridView, 2);
        assertEquals("基础护理", rowText(libraries, 0, R.id.tv_libraryname));
        tapItem(libraries, 0);
        started = waitForStart(library);
        assertEquals(DeptActivity.class.getName(), started.getComponent().getClassName());

        DeptActivity dept = Robolectric.buildActivity(DeptActivity.class, started).setup().get();
        final ExpandableListView sections = (ExpandableListView) dept.findViewById(R.id.expendlist);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sections.getExpandableListAdapter() != null && sections.getExpandableListAdapter().getGroupCount() == 2;
            }
        });
        ExpandableListAdapter papers = sections.getExpandableListAdapter();
        assertEquals("基础护理模拟试卷一", text(papers.getGroupView(0, false, null, sections), R.id.txt));
        // The first paper's group lists five question types, the first being the single choices
        // with their count.
        assertEquals(5, papers.getChildrenCount(0));
        assertEquals("单选题（2题）", text(papers.getChildView(0, 0, false, null, sections), R.id.tv_dept));

        // Switching to the wrong-question view keeps only the paper holding the one kept wrong
        // question, listed under its type and text.
        click(dept, R.id.tv_wdct);                                 // 我的错题
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sections.getExpandableListAdapter().getGroupCount() == 1;
            }
        });
        papers = sections.getExpandableListAdapter();
        assertEquals("基础护理模拟试卷一", text(papers.getGroupView(0, false, null, sections), R.id.txt));
        assertEquals("单选题：测量血压时，袖带下缘应距肘窝？", text(papers.getChildView(0, 0, false, null, sections), R.id.tv_dept));

        // a paid bank the user hasn't bought stays shut
        setting.getSharedPreferences("SUBJECT", 0).edit().putString("subjectFlow", "subj-surgery").commit();
        // Writing the unbought surgery subject into SUBJECT and opening the bank again gets the
        // purchase toast instead of the grid.
        Robolectric.buildActivity(LibraryActivity.class).setup();
        waitForToast("该题库需购买后才能使用");
    }

    /** 重新考试 on the result screen: a new sitting of the same questions, marked apart from the first. */
    @Test
    public void sittingAPaperAgainMarksTheNewSittingApart() {
        JsonObject user = newUser();
        Activity home = UiDriver.logIn(user.get("userName").getAsString(), "abc123");
        StartExamActivity exam = startQuiz(home);
        // The first sitting is handed in straight after question 1, leaving question 2 unanswered.
        choose(page(exam, 1, 2), 0, "A");                     // right
        waitForPage(exam, 1);
        click(exam, R.id.ll_exam_submit);
        Intent first = waitForStart(exam);
        assertEquals("10", first.getStringExtra("score"));

        // the extras ExamResultActivity puts when the paper may be sat again
        Intent again = new Intent(home, StartExamActivity.class).putExtra("isRestartExam", true)
                .putExtra("type", "type").putExtra("resultFlow", first.getStringExtra("resultFlow"));
        // The retake is started with the first sitting's resultFlow, and it must offer the same
        // one-minute plan.
        StartExamActivity retake = startPaper(again, "考试时间： 1");
        choose(page(retake, 1, 2), 0, "B");                   // wrong this time
        waitForPage(retake, 1);
        click(retake, R.id.ll_exam_submit);
        Intent second = waitForStart(retake);
        assertEquals("0", second.getStringExtra("score"));
        // The retake gets its own resultFlow, so its marks are kept apart.
        assertTrue(!first.getStringExtra("resultFlow").equals(second.getStringExtra("resultFlow")));
        StubServer s = UiDriver.server();
        JsonObject old = s.find("examResults", "examResultFlow", first.getStringExtra("resultFlow"));
        JsonObject now = s.find("examResults", "examResultFlow", second.getStringExtra("resultFlow"));
        // The first sitting keeps its score of 10, while the second has the same questions and a
        // wrong list holding only q-nb2-1.
        assertEquals(10, old.get("score").getAsInt());
        assertEquals(old.get("questionFlows"), now.get("questionFlows"));
        assertEquals("[\"q-nb2-1\"]", now.get("wrong").toString());
    }

    private static void tapCard(Activity exam, int pos) {
        // Card positions are child indexes of the answer-card list, so position 0 is question 1.
        row(exam, R.id.rv_exam_analyse_answer_card, pos).performClick();
    }
}
