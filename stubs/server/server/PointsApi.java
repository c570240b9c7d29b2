// Part of the backend stand-in (see StubServer): a small working replacement for the app's server.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.now;
import static server.StubServer.str;
import static server.StubServer.num;
import static server.StubServer.toInt;

/**
 * Points and purchases: daily sign-in, the points ledger ("integrals"), gifts, rankings from the answer log,
 * points bought through an order (AlipayPay, then UserPurchaseIntegral), and papers and question banks bought with
 * points ("purchases"). Points are only earned by the server's rules.
 */
public class PointsApi {
    /** Points of one daily sign-in. */
    public static final int SIGN_IN_POINTS = 5;

    /** The user's entries of a list, newest first (lists are kept in the order things happened). */
    static List<JsonObject> mine(StubServer s, String key, String userFlow) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list(key)) {
            if (str(e.getAsJsonObject(), "userFlow").equals(userFlow)) {
                out.add(0, e.getAsJsonObject());
            }
        }
        return out;
    }

    public static int balance(StubServer s, String userFlow) {
        int sum = 0;
        for (JsonObject o : mine(s, "integrals", userFlow)) {
            sum += num(o, "integral");
        }
        return sum;
    }

    /** Adds one ledger entry: points > 0 earned, < 0 spent. */
    public static void earn(StubServer s, String userFlow, String type, String name, int points) {
        JsonObject entry = new JsonObject();
        entry.addProperty("integralFlow", StubServer.newFlow());
        entry.addProperty("userFlow", userFlow);
        entry.addProperty("integralType", type);
        entry.addProperty("name", name);
        entry.addProperty("integral", points);
        entry.addProperty("time", now());
        s.list("integrals").add(entry);
    }

    /** Exam chances bought ("paper" purchases) less those the exams used. */
    static int examChancesLeft(StubServer s, String userFlow) {
        int left = -mine(s, "examConsumes", userFlow).size();
        for (JsonObject p : mine(s, "purchases", userFlow)) {
            if (str(p, "kind").equals("paper")) {
                left += num(p, "count");
            }
        }
        return left;
    }

    public static boolean subjectPurchased(StubServer s, String userFlow, String subjectFlow) {
        JsonObject subject = s.find("subjects", "subjectFlow", subjectFlow);
        for (JsonObject p : mine(s, "purchases", userFlow)) {
            boolean covers = str(p, "kind").equals("subject") && str(p, "flow").equals(subjectFlow)
                    || subject != null && str(p, "kind").equals("title") && str(p, "flow").equals(str(subject, "titleFlow"));
            if (covers && str(p, "endTime").compareTo(now()) > 0) {
                return true;
            }
        }
        return false;
    }

    static JsonArray dictionary(StubServer s, String type) {
        JsonObject all = s.data.getAsJsonObject("dictionaries");
        return all != null && all.has(type) ? all.getAsJsonArray(type) : new JsonArray();
    }

    /** The paid subjects (isCharge "1"), grouped by the value of key, in seed order. */
    static Map<String, List<JsonObject>> paidSubjects(StubServer s, String key) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonElement e : s.list("subjects")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "isCharge").equals("1")) {
                if (!groups.containsKey(str(o, key))) {
                    groups.put(str(o, key), new ArrayList<JsonObject>());
                }
                groups.get(str(o, key)).add(o);
            }
        }
        return groups;
    }

    static int costPerMonth(List<JsonObject> subjects) {
        int sum = 0;
        for (JsonObject o : subjects) {
            sum += num(o, "subjectCostCharge");
        }
        return sum;
    }

    /** A JSON array of strings as the app sends it ('["a","b"]'), a plain value, or nothing. */
    static List<String> strings(String value) {
        List<String> out = new ArrayList<>();
        if (value.trim().startsWith("[")) {
            try {
                for (JsonElement e : JsonParser.parseString(value).getAsJsonArray()) {
                    out.add(e.getAsString());
                }
            } catch (RuntimeException e) {
                out.clear();
            }
        } else if (!value.trim().isEmpty()) {
            out.add(value.trim());
        }
        return out;
    }

    static JsonObject page(String key, JsonArray all, StubServer.Request r) {
        JsonObject reply = StubServer.ok();
        reply.addProperty("dataCount", all.size());
        reply.add(key, StubServer.page(all, r));
        return reply;
    }

    static JsonObject reply(StubServer s, JsonObject reply, String userFlow) {
        return AccountApi.forUser(reply, s.user(userFlow));
    }

    static String signedOn(StubServer s, String userFlow) {
        for (JsonObject o : mine(s, "integrals", userFlow)) {
            if (str(o, "integralType").equals("每日签到")) {
                return str(o, "time").substring(0, 10);
            }
        }
        return "";
    }

    /** Answer counts and right answers per user from the answer log, of the day given (or all time). */
    static JsonObject top(StubServer s, StubServer.Request r, final boolean byRate) {
        final Map<String, int[]> counts = new LinkedHashMap<>();
        for (JsonElement e : s.list("answerLog")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "time").startsWith(r.p("time")) && s.user(str(a, "userFlow")) != null) {
                if (!counts.containsKey(str(a, "userFlow"))) {
                    counts.put(str(a, "userFlow"), new int[2]);
                }
                int[] c = counts.get(str(a, "userFlow"));
                c[0]++;
                c[1] += a.has("right") && a.get("right").getAsBoolean() ? 1 : 0;
            }
        }
        List<String> users = new ArrayList<>(counts.keySet());
        Collections.sort(users, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int[] x = counts.get(a), y = counts.get(b);
                int c = byRate ? Long.compare((long) y[1] * x[0], (long) x[1] * y[0]) : 0;
                return c != 0 ? c : Integer.compare(y[0], x[0]);
            }
        });
        JsonArray topList = new JsonArray();
        JsonObject myRanking = row(s, r, r.p("userFlow"), counts.get(r.p("userFlow")), byRate);
        myRanking.addProperty("ranking", "0");
        for (int i = 0; i < Math.min(users.size(), r.i("pageSize", 10)); i++) {
            JsonObject row = row(s, r, users.get(i), counts.get(users.get(i)), byRate);
            row.addProperty("ranking", String.valueOf(i + 1));
            topList.add(row);
            if (users.get(i).equals(r.p("userFlow"))) {
                myRanking.addProperty("ranking", String.valueOf(i + 1));
            }
        }
        JsonObject reply = StubServer.ok();
        reply.add("topList", topList);
        reply.add("myRanking", myRanking);
        return reply(s, reply, r.p("userFlow"));
    }

    static JsonObject row(StubServer s, StubServer.Request r, String userFlow, int[] c, boolean byRate) {
        JsonObject user = s.user(userFlow);
        JsonObject row = new JsonObject();
        row.addProperty("userFlow", userFlow);
        row.addProperty("nickName", user == null ? "" : str(user, "nickName"));
        row.addProperty("sex", user == null ? "" : str(user, "sex"));
        String img = user == null ? "" : str(user, "image");
        row.addProperty("img", img.isEmpty() ? "http://" + r.host + "/img/head.png" : img);
        int count = c == null ? 0 : c[0];
        if (byRate) {
            row.addProperty("rate", (count == 0 ? 0 : Math.round(c[1] * 100f / count)) + "%");
        } else {
            row.addProperty("subjectCount", String.valueOf(count));
        }
        return row;
    }

    static JsonObject purchase(String userFlow, String kind, String flow, String name, int count, int months, int points) {
        JsonObject p = new JsonObject();
        p.addProperty("purchaseFlow", StubServer.newFlow());
        p.addProperty("userFlow", userFlow);
        p.addProperty("kind", kind);
        p.addProperty("flow", flow);
        p.addProperty("name", name);
        p.addProperty("count", count);
        p.addProperty("months", months);
        p.addProperty("integral", points);
        p.addProperty("time", now());
        String end = "";
        if (months > 0) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, months);
            end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
        }
        p.addProperty("endTime", end);
        return p;
    }

    static void register(final StubServer s) {
        s.route("UserStatus", r -> {
            String uf = r.p("userFlow");
            if (s.user(uf) == null) {
                return StubServer.fail("用户不存在");
            }
            int days = 0;
            for (JsonObject o : mine(s, "integrals", uf)) {
                days += str(o, "integralType").equals("每日签到") ? 1 : 0;
            }
            JsonObject reply = StubServer.ok();
            reply.addProperty("integralCount", balance(s, uf));
            reply.addProperty("signInCount", days);
            reply.addProperty("signLastTime", signedOn(s, uf));
            reply.addProperty("examCount", examChancesLeft(s, uf));
            return reply(s, reply, uf);
        });
        s.route("SignIn", r -> {
            String uf = r.p("userFlow");
            if (s.user(uf) == null) {
                return StubServer.fail("用户不存在");
            }
            if (signedOn(s, uf).equals(now().substring(0, 10))) {
                return StubServer.fail("今天已签到");
            }
            earn(s, uf, "每日签到", "每日签到", SIGN_IN_POINTS);
            return StubServer.ok();
        });
        s.route("IntegralList", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject o : mine(s, "integrals", r.p("userFlow"))) {
                if (str(o, "integralType").equals(r.p("integralType"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("userIntegration", (num(o, "integral") > 0 ? "+" : "") + num(o, "integral"));
                    row.addProperty("userIntegralTime", str(o, "time"));
                    rows.add(row);
                }
            }
            return page("integralList", rows, r);
        });
        s.route("GetIntegralList", r -> ledger(s, r, "integralList", true));
        s.route("IntegralConsumeList", r -> ledger(s, r, "consumeIntegralList", false));
        s.route("SystemGiftsList", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.list("gifts")) {
                JsonObject gift = e.getAsJsonObject().deepCopy();
                gift.addProperty("canReceive", giftRefusal(s, gift, r.p("userFlow")) == null ? "1" : "0");
                rows.add(gift);
            }
            JsonObject reply = StubServer.ok();
            reply.add("giftsList", StubServer.page(rows, r));
            return reply(s, reply, r.p("userFlow"));
        });
        s.route("ReceiveUserGifts", r -> receive(s, r.p("userFlow"), r.p("dictFlow"), "1"));
        s.route("ReceiveActivityGifts", r -> receive(s, r.p("userFlow"), r.p("activityFlow"), "2"));
        s.route("SubjectTop", r -> top(s, r, false));
        s.route("CorrectTop", r -> top(s, r, true));
        s.route("AlipayPay", r -> {
            String uf = r.p("userFlow");
            JsonObject pack = null;
            for (JsonElement e : dictionary(s, "会员充值积分")) {
                if (str(e.getAsJsonObject(), "dictValue").equals(r.p("totalAmount"))) {
                    pack = e.getAsJsonObject();
                }
            }
            if (s.user(uf) == null || pack == null || r.p("outTradeNo").isEmpty()) {
                return StubServer.fail("订单信息不正确");
            }
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", r.p("outTradeNo"));
            order.addProperty("userFlow", uf);
            order.addProperty("chargeMoney", r.p("totalAmount"));
            order.addProperty("points", num(pack, "dictName"));
            order.addProperty("state", "0");
            order.addProperty("time", now());
            s.list("payOrders").add(order);
            JsonObject reply = StubServer.ok();
            reply.addProperty("alipayUrl", "method=alipay.trade.app.pay&out_trade_no=" + r.p("outTradeNo")
                    + "&subject=" + r.p("subject") + "&total_amount=" + r.p("totalAmount")
                    + "&product_code=" + r.p("productCode") + "&timeout_express=" + r.p("timeoutExpress") + "m");
            return reply(s, reply, uf);
        });
        s.route("UserPurchaseIntegral", r -> {
            String uf = r.p("userFlow");
            for (JsonObject order : mine(s, "payOrders", uf)) {
                if (str(order, "state").equals("0") && str(order, "chargeMoney").equals(r.p("userIntegralMoney"))
                        && str(order, "points").equals(r.p("userIntegration"))) {
                    order.addProperty("state", "1");
                    order.addProperty("chargeTime", now());
                    earn(s, uf, "积分充值", "积分充值", num(order, "points"));
                    return reply(s, StubServer.ok(), uf);
                }
            }
            return StubServer.fail("没有待入账的订单");
        });
        s.route("UserPurchaseIntegralList", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject order : mine(s, "payOrders", r.p("userFlow"))) {
                if (str(order, "state").equals("1")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("orderNo", str(order, "orderNo"));
                    row.addProperty("chargeMoney", str(order, "chargeMoney"));
                    row.addProperty("chargeTime", str(order, "chargeTime"));
                    rows.add(row);
                }
            }
            return reply(s, page("userPurchaseIntegralList", rows, r), r.p("userFlow"));
        });
        s.route("IntegralExchange", r -> {
            String uf = r.p("userFlow");
            List<String> types = strings(r.p("consumeType")), details = strings(r.p("consumeDetail"));
            JsonArray prices = dictionary(s, "消费积分");
            int count = 0;
            for (int i = 0; i < types.size() && i < details.size(); i++) {
                if (types.get(i).equals("试卷")) {
                    count += toInt(details.get(i));
                }
            }
            if (s.user(uf) == null || count <= 0 || prices.size() == 0) {
                return StubServer.fail("兑换内容不正确");
            }
            int cost = count * num(prices.get(0).getAsJsonObject(), "dictValue");
            if (cost > balance(s, uf)) {
                return StubServer.fail("积分不足");
            }
            s.list("purchases").add(purchase(uf, "paper", "", "试卷", count, 0, cost));
            earn(s, uf, "积分兑换", "兑换试卷" + count + "份", -cost);
            return reply(s, StubServer.ok(), uf);
        });
        s.route("UserPurchaseSubject", r -> {
            String uf = r.p("userFlow");
            boolean byTitle = r.p("purchaseType").equals("1");
            List<String> flows = strings(r.p(byTitle ? "titleFlows" : "subjectChargeFlows"));
            List<String> months = strings(r.p(byTitle ? "titlePurchaseTimeLong" : "subjectPurchaseTimeLong"));
            Map<String, List<JsonObject>> titles = paidSubjects(s, "titleFlow");
            List<JsonObject> bought = new ArrayList<>();
            int total = 0;
            for (int i = 0; i < flows.size(); i++) {
                int m = months.isEmpty() ? 0 : toInt(months.get(Math.min(i, months.size() - 1)));
                JsonObject subject = byTitle ? null : s.find("subjects", "subjectChargeFlow", flows.get(i));
                if (byTitle && !titles.containsKey(flows.get(i)) || !byTitle && (subject == null || !str(subject, "isCharge").equals("1")) || m <= 0) {
                    return StubServer.fail("题库不存在");
                }
                int cost = m * (byTitle ? costPerMonth(titles.get(flows.get(i))) : num(subject, "subjectCostCharge"));
                bought.add(byTitle
                        ? purchase(uf, "title", flows.get(i), str(titles.get(flows.get(i)).get(0), "titleName"), 1, m, cost)
                        : purchase(uf, "subject", str(subject, "subjectFlow"), str(subject, "subjectName"), 1, m, cost));
                total += cost;
            }
            if (s.user(uf) == null || bought.isEmpty()) {
                return StubServer.fail("请选择题库");
            }
            if (total > balance(s, uf)) {
                return StubServer.fail("积分不足");
            }
            for (JsonObject p : bought) {
                s.list("purchases").add(p);
                earn(s, uf, "题库购买", "购买题库：" + str(p, "name"), -num(p, "integral"));
            }
            return reply(s, StubServer.ok(), uf);
        });
        s.route("SubjectTitleGroupList", r -> {
            JsonArray groups = new JsonArray();
            for (List<JsonObject> subjects : paidSubjects(s, "titleFlow").values()) {
                JsonArray group = new JsonArray();
                for (JsonObject o : subjects) {
                    JsonObject row = new JsonObject();
                    for (String k : new String[]{"subjectChargeFlow", "titleFlow", "titleName", "subjectName", "subjectCostCharge", "occupationName"}) {
                        row.addProperty(k, str(o, k));
                    }
                    row.addProperty("titleCostCharge", String.valueOf(costPerMonth(subjects)));
                    group.add(row);
                }
                groups.add(group);
            }
            JsonObject reply = StubServer.ok();
            reply.add("subjectChargeList", groups);
            return reply;
        });
        s.route("SubjectOccupationGroupList", r -> {
            JsonArray groups = new JsonArray();
            for (List<JsonObject> subjects : paidSubjects(s, "occupationName").values()) {
                String occupation = str(subjects.get(0), "occupationName"), flow = "";
                for (JsonElement e : dictionary(s, "职业")) {
                    if (str(e.getAsJsonObject(), "dictName").equals(occupation)) {
                        flow = str(e.getAsJsonObject(), "dictFlow");
                    }
                }
                JsonArray group = new JsonArray();
                for (JsonObject o : subjects) {
                    JsonObject row = new JsonObject();
                    row.addProperty("subjectName", str(o, "subjectName"));
                    row.addProperty("occupationFlow", flow);
                    row.addProperty("occupationName", occupation);
                    row.addProperty("occupationCostCharge", String.valueOf(costPerMonth(subjects)));
                    group.add(row);
                }
                groups.add(group);
            }
            JsonObject reply = StubServer.ok();
            reply.add("subjectChargeList", groups);
            return reply;
        });
        s.route("UserCommoditySituation", r -> {
            String uf = r.p("userFlow");
            boolean unused = r.p("type").equals("1");
            JsonArray rows = new JsonArray();
            int papers = unused ? examChancesLeft(s, uf) : mine(s, "examConsumes", uf).size();
            if (papers > 0) {
                rows.add(commodity("试卷", String.valueOf(papers)));
            }
            for (JsonObject p : mine(s, "purchases", uf)) {
                if (!str(p, "kind").equals("paper") && str(p, "endTime").compareTo(now()) > 0 == unused) {
                    rows.add(commodity("题库：" + str(p, "name") + "（至" + str(p, "endTime").substring(0, 10) + "）", "1"));
                }
            }
            JsonObject reply = StubServer.ok();
            reply.add("commodityList", rows);
            return reply(s, reply, uf);
        });
        s.route("UserChargeList", r -> charges(s, r, "title", "titleName"));
        s.route("UserChargeListBySubject", r -> charges(s, r, "subject", "subjectName"));
        s.route("PayMemberInfo", r -> {
            boolean member = false;
            for (JsonObject p : mine(s, "purchases", r.p("userFlow"))) {
                member |= !str(p, "kind").equals("paper") && str(p, "endTime").compareTo(now()) > 0;
            }
            JsonObject reply = StubServer.ok();
            reply.addProperty("isMember", member ? "1" : "0");
            reply.addProperty("isHospitalMember", "0");
            return reply;
        });
        s.route("UserSignAgreement", r -> agreement(s, "url", "sign"));
        s.route("UserIntegralAgreement", r -> agreement(s, "url", "integral"));
        s.route("UserMemberAgreement", r -> agreement(s, "agreementContent", "member"));
    }

    static JsonObject ledger(StubServer s, StubServer.Request r, String key, boolean earned) {
        JsonArray rows = new JsonArray();
        for (JsonObject o : mine(s, "integrals", r.p("userFlow"))) {
            int points = num(o, "integral");
            if (earned ? points > 0 : points < 0) {
                JsonObject row = new JsonObject();
                row.addProperty("name", str(o, "name"));
                row.addProperty("time", str(o, "time"));
                row.addProperty("integral", (earned ? "+" : "") + points);
                rows.add(row);
            }
        }
        return reply(s, page(key, rows, r), r.p("userFlow"));
    }

    /** Why the user may not claim the gift now, or null when they may. */
    static String giftRefusal(StubServer s, JsonObject gift, String userFlow) {
        for (JsonObject c : mine(s, "giftClaims", userFlow)) {
            if (str(c, "giftFlow").equals(str(gift, "giftFlow"))) {
                return "已领取";
            }
        }
        String today = now().substring(0, 10);
        if (str(gift, "giftType").equals("2") && (today.compareTo(str(gift, "startTime")) < 0 || today.compareTo(str(gift, "endTime")) > 0)) {
            return "不在活动时间内";
        }
        return null;
    }

    static JsonObject receive(StubServer s, String userFlow, String giftFlow, String type) {
        JsonObject gift = s.find("gifts", "giftFlow", giftFlow);
        if (s.user(userFlow) == null || gift == null || !str(gift, "giftType").equals(type)) {
            return StubServer.fail("礼包不存在");
        }
        String refusal = giftRefusal(s, gift, userFlow);
        if (refusal != null) {
            return StubServer.fail(refusal);
        }
        JsonObject claim = new JsonObject();
        claim.addProperty("userFlow", userFlow);
        claim.addProperty("giftFlow", giftFlow);
        claim.addProperty("time", now());
        s.list("giftClaims").add(claim);
        return reply(s, StubServer.ok(), userFlow);
    }

    static JsonObject commodity(String name, String count) {
        JsonObject row = new JsonObject();
        row.addProperty("commodityName", name);
        row.addProperty("commodityCount", count);
        return row;
    }

    static JsonObject charges(StubServer s, StubServer.Request r, String kind, String nameKey) {
        JsonArray rows = new JsonArray();
        for (JsonObject p : mine(s, "purchases", r.p("userFlow"))) {
            if (str(p, "kind").equals(kind)) {
                JsonObject row = new JsonObject();
                row.addProperty(nameKey, str(p, "name"));
                row.addProperty("integral", str(p, "integral"));
                row.addProperty("chargeTime", str(p, "time"));
                row.addProperty("chargeMonth", str(p, "months"));
                rows.add(row);
            }
        }
        return reply(s, page("userChargeList", rows, r), r.p("userFlow"));
    }

    static JsonObject agreement(StubServer s, String key, String which) {
        JsonObject reply = StubServer.ok();
        reply.add(key, s.data.getAsJsonObject("agreements").get(which));
        return reply;
    }
}
