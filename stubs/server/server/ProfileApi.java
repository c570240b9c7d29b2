// Part of the backend stand-in (see StubServer): a small working replacement for the app's server.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

/**
 * The user's own profile (kept on the "users" objects), avatar uploads, the city, school and hospital lists,
 * password change, phone binding and invitation codes.
 */
class ProfileApi {
    private static final String[] PROFILE = {"userFlow", "nickName", "sex", "birth", "email", "cityName",
            "hospitalFlow", "hospitalName", "occupationFlow", "occupationName", "titleFlow", "titleName", "schoolFlow",
            "schoolName"};
    private static final Random RANDOM = new Random();

    static void register(final StubServer s) {
        s.route("UserInfo", r -> {
            JsonObject user = s.user(r.p("userFlow"));
            if (user == null) {
                return StubServer.fail("用户不存在");
            }
            JsonObject info = profile(user);
            info.addProperty("qrcode", "http://" + r.host + "/qr/user/" + r.p("userFlow") + ".png");
            JsonObject reply = StubServer.ok();
            reply.add("userInfo", info);
            return AccountApi.forUser(reply, user);
        });
        s.route("SaveUserInfo", r -> {
            JsonObject user = s.user(r.p("userFlow"));
            if (user == null) {
                return StubServer.fail("用户不存在");
            }
            JsonObject job = dict(s, "职业", r.p("occupationFlow"));
            if (job == null) {
                return StubServer.fail("职业信息不能为空");
            }
            JsonObject title = null;
            for (JsonElement e : job.getAsJsonArray("children")) {
                if (e.getAsJsonObject().get("dictFlow").getAsString().equals(r.p("TitleFlow"))) {
                    title = e.getAsJsonObject();
                }
            }
            if (title == null && job.getAsJsonArray("children").size() > 0) {
                return StubServer.fail("职称信息不能为空");
            }
            for (String field : new String[]{"nickName", "sex", "birth", "email"}) {
                if (r.params.containsKey(field)) {
                    user.addProperty(field, r.p(field));
                }
            }
            user.addProperty("occupationFlow", r.p("occupationFlow"));
            user.addProperty("occupationName", job.get("dictName").getAsString());
            user.addProperty("titleFlow", title == null ? "" : title.get("dictFlow").getAsString());
            user.addProperty("titleName", title == null ? "" : title.get("dictName").getAsString());
            pick(s, user, r, "hospitals", "hospitalFlow", "hospitalFlow", "hospitalName");
            pick(s, user, r, "schools", "schoolFlow", "schoolFlow", "schoolName");
            pick(s, user, r, "cities", "regionFlow", "cityFlow", "cityName");
            JsonObject reply = StubServer.ok();
            reply.add("userInfo", profile(user));
            return AccountApi.forUser(reply, user);
        });
        s.route("UploadImg", r -> {
            JsonObject user = s.user(r.p("userFlow"));
            byte[] file = r.files.get("UploadImg");
            if (user == null || file == null || file.length == 0) {
                return StubServer.fail("上传失败");
            }
            String url = s.keepUpload(r.host, file);
            if ("上传头像".equals(r.p("type"))) {
                user.addProperty("image", url);
            }
            JsonObject reply = StubServer.ok();
            reply.addProperty("imgUrl", url);
            return reply;
        });
        s.route("CityList", r -> named(s, "cities", "cityList", "cityName", r.p("cityName")));
        s.route("SchoolList", r -> named(s, "schools", "schoolList", "schoolName", r.p("schoolName")));
        s.route("HospitalList", r -> {
            JsonObject reply = named(s, "hospitals", "hospitalList", "hospitalName", r.p("hospitalName"));
            JsonArray letters = new JsonArray();
            for (JsonElement e : reply.getAsJsonArray("hospitalList")) {
                if (!letters.contains(e.getAsJsonObject().get("hospitalLetter"))) {
                    letters.add(e.getAsJsonObject().get("hospitalLetter"));
                }
            }
            reply.add("letters", letters);
            return reply;
        });
        s.route("ChangePass", r -> {
            JsonObject user = s.find("users", "userName", r.p("userName"));
            if (user == null || !user.get("userPwd").getAsString().equals(r.p("userPwd"))) {
                return StubServer.fail("原密码错误");
            }
            if (!r.p("newUserPwd").matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$")) {
                return StubServer.fail("密码格式不正确");
            }
            user.addProperty("userPwd", r.p("newUserPwd"));
            return StubServer.ok();
        });
        s.route("BindPhone", r -> {
            JsonObject user = s.user(r.p("userFlow"));
            String phone = r.p("userNewPhone");
            if (user == null || !user.get("userName").getAsString().equals(r.p("userOldPhone"))) {
                return StubServer.fail("原手机号不正确");
            }
            if (s.find("users", "userName", phone) != null) {
                return StubServer.fail("该手机号已注册");
            }
            if (!AccountApi.takeCode(r, phone, "1")) {
                return StubServer.fail("验证码错误");
            }
            user.addProperty("userName", phone);
            return AccountApi.forUser(StubServer.ok(), user);
        });
        s.route("InviteFriends", r -> {
            JsonObject user = s.user(r.p("userFlow"));
            if (user == null) {
                return StubServer.fail("用户不存在");
            }
            if (!user.has("userCode")) {
                String code;
                do {
                    code = String.format("%06d", RANDOM.nextInt(1000000));
                } while (s.find("users", "userCode", code) != null);
                user.addProperty("userCode", code);
            }
            JsonObject reply = StubServer.ok();
            reply.add("userCode", user.get("userCode"));
            reply.addProperty("androidApp", "http://" + r.host + "/qr/invite/" + user.get("userCode").getAsString() + ".png");
            return AccountApi.forUser(reply, user);
        });
        s.route("InviteCode", r -> {
            JsonObject user = s.user(r.p("userFlow"));
            JsonObject inviter = s.find("users", "userCode", r.p("userCode"));
            if (user == null || inviter == null || inviter == user) {
                return StubServer.fail("邀请码不正确");
            }
            if (user.has("inviterFlow")) {
                return StubServer.fail("您已填写过邀请码");
            }
            user.add("inviterFlow", inviter.get("userFlow"));
            return AccountApi.forUser(StubServer.ok(), user);
        });
        s.route("UserInfoRequiredFieldPerfected", r -> {
            JsonObject user = s.user(r.p("userFlow"));
            if (user == null) {
                return StubServer.fail("用户不存在");
            }
            JsonObject p = profile(user);
            boolean student = "学生".equals(p.get("occupationName").getAsString());
            boolean perfect = !p.get("occupationFlow").getAsString().isEmpty()
                    && (student || !p.get("titleFlow").getAsString().isEmpty());
            JsonObject reply = StubServer.ok();
            reply.addProperty("isPerfect", perfect ? "1" : "0");
            return AccountApi.forUser(reply, user);
        });
    }

