// Part of the backend stand-in (see StubServer): a small working replacement for the app's server.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import static server.StubServer.str;


/**
 * Friends: the follow graph ("follows": {userFlow, concernUserFlow}), the blacklist ("blacklist": {userFlow,
 * blackUserFlow}), remark names ("remarks": {userFlow, friendUserFlow, remark}) and users near a point.
 * concernType: 1 the users I follow, 2 those who follow me, 3 both ways (friends), 4 those who follow me unanswered.
 * A blacklist either way hides two users from each other's lists.
 */
class FriendApi {
    static void register(final StubServer s) {
        s.route("ConcernUserListWithGroup", r -> {
            List<JsonObject> rows = rows(s, r);
            JsonArray list = new JsonArray();
            TreeSet<String> letters = new TreeSet<>();
            for (JsonObject row : rows) {
                list.add(row);
                letters.add(row.get("userLetter").getAsString());
            }
            JsonObject reply = StubServer.ok();
            reply.add("letters", StubServer.GSON.toJsonTree(letters));
            reply.add("cUserList", list);
            return reply;
        });
        s.route("ConcernUserList", r -> {
            JsonArray all = new JsonArray();
            for (JsonObject row : rows(s, r)) {
                all.add(row);
            }
            JsonObject reply = StubServer.ok();
            reply.addProperty("dataCount", all.size());
            reply.add("concernUserList", StubServer.page(all, r));
            return reply;
        });
        s.route("ConcernUserFriends", r -> {
            String me = r.p("userFlowMain"), other = r.p("userFlowFrom");
            if (s.user(me) == null || s.user(other) == null || me.equals(other)) {
                return StubServer.fail("用户不存在");
            }
            JsonObject follow = edge(s, "follows", "concernUserFlow", me, other);
            if (r.i("isConcerned", 0) == 1) {
                if (edge(s, "blacklist", "blackUserFlow", me, other) != null) {
                    return StubServer.fail("该用户已添加至黑名单");
                }
                if (edge(s, "blacklist", "blackUserFlow", other, me) != null) {
                    return StubServer.fail("无法关注该用户");
                }
                if (follow == null) {
                    s.list("follows").add(pair("concernUserFlow", me, other));
                }
            } else {
                s.list("follows").remove(follow);
            }
            return StubServer.ok();
        });
        s.route("IsFriends", r -> {
            String me = r.p("userFlow"), other = r.p("friendUserFlow");
            if (s.user(other) == null) {
                return StubServer.fail("用户不存在");
            }
            boolean mine = edge(s, "follows", "concernUserFlow", me, other) != null;
            boolean theirs = edge(s, "follows", "concernUserFlow", other, me) != null;
            JsonObject reply = StubServer.ok();
            reply.addProperty("isFriend", edge(s, "blacklist", "blackUserFlow", me, other) != null ? "4"
                    : mine && theirs ? "3" : mine ? "1" : theirs ? "2" : "0");
            return reply;
        });
        s.route("SetBlackUser", r -> {
            String me = r.p("userFlow"), other = r.p("blackUserFlow");
            if (s.user(me) == null || s.user(other) == null || me.equals(other)) {
                return StubServer.fail("用户不存在");
            }
            JsonObject black = edge(s, "blacklist", "blackUserFlow", me, other);
            if (r.i("isPullBlack", 0) == 1 && black == null) {
                s.list("blacklist").add(pair("blackUserFlow", me, other));
            } else if (r.i("isPullBlack", 0) == 0) {
                s.list("blacklist").remove(black);
            }
            return StubServer.ok();
        });
        s.route("UserBlackListWithGroup", r -> {
            String me = r.p("userFlow");
            JsonArray list = new JsonArray();
            for (JsonElement e : s.list("blacklist")) {
                JsonObject black = e.getAsJsonObject();
                JsonObject user = s.user(black.get("blackUserFlow").getAsString());
                if (black.get("userFlow").getAsString().equals(me) && user != null) {
                    list.add(row(s, me, user));
                }
            }
            JsonObject reply = StubServer.ok();
            reply.add("blackUserList", list);
            return reply;
        });
        s.route("SaveFriendRemark", r -> {
            String me = r.p("userFlow"), other = r.p("friendUserFlow");
            if (edge(s, "follows", "concernUserFlow", me, other) == null
                    || edge(s, "follows", "concernUserFlow", other, me) == null) {
                return StubServer.fail("你们还不是好友");
            }
            if (r.p("remark").trim().isEmpty()) {
                return StubServer.fail("备注不能为空");
            }
            JsonObject remark = edge(s, "remarks", "friendUserFlow", me, other);
            if (remark == null) {
                remark = pair("friendUserFlow", me, other);
                s.list("remarks").add(remark);
            }
            remark.addProperty("remark", r.p("remark").trim());
            return StubServer.ok();
        });
        s.route("FindUserList", r -> {
            JsonObject me = s.user(r.p("userFlow"));
            double lon, lat;
            try {
                lon = Double.parseDouble(r.p("userLongitude"));
                lat = Double.parseDouble(r.p("userLatitude"));
            } catch (NumberFormatException e) {
                return StubServer.fail("请先定位");
            }
            if (me == null) {
                return StubServer.fail("用户不存在");
            }
            me.addProperty("longitude", lon);
            me.addProperty("latitude", lat);
            double maxKm = NEAR_KM;
            JsonObject range = dict(s, "距离", r.p("distance"));
            if (range != null) {
                maxKm = range.get("dictValue").getAsDouble();
            }
            String sex = "1".equals(r.p("sex")) ? "男" : "2".equals(r.p("sex")) ? "女" : "";
            final List<Object[]> near = new ArrayList<>();
            for (JsonElement e : s.list("users")) {
                JsonObject u = e.getAsJsonObject();
                String flow = str(u, "userFlow");
                if (flow.equals(str(me, "userFlow")) || !u.has("longitude") || hidden(s, str(me, "userFlow"), flow)
                        || (!sex.isEmpty() && !sex.equals(str(u, "sex")))
                        || (!r.p("occupation").isEmpty() && !r.p("occupation").equals(str(u, "occupationFlow")))) {
                    continue;
                }
                double km = km(lat, lon, u.get("latitude").getAsDouble(), u.get("longitude").getAsDouble());
                if (km <= maxKm) {
                    near.add(new Object[]{km, u});
                }
            }
            Collections.sort(near, new Comparator<Object[]>() {
                @Override
                public int compare(Object[] a, Object[] b) {
                    return Double.compare((Double) a[0], (Double) b[0]);
                }
            });
            JsonArray all = new JsonArray();
            for (Object[] n : near) {
                JsonObject u = (JsonObject) n[1];
                double km = (Double) n[0];
                JsonObject row = new JsonObject();
                row.addProperty("userFlow", str(u, "userFlow"));
                row.addProperty("nickName", str(u, "nickName"));
                row.addProperty("sex", str(u, "sex"));
                row.addProperty("image", str(u, "image").isEmpty() ? defaultImage(r.host) : str(u, "image"));
                row.addProperty("occupation", str(u, "occupationName"));
                row.addProperty("hospital", str(u, "hospitalName"));
                row.addProperty("distance", km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
                all.add(row);
            }
            JsonObject reply = StubServer.ok();
            reply.addProperty("dataCount", all.size());
            reply.add("userList", StubServer.page(all, r));
            return reply;
        });
    }

    /** How far "near" reaches when no distance is chosen. */
    private static final double NEAR_KM = 100;

    /** The plain avatar shown for users without a photo (the nearby lists load every user's image). */
    private static String defaultImage(String host) {
        return "http://" + host + "/img/avatar.png";
    }

    /** The rows of the users in relation concernType to the user, whose shown name holds nickName. */
    private static List<JsonObject> rows(StubServer s, StubServer.Request r) {
        String me = r.p("userFlow");
        int type = r.i("concernType", 3);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.list("users")) {
            String other = str(e.getAsJsonObject(), "userFlow");
            boolean mine = edge(s, "follows", "concernUserFlow", me, other) != null;
            boolean theirs = edge(s, "follows", "concernUserFlow", other, me) != null;
            boolean in = type == 1 ? mine : type == 2 ? theirs : type == 4 ? theirs && !mine : mine && theirs;
            if (in && !hidden(s, me, other)) {
                JsonObject row = row(s, me, e.getAsJsonObject());
                if (row.get("nickName").getAsString().contains(r.p("nickName"))) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** A user as the viewer's lists show them: the viewer's remark name, if any, in place of the nickname. */
    private static JsonObject row(StubServer s, String viewer, JsonObject u) {
        JsonObject remark = edge(s, "remarks", "friendUserFlow", viewer, str(u, "userFlow"));
        String name = remark != null ? str(remark, "remark") : str(u, "nickName");
        JsonObject row = new JsonObject();
        row.addProperty("userFlow", str(u, "userFlow"));
        row.addProperty("nickName", name);
        row.addProperty("userImage", str(u, "image"));
        row.addProperty("cityName", str(u, "cityName"));
        row.addProperty("userSex", str(u, "sex"));
        row.addProperty("userOccupationName", str(u, "occupationName"));
        row.addProperty("userHospitalName", str(u, "hospitalName"));
        row.addProperty("userLetter", letter(name));
        return row;
    }

    /** The upper-case first letter of a name (of its pinyin for a Chinese character), "#" for anything else. */
    private static String letter(String name) {
        if (name.isEmpty()) {
            return "#";
        }
        char c = Character.toUpperCase(name.charAt(0));
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0) {
            c = Character.toUpperCase(pinyin[0].charAt(0));
        }
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private static boolean hidden(StubServer s, String a, String b) {
        return edge(s, "blacklist", "blackUserFlow", a, b) != null || edge(s, "blacklist", "blackUserFlow", b, a) != null;
    }

    /** The entry of the list from user a to user b (b under the field to), or null. */
    private static JsonObject edge(StubServer s, String key, String to, String a, String b) {
        for (JsonElement e : s.list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "userFlow").equals(a) && str(o, to).equals(b)) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject pair(String to, String a, String b) {
        JsonObject o = new JsonObject();
        o.addProperty("userFlow", a);
        o.addProperty(to, b);
        return o;
    }

    /** The entry of the dictionary type with this dictFlow, or null. */
    private static JsonObject dict(StubServer s, String type, String flow) {
        JsonObject all = s.data.getAsJsonObject("dictionaries");
        if (flow.isEmpty() || all == null || !all.has(type)) {
            return null;
        }
        for (JsonElement e : all.getAsJsonArray(type)) {
            if (flow.equals(str(e.getAsJsonObject(), "dictFlow"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
