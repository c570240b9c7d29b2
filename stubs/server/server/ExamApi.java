// Part of the backend stand-in (see StubServer): a small working replacement for the app's server.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static server.StubServer.now;
import static server.StubServer.str;

/**
 * Subjects, specialties, papers and questions (seed), exams and practice: starting a sitting, its questions, the
 * answers kept, handing in (marked against the true answers), favourites, error reports, notes, the exam chances
 * and the daily task counts.
 */
class ExamApi {
    static List<JsonObject> where(StubServer s, String key, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list(key)) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonObject findOf(StubServer s, String key, String userFlow, String field, String value) {
        for (JsonObject o : where(s, key, "userFlow", userFlow)) {
            if (str(o, field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The question flows of a paper, in seed order. */
    static JsonArray paperQuestions(StubServer s, String examSoluFlow) {
        JsonArray out = new JsonArray();
        for (JsonObject q : where(s, "questions", "examSoluFlow", examSoluFlow)) {
            out.add(q.get("questionFlow"));
        }
        return out;
    }

    /** The user's answer as a list: ["A", "C"] (for a case question one letter per sub-question). */
    static List<String> answer(JsonObject result, String questionFlow) {
        List<String> out = new ArrayList<>();
        if (result != null && result.getAsJsonObject("answers").has(questionFlow)) {
            for (JsonElement e : result.getAsJsonObject("answers").getAsJsonArray(questionFlow)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    /** Marks an answer against the question's true answers. */
    static boolean right(JsonObject q, List<String> answer) {
        JsonArray details = q.getAsJsonArray("details");
        if (details != null && details.size() > 0) {
            if (answer.size() != details.size()) {
                return false;
            }
            for (int i = 0; i < details.size(); i++) {
                if (!str(details.get(i).getAsJsonObject(), "trueSolu").equals(answer.get(i))) {
                    return false;
                }
            }
            return true;
        }
        Set<String> truth = new HashSet<>();
        for (JsonElement e : q.getAsJsonArray("trueSolu")) {
            truth.add(e.getAsString());
        }
        return truth.equals(new HashSet<>(answer)) && answer.size() == truth.size();
    }

    /** A subject is bought when an unexpired purchase of it, or of its title group, is kept. */
    static boolean bought(StubServer s, String userFlow, JsonObject subject) {
        return PointsApi.subjectPurchased(s, userFlow, str(subject, "subjectFlow"));
    }

    /** The latest hand-in time of the user's results matching field=value, or "". */
    static String lastExamTime(StubServer s, String userFlow, String field, String value) {
        String last = "";
        for (JsonObject res : where(s, "examResults", "userFlow", userFlow)) {
            if ("1".equals(str(res, "state")) && str(res, field).equals(value) && str(res, "endTime").compareTo(last) > 0) {
                last = str(res, "endTime");
            }
        }
        return last;
    }

    /** Adds or removes the user's entry for a question in a per-question list (favourites, wrong book). */
    static void keep(StubServer s, String key, String userFlow, JsonObject q, boolean on) {
        JsonObject old = findOf(s, key, userFlow, "questionFlow", str(q, "questionFlow"));
        if (on && old == null) {
            JsonObject paper = s.find("papers", "examSoluFlow", str(q, "examSoluFlow"));
            JsonObject e = new JsonObject();
            e.addProperty("userFlow", userFlow);
            e.addProperty("questionFlow", str(q, "questionFlow"));
            e.addProperty("examSoluFlow", str(q, "examSoluFlow"));
            e.addProperty("subjectFlow", str(paper, "subjectFlow"));
            e.addProperty("time", now());
            s.list(key).add(e);
        } else if (!on && old != null) {
            s.list(key).remove(old);
        }
    }

    static JsonObject mine(StubServer.Request r, JsonObject reply, StubServer s) {
        return AccountApi.forUser(reply, s.user(r.p("userFlow")));
    }

    static void register(final StubServer s) {
        s.route("SpecialtyList", r -> {
            JsonArray all = new JsonArray();
            for (JsonObject sp : where(s, "specialties", "subjectFlow", r.p("subjectFlow"))) {
                JsonObject o = sp.deepCopy();
                o.addProperty("lastExamTime", lastExamTime(s, r.p("userFlow"), "specialtyFlow", str(sp, "specialtyFlow")));
                all.add(o);
            }
            JsonObject reply = StubServer.ok();
            reply.addProperty("dataCount", all.size());
            reply.add("specialtys", StubServer.page(all, r));
            return mine(r, reply, s);
        });
        s.route("ExamSoluTypeList", r -> {
            JsonObject groups = new JsonObject();
            JsonArray states = new JsonArray();
            for (JsonObject paper : where(s, "papers", "specialtyFlow", r.p("specialtyFlow"))) {
                String g = str(paper, "group");
                if (!groups.has(g)) {
                    groups.add(g, new JsonArray());
                }
                JsonObject o = new JsonObject();
                o.addProperty("examSoluFlow", str(paper, "examSoluFlow"));
                o.addProperty("examSoluName", str(paper, "examSoluName"));
                o.addProperty("examTime", lastExamTime(s, r.p("userFlow"), "examSoluFlow", str(paper, "examSoluFlow")));
                groups.getAsJsonArray(g).add(o);
            }
            for (String g : new String[]{"B", "K", "W"}) {
                if (groups.has(g)) {
                    states.add(g);
                }
            }
            JsonObject reply = StubServer.ok();
            reply.add("rotateStates", states);
            reply.add("dicExamSolu", groups);
            return mine(r, reply, s);
        });
        // The exam chances of a bought subject: each exam uses one chance bought with points.
        s.route("StartExamlimit", r -> {
            if (s.user(r.p("userFlow")) == null) {
                return StubServer.fail("请先登录");
            }
            int left = PointsApi.examChancesLeft(s, r.p("userFlow"));
            JsonObject reply = StubServer.ok();
            reply.addProperty("CanContinueExam", left > 0 ? "1" : "0");
            reply.addProperty("operateType", "2");
            reply.addProperty("consumeType", "1");
            reply.addProperty("examCountTip", "您还有" + Math.max(left, 0) + "次考试机会，本次考试将消耗1次");
            return mine(r, reply, s);
        });
        // Uses a chance for the user's latest sitting; a sitting of a free subject needs none.
        s.route("CreateExamConsume", r -> {
            List<JsonObject> sittings = where(s, "examResults", "userFlow", r.p("userFlow"));
            JsonObject subject = sittings.isEmpty() ? null
                    : s.find("subjects", "subjectFlow", str(sittings.get(sittings.size() - 1), "subjectFlow"));
            if (subject != null && !"1".equals(str(subject, "isCharge"))) {
                return mine(r, StubServer.ok(), s);
            }
            if (PointsApi.examChancesLeft(s, r.p("userFlow")) <= 0) {
                return StubServer.fail("您已没有考试机会");
            }
            JsonObject c = new JsonObject();
            c.addProperty("userFlow", r.p("userFlow"));
            c.addProperty("consumeType", r.p("consumeType"));
            c.addProperty("time", now());
            s.list("examConsumes").add(c);
            return mine(r, StubServer.ok(), s);
        });
        // The plan of a paper: its time, marks and the count of each question type, in the paper's order.
        s.route("SimulationExamSoluList", r -> {
            JsonObject paper = s.find("papers", "examSoluFlow", r.p("examSoluFlow"));
            if (paper == null) {
                return StubServer.fail("试卷不存在");
            }
            JsonArray types = new JsonArray();
            JsonObject last = null;
            for (JsonObject q : where(s, "questions", "examSoluFlow", str(paper, "examSoluFlow"))) {
                if (last == null || !str(last, "examTypeName").equals(str(q, "questionTypeName"))) {
                    last = new JsonObject();
                    last.addProperty("examTypeName", str(q, "questionTypeName"));
                    last.addProperty("examCount", 0);
                    types.add(last);
                }
                last.addProperty("examCount", last.get("examCount").getAsInt() + 1);
            }
            JsonObject reply = StubServer.ok();
            reply.addProperty("examSoluFlow", str(paper, "examSoluFlow"));
            reply.addProperty("examSubject", str(s.find("subjects", "subjectFlow", str(paper, "subjectFlow")), "subjectName"));
            reply.add("examTime", paper.get("examTime"));
            reply.add("examScore", paper.get("examScore"));
            reply.add("examPass", paper.get("examPass"));
            reply.add("examTypeList", types);
            return mine(r, reply, s);
        });
        // A new sitting (exam, or practice: examType 1, wrong-question practice: 8) of a paper.
        s.route("StartExam", r -> {
            if (s.user(r.p("userFlow")) == null) {
                return StubServer.fail("请先登录");
            }
            JsonObject paper = s.find("papers", "examSoluFlow", r.p("examSoluFlow"));
            JsonObject subject = s.find("subjects", "subjectFlow",
                    paper != null ? str(paper, "subjectFlow") : r.p("subjectFlow"));
            if (subject != null && "1".equals(str(subject, "isCharge")) && !bought(s, r.p("userFlow"), subject)) {
                return StubServer.fail("该科目需购买后才能考试");
            }
            JsonObject res = new JsonObject();
            res.addProperty("examResultFlow", StubServer.newFlow());
            res.addProperty("userFlow", r.p("userFlow"));
            res.addProperty("examSoluFlow", r.p("examSoluFlow"));
            res.addProperty("subjectFlow", subject != null ? str(subject, "subjectFlow") : r.p("subjectFlow"));
            res.addProperty("specialtyFlow", str(paper, "specialtyFlow"));
            res.addProperty("examType", r.i("examType", 3));
            res.addProperty("examName", str(paper, "examSoluName"));
            res.addProperty("startTime", now());
            res.add("questionFlows", new JsonArray());
            res.add("answers", new JsonObject());
            res.addProperty("state", "0");
            res.addProperty("examState", "1");
            s.list("examResults").add(res);
            JsonObject reply = StubServer.ok();
            reply.addProperty("resultFlow", str(res, "examResultFlow"));
            return mine(r, reply, s);
        });
        // Sitting a paper again: a new sitting of the same paper and the same questions.
        s.route("ReStartExam", r -> {
            JsonObject old = s.find("examResults", "examResultFlow", r.p("examResultFlow"));
            if (old == null || !str(old, "userFlow").equals(r.p("userFlow"))) {
                return StubServer.fail("考试记录不存在");
            }
            JsonObject res = old.deepCopy();
            for (String k : new String[]{"endTime", "score", "totalScore", "correctRate", "correct", "wrong", "noAnswer",
                    "examUseTime", "isFavour"}) {
                res.remove(k);
            }
            res.addProperty("examResultFlow", StubServer.newFlow());
            res.addProperty("startTime", now());
            res.add("answers", new JsonObject());
            res.addProperty("state", "0");
            res.addProperty("examState", "1");
            s.list("examResults").add(res);
            JsonObject reply = StubServer.ok();
            reply.addProperty("resultFlow", str(res, "examResultFlow"));
            reply.addProperty("lastResultFlow", str(res, "examResultFlow"));
            JsonObject paper = s.find("papers", "examSoluFlow", str(res, "examSoluFlow"));
            reply.addProperty("examTime", paper == null ? "" : str(paper, "examTime"));
            return mine(r, reply, s);
        });
        // The questions of a sitting: kept once chosen; chosen from the wrong book (examWrong=1), the favourites
        // (examFavour=1) or the paper, at most dataCount of them when it is given.
        s.route("SyncQuestion", r -> {
            JsonObject res = s.find("examResults", "examResultFlow", r.p("examResultFlow"));
            JsonArray flows;
            if (res != null && res.getAsJsonArray("questionFlows").size() > 0) {
                flows = res.getAsJsonArray("questionFlows");
            } else {
                flows = new JsonArray();
                String key = "1".equals(r.p("examWrong")) ? "wrongBook" : "1".equals(r.p("examFavour")) ? "questionFavours" : null;
                if (key != null) {
                    for (JsonObject e : where(s, key, "userFlow", r.p("userFlow"))) {
                        if (str(e, "subjectFlow").equals(r.p("subjectFlow"))) {
                            flows.add(e.get("questionFlow"));
                        }
                    }
                } else if (res != null) {
                    flows = paperQuestions(s, str(res, "examSoluFlow"));
                }
                int count = r.i("dataCount", 0);
                while (count > 0 && flows.size() > count) {
                    flows.remove(flows.size() - 1);
                }
                if (res != null) {
                    res.add("questionFlows", flows);
                }
            }
            JsonObject reply = StubServer.ok();
            reply.add("questionFlows", flows);
            return mine(r, reply, s);
        });
        // A question with the user's favourite and wrong-book marks and, within a sitting, the user's answer.
        s.route("QuestionInfo", r -> {
            JsonObject q = s.find("questions", "questionFlow", r.p("questionFlow"));
            if (q == null) {
                return StubServer.fail("试题不存在");
            }
            String user = r.p("userFlow");
            JsonObject res = s.find("examResults", "examResultFlow", r.p("examResultFlow"));
            if (res != null && !str(res, "userFlow").equals(user)) {
                res = null;
            }
            List<String> answer = answer(res, str(q, "questionFlow"));
            JsonObject info = q.deepCopy();
            info.addProperty("isAddFavoured", findOf(s, "questionFavours", user, "questionFlow", str(q, "questionFlow")) != null);
            info.addProperty("isWrong", findOf(s, "wrongBook", user, "questionFlow", str(q, "questionFlow")) != null);
            JsonArray details = info.getAsJsonArray("details");
            JsonArray mineAnswer = new JsonArray();
            for (int i = 0; i < answer.size(); i++) {
                if (details.size() > 0) {
                    if (i < details.size()) {
                        details.get(i).getAsJsonObject().addProperty("userAnswer", answer.get(i));
                    }
                } else {
                    mineAnswer.add(answer.get(i));
                }
            }
            info.add("userAnswer", mineAnswer);
            JsonObject reply = StubServer.ok();
            reply.add("questionInfo", info);
            return mine(r, reply, s);
        });
        // Keeps the user's answer in the sitting and in the answer log.
        s.route("SubmitAnswer", r -> {
            JsonObject q = s.find("questions", "questionFlow", r.p("questionFlow"));
            JsonObject res = s.find("examResults", "examResultFlow", r.p("resultFlow"));
            if (q == null || res == null || !str(res, "userFlow").equals(r.p("userFlow"))) {
                return StubServer.fail("提交失败");
            }
            if ("1".equals(str(res, "state"))) {
                return StubServer.fail("本次考试已交卷");
            }
            JsonArray answer;
            try {
                answer = JsonParser.parseString(r.p("userAnswer")).getAsJsonArray();
            } catch (RuntimeException e) {
                return StubServer.fail("答案格式不正确");
            }
            res.getAsJsonObject("answers").add(str(q, "questionFlow"), answer);
            JsonObject log = new JsonObject();
            log.addProperty("userFlow", r.p("userFlow"));
            log.addProperty("questionFlow", str(q, "questionFlow"));
            log.addProperty("examResultFlow", str(res, "examResultFlow"));
            log.add("userAnswer", answer);
            log.addProperty("right", right(q, answer(res, str(q, "questionFlow"))));
            log.addProperty("time", now());
            s.list("answerLog").add(log);
            return mine(r, StubServer.ok(), s);
        });
        // Handing in: marks every question of the sitting against its true answers and keeps the result.
        s.route("EndExam", r -> {
            JsonObject res = s.find("examResults", "examResultFlow", r.p("examResultFlow"));
            if (res == null || !str(res, "userFlow").equals(r.p("userFlow"))) {
                return StubServer.fail("考试记录不存在");
            }
            if (!"1".equals(str(res, "state"))) {
                JsonArray correct = new JsonArray(), wrong = new JsonArray(), noAnswer = new JsonArray();
                int score = 0, total = 0;
                for (JsonElement e : res.getAsJsonArray("questionFlows")) {
                    JsonObject q = s.find("questions", "questionFlow", e.getAsString());
                    int value = q.has("score") ? q.get("score").getAsInt() : 0;
                    total += value;
                    List<String> answer = answer(res, e.getAsString());
                    if (answer.isEmpty()) {
                        noAnswer.add(e);
                    } else if (right(q, answer)) {
                        correct.add(e);
                        score += value;
                    } else {
                        wrong.add(e);
                        keep(s, "wrongBook", r.p("userFlow"), q, true);
                    }
                }
                int count = res.getAsJsonArray("questionFlows").size();
                String end = now();
                res.addProperty("state", "1");
                res.addProperty("endTime", end);
                res.addProperty("score", score);
                res.addProperty("totalScore", total);
                res.addProperty("correctRate", String.format(Locale.US, "%.2f", count == 0 ? 0.0 : correct.size() / (double) count));
                res.add("correct", correct);
                res.add("wrong", wrong);
                res.add("noAnswer", noAnswer);
                try {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    res.addProperty("examUseTime", (int) ((f.parse(end).getTime() - f.parse(str(res, "startTime")).getTime()) / 60000));
                } catch (java.text.ParseException e) {
                    res.addProperty("examUseTime", 0);
                }
                res.addProperty("isFavour", "0");
            }
            JsonObject reply = StubServer.ok();
            reply.addProperty("examName", str(res, "examName"));
            reply.add("score", res.get("score"));
            reply.addProperty("correctRate", str(res, "correctRate"));
            reply.addProperty("timeCount", str(res, "endTime"));
            return mine(r, reply, s);
        });
        s.route("SetExamFavour", r -> {
            JsonObject q = s.find("questions", "questionFlow", r.p("questionFlow"));
            if (q == null || s.user(r.p("userFlow")) == null) {
                return StubServer.fail("收藏失败");
            }
            keep(s, "questionFavours", r.p("userFlow"), q, "1".equals(r.p("isFavored")));
            return mine(r, StubServer.ok(), s);
        });
        s.route("SubmitWrongQuestion", r -> {
            if (r.p("note").trim().isEmpty()) {
                return StubServer.fail("纠错内容不能为空！");
            }
            if (s.find("questions", "questionFlow", r.p("questionFlow")) == null || s.user(r.p("userFlow")) == null) {
                return StubServer.fail("提交失败");
            }
            JsonObject e = new JsonObject();
            e.addProperty("reportFlow", StubServer.newFlow());
            e.addProperty("userFlow", r.p("userFlow"));
            e.addProperty("questionFlow", r.p("questionFlow"));
            e.addProperty("note", r.p("note"));
            e.addProperty("time", now());
            s.list("wrongReports").add(e);
            return mine(r, StubServer.ok(), s);
        });
        // How often the question was answered and missed, by the user and by everyone, and the most chosen wrong option.
        s.route("QuestionStatistics", r -> {
            int mineAll = 0, mineWrong = 0, all = 0, right = 0;
            Map<String, Integer> wrongPicks = new HashMap<>();
            for (JsonObject log : where(s, "answerLog", "questionFlow", r.p("examFlow"))) {
                boolean ok = log.get("right").getAsBoolean();
                all++;
                right += ok ? 1 : 0;
                if (str(log, "userFlow").equals(r.p("userFlow"))) {
                    mineAll++;
                    mineWrong += ok ? 0 : 1;
                }
                if (!ok) {
                    for (JsonElement e : log.getAsJsonArray("userAnswer")) {
                        Integer n = wrongPicks.get(e.getAsString());
                        wrongPicks.put(e.getAsString(), n == null ? 1 : n + 1);
                    }
                }
            }
            String wrongItem = "无";
            int most = 0;
            for (Map.Entry<String, Integer> e : wrongPicks.entrySet()) {
                if (e.getValue() > most) {
                    most = e.getValue();
                    wrongItem = e.getKey();
                }
            }
            JsonObject reply = StubServer.ok();
            reply.addProperty("personalSubmitCount", mineAll);
            reply.addProperty("personalWrongCount", mineWrong);
            reply.addProperty("totalSubmitCount", all);
            reply.addProperty("totalCorrectRate", all == 0 ? "0%" : Math.round(right * 100.0 / all) + "%");
            reply.addProperty("wrongItem", wrongItem);
            return mine(r, reply, s);
        });
        s.route("ExamNote", r -> {
            JsonObject note = findOf(s, "examNotes", r.p("userFlow"), "questionFlow", r.p("examFlow"));
            JsonObject reply = StubServer.ok();
            reply.addProperty("note", str(note, "content"));
            return mine(r, reply, s);
        });
        // One note per user and question: saving again replaces it.
        s.route("SaveExamNote", r -> {
            if (r.p("note").trim().isEmpty()) {
                return StubServer.fail("笔记内容不能为空！");
            }
            JsonObject q = s.find("questions", "questionFlow", r.p("examFlow"));
            if (q == null || s.user(r.p("userFlow")) == null) {
                return StubServer.fail("添加笔记失败");
            }
            JsonObject note = findOf(s, "examNotes", r.p("userFlow"), "questionFlow", r.p("examFlow"));
            if (note == null) {
                note = new JsonObject();
                note.addProperty("noteFlow", StubServer.newFlow());
                note.addProperty("userFlow", r.p("userFlow"));
                note.addProperty("questionFlow", r.p("examFlow"));
                s.list("examNotes").add(note);
            }
            note.addProperty("examSoluFlow", r.p("examSoluFlow").isEmpty() ? str(q, "examSoluFlow") : r.p("examSoluFlow"));
            note.addProperty("examResultFlow", r.p("resultFlow"));
            note.addProperty("content", r.p("note"));
            note.addProperty("time", now());
            return mine(r, StubServer.ok(), s);
        });
        s.route("IsSubjectPurchased", r -> {
            JsonObject res = s.find("examResults", "examResultFlow", r.p("examResultFlow"));
            JsonObject subject = s.find("subjects", "subjectFlow", str(res, "subjectFlow"));
            JsonObject reply = StubServer.ok();
            reply.addProperty("isSubjectPurchased", subject != null && bought(s, r.p("userFlow"), subject) ? "1" : "0");
            return mine(r, reply, s);
        });
        // The question-bank chain: the banks (subjects) grouped by title, a bank's libraries (its specialties), and a
        // library's papers with their question types, or the user's wrong questions in it.
        s.route("subjectTypeList", r -> {
            JsonArray types = new JsonArray();
            Set<String> seen = new HashSet<>();
            for (JsonElement e : s.list("subjects")) {
                JsonObject subject = e.getAsJsonObject();
                if (seen.add(str(subject, "titleFlow"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("subjectTypeFlow", str(subject, "titleFlow"));
                    o.addProperty("subjectTypeName", str(subject, "titleName"));
                    o.addProperty("sort", String.valueOf(seen.size()));
                    types.add(o);
                }
            }
            JsonObject reply = StubServer.ok();
            reply.add("SubjectTypeList", types);
            return reply;
        });
        s.route("subjectList", r -> {
            JsonArray banks = new JsonArray();
            for (JsonObject subject : where(s, "subjects", "titleFlow", r.p("subjectTypeFlow"))) {
                if (!str(subject, "subjectName").contains(r.p("subjectName"))) {
                    continue;
                }
                int count = 0;
                for (JsonObject paper : where(s, "papers", "subjectFlow", str(subject, "subjectFlow"))) {
                    count += paperQuestions(s, str(paper, "examSoluFlow")).size();
                }
                JsonObject o = new JsonObject();
                o.addProperty("subjectID", str(subject, "subjectFlow"));
                o.addProperty("subjectName", str(subject, "subjectName"));
                o.addProperty("examCount", count + "题");
                banks.add(o);
            }
            JsonObject reply = StubServer.ok();
            reply.add("SubjectList", banks);
            return reply;
        });
        s.route("library", r -> {
            JsonObject subject = s.find("subjects", "subjectFlow", r.p("subjectFlow"));
            if (subject != null && "1".equals(str(subject, "isCharge")) && !bought(s, r.p("userFlow"), subject)) {
                return StubServer.fail("该题库需购买后才能使用");
            }
            JsonArray all = new JsonArray();
            for (JsonElement e : s.list("specialties")) {
                JsonObject sp = e.getAsJsonObject();
                if (subject == null || str(sp, "subjectFlow").equals(r.p("subjectFlow"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("libraryFlow", str(sp, "specialtyFlow"));
                    o.addProperty("libraryName", str(sp, "specialtyName"));
                    o.addProperty("icon", str(sp, "img"));
                    all.add(o);
                }
            }
            JsonObject reply = StubServer.ok();
            reply.add("libraries", StubServer.page(all, r));
            return mine(r, reply, s);
        });
        s.route("subject", r -> {
            JsonArray groups = new JsonArray();
            for (JsonObject paper : where(s, "papers", "specialtyFlow", r.p("libraryFlow"))) {
                JsonArray children = new JsonArray();
                Map<String, Integer> types = new java.util.LinkedHashMap<>();
                for (JsonObject q : where(s, "questions", "examSoluFlow", str(paper, "examSoluFlow"))) {
                    Integer n = types.get(str(q, "questionTypeName"));
                    types.put(str(q, "questionTypeName"), n == null ? 1 : n + 1);
                }
                for (Map.Entry<String, Integer> t : types.entrySet()) {
                    JsonObject c = new JsonObject();
                    c.addProperty("subjectName", t.getKey() + "（" + t.getValue() + "题）");
                    children.add(c);
                }
                JsonObject g = new JsonObject();
                g.addProperty("subjectName", str(paper, "examSoluName"));
                g.add("childSubjects", children);
                groups.add(g);
            }
            JsonObject reply = StubServer.ok();
            reply.add("subjects", StubServer.page(groups, r));
            return mine(r, reply, s);
        });
        s.route("subjectErrorList", r -> {
            Map<String, JsonArray> byPaper = new java.util.LinkedHashMap<>();
            for (JsonObject e : where(s, "wrongBook", "userFlow", r.p("userFlow"))) {
                JsonObject paper = s.find("papers", "examSoluFlow", str(e, "examSoluFlow"));
                JsonObject q = s.find("questions", "questionFlow", str(e, "questionFlow"));
                if (paper == null || q == null || !str(paper, "specialtyFlow").equals(r.p("libraryFlow"))) {
                    continue;
                }
                if (!byPaper.containsKey(str(paper, "examSoluName"))) {
                    byPaper.put(str(paper, "examSoluName"), new JsonArray());
                }
                JsonObject c = new JsonObject();
                c.addProperty("subjectName", str(q, "questionTypeName") + "：" + str(q, "content").replaceAll("<[^>]*>", ""));
                byPaper.get(str(paper, "examSoluName")).add(c);
            }
            JsonArray groups = new JsonArray();
            for (Map.Entry<String, JsonArray> e : byPaper.entrySet()) {
                JsonObject g = new JsonObject();
                g.addProperty("subjectName", e.getKey());
                g.add("childSubjects", e.getValue());
                groups.add(g);
            }
            JsonObject reply = StubServer.ok();
            reply.add("subjects", StubServer.page(groups, r));
            return mine(r, reply, s);
        });
        // The exams handed in on the day.
        s.route("EveryDayExam", r -> {
            int count = 0;
            for (JsonObject res : where(s, "examResults", "userFlow", r.p("userFlow"))) {
                int type = res.get("examType").getAsInt();
                if ("1".equals(str(res, "state")) && (type == 3 || type == 9) && str(res, "endTime").startsWith(r.p("dayTime"))) {
                    count++;
                }
            }
            JsonObject reply = StubServer.ok();
            reply.addProperty("count", count);
            return mine(r, reply, s);
        });
        // The answers given on the day in wrong-question practice.
        s.route("EveryDayExamWrong", r -> {
            int count = 0;
            for (JsonObject log : where(s, "answerLog", "userFlow", r.p("userFlow"))) {
                JsonObject res = s.find("examResults", "examResultFlow", str(log, "examResultFlow"));
                if (res != null && res.get("examType").getAsInt() == 8 && str(log, "time").startsWith(r.p("dayTime"))) {
                    count++;
                }
            }
            JsonObject reply = StubServer.ok();
            reply.addProperty("count", count);
            return mine(r, reply, s);
        });
    }
}
