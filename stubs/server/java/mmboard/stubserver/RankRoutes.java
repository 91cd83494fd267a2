/*
 * Replacement server (stubs/): the rankings tab (美美榜) and the tasks tab (任务) of the app's own API.
 * State in memory, seeded from seed.json "rank": creatives and brands (their rankings are sorted from
 * the counts held) and the task lists. The users are the server's shared records: diamond and energy
 * totals (the diamond and energy rankings, and the mine tab's), the diamonds waiting to be collected
 * by each user (each collected once, into the total), each user's task progress, and invite codes
 * (checked, used once per user, counting the inviter's invitations and paying energy to both; energy
 * earned grows a new diamond). The user is the "userId" header the app sends when logged in.
 */
package mmboard.stubserver;

import static mmboard.stubserver.StubServer.ok;
import static mmboard.stubserver.StubServer.fail;
import static mmboard.stubserver.StubServer.list;
import static mmboard.stubserver.StubServer.num;
import static mmboard.stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.ToDoubleFunction;

public class RankRoutes {

    private final StubServer server;
    private final JsonObject seed;
    private int nextDiamondId = 1000;

    private RankRoutes(StubServer server, JsonObject seed) {
        this.server = server;
        this.seed = seed;
    }

    static void install(StubServer s) {
        RankRoutes r = new RankRoutes(s, s.seed.getAsJsonObject("rank").deepCopy());
        s.route("GET /getCreativeListData", req -> r.ranked("creatives", "shareCount", o -> num(o, "shareCount")));
        s.route("GET /getFocusListData", req -> r.ranked("brands", "follow", o -> num(o, "follow")));
        // the fastest-rising brands: ranked and shown by the followers gained since last week
        s.route("GET /getBrandUp", req -> r.ranked("brands", "follow", o -> num(o, "follow") - num(o, "followLastWeek")));
        s.route("GET /getDiamonTop", req -> r.top(req, "diamond"));
        s.route("GET /getEnergyTop", req -> r.top(req, "energy"));
        s.route("GET /getPickListEarnData", req -> r.withUser(req, u -> {
            JsonObject data = new JsonObject();
            data.addProperty("diamond", u.get("diamond").getAsString());
            data.addProperty("energy", u.get("energy").getAsString());
            return ok(data);
        }));
        s.route("GET /getAvalDiamondData", req -> r.withUser(req, u -> ok(u.getAsJsonArray("growing").deepCopy())));
        s.route("POST /getDiamondById", req -> r.withUser(req, u -> r.collect(u, req.param("id"))));
        s.route("GET /getBaseTaskData", req -> r.withUser(req, u -> r.tasks(req, u, "baseTasks")));
        s.route("GET /getExclusiveTaskData", req -> r.withUser(req, u -> r.tasks(req, u, "exclusiveTasks")));
        s.route("GET /getInviteInfo", req -> r.withUser(req, u -> r.inviteInfo(req, u)));
        s.route("POST /verifyInviteCode", req -> r.withUser(req, u -> r.verify(u, req.param("code"))));
        s.route("GET /rank/img/{name}", req -> new StubServer.Reply(200, AppRoutes.png(req.param("name").hashCode()))
                .header("Content-Type", "image/png"));
    }

    interface UserAction {
        Object run(JsonObject user);
    }

    private synchronized Object withUser(StubServer.Request req, UserAction action) {
        String id = req.header("userId");
        if (id == null || id.isEmpty()) return fail(401, "请先登录");
        return action.run(user(id));
    }

    /**
     * The user's shared record; on this area's first sight of the user it gains the seed's starting
     * diamonds ("growing", waiting to be collected) and an invite code. The diamond and energy totals
     * grow with what is earned, logged newest first in the histories "diamonds" and "energies".
     */
    private JsonObject user(String id) {
        JsonObject u = server.user(id);
        for (String key : new String[]{"diamond", "energy"}) {
            if (!u.has(key)) u.addProperty(key, "0");
        }
        if (!u.has("growing")) {
            u.add("growing", new JsonArray());
            for (JsonElement amount : seed.getAsJsonArray("newUserDiamonds")) grow(u, amount.getAsString());
        }
        if (!u.has("inviteCode")) {
            String code;
            do {
                code = Long.toString(Math.abs((id + server.users.size() + System.nanoTime()).hashCode()) % 2176782336L, 36)
                        .toUpperCase();
                code = ("000000" + code).substring(code.length());
            } while (byCode(code) != null);
            u.addProperty("inviteCode", code);
        }
        return u;
    }

    private JsonObject byCode(String code) {
        for (JsonObject u : server.users.values()) {
            if (u.has("inviteCode") && u.get("inviteCode").getAsString().equals(code)) return u;
        }
        return null;
    }

    private void grow(JsonObject u, String amount) {
        JsonObject d = new JsonObject();
        d.addProperty("diamondId", nextDiamondId++);
        d.addProperty("amount", amount);
        u.getAsJsonArray("growing").add(d);
    }

    private Object collect(JsonObject u, String id) {
        JsonArray diamonds = u.getAsJsonArray("growing");
        for (int i = 0; i < diamonds.size(); i++) {
            JsonObject d = diamonds.get(i).getAsJsonObject();
            if (d.get("diamondId").getAsString().equals(id)) {
                diamonds.remove(i);
                add(u, "diamond", d.get("amount").getAsString(), "收取美钻");
                JsonObject data = new JsonObject();
                data.addProperty("amount", u.get("diamond").getAsString());
                return ok(data);
            }
        }
        return fail(400, "钻石已领取或不存在");
    }

