// Part of the backend stand-in (see StubServer): a small working replacement for the app's server.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.StubServer.now;
import static server.StubServer.str;

/**
 * The main screen's calls: adverts, the subject grid (catalog, or the subjects of a professional title), the top and
 * pop-up notices, the hospital's exams, the last exam time, the dictionaries and the licence calls.
 */
class HomeApi {
    /** A parameter the app fills from a saved value that may be missing ("null"). */
    static String given(StubServer.Request r, String name) {
        return "null".equals(r.p(name)) ? "" : r.p(name);
    }

    /** Notices newest first that a user of the given hospital sees: the system ones, and hospital ones with a hospital. */
    static List<JsonObject> notices(StubServer s, String hospitalFlow) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("notices")) {
            JsonObject n = e.getAsJsonObject();
            if ("2".equals(str(n, "type")) || !hospitalFlow.isEmpty()
                    && (!n.has("hospitalFlow") || str(n, "hospitalFlow").equals(hospitalFlow))) {
                out.add(n);
            }
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "createTime").compareTo(str(a, "createTime"));
            }
        });
        return out;
    }

    static void register(final StubServer s) {
        s.route("advertiseList", r -> {
            JsonObject reply = StubServer.ok();
            reply.add("advertiseList", s.list("adverts"));
            return reply;
        });
        s.route("catalog", r -> {
            JsonObject reply = StubServer.ok();
            reply.add("catalogList", s.list("catalog"));
            return reply;
        });
        s.route("SubjectTitleList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.list("subjects")) {
                JsonObject subject = e.getAsJsonObject();
                if (!str(subject, "titleFlow").equals(r.p("titleFlow"))) {
                    continue;
                }
                boolean bought = PointsApi.subjectPurchased(s, r.p("userFlow"), str(subject, "subjectFlow"));
                JsonObject o = new JsonObject();
                for (String field : new String[]{"titleFlow", "titleName", "subjectFlow", "subjectName", "isCharge"}) {
                    o.addProperty(field, str(subject, field));
                }
                o.addProperty("Img", str(subject, "icon"));
                o.addProperty("isUserCharge", bought ? "1" : "0");
                if ("1".equals(str(subject, "isCharge")) && !bought) {
                    o.addProperty("message", "“" + str(subject, "subjectName") + "”题库需购买后才能练习，是否前往会员中心购买？");
                }
                list.add(o);
            }
            JsonObject reply = StubServer.ok();
            reply.add("SubjectChargeList", list);
            return reply;
        });
        s.route("NoticeTopList", r -> {
            JsonArray infos = new JsonArray();
            for (JsonObject n : notices(s, given(r, "hospitalFlow"))) {
                if (infos.size() >= r.i("top", 4)) {
                    break;
                }
                JsonObject o = new JsonObject();
                for (String field : new String[]{"infoFlow", "title", "content", "imgUrl", "infoUrl"}) {
                    o.addProperty(field, str(n, field));
                }
                int count = 0;
                for (JsonElement reply : s.list("noticeReplies")) {
                    count += str(reply.getAsJsonObject(), "infoFlow").equals(str(n, "infoFlow")) ? 1 : 0;
                }
                o.addProperty("collection", NoticeApi.favoured(s, given(r, "userFlow"), str(n, "infoFlow")) ? "1" : "0");
                o.addProperty("count", String.valueOf(count));
                infos.add(o);
            }
            JsonObject reply = StubServer.ok();
            reply.add("infos", infos);
            return reply;
        });
        s.route("NoticeShowList", r -> {
            JsonArray infos = new JsonArray();
            for (JsonObject n : notices(s, given(r, "hospitalFlow"))) {
                for (JsonElement show : s.list("noticeShows")) {
                    if (show.getAsString().equals(str(n, "infoFlow"))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("title", str(n, "title"));
                        o.addProperty("infoUrl", str(n, "infoUrl"));
                        infos.add(o);
                    }
                }
            }
            JsonObject reply = StubServer.ok();
            reply.add("infos", infos);
            return reply;
        });
        s.route("HospitalExamSoluNow", r -> {
            JsonArray exams = new JsonArray();
            for (JsonElement e : s.list("hospitalExams")) {
                JsonObject exam = e.getAsJsonObject();
                if (!given(r, "hospitalFlow").isEmpty() && str(exam, "hospitalFlow").equals(given(r, "hospitalFlow"))
                        && str(exam, "examEndTime").compareTo(now()) > 0) {
                    exams.add(exam);
                }
            }
            JsonObject reply = StubServer.ok();
            reply.add("hosExamSoluList", exams);
            return reply;
        });
        s.route("ExamResultLastTime", r -> {
            String last = "";
            for (JsonElement e : s.list("examResults")) {
                JsonObject result = e.getAsJsonObject();
                if (str(result, "userFlow").equals(r.p("userFlow")) && "1".equals(str(result, "state"))
                        && str(result, "endTime").compareTo(last) > 0) {
                    last = str(result, "endTime");
                }
            }
            JsonObject reply = StubServer.ok();
            reply.addProperty("lastExamTime", last.isEmpty() ? "暂无考试记录" : last);
            return AccountApi.forUser(reply, s.user(r.p("userFlow")));
        });
        s.route("Dictionary", r -> {
            JsonObject types = s.data.getAsJsonObject("dictionaries");
            JsonArray list = new JsonArray();
            if (types.has(r.p("dictTypeName"))) {
                for (JsonElement e : types.getAsJsonArray(r.p("dictTypeName"))) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.remove("children");
                    list.add(o);
                }
            }
            JsonObject reply = StubServer.ok();
            reply.add("dictionarys", list);
            return reply;
        });
        s.route("DictionaryChildren", r -> {
            JsonArray children = new JsonArray();
            for (Map.Entry<String, JsonElement> type : s.data.getAsJsonObject("dictionaries").entrySet()) {
                for (JsonElement e : type.getValue().getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    if (str(o, "dictFlow").equals(r.p("dictFlow")) && o.has("children")) {
                        children = o.getAsJsonArray("children");
                    }
                }
            }
            JsonObject reply = StubServer.ok();
            reply.add("dictionarys", children);
            return reply;
        });
        // The licence server: no code, setting or seed passes its check.
        s.route("IsLincenseCanBeBind", r -> StubServer.fail("激活码无效，无法绑定"));
        s.route("BindLincenseBusiness", r -> StubServer.fail("激活码无效，无法绑定"));
    }
}
