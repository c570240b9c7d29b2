/*
 * Robolectric tests that exercise the note screens and question discussion against a stub server.
 * Helper methods seed specialties, papers, questions, notes, replies and handed-in results
 * directly into the server's lists while holding its lock. The tests then start activities with
 * Robolectric, click views, and wait on UI text, toasts, started intents and server state through
 * UiDriver. List helpers lay out each PullToRefreshListView and flatten every row's visible texts
 * into "a|b|c" strings, so assertions can match and find rows by text. Every test first logs in a
 * fresh user, so the server checks filter notes and points by that user's flow.
 */
package com.dorvonor.nj.iyikao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvonor.nj.iyikao.activity.EveryDayTaskActivity;
import com.dorvonor.nj.iyikao.activity.ExamAllQuestionResultAnalyseActivity;
import com.dorvonor.nj.iyikao.activity.ExamResultActivity;
import com.dorvonor.nj.iyikao.activity.MyNoteListActivity;
import com.dorvonor.nj.iyikao.activity.SubjectNoteListActivity;
import com.dorvonor.nj.iyikao.activity.TalkAboutActivity;
import com.dorvonor.nj.iyikao.utils.SPUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import server.StubServer;

import static com.dorvonor.nj.iyikao.UiDriver.click;
import static com.dorvonor.nj.iyikao.UiDriver.type;
import static com.dorvonor.nj.iyikao.UiDriver.waitFor;
import static com.dorvonor.nj.iyikao.UiDriver.waitForStart;
import static com.dorvonor.nj.iyikao.UiDriver.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Notes on questions (my notes by paper and age, review, delete) and the discussion under a question. */
@RunWith(RobolectricTestRunner.class)
public class NoteTest {
    /** The seeded free paper. */
    private static final String PAPER = "paper-nb-1";

    /** A new user in the server's state, logged in through the app; answers its userFlow. */
    private static String logInNewUser(String nickName) {
        // Creates the user in the server first, so the app's login request finds it; the password
        // passed to logIn is the one UiDriver.logIn is given here for every new user.
        JsonObject user = UiDriver.newUser("nickName", nickName);
        UiDriver.logIn(user.get("userName").getAsString(), "abc123");
        return user.get("userFlow").getAsString();
    }

    /** A paper of a new specialty with the given questions (content), in the server's state; answers their flows. */
    private static String[] paper(String specialtyName, String paperName, String... contents) {
        // Each call makes a new specialty, so two papers never share a specialty or subject flow.
        StubServer s = UiDriver.server();
        JsonObject specialty = new JsonObject();
        specialty.addProperty("specialtyFlow", StubServer.newFlow());
        specialty.addProperty("subjectFlow", StubServer.newFlow());
        specialty.addProperty("specialtyName", specialtyName);
        JsonObject paper = new JsonObject();
        paper.addProperty("examSoluFlow", StubServer.newFlow());
        paper.addProperty("specialtyFlow", specialty.get("specialtyFlow").getAsString());
        paper.addProperty("subjectFlow", specialty.get("subjectFlow").getAsString());
        paper.addProperty("examSoluName", paperName);
        // Slot 0 holds the paper's flow and slots 1..n hold the question flows in the order the
        // contents were given. For example, paper("心内科", "心内模拟一", q1, q2) answers {paper, q1Flow,
        // q2Flow}.
        String[] flows = new String[contents.length + 1];
        flows[0] = paper.get("examSoluFlow").getAsString();
        // The seeding runs under the server's monitor, as every other access in this test does, so
        // the lists are not changed halfway through a read made under the same lock.
        synchronized (s) {
            s.list("specialties").add(specialty);
            s.list("papers").add(paper);
            for (int i = 0; i < contents.length; i++) {
                JsonObject q = new JsonObject();
                flows[i + 1] = StubServer.newFlow();
                q.addProperty("questionFlow", flows[i + 1]);
                q.addProperty("examSoluFlow", flows[0]);
                // Every seeded question has the same single-choice shape: two options, answer A
                // and a score of 1. Only the content differs, and it is wrapped in a paragraph
                // tag.
                q.addProperty("questionTypeName", "单选题");
                q.addProperty("content", "<p>" + contents[i] + "</p>");
                q.addProperty("score", 1);
                q.add("image", new JsonArray());
                q.add("trueSolu", JsonParser.parseString("[\"A\"]"));
                q.add("details", new JsonArray());
                q.add("options", JsonParser.parseString("[{\"optionId\":\"A\",\"optionDesc\":\"甲\",\"image\":[]},"
                        + "{\"optionId\":\"B\",\"optionDesc\":\"乙\",\"image\":[]}]"));
                s.list("questions").add(q);
            }
        }
        return flows;
    }

