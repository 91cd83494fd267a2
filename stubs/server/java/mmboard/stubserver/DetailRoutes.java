/*
 * Replacement server (stubs/): the home feed's detail pages of the app's own API, the share-link
 * shortener and the share impressions. State in memory, seeded from seed.json "detail": the shop
 * (好店), list (清单) and video pages by the id cut from their landing URL, the product (好物)
 * pages by ad id, the video addresses, and the price of every sku. The rebates on offer for an ad
 * are those of the feed ("app" seed: shareRebate / researchRebate / watchRebate); which of them a
 * viewer has had (share on the share impression, watch on the completion report, research on the
 * survey's answers), the shares each viewer has made, the impressions and the short links live here.
 * The viewer is the "userId" (logged in) or "guestId" the app sends.
 */
package mmboard.stubserver;

import static mmboard.stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DetailRoutes {
    private final StubServer server;
    private final JsonObject seed;
    /** adId -> the feed's ad (its p and rebate bids); p -> adId */
    private final Map<String, JsonObject> ads = new HashMap<>();
    private final Map<String, String> adOfP = new HashMap<>();
    /** "viewer:adId:kind" of rebates had (share / research / watch) */
    final Set<String> rebatesGot = new HashSet<>();
    /** viewer -> shares made */
    final Map<String, Integer> shares = new HashMap<>();
    /** "middle:flightJobId", "complete:adId", "share:adId" -> count */
    final Map<String, Integer> impressions = new HashMap<>();
    private final List<String> shortLinks = new ArrayList<>();

    private DetailRoutes(StubServer server) {
        this.server = server;
        this.seed = server.seed.getAsJsonObject("detail").deepCopy();
        JsonObject app = server.seed.getAsJsonObject("app");
        if (app != null && app.has("feed")) {
            for (JsonElement e : app.getAsJsonArray("feed")) {
                JsonObject ad = e.getAsJsonObject();
                ads.put(ad.get("adId").getAsString(), ad);
                adOfP.put(ad.get("p").getAsString(), ad.get("adId").getAsString());
            }
        }
    }

    static void install(StubServer s) {
        DetailRoutes r = new DetailRoutes(s);
        s.route("GET /getHaoDianData", req -> r.page("shops", req.param("id")));
        s.route("GET /getQinDanData", req -> r.page("lists", req.param("id")));
        s.route("GET /getVideoData", req -> r.page("videos", req.param("id")));
        s.route("GET /getVideoDetailData", req -> r.page("videoDetails", req.param("videoId")));
        s.route("GET /getProductData", req -> r.page("products", req.param("adId")));
        s.route("GET /getPricesData", req -> ok(r.prices(req.param("ids"))));
        s.route("GET /getRebateData", req -> {
            JsonObject data = new JsonObject();
            data.add("rebatePrice", r.rebate(req.param("adId"), viewer(req)));
            return ok(data);
        });
        s.route("GET /getGuestSharedData", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("sharedNum", r.shares.getOrDefault(req.param("guestId"), 0));
            return ok(data);
        });
        s.route("GET /getImpressMiddlePage", req -> ok(r.count("middle:" + req.param("flightJobId"))));
        s.route("GET /getVideoCompletedData", req -> {
            String adId = r.adOfP.getOrDefault(req.param("p"), req.param("p"));
            r.rebatesGot.add(viewer(req) + ":" + adId + ":watch");
            return ok(r.count("complete:" + adId));
        });
        s.route("GET /discoveryShare", req -> {
            String adId = r.adOfP.getOrDefault(req.param("p"), req.param("p"));
            r.shares.merge(viewer(req), 1, Integer::sum);
            r.rebatesGot.add(viewer(req) + ":" + adId + ":share");
            return ok(r.count("share:" + adId));
        });
        // a survey page's answers: the research rebate of the ad the question belongs to ("qs" + adId)
        s.route("POST /survey/{questionId}", req -> {
            r.rebatesGot.add(viewer(req) + ":" + req.param("questionId").substring(2) + ":research");
            return ok(new JsonObject());
        });
        s.route("POST /short/get", req -> {
            synchronized (r.shortLinks) {
                r.shortLinks.add(req.body);
                return new StubServer.Reply(200, s.url() + "/s/" + r.shortLinks.size()).header("Content-Type", "text/plain");
            }
        });
        s.route("GET /s/{n}", req -> {
            int n = Integer.parseInt(req.param("n"));
            return n < 1 || n > r.shortLinks.size() ? new StubServer.Reply(404, "")
                    : new StubServer.Reply(302, "").header("Location", r.shortLinks.get(n - 1));
        });
        s.route("GET /detail/img/{name}", req -> new StubServer.Reply(200, AppRoutes.png(req.param("name").hashCode()))
                .header("Content-Type", "image/png"));
        s.route("GET /detail/video/{name}", req -> new StubServer.Reply(200, new byte[1024]).header("Content-Type", "video/mp4"));
        s.route("GET /detail/page/{kind}/{name}", req -> new StubServer.Reply(200,
                ("<html><head><title>" + req.param("name") + "</title></head><body></body></html>").getBytes(StandardCharsets.UTF_8))
                .header("Content-Type", "text/html;charset=utf-8"));
    }

    static String viewer(StubServer.Request req) {
        for (String name : new String[]{"userId", "guestId"}) {
            String v = req.query.containsKey(name) ? req.param(name) : req.header(name);
            if (v != null && !v.isEmpty()) return v;
        }
        return "";
    }

    /** A page of the seed by its id; unknown ids answer 404. */
    private Object page(String kind, String id) {
        JsonObject pages = seed.getAsJsonObject(kind);
        if (id == null || !pages.has(id)) {
            return new StubServer.Reply(404, "{\"code\":404,\"msg\":\"no such page\"}");
        }
        return ok(server.absolute(pages.get(id)));
    }

    /** The prices of "productId-skuId,..." that the seed knows. */
    private JsonArray prices(String ids) {
        JsonArray out = new JsonArray();
        JsonObject prices = seed.getAsJsonObject("prices");
        for (String pair : ids == null ? new String[0] : ids.split(",")) {
            String sku = pair.substring(pair.indexOf('-') + 1);
            if (prices.has(sku)) out.add(prices.get(sku));
        }
        return out;
    }

    private JsonObject rebate(String adId, String viewer) {
        JsonObject ad = ads.getOrDefault(adId, new JsonObject());
        JsonObject r = new JsonObject();
        for (String kind : new String[]{"share", "research", "watch"}) {
            r.addProperty(kind + "RebateBidY", ad.has(kind + "Rebate") ? ad.get(kind + "Rebate").getAsString() : "");
            r.addProperty(kind + "RebateGotFlg", rebatesGot.contains(viewer + ":" + adId + ":" + kind) ? 1 : 0);
        }
        r.addProperty("researchAppearFlg", ad.has("researchRebate") ? 1 : 0);
        r.addProperty("questionId", ad.has("researchRebate") ? "qs" + adId : "");
        return r;
    }

    private JsonObject count(String key) {
        JsonObject data = new JsonObject();
        synchronized (impressions) {
            data.addProperty("count", impressions.merge(key, 1, Integer::sum));
        }
        return data;
    }
}
