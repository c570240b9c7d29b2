// Part of the backend stand-in (see StubServer): a small working replacement for the app's server.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.now;
import static server.StubServer.str;

/**
 * Notes and discussion: the user's notes on questions ("examNotes", kept by SaveExamNote), grouped by
 * paper and by age; note reviews (points once a day, the daily note task); the discussion under each question
 * ("examNoteReplies": {examNoteReplyFlow, examFlow (questionFlow), userFlow, replyContent, replyUserFlow, time}).
 */
class NoteApi {
    /** Points for the first note review of a day, booked in the points ledger. */
    static final int REVIEW_POINTS = 5;
    static final String REVIEW_TYPE = "笔记回顾";

    /** The notes of the user, newest first. */
    static List<JsonObject> notesOf(StubServer s, String userFlow) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("examNotes")) {
            if (str(e.getAsJsonObject(), "userFlow").equals(userFlow)) {
                out.add(e.getAsJsonObject());
            }
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "time").compareTo(str(a, "time"));
            }
        });
        return out;
    }

    /** The paper a note belongs to: its own examSoluFlow, else its question's paper. */
    static String paperOf(StubServer s, JsonObject note) {
        String flow = str(note, "examSoluFlow");
        return flow.isEmpty() ? str(s.find("questions", "questionFlow", str(note, "questionFlow")), "examSoluFlow") : flow;
    }

    static JsonObject pageReply(JsonArray all, StubServer.Request r, String key, JsonObject user) {
        JsonObject reply = StubServer.ok();
        reply.addProperty("dataCount", all.size());
        reply.add(key, StubServer.page(all, r));
        return AccountApi.forUser(reply, user);
    }

    static void register(final StubServer s) {
        // The papers the user wrote notes on, newest note first, with the count and time of their notes.
        s.route("SpecialtySubjectExamNoteList", r -> {
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject note : notesOf(s, r.p("userFlow"))) {
                String flow = paperOf(s, note);
                JsonObject g = groups.get(flow);
                if (g == null) {
                    JsonObject paper = s.find("papers", "examSoluFlow", flow);
                    JsonObject specialty = s.find("specialties", "specialtyFlow", str(paper, "specialtyFlow"));
                    g = new JsonObject();
                    g.addProperty("subjectFlow", str(paper, "subjectFlow"));
                    g.addProperty("examSoluFlow", flow);
                    g.addProperty("specialtyName", str(specialty, "specialtyName"));
                    g.addProperty("examSoluName", str(paper, "examSoluName"));
                    g.addProperty("latestExamTime", str(note, "time"));
                    if (!str(specialty, "img").isEmpty()) { // none: null (Picasso refuses an empty path)
                        g.addProperty("specialtyImg", str(specialty, "img"));
                    }
                    g.addProperty("noteCount", 0);
                    groups.put(flow, g);
                }
                g.addProperty("noteCount", g.get("noteCount").getAsInt() + 1);
            }
            JsonArray all = new JsonArray();
            for (JsonObject g : groups.values()) {
                all.add(g);
            }
            return pageReply(all, r, "specialtySubjectNoteList", s.user(r.p("userFlow")));
        });
        // The user's notes in one paper written within the last `month` months (type 0) or before (type 1).
        s.route("ExamNoteListByExamSolu", r -> {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, -r.i("month", 3));
            String since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
            boolean older = "1".equals(r.p("type"));
            JsonArray all = new JsonArray();
            for (JsonObject note : notesOf(s, r.p("userFlow"))) {
                JsonObject question = s.find("questions", "questionFlow", str(note, "questionFlow"));
                String content = str(question, "content").replaceAll("<[^>]*>", "");
                if (!paperOf(s, note).equals(r.p("examSoluFlow")) || (str(note, "time").compareTo(since) < 0) != older
                        || !(content.contains(r.p("keyword")) || str(note, "content").contains(r.p("keyword")))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("examNoteFlow", str(note, "noteFlow"));
                row.addProperty("examFlow", str(note, "questionFlow"));
                row.addProperty("examContent", content);
                row.addProperty("noteTime", str(note, "time"));
                all.add(row);
            }
            return pageReply(all, r, "noteList", s.user(r.p("userFlow")));
        });
        s.route("DelExamNote", r -> {
            for (Iterator<JsonElement> it = s.list("examNotes").iterator(); it.hasNext(); ) {
                JsonObject note = it.next().getAsJsonObject();
                if (str(note, "noteFlow").equals(r.p("examNoteFlow")) && str(note, "userFlow").equals(r.p("userFlow"))) {
                    it.remove();
                    return AccountApi.forUser(StubServer.ok(), s.user(r.p("userFlow")));
                }
            }
            return StubServer.fail("笔记不存在");
        });
        // Reviewing a note: the first review of the day earns points (and does the day's note task).
        s.route("ExamNoteReviewIntegral", r -> {
            JsonObject user = s.user(r.p("userFlow"));
            if (user == null) {
                return StubServer.fail("用户不存在");
            }
            String time = now();
            boolean first = reviewedOn(s, r.p("userFlow"), time.substring(0, 10)) == null;
            if (first) {
                JsonObject entry = new JsonObject();
                entry.addProperty("integralFlow", StubServer.newFlow());
                entry.addProperty("userFlow", r.p("userFlow"));
                entry.addProperty("integralType", REVIEW_TYPE);
                entry.addProperty("name", REVIEW_TYPE);
                entry.addProperty("integral", REVIEW_POINTS);
                entry.addProperty("time", time);
                s.list("integrals").add(entry);
            }
            JsonObject reply = StubServer.ok();
            reply.addProperty("integralMode", first ? "1" : "0");
            reply.addProperty("integral", String.valueOf(first ? REVIEW_POINTS : 0));
            return AccountApi.forUser(reply, user);
        });
        s.route("EveryDayExamNote", r -> {
            JsonObject reply = StubServer.ok();
            reply.addProperty("finishType", reviewedOn(s, r.p("userFlow"), r.p("dayTime")) == null ? "0" : "1");
            return AccountApi.forUser(reply, s.user(r.p("userFlow")));
        });
        // The discussion of a question, newest first; isReply is 1 on the asking user's own replies.
        s.route("ExamNoteReplayList", r -> {
            JsonArray all = new JsonArray();
            List<JsonElement> replies = new ArrayList<>();
            for (JsonElement e : s.list("examNoteReplies")) {
                replies.add(0, e);
            }
            for (JsonElement e : replies) {
                JsonObject reply = e.getAsJsonObject();
                if (!str(reply, "examFlow").equals(r.p("examFlow"))) {
                    continue;
                }
                JsonObject author = s.user(str(reply, "userFlow"));
                JsonObject row = new JsonObject();
                row.addProperty("examNoteReplyFlow", str(reply, "examNoteReplyFlow"));
                row.addProperty("userFlow", str(reply, "userFlow"));
                row.addProperty("nickName", str(author, "nickName"));
                row.addProperty("img", str(author, "image"));
                row.addProperty("replyTime", str(reply, "time"));
                row.addProperty("replyContent", str(reply, "replyContent"));
                row.addProperty("replyUserFlow", str(reply, "replyUserFlow"));
                row.addProperty("replyNickName", str(s.user(str(reply, "replyUserFlow")), "nickName"));
                row.addProperty("isReply", str(reply, "userFlow").equals(r.p("userFlow")) ? 1 : 0);
                all.add(row);
            }
            return pageReply(all, r, "replyList", s.user(r.p("userFlow")));
        });
        s.route("SaveExamNoteReplay", r -> {
            JsonObject user = s.user(r.p("userFlow"));
            if (user == null) {
                return StubServer.fail("用户不存在");
            }
            if (r.p("examFlow").isEmpty() || r.p("replyContent").trim().isEmpty()) {
                return StubServer.fail("讨论内容不能为空");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("examNoteReplyFlow", StubServer.newFlow());
            reply.addProperty("examFlow", r.p("examFlow"));
            reply.addProperty("userFlow", r.p("userFlow"));
            reply.addProperty("replyContent", r.p("replyContent").trim());
            reply.addProperty("replyUserFlow", r.p("replyUserFlow"));
            reply.addProperty("time", now());
            s.list("examNoteReplies").add(reply);
            return AccountApi.forUser(StubServer.ok(), user);
        });
        s.route("DelExamNoteReplay", r -> {
            for (Iterator<JsonElement> it = s.list("examNoteReplies").iterator(); it.hasNext(); ) {
                if (str(it.next().getAsJsonObject(), "examNoteReplyFlow").equals(r.p("examNoteReplyFlow"))) {
                    it.remove();
                    return StubServer.ok();
                }
            }
            return StubServer.fail("删除失败");
        });
    }

    /** The user's note-review ledger entry of the day (yyyy-MM-dd), or null. */
    static JsonObject reviewedOn(StubServer s, String userFlow, String day) {
        for (JsonElement e : s.list("integrals")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "userFlow").equals(userFlow) && str(o, "integralType").equals(REVIEW_TYPE)
                    && !day.isEmpty() && str(o, "time").startsWith(day)) {
                return o;
            }
        }
        return null;
    }
}
