/*
 * Replacement server (stubs/): the app's start and home feed (精选) of the app's own API.
 * State in memory, seeded from seed.json "app": guests (one per device id, created on first ask),
 * the app-config (the version on offer), the operation pop-up and the carousel ads, the feed
 * (a page of ids, then the contents of the ids asked for), each ad's likes/shares and the
 * rebates each viewer has had, impressions and clicks counted per ad; each user's unread messages
 * are counted from the user's record (those the mine tab's message list has not handed out).
 * The viewer is the "userId" header (logged in) or else the "guestId" header the app sends.
 * Paths beginning with "/" in the seed (images, impression and click URLs) are served here.
 */
package mmboard.stubserver;

import static mmboard.stubserver.StubServer.ok;
import static mmboard.stubserver.StubServer.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class AppRoutes {
    static final int PAGE = 10;

    private final StubServer server;
    private final JsonObject seed;
    private final Map<String, String> guests = new HashMap<>();
    private final Map<String, JsonObject> feed = new LinkedHashMap<>();
    /** viewer -> "adId:kind" of rebates had (share / research / watch) */
    final Map<String, Set<String>> rebatesGot = new HashMap<>();
    final Map<String, Integer> impressions = new HashMap<>();
    final Map<String, Integer> clicks = new HashMap<>();
    private int nextGuest;

    private AppRoutes(StubServer server, JsonObject seed) {
        this.server = server;
        this.seed = seed;
        nextGuest = seed.get("firstGuestId").getAsInt();
        for (JsonElement e : seed.getAsJsonArray("feed")) {
            feed.put(e.getAsJsonObject().get("adId").getAsString(), e.getAsJsonObject());
        }
    }

    static void install(StubServer s) {
        AppRoutes r = new AppRoutes(s, s.seed.getAsJsonObject("app").deepCopy());
        s.route("POST /getCreateGuestData", req -> r.createGuest(req.param("deviceId")));
        s.route("GET /appConfig", req -> {
            JsonObject data = new JsonObject();
            data.add("update", r.seed.getAsJsonObject("update").deepCopy());
            return ok(data);
        });
        s.route("GET /suspend", req -> ok(r.ads("suspend", false)));
        s.route("GET /getCarouselData", req -> ok(r.ads("carousel", true)));
        s.route("GET /getListData", req -> ok(r.list(req.param("ids"), viewer(req))));
        s.route("GET /getListRebateData", req -> ok(r.rebates(req.param("flightAdId"), viewer(req))));
        s.route("GET /impress", req -> {
            Map<String, Integer> counts = "1".equals(req.param("type")) ? r.clicks : r.impressions;
            counts.merge(req.param("adId"), 1, Integer::sum);
            return ok(new JsonObject());
        });
        s.route("GET /getMessageCount", req -> {
            JsonObject data = new JsonObject();
            String user = req.header("userId");
            int unread = 0;
            for (JsonElement m : user == null ? new JsonArray() : StubServer.list(s.user(user), "messages")) {
                if (!m.getAsJsonObject().has("read")) unread++;
            }
            data.addProperty("result", String.valueOf(unread));
            return ok(data);
        });
        s.route("GET /app/img/{name}", req -> new StubServer.Reply(200, png(req.param("name").hashCode()))
                .header("Content-Type", "image/png"));
    }

    static String viewer(StubServer.Request req) {
        return req.header("userId") != null ? req.header("userId") : req.header("guestId");
    }

    private String createGuest(String deviceId) {
        if (deviceId == null) {
            return fail(400, "deviceId missing");
        }
        String guestId = guests.computeIfAbsent(deviceId, d -> "G" + (nextGuest++));
        JsonObject data = new JsonObject();
        data.addProperty("guestId", guestId);
        return ok(data);
    }

    /** The ads under a seed key, each {adId, p, q, content}; the carousel sends content as JSON text. */
    private JsonObject ads(String key, boolean contentAsText) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject ad = server.absolute(e).getAsJsonObject();
            if (contentAsText) {
                ad.addProperty("content", ad.getAsJsonObject("content").toString());
            }
            out.add(ad);
        }
        JsonObject data = new JsonObject();
        data.add("adContents", out);
        return data;
    }

    /** No ids: the first page, with the ids of the rest; else the contents of the ids asked for. */
    private JsonObject list(String ids, String viewer) {
        JsonObject data = new JsonObject();
        data.addProperty("slotId", seed.get("slotId").getAsString());
        JsonArray contents = new JsonArray();
        if (ids == null || ids.isEmpty()) {
            JsonArray rest = new JsonArray();
            int i = 0;
            for (String adId : feed.keySet()) {
                if (i++ < PAGE) {
                    contents.add(content(feed.get(adId), viewer));
                } else {
                    rest.add(adId);
                }
            }
            data.add("ids", rest);
        } else {
            for (String adId : ids.split(",")) {
                if (feed.containsKey(adId)) {
                    contents.add(content(feed.get(adId), viewer));
                }
            }
        }
        data.add("adContents", contents);
        return data;
    }

    private JsonObject content(JsonObject item, String viewer) {
        JsonObject ad = new JsonObject();
        ad.add("adId", item.get("adId"));
        ad.add("p", item.get("p"));
        ad.add("q", item.get("q"));
        JsonObject content = server.absolute(item.get("content")).getAsJsonObject();
        content.add("ad_id", item.get("adId"));
        content.add("flight_job_id", item.get("flightJobId"));
        content.addProperty("impression_url", server.url() + "/impress?type=0&adId=" + item.get("adId").getAsString());
        content.addProperty("click_url", server.url() + "/impress?type=1&adId=" + item.get("adId").getAsString());
        ad.add("contentObject", content);
        JsonObject share = new JsonObject();
        JsonObject rebate = rebate(item, viewer);
        share.add("shareRebateBid", rebate.get("share_rebate_bidY"));
        share.add("researchRebateBid", rebate.get("research_rebate_bidY"));
        share.add("watchRebateBid", rebate.get("watch_rebate_bidY"));
        share.add("shareRebateGotFlg", rebate.get("share_rebate_got_flg"));
        share.add("researchRebateGotFlg", rebate.get("research_rebate_got_flg"));
        share.add("watchRebateGotFlg", rebate.get("watch_rebate_got_flg"));
        share.add("pariseNum", rebate.get("parise_num"));
        share.add("shareNum", rebate.get("share_num"));
        share.addProperty("rebateGotUserNum", String.valueOf(item.get("rebateGotUserNum").getAsInt()));
        ad.add("sharePraiseNum", share);
        return ad;
    }

    /** The rebates of "flightJobId:adId,..." for the viewer. */
    private JsonArray rebates(String flightAdIds, String viewer) {
        JsonArray out = new JsonArray();
        for (String pair : flightAdIds == null ? new String[0] : flightAdIds.split(",")) {
            String adId = pair.substring(pair.indexOf(':') + 1);
            if (feed.containsKey(adId)) {
                out.add(rebate(feed.get(adId), viewer));
            }
        }
        return out;
    }

    private JsonObject rebate(JsonObject item, String viewer) {
        String adId = item.get("adId").getAsString();
        Set<String> got = rebatesGot.getOrDefault(viewer, new HashSet<>());
        JsonObject r = new JsonObject();
        r.addProperty("ad_id", adId);
        r.add("parise_num", item.get("praiseNum"));
        r.addProperty("parise_status", 0);
        r.add("share_num", item.get("shareNum"));
        for (String kind : new String[]{"share", "research", "watch"}) {
            r.addProperty(kind + "_rebate_bidY", item.has(kind + "Rebate") ? item.get(kind + "Rebate").getAsString() : "");
            r.addProperty(kind + "_rebate_got_flg", got.contains(adId + ":" + kind) ? 1 : 0);
        }
        return r;
    }

    /** A 16x16 PNG of one colour. */
    static byte[] png(int rgb) {
        java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            raw.write(0);
            for (int x = 0; x < 16; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(16).putInt(16)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        java.io.ByteArrayOutputStream z = new java.io.ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        byte[] t = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(12 + data.length);
        b.putInt(data.length).put(t).put(data).putInt((int) crc.getValue());
        out.write(b.array(), 0, b.capacity());
    }
}
