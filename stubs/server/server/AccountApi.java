// Part of the backend stand-in (see StubServer): a small working replacement for the app's server.
package server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** Accounts: SMS codes, registration, log-in, code checks, password reset and the user agreement. */
public class AccountApi {
    /** The codes issued, by phone number and code type, so that a run or test can read them. */
    static final Map<String, String> CODES = new HashMap<>();
    /** Phone numbers whose code was checked (ActionAuth) and may now reset their password. */
    private static final Set<String> AUTHORISED = new HashSet<>();
    private static final Random RANDOM = new Random();

    /** The last code issued to phone for the given code type, or null. */
    public static String codeFor(String phone, String secCodeType) {
        synchronized (StubServer.start()) {
            return CODES.get(phone + "/" + secCodeType);
        }
    }

    static boolean takeCode(StubServer.Request r, String phone, String type) {
        String code = CODES.get(phone + "/" + type);
        if (code == null || !code.equals(r.p("secCode"))) {
            return false;
        }
        CODES.remove(phone + "/" + type);
        return true;
    }

    /** The reply's uuid is the id of the device the account was registered on. */
    static JsonObject forUser(JsonObject reply, JsonObject user) {
        if (user != null && user.has("machineID")) {
            reply.add("uuid", user.get("machineID"));
        }
        return reply;
    }

    static void register(final StubServer s) {
        s.route("SendSecCode", r -> {
            String phone = r.p("userName");
            if (!phone.matches("\\d{11}")) {
                return StubServer.fail("手机号码不正确");
            }
            boolean known = s.find("users", "userName", phone) != null;
            if ("1".equals(r.p("secCodeType")) && known) {
                return StubServer.fail("该手机号已注册");
            }
            if ("4".equals(r.p("secCodeType")) && !known) {
                return StubServer.fail("该手机号未注册");
            }
            CODES.put(phone + "/" + r.p("secCodeType"), String.format("%06d", RANDOM.nextInt(1000000)));
            return StubServer.ok();
        });
        s.route("Register", r -> {
            String phone = r.p("userName");
            if (s.find("users", "userName", phone) != null) {
                return StubServer.fail("该手机号已注册");
            }
            if (!takeCode(r, phone, "1")) {
                return StubServer.fail("验证码错误");
            }
            JsonObject user = new JsonObject();
            user.addProperty("userFlow", StubServer.newFlow());
            user.addProperty("userName", phone);
            user.addProperty("userPwd", r.p("userPwd"));
            user.addProperty("nickName", phone);
            user.addProperty("regionFlow", r.p("region"));
            user.addProperty("machineID", r.p("machineID"));
            s.list("users").add(user);
            return StubServer.ok();
        });
        s.route("login", r -> {
            JsonObject user = s.find("users", "userName", r.p("userName"));
            if (user == null || !user.get("userPwd").getAsString().equals(r.p("userPwd"))) {
                return StubServer.fail("用户名或密码错误");
            }
            JsonObject reply = StubServer.ok();
            JsonObject info = user.deepCopy();
            info.remove("userPwd");
            info.remove("machineID");
            reply.add("userInfo", info);
            return forUser(reply, user);
        });
        s.route("ActionAuth", r -> {
            String phone = r.p("userName");
            JsonObject reply = StubServer.ok();
            if (takeCode(r, phone, r.p("secCodeType"))) {
                AUTHORISED.add(phone);
                reply.addProperty("auth", "ok");
            } else {
                reply = StubServer.fail("验证码错误");
                reply.addProperty("auth", "fail");
            }
            return reply;
        });
        s.route("ForgetPass", r -> {
            JsonObject user = s.find("users", "userName", r.p("userName"));
            if (user == null || !AUTHORISED.remove(r.p("userName"))) {
                return StubServer.fail("请先验证手机号");
            }
            user.addProperty("userPwd", r.p("newUserPwd"));
            return StubServer.ok();
        });
        s.route("UserAgreement", r -> {
            JsonObject reply = StubServer.ok();
            reply.add("url", s.data.getAsJsonObject("agreements").get("user"));
            return reply;
        });
    }
}
