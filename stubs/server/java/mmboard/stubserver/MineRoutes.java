/*
 * Replacement server (stubs/): the mine tab (我的) of the app's own API. State in memory, seeded from
 * seed.json "mine": the mine banner; per user (the "userId" header), in the server's shared record:
 * profile (nickname, avatar, gender, birthday), balance and income records, diamonds and energy with
 * their histories (which the tasks tab adds to), messages (read once handed out), the push switch and
 * the business-licence certification.
 * Profile changes, uploaded avatars, push toggles and certifications change this state and are read
 * back; the wealth list and the user's own rank are computed from all users' balances.
 * Paths beginning with "/" in the seed are answered as URLs on this server.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineRoutes {

    private final StubServer server;
    private final JsonObject seed;
    private final Map<String, byte[]> uploads = new HashMap<>();

    private MineRoutes(StubServer server, JsonObject seed) {
        this.server = server;
        this.seed = seed;
    }

    static void install(StubServer s) {
        MineRoutes r = new MineRoutes(s, s.seed.getAsJsonObject("mine").deepCopy());
        s.route("POST /login", req -> {
            String id = req.param("userId");
            if (id == null || id.isEmpty()) return fail(400, "userId missing");
            boolean isNew = !r.server.users.containsKey(id);
            JsonObject u = r.user(id);
            if (isNew) {
                u.addProperty("nickName", req.param("nickname"));
                u.addProperty("imagePath", req.param("avatar"));
            }
            JsonObject out = new JsonObject();
            out.addProperty("code", 200);
            out.addProperty("msg", "success");
            out.addProperty("isNewUser", isNew ? 1 : 0);
            return out.toString();
        });
        s.route("GET /banner", req -> {
            JsonObject data = new JsonObject();
            data.add("adContents", r.server.absolute(r.seed.get("banner")));
            return ok(data);
        });
        s.route("GET /getUserInfo", req -> r.withUser(req, u -> {
            JsonObject data = new JsonObject();
            data.addProperty("nickName", str(u, "nickName"));
            data.addProperty("imagePath", r.server.url(str(u, "imagePath")));
            data.addProperty("gender", str(u, "gender"));
            data.addProperty("birthday", str(u, "birthday"));
            return ok(data);
        }));
        s.route("POST /updateNickName", req -> r.update(req, "nikeName", "nickName"));
        s.route("POST /updateGender", req -> r.update(req, "gender", "gender"));
        s.route("POST /updateBirthday", req -> r.update(req, "birthday", "birthday"));
        s.route("POST /updateHeader", req -> r.withUser(req, u -> {
            byte[] file = req.files.get("file");
            if (file == null || file.length == 0) return fail(400, "file missing");
            String name = req.header("userId") + "-" + r.uploads.size() + ".png";
            r.uploads.put(name, file);
            u.addProperty("imagePath", "/mine/upload/" + name);
            return ok(new JsonObject());
        }));
        s.route("GET /mine/upload/{name}", req -> r.uploads.containsKey(req.param("name"))
                ? new StubServer.Reply(200, r.uploads.get(req.param("name"))).header("Content-Type", "image/png")
                : new StubServer.Reply(404, fail(404, "no such upload")));
        s.route("GET /getAccount", req -> r.withUser(req, u -> {
            JsonObject data = new JsonObject();
            data.addProperty("resultY", money(num(u, "balance")));
            data.addProperty("diamond", money(num(u, "diamond")));
            return ok(data);
        }));
        s.route("GET /getRecordList", req -> r.withUser(req, u -> page(req, list(u, "records"), new JsonObject())));
        s.route("GET /getDiamondHistory", req -> r.withUser(req, u -> r.history(req, u, "diamond", "diamonds")));
        s.route("GET /getEnergyHistory", req -> r.withUser(req, u -> r.history(req, u, "energy", "energies")));
        s.route("GET /getMessageList", req -> r.withUser(req, u -> {
            JsonObject data = new JsonObject();
            String answer = page(req, list(u, "messages"), data);
            for (JsonElement m : data.getAsJsonArray("list")) m.getAsJsonObject().addProperty("read", 1);
            return answer;
        }));
        s.route("GET /getHeroicListData", req -> ok(r.heroic()));
        s.route("GET /getMineRank", req -> r.withUser(req, u -> {
            JsonArray heroic = r.heroic();
            JsonObject data = new JsonObject();
            if (heroic.size() > 0) data.add("top", heroic.get(0));
            if (num(u, "balance") > 0) {
                JsonObject mine = new JsonObject();
                mine.addProperty("rank", 1 + (int) r.server.users.values().stream()
                        .filter(o -> num(o, "balance") > num(u, "balance")).count());
                mine.addProperty("amount", money(num(u, "balance")));
                data.add("mine", mine);
            }
            return ok(data);
        }));
        s.route("GET /getPushStatus", req -> r.withUser(req, u -> {
            JsonObject data = new JsonObject();
            data.addProperty("isPush", u.has("isPush") ? u.get("isPush").getAsInt() : 0);
            return ok(data);
        }));
        s.route("POST /pushSetting", req -> r.withUser(req, u -> {
            u.addProperty("isPush", u.has("isPush") && u.get("isPush").getAsInt() == 1 ? 0 : 1);
            return ok(new JsonObject());
        }));
        s.route("GET /getCertificationInfo", req -> r.withUser(req, u -> {
            JsonObject cert = u.has("certification") ? r.server.absolute(u.get("certification")).getAsJsonObject() : new JsonObject();
            if (!cert.has("approveStatus")) cert.addProperty("approveStatus", -2);
            return ok(cert);
        }));
        s.route("POST /submitCertification", req -> r.withUser(req, u -> {
            JsonObject cert = new JsonObject();
            for (String key : new String[]{"companyName", "shortName", "bizLicenseNumber", "bizLicenseImg"}) {
                String value = req.param(key);
                if (value == null || value.trim().isEmpty()) return fail(400, key + " missing");
                cert.addProperty(key, value.trim());
            }
            cert.addProperty("approveStatus", 0);
            u.add("certification", cert);
            return ok(cert);
        }));
        s.route("POST /cancelCertification", req -> r.withUser(req, u ->
                u.remove("certification") == null ? fail(400, "no certification") : ok(new JsonObject())));
    }

    private interface UserRoute {
        String handle(JsonObject user);
    }

    private String withUser(StubServer.Request req, UserRoute route) {
        String id = req.header("userId");
        return id == null ? fail(401, "not logged in") : route.handle(user(id));
    }

    private JsonObject user(String id) {
        return server.user(id);
    }

    private String update(StubServer.Request req, String param, String field) {
        return withUser(req, u -> {
            String value = req.param(param);
            if (value == null || value.trim().isEmpty()) return fail(400, param + " missing");
            u.addProperty(field, value);
            return ok(new JsonObject());
        });
    }

    /** Row 0 sums up (amount held, description); the page of the history follows. */
    private String history(StubServer.Request req, JsonObject u, String amountKey, String listKey) {
        JsonObject summary = new JsonObject();
        summary.addProperty("amount", String.valueOf(num(u, amountKey)));
        summary.addProperty("desc", seed.getAsJsonObject("desc").get(amountKey).getAsString());
        JsonObject data = new JsonObject();
        JsonArray rows = new JsonArray();
        rows.add(summary);
        rows.addAll(pageOf(req, list(u, listKey)));
        data.add("list", rows);
        data.addProperty("totalCount", list(u, listKey).size());
        return ok(data);
    }

    /** Every user with a balance, richest first. */
    private JsonArray heroic() {
        List<JsonObject> rich = new ArrayList<>();
        for (JsonObject u : server.users.values()) {
            if (num(u, "balance") > 0) rich.add(u);
        }
        rich.sort((a, b) -> Double.compare(num(b, "balance"), num(a, "balance")));
        JsonArray out = new JsonArray();
        for (JsonObject u : rich) {
            JsonObject row = new JsonObject();
            row.addProperty("name", str(u, "nickName"));
            row.addProperty("amount", num(u, "balance"));
            out.add(row);
        }
        return out;
    }

    private static String page(StubServer.Request req, JsonArray all, JsonObject data) {
        data.add("list", pageOf(req, all));
        data.addProperty("totalCount", all.size());
        return ok(data);
    }

    private static JsonArray pageOf(StubServer.Request req, JsonArray all) {
        int page = Math.max(1, Integer.parseInt(req.param("page")));
        int size = Math.max(1, Integer.parseInt(req.param("size")));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
        return out;
    }

    private static String money(double amount) {
        return amount == (long) amount ? String.valueOf((long) amount) : String.valueOf(amount);
    }
}