    private static void add(JsonObject u, String key, String amount, String title) {
        u.addProperty(key, new BigDecimal(u.get(key).getAsString()).add(new BigDecimal(amount))
                .stripTrailingZeros().toPlainString());
        String listKey = key.equals("diamond") ? "diamonds" : "energies";
        JsonArray earlier = list(u, listKey);
        JsonObject record = new JsonObject();
        record.addProperty("amount", amount);
        record.addProperty("title", title);
        record.addProperty("desc", "第 " + (earlier.size() + 1) + " 笔");
        record.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        JsonArray history = new JsonArray();
        history.add(record);
        history.addAll(earlier);
        u.add(listKey, history);
    }

    private synchronized Object ranked(String list, String field, ToDoubleFunction<JsonObject> score) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(list)) {
            JsonObject row = new JsonObject();
            row.add("name", e.getAsJsonObject().get("name"));
            if (e.getAsJsonObject().has("label")) row.add("label", e.getAsJsonObject().get("label"));
            row.addProperty(field, (long) score.applyAsDouble(e.getAsJsonObject()));
            rows.add(row);
        }
        rows.sort(Comparator.comparingDouble((JsonObject o) -> num(o, field)).reversed());
        JsonArray data = new JsonArray();
        rows.forEach(data::add);
        return ok(data);
    }

    /** Row 0 is the asking user (rank "0" when not on the list), then the top 20 with a non-zero total. */
    private synchronized Object top(StubServer.Request req, String key) {
        String me = req.header("userId");
        if (me != null && !me.isEmpty()) user(me);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : server.users.values()) if (num(u, key) > 0) rows.add(u);
        rows.sort(Comparator.comparingDouble((JsonObject o) -> num(o, key)).reversed());
        if (rows.size() > 20) rows = rows.subList(0, 20);
        JsonArray data = new JsonArray();
        JsonObject mine = new JsonObject();
        mine.addProperty("rank", "0");
        mine.addProperty("nickName", me == null ? "" : str(server.users.get(me), "nickName"));
        mine.addProperty("amount", me == null ? "0" : server.users.get(me).get(key).getAsString());
        mine.addProperty("isMe", 1);
        data.add(mine);
        for (int i = 0; i < rows.size(); i++) {
            JsonObject u = rows.get(i);
            boolean isMe = u.get("userId").getAsString().equals(me);
            if (isMe) mine.addProperty("rank", String.valueOf(i + 1));
            JsonObject row = new JsonObject();
            row.addProperty("rank", String.valueOf(i + 1));
            row.addProperty("nickName", str(u, "nickName"));
            row.add("amount", u.get(key));
            row.addProperty("isMe", isMe ? 1 : 0);
            data.add(row);
        }
        return ok(data);
    }

    /** Each task's progress: "invited" counts the user's invitations, "verified" whether a friend's code was entered. */
    private Object tasks(StubServer.Request req, JsonObject u, String list) {
        JsonArray data = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(list)) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            String counter = t.has("counter") ? t.remove("counter").getAsString() : "";
            int total = t.get("totalCnt").getAsInt();
            int done = counter.equals("invited") ? intOf(u, "invitedCnt")
                    : counter.equals("verified") ? intOf(u, "isInvited") : intOf(u, "task_" + t.get("missionId").getAsString());
            done = Math.min(done, total);
            t.addProperty("completeCnt", String.valueOf(done));
            t.addProperty("progress", done + "/" + total);
            t.addProperty("finished", done >= total);
            t.addProperty("icon", base(req) + "/rank/img/" + t.get("missionId").getAsString() + ".png");
            data.add(t);
        }
        return ok(data);
    }

    private Object inviteInfo(StubServer.Request req, JsonObject u) {
        String code = u.get("inviteCode").getAsString();
        JsonObject data = new JsonObject();
        data.addProperty("desc", "每邀请一位好友填写你的邀请码，你和好友各得 " + seed.get("inviteReward").getAsString() + " 能量");
        data.addProperty("inviteCode", code);
        data.addProperty("inviteUrl", base(req) + "/invite?code=" + code);
        data.addProperty("qrCode", base(req) + "/rank/img/qr_" + code + ".png");
        data.addProperty("invitedCnt", intOf(u, "invitedCnt"));
        data.addProperty("maxInviteCnt", seed.get("maxInviteCnt").getAsInt());
        data.addProperty("isInvited", intOf(u, "isInvited"));
        data.addProperty("inviteText", "来美美榜一起赚美钻，填写我的邀请码 " + code + " 领能量：" + base(req) + "/invite?code=" + code);
        return ok(data);
    }

    private Object verify(JsonObject u, String code) {
        JsonObject inviter = code == null ? null : byCode(code.toUpperCase());
        if (inviter == null) return fail(400, "邀请码不存在");
        if (inviter == u) return fail(400, "不能填写自己的邀请码");
        if (intOf(u, "isInvited") == 1) return fail(400, "您已验证过邀请码，一人只能验证一次");
        if (intOf(inviter, "invitedCnt") >= seed.get("maxInviteCnt").getAsInt()) return fail(400, "该邀请码的邀请人数已满");
        u.addProperty("isInvited", 1);
        inviter.addProperty("invitedCnt", intOf(inviter, "invitedCnt") + 1);
        String reward = seed.get("inviteReward").getAsString();
        for (JsonObject who : new JsonObject[]{u, inviter}) {
            add(who, "energy", reward, who == u ? "填写好友邀请码" : "邀请好友");
            // energy grows a diamond: one hundredth of the energy earned
            grow(who, new BigDecimal(reward).movePointLeft(2).stripTrailingZeros().toPlainString());
        }
        JsonObject data = new JsonObject();
        data.addProperty("energy", u.get("energy").getAsString());
        return ok(data);
    }

    private static String base(StubServer.Request req) {
        return "http://" + req.header("Host");
    }

    private static int intOf(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }
}