    /** The profile as the app reads it: every field a string, the avatar left out when there is none. */
    private static JsonObject profile(JsonObject user) {
        JsonObject p = new JsonObject();
        for (String field : PROFILE) {
            p.addProperty(field, user.has(field) ? user.get(field).getAsString() : "");
        }
        if (user.has("image") && !user.get("image").getAsString().isEmpty()) {
            p.add("image", user.get("image"));
        }
        return p;
    }

    /** The entry of a dictionary type with the given flow, or null. */
    static JsonObject dict(StubServer s, String type, String flow) {
        JsonObject all = s.data.getAsJsonObject("dictionaries");
        for (JsonElement e : all.has(type) ? all.getAsJsonArray(type) : new JsonArray()) {
            if (e.getAsJsonObject().get("dictFlow").getAsString().equals(flow)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Keeps the flow and name of the list entry a parameter names, when it was sent (an unknown flow clears them). */
    private static void pick(StubServer s, JsonObject user, StubServer.Request r, String list, String param,
                             String flowField, String nameField) {
        if (r.params.containsKey(param)) {
            JsonObject entry = s.find(list, flowField, r.p(param));
            user.addProperty(param, entry == null ? "" : r.p(param));
            user.addProperty(nameField, entry == null ? "" : entry.get(nameField).getAsString());
        }
    }

    /** The entries of a list whose name holds the keyword (all of them for an empty one). */
    private static JsonObject named(StubServer s, String list, String key, String nameField, String keyword) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list(list)) {
            if (e.getAsJsonObject().get(nameField).getAsString().contains(keyword)) {
                out.add(e);
            }
        }
        JsonObject reply = StubServer.ok();
        reply.add(key, out);
        return reply;
    }
}
