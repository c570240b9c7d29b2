// Part of the backend stand-in (see StubServer): a small working replacement for the app's server.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static server.StubServer.now;

/**
 * Notices (hospital "1", system "2"), their comments and favourites, push messages, feedback and the licence
 * history. State: "notices", "noticeFavours" [{userFlow, infoFlow}], "noticeReplies", "pushMessages",
 * "feedbacks", "lincenses".
 */
class NoticeApi {
    static boolean favoured(StubServer s, String userFlow, String infoFlow) {
        for (JsonElement e : s.list("noticeFavours")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userFlow").getAsString().equals(userFlow) && f.get("infoFlow").getAsString().equals(infoFlow)) {
                return true;
            }
        }
        return false;
    }

    /** The elements of the list whose field equals value, newest (by the time field) first. */
    static JsonArray newest(StubServer s, String key, String field, String value, final String timeField) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (value == null || o.get(field).getAsString().equals(value)) {
                found.add(o);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get(timeField).getAsString().compareTo(a.get(timeField).getAsString());
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject o : found) {
            out.add(o);
        }
        return out;
    }

    static void register(final StubServer s) {
        s.route("noticeList", r -> {
            JsonObject user = s.user(r.p("userFlow"));
            String type = r.p("type"), hospital = r.p("hospitalFlow");
            boolean kept = "1".equals(r.p("collection"));
            if (kept && user == null) {
                return StubServer.fail("请先登录");
            }
            JsonArray infos = new JsonArray();
            for (JsonElement e : newest(s, "notices", "type", null, "createTime")) {
                JsonObject n = e.getAsJsonObject().deepCopy();
                boolean fav = user != null && favoured(s, r.p("userFlow"), n.get("infoFlow").getAsString());
                boolean ofType = type.isEmpty() || "0".equals(type) || type.equals(n.get("type").getAsString());
                // a notice of one hospital shows only to that hospital's users
                boolean ofHospital = !n.has("hospitalFlow") || n.get("hospitalFlow").getAsString().isEmpty()
                        || n.get("hospitalFlow").getAsString().equals(hospital);
                if (ofType && ofHospital && (!kept || fav)) {
                    n.addProperty("collection", fav ? "1" : "0");
                    infos.add(n);
                }
            }
            JsonObject reply = StubServer.ok();
            reply.addProperty("dataCount", infos.size());
            reply.add("infos", StubServer.page(infos, r));
            return AccountApi.forUser(reply, user);
        });
        s.route("NoticeInfo", r -> {
            JsonObject n = s.find("notices", "infoFlow", r.p("infoFlow"));
            if (n == null) {
                return StubServer.fail("资讯不存在");
            }
            JsonObject notice = new JsonObject();
            notice.add("url", n.get("infoUrl"));
            notice.addProperty("collection", favoured(s, r.p("userFlow"), r.p("infoFlow")) ? "1" : "0");
            JsonObject reply = StubServer.ok();
            reply.add("notice", notice);
            return reply;
        });
        s.route("NoticeReplyList", r -> {
            JsonArray replies = newest(s, "noticeReplies", "infoFlow", r.p("noticeFlow"), "time");
            JsonObject reply = StubServer.ok();
            reply.addProperty("dataCount", replies.size());
            reply.add("replyList", StubServer.page(replies, r));
            return reply;
        });
        s.route("SaveNoticeReply", r -> {
            JsonObject user = s.user(r.p("userFlow"));
            if (user == null) {
                return StubServer.fail("请先登录");
            }
            if (s.find("notices", "infoFlow", r.p("noticeFlow")) == null) {
                return StubServer.fail("资讯不存在");
            }
            if (r.p("comment").trim().isEmpty()) {
                return StubServer.fail("评论内容不能为空");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("replyFlow", StubServer.newFlow());
            reply.addProperty("infoFlow", r.p("noticeFlow"));
            reply.addProperty("userFlow", r.p("userFlow"));
            reply.add("nickName", user.get("nickName"));
            reply.addProperty("content", r.p("comment").trim());
            reply.addProperty("time", now());
            s.list("noticeReplies").add(reply);
            return AccountApi.forUser(StubServer.ok(), user);
        });
        s.route("setNoticeFavour", r -> {
            JsonObject user = s.user(r.p("userFlow"));
            String flow = r.p("noticeFlow");
            if (user == null) {
                return StubServer.fail("请先登录");
            }
            if (s.find("notices", "infoFlow", flow) == null) {
                return StubServer.fail("资讯不存在");
            }
            JsonArray favours = s.list("noticeFavours");
            for (int i = favours.size() - 1; i >= 0; i--) {
                JsonObject f = favours.get(i).getAsJsonObject();
                if (f.get("userFlow").getAsString().equals(r.p("userFlow")) && f.get("infoFlow").getAsString().equals(flow)) {
                    favours.remove(i);
                }
            }
            if ("1".equals(r.p("isFavored"))) {
                JsonObject f = new JsonObject();
                f.addProperty("userFlow", r.p("userFlow"));
                f.addProperty("infoFlow", flow);
                favours.add(f);
            }
            return AccountApi.forUser(StubServer.ok(), user);
        });
        s.route("PushMessageList", r -> {
            JsonObject user = s.user(r.p("userFlow"));
            JsonArray messages = new JsonArray();
            JsonArray all = newest(s, "pushMessages", "toFlow", null, "time");
            for (int i = all.size() - 1; i >= 0; i--) { // oldest first: the app stores them in that order
                JsonObject m = all.get(i).getAsJsonObject();
                String to = m.get("toFlow").getAsString();
                // messages sent after the time the app last fetched, to everyone or to this user
                if ((to.isEmpty() || to.equals(r.p("userFlow"))) && m.get("time").getAsString().compareTo(r.p("pushTime")) > 0) {
                    messages.add(m);
                }
            }
            JsonObject reply = StubServer.ok();
            reply.add("MessageList", messages);
            return AccountApi.forUser(reply, user);
        });
        s.route("FeedBack", r -> {
            JsonObject user = s.user(r.p("userFlow"));
            if (user == null) {
                return StubServer.fail("请先登录");
            }
            if (r.p("content").trim().isEmpty()) {
                return StubServer.fail("请填写反馈内容");
            }
            JsonObject fb = new JsonObject();
            fb.addProperty("feedbackFlow", StubServer.newFlow());
            fb.addProperty("userFlow", r.p("userFlow"));
            fb.add("nickName", user.get("nickName"));
            fb.addProperty("content", r.p("content"));
            fb.addProperty("contact", r.p("contact"));
            fb.add("imgs", r.p("imgs").isEmpty() ? new JsonArray() : JsonParser.parseString(r.p("imgs")));
            fb.addProperty("system", r.p("system"));
            fb.addProperty("version", r.p("version"));
            fb.addProperty("time", now());
            s.list("feedbacks").add(fb);
            return StubServer.ok();
        });
        s.route("FeedbackList", r -> {
            JsonObject user = s.user(r.p("userFlow"));
            if (user == null) {
                return StubServer.fail("请先登录");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : StubServer.page(newest(s, "feedbacks", "userFlow", r.p("userFlow"), "time"), r)) {
                JsonObject fb = e.getAsJsonObject(), row = new JsonObject();
                JsonArray imgs = fb.getAsJsonArray("imgs");
                row.add("nickName", fb.get("nickName"));
                row.add("content", fb.get("content"));
                row.add("time", fb.get("time"));
                row.addProperty("img", imgs.size() == 0 ? "" : imgs.get(0).getAsString());
                list.add(row);
            }
            JsonObject reply = StubServer.ok();
            reply.add("list", list);
            return AccountApi.forUser(reply, user);
        });
        s.route("LincenseList", r -> {
            JsonObject user = s.user(r.p("userFlow"));
            if (user == null) {
                return StubServer.fail("请先登录");
            }
            JsonArray mine = newest(s, "lincenses", "userFlow", r.p("userFlow"), "time");
            JsonObject reply = StubServer.ok();
            reply.addProperty("dataCount", mine.size());
            reply.add("lincenseInfo", StubServer.page(mine, r));
            return AccountApi.forUser(reply, user);
        });
    }
}