    /** A note of the user on a question, written monthsAgo months ago (plus a day), in the server's state. */
    private static String note(String userFlow, String examSoluFlow, String questionFlow, String content, int monthsAgo) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls the month back and adjusts the year and day as needed.
        c.add(Calendar.MONTH, -monthsAgo);
        // For monthsAgo greater than zero, one more day is subtracted, so the note is strictly
        // older than the month boundary. For example, 4 gives four months and one day before now,
        // while 0 keeps the current moment.
        c.add(Calendar.DAY_OF_MONTH, monthsAgo > 0 ? -1 : 0);
        JsonObject note = new JsonObject();
        note.addProperty("noteFlow", StubServer.newFlow());
        note.addProperty("userFlow", userFlow);
        note.addProperty("questionFlow", questionFlow);
        note.addProperty("examSoluFlow", examSoluFlow);
        note.addProperty("examResultFlow", "");
        note.addProperty("content", content);
        // The timestamp uses the default time zone and the same pattern that handedIn uses.
        note.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime()));
        StubServer s = UiDriver.server();
        synchronized (s) {
            s.list("examNotes").add(note);
        }
        return note.get("noteFlow").getAsString();
    }

    /** The rows the list shows, each as its texts joined by "|". */
    private static List<String> rows(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        // A ListView only creates child views during layout. It is therefore measured and laid out
        // at a fixed 480 by 4000 pixels, tall enough that the rows the tests expect are all
        // created as children.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            StringBuilder text = new StringBuilder();
            texts(lv.getChildAt(i), text);
            // Children with no visible text are skipped, so headers and empty views do not count
            // as rows.
            if (text.length() > 0) {
                out.add(text.toString());
            }
        }
        return out;
    }

    private static void texts(View v, StringBuilder into) {
        // Texts are collected depth-first in child order. Only visible TextViews with non-empty
        // text contribute, and a TextView is never searched further because it is not a ViewGroup.
        // A row with a title, a time and a count reads "title|time|count".
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            into.append(into.length() > 0 ? "|" : "").append(((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    private static String textOf(View v) {
        StringBuilder text = new StringBuilder();
        texts(v, text);
        return text.toString();
    }

    private static void waitForRows(final PullToRefreshListView list, final int count) {
        // The row count alone is not enough, since it can match before the app's pending requests
        // finish. The wait also requires UiDriver to report that all requests were answered.
        waitFor(() -> rows(list).size() == count && UiDriver.requestsAnswered());
    }

    /** The row (from 0) of the list whose texts contain text. */
    private static View row(PullToRefreshListView list, String text) {
        // The index i of the text rows is mapped to child i + 1. This only holds while exactly one
        // textless child comes before the rows and no textless child sits between them.
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return list.getRefreshableView().getChildAt(i + 1);
            }
        }
        // The failure message lists every row's text, so a mismatch shows what the list actually
        // holds.
        throw new AssertionError("no row shows " + text + ": " + rows);
    }

    @Test
    public void myNotesByPaperThenByAgeOpenAndDelete() {
        // The three notes are seeded on two papers. Two are on the cardiology paper, and one of
        // them is four months old, so the by-age pager has one note on each page.
        String me = logInNewUser("笔记人");
        String[] cardio = paper("心内科", "心内模拟一", "高血压的诊断标准是", "心衰的首选药物是");
        String[] nephro = paper("肾内科", "肾内模拟一", "肾病综合征的表现是");
        note(me, cardio[0], cardio[1], "收缩压140", 0);
        String old = note(me, cardio[0], cardio[2], "利尿剂", 4);
        note(me, nephro[0], nephro[1], "大量蛋白尿", 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_wd).performClick();
        main.findViewById(R.id.ll_My_note).performClick();
        Intent started = waitForStart(main);
        assertEquals(MyNoteListActivity.class.getName(), started.getComponent().getClassName());
        MyNoteListActivity my = Robolectric.buildActivity(MyNoteListActivity.class, started).setup().get();
        PullToRefreshListView papers = (PullToRefreshListView) my.findViewById(R.id.listView);
        waitForRows(papers, 2);
        // The cardiology row must end with its note count, 2. The failing row text is passed as
        // the assertion message.
        assertTrue(rows(papers).get(0), rows(papers).get(0).startsWith("心内科-心内模拟一|最近笔记时间： ") && rows(papers).get(0).endsWith("|2"));
        assertTrue(rows(papers).get(1).startsWith("肾内科-肾内模拟一|"));

        ListView lv = papers.getRefreshableView();
        // Position 1 is passed with the row view, the same one-child offset that row() assumes.
        lv.performItemClick(row(papers, "心内科"), 1, 0);
        Intent opened = waitForStart(my);
        assertEquals(SubjectNoteListActivity.class.getName(), opened.getComponent().getClassName());

        SubjectNoteListActivity subject = Robolectric.buildActivity(SubjectNoteListActivity.class, opened).setup().get();
        final ViewGroup pager = (ViewGroup) subject.findViewById(R.id.vp_subject_note);
        // The pager holds two lists once loaded. Child 0 shows recent notes and child 1 shows
        // older ones, which matches the 0-month and 4-month notes seeded above.
        waitFor(() -> pager.getChildCount() == 2);
        PullToRefreshListView recent = (PullToRefreshListView) pager.getChildAt(0);
        PullToRefreshListView older = (PullToRefreshListView) pager.getChildAt(1);
        waitForRows(recent, 1);
        waitForRows(older, 1);
        assertTrue(rows(recent).get(0).startsWith("高血压的诊断标准是|最近笔记时间： "));
        assertTrue(rows(older).get(0).startsWith("心衰的首选药物是|"));

        recent.getRefreshableView().performItemClick(row(recent, "高血压"), 1, 0);
        Intent review = waitForStart(subject);
        assertEquals(ExamAllQuestionResultAnalyseActivity.class.getName(), review.getComponent().getClassName());
        // The extra named examNoteFlow carries the question's flow (cardio[1]), not a note flow.
        assertEquals(cardio[1], review.getStringExtra("examNoteFlow"));
        assertTrue(review.getBooleanExtra("isNoteActivity", false));
        ExamAllQuestionResultAnalyseActivity shown = Robolectric.buildActivity(ExamAllQuestionResultAnalyseActivity.class, review).setup().get();
        final TextView noteView = (TextView) shown.findViewById(R.id.tv_exam_analyse_note);
        // The note text is prefixed with a label, and the question content appears elsewhere in
        // the window, so both are checked.
        waitFor(() -> noteView.getText().toString().equals("笔记内容：收缩压140"));
        waitFor(() -> textOf(shown.getWindow().getDecorView()).contains("高血压的诊断标准是"));

        ListView olderList = older.getRefreshableView();
        // The long-click listener is called directly with the row view and position 1. Its
        // confirmation dialog is then taken from ShadowAlertDialog and confirmed.
        olderList.getOnItemLongClickListener().onItemLongClick(olderList, row(older, "心衰"), 1, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        // The row disappears without a reload, and the note is also checked as removed on the
        // server by its noteFlow.
        assertEquals(0, rows(older).size());
        StubServer s = UiDriver.server();
        synchronized (s) {
            assertNull(s.find("examNotes", "noteFlow", old));
        }
    }

    /** The discussion screen opened with the extras the exam and analysis screens put. */
    private static TalkAboutActivity discuss(String content, String questionFlow) {
        // The extras are the ones this screen reads: the question text shown at the top and the
        // question flow whose replies are listed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkAboutActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("questionFlow", questionFlow);
        return Robolectric.buildActivity(TalkAboutActivity.class, intent).setup().get();
    }

    /** Hands in the seeded paper, opens its result screen and from there 全部解析, at the first question. */
    private static ExamAllQuestionResultAnalyseActivity allAnalysis(String userFlow) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamResultActivity.class);
        intent.putExtra("resultFlow", handedIn(userFlow));
        // The score extra is passed as a string.
        intent.putExtra("score", "0");
        ExamResultActivity result = Robolectric.buildActivity(ExamResultActivity.class, intent).setup().get();
        click(result, R.id.ll_exam_result_all_analyse);
        Intent started = waitForStart(result);
        assertEquals(ExamAllQuestionResultAnalyseActivity.class.getName(), started.getComponent().getClassName());
        final ExamAllQuestionResultAnalyseActivity analysis =
                Robolectric.buildActivity(ExamAllQuestionResultAnalyseActivity.class, started).setup().get();
        // The wait ends only when the first question of the seeded paper is on screen and no
        // request is outstanding.
        waitFor(() -> textOf(analysis.getWindow().getDecorView()).contains("成人静脉输液一般每分钟滴数为")
                && UiDriver.requestsAnswered());
        return analysis;
    }

    /** 参与讨论 from the analysis screen of a handed-in paper: the discussion of its first question. */
    private static TalkAboutActivity discussFirstQuestion(String userFlow) {
        ExamAllQuestionResultAnalyseActivity analysis = allAnalysis(userFlow);
        click(analysis, R.id.ll_exam_result_analyse_talk);
        Intent started = waitForStart(analysis);
        assertEquals(TalkAboutActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(TalkAboutActivity.class, started).setup().get();
    }

    @Test
    public void discussAQuestionReplyToSomeoneAndDeleteTheReply() {
        // The first user posts a comment through the real screen, so the second user sees it as
        // someone else's comment.
        TalkAboutActivity first = discussFirstQuestion(logInNewUser("讨论甲"));
        type(first, R.id.et_talk, "40~60滴");
        click(first, R.id.iv_talk);
        waitForToast("讨论成功");

        TalkAboutActivity talk = discussFirstQuestion(logInNewUser("讨论乙"));
        assertTrue(((TextView) talk.findViewById(R.id.tv_talk_content)).getText().toString().contains("成人静脉输液一般每分钟滴数为"));
        PullToRefreshListView list = (PullToRefreshListView) talk.findViewById(R.id.listView);
        waitForRows(list, 1);
        // Another user's comment ends with the reply action. The time part matches any run of
        // digits, dashes, colons and spaces.
        assertTrue(rows(list).get(0), rows(list).get(0).matches("讨论甲\\|40~60滴\\|[-0-9: ]+\\|回复"));

        // The same view id acts as reply on others' rows and as delete on one's own. Tapping it
        // here only changes the input hint to name the user being replied to.
        row(list, "讨论甲").findViewById(R.id.tv_item_delete).performClick();
        assertEquals("回复:讨论甲", ((TextView) talk.findViewById(R.id.et_talk)).getHint().toString());
        type(talk, R.id.et_talk, "小儿20~40滴");
        click(talk, R.id.iv_talk);
        waitForToast("回复成功");
        waitForRows(list, 2);
        // The new reply is listed first, carries the "reply to" prefix and ends with the delete
        // action. The input is cleared after sending.
        assertTrue(rows(list).get(0), rows(list).get(0).matches("讨论乙\\|回复讨论甲:小儿20~40滴\\|[-0-9: ]+\\|删除"));
        assertEquals("", ((TextView) talk.findViewById(R.id.et_talk)).getText().toString());

        // Deleting one's own reply removes only that record. The comment it answered stays in the
        // list and on the server.
        row(list, "讨论乙").findViewById(R.id.tv_item_delete).performClick();
        waitForToast("删除成功");
        assertEquals(1, rows(list).size());
        StubServer s = UiDriver.server();
        synchronized (s) {
            assertNull(s.find("examNoteReplies", "replyContent", "小儿20~40滴"));
            assertTrue(s.find("examNoteReplies", "replyContent", "40~60滴") != null);
        }
    }

    @Test
    public void discussionPagesTenAtATimeAndRefusesAnEmptyComment() {
        String question = StubServer.newFlow();
        // An already seeded user is looked up by user name as the author of the replies, so the
        // rows show that user's nickname.
        String other = UiDriver.server().find("users", "userName", "13800000002").get("userFlow").getAsString();
        StubServer s = UiDriver.server();
        synchronized (s) {
            for (int i = 1; i <= 12; i++) {
                JsonObject reply = new JsonObject();
                reply.addProperty("examNoteReplyFlow", StubServer.newFlow());
                reply.addProperty("examFlow", question);
                reply.addProperty("userFlow", other);
                reply.addProperty("replyContent", "第" + i + "条");
                reply.addProperty("replyUserFlow", "");
                // The seconds run from 11 to 22, so reply 12 is the newest. The list is expected
                // to show it first and reply 1 last.
                reply.addProperty("time", "2024-01-01 10:00:" + (10 + i));
                s.list("examNoteReplies").add(reply);
            }
        }
        logInNewUser("翻页人");
        TalkAboutActivity talk = discuss("题目", question);
        PullToRefreshListView list = (PullToRefreshListView) talk.findViewById(R.id.listView);
        // Twelve replies load ten at a time: the first page holds 10 rows, and refresh(false) is
        // expected to add the remaining 2.
        waitForRows(list, 10);
        assertTrue(rows(list).get(0).startsWith("王芳|第12条|"));
        list.refresh(false);
        waitForRows(list, 12);
        assertTrue(rows(list).get(11).startsWith("王芳|第1条|"));

        // Sending with an empty input only shows a toast; the row count stays at 12.
        click(talk, R.id.iv_talk);
        waitForToast("讨论内容不能为空");
        assertEquals(12, rows(list).size());
    }

    /** A sitting of the seeded free paper handed in with nothing answered, in the server's state; answers its flow. */
    private static String handedIn(String userFlow) {
        StubServer s = UiDriver.server();
        JsonObject result = new JsonObject();
        synchronized (s) {
            JsonArray questions = new JsonArray();
            // The question flows are gathered in the server's list order, keeping only questions
            // whose examSoluFlow is the seeded paper.
            for (com.google.gson.JsonElement q : s.list("questions")) {
                if (PAPER.equals(q.getAsJsonObject().get("examSoluFlow").getAsString())) {
                    questions.add(q.getAsJsonObject().get("questionFlow"));
                }
            }
            JsonObject paper = s.find("papers", "examSoluFlow", PAPER);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            result.addProperty("examResultFlow", StubServer.newFlow());
            result.addProperty("userFlow", userFlow);
            result.addProperty("examSoluFlow", PAPER);
            result.add("subjectFlow", paper.get("subjectFlow"));
            result.add("specialtyFlow", paper.get("specialtyFlow"));
            result.addProperty("examType", 3);
            result.add("examName", paper.get("examSoluName"));
            result.addProperty("startTime", time);
            result.addProperty("endTime", time);
            result.add("questionFlows", questions);
            // Nothing was answered, so the answers are empty. The correct and wrong lists are
            // empty, and every question flow is listed as unanswered.
            result.add("answers", new JsonObject());
            result.addProperty("state", "1");
            result.addProperty("examState", "1");
            result.addProperty("score", 0);
            result.add("totalScore", paper.get("examScore"));
            result.addProperty("correctRate", "0.00");
            result.add("correct", new JsonArray());
            result.add("wrong", new JsonArray());
            // A deep copy keeps noAnswer a separate array from questionFlows, so changing one does
            // not alter the other.
            result.add("noAnswer", questions.deepCopy());
            result.addProperty("examUseTime", 0);
            result.addProperty("isFavour", "0");
            s.list("examResults").add(result);
            // what the exam screen keeps when it hands the paper in
            SPUtil.put(RuntimeEnvironment.getApplication(), "resultFlow", result.get("examResultFlow").getAsString());
            SPUtil.put(RuntimeEnvironment.getApplication(), "subjectFlow", paper.get("subjectFlow").getAsString());
            SPUtil.put(RuntimeEnvironment.getApplication(), "examSoluFlow", PAPER);
        }
        return result.get("examResultFlow").getAsString();
    }

    /** Waits for the screen's own alert dialog (not a progress dialog) and answers it. */
    private static android.support.v7.app.AlertDialog waitForAlert() {
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the dialog back.
        final android.support.v7.app.AlertDialog[] shown = new android.support.v7.app.AlertDialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Only the support library AlertDialog type is accepted, so a progress dialog
                // shown during loading is passed over. If several are showing, the last one in the
                // list wins.
                if (d instanceof android.support.v7.app.AlertDialog && d.isShowing()) {
                    shown[0] = (android.support.v7.app.AlertDialog) d;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** Taps the note button, waits for the note dialog, enters the text and confirms; answers the text it showed. */
    private static String writeNote(Activity screen, String text) {
        // Clearing the shadow's shown dialogs first keeps waitForAlert from returning a dialog
        // left over from an earlier note.
        ShadowDialog.reset();
        click(screen, R.id.ll_exam_result_analyse_add_note);
        android.support.v7.app.AlertDialog dialog = waitForAlert();
        EditText field = editText(dialog.getWindow().getDecorView());
        // The text read before overwriting is what the dialog was prefilled with, which shows
        // whether a saved note was loaded.
        String before = field.getText().toString();
        field.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return before;
    }

    private static EditText editText(View v) {
        // The search is depth-first and answers the first EditText in child order, or null when
        // the tree has none.
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The user's notes kept by the server, as questionFlow=content. */
    private static String notesOf(String userFlow) {
        StubServer s = UiDriver.server();
        List<String> kept = new ArrayList<>();
        synchronized (s) {
            for (com.google.gson.JsonElement e : s.list("examNotes")) {
                JsonObject note = e.getAsJsonObject();
                if (note.get("userFlow").getAsString().equals(userFlow)) {
                    kept.add(note.get("questionFlow").getAsString() + "=" + note.get("content").getAsString());
                }
            }
        }
        // List.toString formats the result as "[q=content, q=content]" in the server's list order,
        // so one note gives a single bracketed entry.
        return kept.toString();
    }

    @Test
    public void addANoteFromTheAnalysisScreenThenEditIt() {
        String me = logInNewUser("记笔记");
        ExamAllQuestionResultAnalyseActivity analysis = allAnalysis(me);
        // An empty note is refused with a toast, and the next call still starts from an empty
        // field because nothing was saved.
        assertEquals("", writeNote(analysis, ""));
        waitForToast("笔记内容不能为空！");
        assertEquals("", writeNote(analysis, "40~60滴"));
        waitForToast("添加笔记成功");
        // The third write answers the saved text, which proves the dialog is prefilled. The server
        // then holds one edited note for the question rather than two, so the edit replaced the
        // note.
        assertEquals("40~60滴", writeNote(analysis, "40~60滴，小儿20~40滴"));
        waitFor(() -> notesOf(me).equals("[q-nb1-1=40~60滴，小儿20~40滴]"));
    }

    /** Opens a note as the notes list does and waits until the screen has loaded (no progress dialog left). */
    private static void review(String questionFlow) {
        // Earlier dialogs are cleared, so only dialogs raised by this screen can hold up the wait.
        ShadowDialog.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamAllQuestionResultAnalyseActivity.class);
        intent.putExtra("examNoteFlow", questionFlow);
        intent.putExtra("isNoteActivity", true);
        // The extras mirror those the notes list puts. The type extra is set to the string
        // "glanced".
        intent.putExtra("type", "glanced");
        final ExamAllQuestionResultAnalyseActivity shown =
                Robolectric.buildActivity(ExamAllQuestionResultAnalyseActivity.class, intent).setup().get();
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // The screen counts as loaded only once no dialog is showing and the note text
                // view is non-empty.
                if (d.isShowing()) {
                    return false;
                }
            }
            return ((TextView) shown.findViewById(R.id.tv_exam_analyse_note)).getText().length() > 0;
        });
    }

    @Test
    public void reviewingNotesDoesTodaysNoteTaskAndEarnsPointsOnceADay() {
        String me = logInNewUser("回顾人");
        // Both notes are dated now on the seeded paper, so they count as today's notes for the
        // task.
        note(me, PAPER, "q-nb1-1", "40~60滴", 0);
        note(me, PAPER, "q-nb1-2", "要点", 0);
        ActivityController<EveryDayTaskActivity> controller = Robolectric.buildActivity(EveryDayTaskActivity.class).setup();
        final EveryDayTaskActivity tasks = controller.get();
        final TextView task = (TextView) tasks.findViewById(R.id.tv_task_note);
        waitFor(() -> "今日未完成".equals(task.getText().toString()));
        click(tasks, R.id.rl_task_note);
        assertEquals(MyNoteListActivity.class.getName(), waitForStart(tasks).getComponent().getClassName());

        review("q-nb1-1");
        review("q-nb1-2");
        // Pausing and resuming the controller runs the task screen's resume path again. The test
        // relies on that to refresh the task state after the reviews.
        controller.pause().resume();
        waitFor(() -> "今日已完成".equals(task.getText().toString()));
        StubServer s = UiDriver.server();
        synchronized (s) {
            List<String> earned = new ArrayList<>();
            for (com.google.gson.JsonElement e : s.list("integrals")) {
                JsonObject entry = e.getAsJsonObject();
                if (entry.get("userFlow").getAsString().equals(me)) {
                    earned.add(entry.get("integralType").getAsString() + entry.get("integral").getAsInt());
                }
            }
            // Reviewing two notes must leave exactly one points entry for this user, worth 5, so
            // the reward is not granted per note.
            assertEquals("[笔记回顾5]", earned.toString());
        }
    }

    @Test
    public void myNotesPageTenPapersAtATime() {
        String me = logInNewUser("多卷人");
        // Eleven papers with one note each make the paper list one more than a page of ten.
        for (int i = 1; i <= 11; i++) {
            String[] paper = paper("科" + i, "卷" + i, "题" + i);
            note(me, paper[0], paper[1], "记" + i, 0);
        }
        MyNoteListActivity my = Robolectric.buildActivity(MyNoteListActivity.class).setup().get();
        PullToRefreshListView papers = (PullToRefreshListView) my.findViewById(R.id.listView);
        waitForRows(papers, 10);
        // The refresh is expected to load the second page and append the eleventh paper.
        papers.refresh(false);
        waitForRows(papers, 11);
    }
}
