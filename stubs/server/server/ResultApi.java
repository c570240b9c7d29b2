// Part of the backend stand-in (see StubServer): a small working replacement for the app's server.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.now;
import static server.StubServer.str;
import static server.StubServer.num;

/**
 * Results and review, read from what handed-in papers left ("examResults", "wrongBook", "questionFavours"):
 * the answer sheet, the exam records (deleting sets examState "0"),
 * favourite papers (isFavour on the result), favourite and wrong questions grouped by subject, score statistics and
 * the exam chances left to take a paper again.
 */
class ResultApi {
    static JsonArray arr(JsonObject o, String field) {
        return o != null && o.has(field) && o.get(field).isJsonArray() ? o.getAsJsonArray(field) : new JsonArray();
    }

    static String percent(int part, int whole) {
        return (whole == 0 ? 0 : Math.round(part * 100f / whole)) + "%";
    }

    /** The user's handed-in results that were not deleted (only exams, not practice, if asked), newest first. */
    static List<JsonObject> handedIn(StubServer s, String userFlow, boolean examsOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("examResults")) {
            JsonObject o = e.getAsJsonObject();
            int type = num(o, "examType");
            if (str(o, "userFlow").equals(userFlow) && str(o, "state").equals("1") && !str(o, "examState").equals("0")
                    && (!examsOnly || type == 3 || type == 9)) {
                out.add(0, o);
            }
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "endTime").compareTo(str(a, "endTime"));
            }
        });
        return out;
    }

    static JsonObject result(StubServer s, String flow) {
        return s.find("examResults", "examResultFlow", flow);
    }

    static JsonObject specialtyOf(StubServer s, JsonObject paper) {
        return s.find("specialties", "specialtyFlow", str(paper, "specialtyFlow"));
    }

    /** The specialty's image; left out when it has none and the screen loads it without a check. */
    static void addImage(JsonObject row, JsonObject specialty, boolean nonNull) {
        String img = str(specialty, "img");
        if (!img.isEmpty() || nonNull) {
            row.addProperty("specialtyImg", img);
        }
    }

    /** The user's entries of a question list ("wrongBook", "questionFavours") grouped by subject, newest first. */
    static JsonArray bySubject(StubServer s, String key, String userFlow, String countField, boolean imgNonNull) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : s.list(key)) {
            if (str(e.getAsJsonObject(), "userFlow").equals(userFlow)) {
                entries.add(0, e.getAsJsonObject());
            }
        }
        Collections.sort(entries, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "time").compareTo(str(a, "time"));
            }
        });
        for (JsonObject entry : entries) {
            JsonObject g = groups.get(str(entry, "subjectFlow"));
            if (g == null) {
                JsonObject paper = s.find("papers", "examSoluFlow", str(entry, "examSoluFlow"));
                JsonObject specialty = specialtyOf(s, paper);
                JsonObject subject = s.find("subjects", "subjectFlow", str(entry, "subjectFlow"));
                g = new JsonObject();
                g.addProperty("subjectFlow", str(entry, "subjectFlow"));
                g.addProperty("examSoluFlow", str(entry, "examSoluFlow"));
                g.addProperty("examSoluName", str(subject, "subjectName"));
                g.addProperty("specialtyFlow", str(specialty, "specialtyFlow"));
                g.addProperty("specialtyName", str(specialty, "specialtyName"));
                addImage(g, specialty, imgNonNull);
                g.addProperty("latestExamTime", str(entry, "time"));
                g.addProperty(countField, 0);
                groups.put(str(entry, "subjectFlow"), g);
            }
            g.addProperty(countField, g.get(countField).getAsInt() + 1);
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : groups.values()) {
            out.add(g);
        }
        return out;
    }

    static boolean removeAll(StubServer s, String key, String userFlow, String field, String value) {
        boolean any = false;
        for (Iterator<JsonElement> it = s.list(key).iterator(); it.hasNext(); ) {
            JsonObject o = it.next().getAsJsonObject();
            if (str(o, "userFlow").equals(userFlow) && str(o, field).equals(value)) {
                it.remove();
                any = true;
            }
        }
        return any;
    }

    static JsonObject paged(JsonArray all, StubServer.Request r, String key, JsonObject user) {
        JsonObject reply = StubServer.ok();
        reply.addProperty("pageIndex", r.i("pageIndex", 1));
        reply.addProperty("pageSize", r.i("pageSize", 10));
        reply.addProperty("dataCount", all.size());
        reply.add(key, StubServer.page(all, r));
        return AccountApi.forUser(reply, user);
    }

    static int count(StubServer s, String key, String userFlow) {
        int n = 0;
        for (JsonElement e : s.list(key)) {
            n += str(e.getAsJsonObject(), "userFlow").equals(userFlow) ? 1 : 0;
        }
        return n;
    }

    static JsonObject favour(String type, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("favourType", type);
        o.addProperty("favourCount", String.valueOf(count));
        return o;
    }

    static void register(final StubServer s) {
        // The answer sheet of a handed-in paper.
        s.route("ExamSubmitList", r -> {
            JsonObject result = result(s, r.p("examResultFlow"));
            if (result == null || !str(result, "state").equals("1")) {
                return StubServer.fail("没有该试卷的交卷记录");
            }
            JsonObject reply = StubServer.ok();
            reply.add("correct", arr(result, "correct"));
            reply.add("wrong", arr(result, "wrong"));
            reply.add("noAnswer", arr(result, "noAnswer"));
            return AccountApi.forUser(reply, s.user(str(result, "userFlow")));
        });
        // Puts a question into the user's wrong-question book (value=true) or takes it out.
        s.route("SetWrong", r -> {
            JsonObject user = s.user(r.p("userFlow"));
            JsonObject question = s.find("questions", "questionFlow", r.p("questionFlow"));
            if (user == null || question == null) {
                return StubServer.fail("没有该试题");
            }
            removeAll(s, "wrongBook", r.p("userFlow"), "questionFlow", r.p("questionFlow"));
            if ("true".equals(r.p("value"))) {
                JsonObject paper = s.find("papers", "examSoluFlow", str(question, "examSoluFlow"));
                JsonObject entry = new JsonObject();
                entry.addProperty("userFlow", r.p("userFlow"));
                entry.addProperty("questionFlow", r.p("questionFlow"));
                entry.addProperty("examSoluFlow", str(question, "examSoluFlow"));
                entry.addProperty("subjectFlow", str(paper, "subjectFlow"));
                entry.addProperty("time", now());
                s.list("wrongBook").add(entry);
            }
            return AccountApi.forUser(StubServer.ok(), user);
        });
        // The user's handed-in exams (not practice), newest first.
        s.route("ExamResultList", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject result : handedIn(s, r.p("userFlow"), true)) {
                JsonObject paper = s.find("papers", "examSoluFlow", str(result, "examSoluFlow"));
                JsonObject specialty = specialtyOf(s, paper);
                JsonObject row = new JsonObject();
                row.addProperty("examResultFlow", str(result, "examResultFlow"));
                row.addProperty("examSoluFlow", str(result, "examSoluFlow"));
                row.addProperty("examName", str(result, "examName"));
                row.addProperty("examTime", str(result, "endTime"));
                row.addProperty("examCount", arr(result, "questionFlows").size());
                row.addProperty("examScore", num(paper, "examScore"));
                row.addProperty("examPass", num(paper, "examPass"));
                row.addProperty("Score", num(result, "score"));
                row.addProperty("examState", str(result, "examState"));
                row.addProperty("examUseTime", num(result, "examUseTime") + "分钟");
                row.addProperty("examTimes", str(paper, "examTime"));
                row.addProperty("correctRate", str(result, "correctRate"));
                row.addProperty("examSpName", str(specialty, "specialtyName"));
                addImage(row, specialty, false);
                row.addProperty("isFavour", str(result, "isFavour").equals("1") ? "1" : "0");
                row.addProperty("examType", str(result, "examType"));
                rows.add(row);
            }
            return paged(rows, r, "examResultList", s.user(r.p("userFlow")));
        });
        // Deletes records (examState 0): examResultFlows is a JSON array of result flows.
        s.route("ExamResultState", r -> {
            JsonObject user = null;
            try {
                for (JsonElement flow : JsonParser.parseString(r.p("examResultFlows")).getAsJsonArray()) {
                    JsonObject result = result(s, flow.getAsString());
                    if (result != null) {
                        result.addProperty("examState", r.p("examState"));
                        user = s.user(str(result, "userFlow"));
                    }
                }
            } catch (RuntimeException e) {
                return StubServer.fail("参数错误");
            }
            return user == null ? StubServer.fail("没有考试记录") : AccountApi.forUser(StubServer.ok(), user);
        });
        s.route("ExamSoluInfo", r -> {
            JsonObject result = result(s, r.p("examResultFlow"));
            if (result == null || !str(result, "state").equals("1")) {
                return StubServer.fail("没有该试卷的交卷记录");
            }
            JsonObject reply = StubServer.ok();
            reply.addProperty("score", num(result, "score"));
            reply.addProperty("correctRate", str(result, "correctRate"));
            return AccountApi.forUser(reply, s.user(str(result, "userFlow")));
        });
        // Favourites a handed-in paper of the user (isFavour 1) or un-favourites it (0).
        s.route("SetFavourExamSolu", r -> {
            JsonObject result = result(s, r.p("examResultFlow"));
            if (result == null || !str(result, "userFlow").equals(r.p("userFlow")) || !str(result, "state").equals("1")) {
                return StubServer.fail("没有该试卷的交卷记录");
            }
            result.addProperty("isFavour", "1".equals(r.p("isFavour")) ? "1" : "0");
            return AccountApi.forUser(StubServer.ok(), s.user(r.p("userFlow")));
        });
        s.route("FavourExamSoluList", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject result : handedIn(s, r.p("userFlow"), false)) {
                if (str(result, "isFavour").equals("1")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("examResultFlow", str(result, "examResultFlow"));
                    row.addProperty("examName", str(result, "examName"));
                    row.addProperty("examTimes", num(result, "examUseTime") + "分钟");
                    row.addProperty("isFavour", 1);
                    rows.add(row);
                }
            }
            return paged(rows, r, "examSoluList", s.user(r.p("userFlow")));
        });
        // The counts of the user's favourites: "1" notices, "3" questions, "4" papers.
        s.route("FavourList", r -> {
            int papers = 0;
            for (JsonObject result : handedIn(s, r.p("userFlow"), false)) {
                papers += str(result, "isFavour").equals("1") ? 1 : 0;
            }
            JsonArray list = new JsonArray();
            list.add(favour("1", count(s, "noticeFavours", r.p("userFlow"))));
            list.add(favour("3", count(s, "questionFavours", r.p("userFlow"))));
            list.add(favour("4", papers));
            JsonObject reply = StubServer.ok();
            reply.add("favourList", list);
            return AccountApi.forUser(reply, s.user(r.p("userFlow")));
        });
        s.route("FavourSpecialtySubjectExamUserList", r -> paged(
                bySubject(s, "questionFavours", r.p("userFlow"), "favourExamCount", true), r,
                "favourSpecialtySubjectEUList", s.user(r.p("userFlow"))));
        s.route("DelSubjectFavourExam", r -> removeAll(s, "questionFavours", r.p("userFlow"), "subjectFlow", r.p("subjectFlow"))
                ? AccountApi.forUser(StubServer.ok(), s.user(r.p("userFlow"))) : StubServer.fail("没有该科目的收藏"));
        s.route("SpecialtySubjectExamWrongList", r -> paged(
                bySubject(s, "wrongBook", r.p("userFlow"), "WrongCount", false), r,
                "specialtySubjectWrongList", s.user(r.p("userFlow"))));
        s.route("DelSubjectWrongExam", r -> removeAll(s, "wrongBook", r.p("userFlow"), "subjectFlow", r.p("subjectFlow"))
                ? AccountApi.forUser(StubServer.ok(), s.user(r.p("userFlow"))) : StubServer.fail("没有该科目的错题"));
        // The scores of the user's handed-in exams (not practice), oldest first.
        s.route("ExamStatistics", r -> {
            List<JsonObject> results = handedIn(s, r.p("userFlow"), true);
            Collections.reverse(results);
            JsonArray list = new JsonArray();
            for (JsonObject result : results) {
                JsonObject point = new JsonObject();
                point.addProperty("time", str(result, "endTime"));
                point.addProperty("score", String.valueOf(num(result, "score")));
                list.add(point);
            }
            JsonObject reply = StubServer.ok();
            reply.add("statistics", list);
            return AccountApi.forUser(reply, s.user(r.p("userFlow")));
        });
        // The questions answered in the user's handed-in exams: all, right, wrong and the rate.
        s.route("ExamStatisticsInfo", r -> {
            int right = 0, wrong = 0;
            for (JsonObject result : handedIn(s, r.p("userFlow"), true)) {
                right += arr(result, "correct").size();
                wrong += arr(result, "wrong").size();
            }
            JsonObject reply = StubServer.ok();
            reply.addProperty("all", right + wrong);
            reply.addProperty("right", right);
            reply.addProperty("wrong", wrong);
            reply.addProperty("ratio", percent(right, right + wrong));
            return AccountApi.forUser(reply, s.user(r.p("userFlow")));
        });
        // Whether the user may sit a paper again: the exam chances bought and those left.
        s.route("ReStartExamlimit", r -> {
            JsonObject user = s.user(r.p("userFlow"));
            JsonObject result = result(s, r.p("resultFlow"));
            if (user == null || result == null || !str(result, "userFlow").equals(r.p("userFlow"))) {
                return StubServer.fail("没有该考试记录");
            }
            int left = PointsApi.examChancesLeft(s, r.p("userFlow"));
            int bought = left + count(s, "examConsumes", r.p("userFlow"));
            JsonObject reply = StubServer.ok();
            reply.addProperty("CanContinueExam", left > 0 ? "1" : "0");
            reply.addProperty("totalExamCount", String.valueOf(bought));
            reply.addProperty("remainExamCount", String.valueOf(left));
            reply.addProperty("examCountTip", "您还有" + Math.max(left, 0) + "次考试机会，本次考试将使用1次");
            return AccountApi.forUser(reply, user);
        });
    }
}
