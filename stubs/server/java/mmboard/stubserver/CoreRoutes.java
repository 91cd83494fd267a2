/*
 * Replacement-server paths of the shop core (stubs/): the device-fingerprint service and the
 * account server's session check. Signed requests are checked the way the app signs them with the
 * libgsec stand-in (stubs/native/gsec.c).
 */
package mmboard.stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CoreRoutes {

    /** Signed-in sessions, DYN_USER_ID -> DYN_USER_CONFIRM; the account paths add to it. */
    public static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    /** Devices seen, by their details -> the fingerprint handed out. */
    static final Map<String, String> FINGERPRINTS = new ConcurrentHashMap<>();

    static void install(StubServer s) {
        s.route("POST /appfp.htm", req -> {
            JsonObject device = req.json();
            JsonObject out = new JsonObject();
            if (device == null || !signed(req, req.form.get("body"), req.form.get("sn"))) {
                out.addProperty("isSuccess", "N");
                out.addProperty("failReason", "sign error");
                return out;
            }
            String key = device.get("deviceId") + "|" + device.get("mac") + "|" + device.get("manufacturer")
                    + "|" + device.get("deviceType");
            out.addProperty("isSuccess", "Y");
            out.addProperty("data", FINGERPRINTS.computeIfAbsent(key,
                    k -> UUID.nameUUIDFromBytes(k.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "")));
            return out;
        });
        s.route("GET /mobile/profile/checkSessionExpired.jsp", req -> {
            String user = req.cookie("DYN_USER_ID");
            String confirm = req.cookie("DYN_USER_CONFIRM");
            if (user == null || confirm == null || !confirm.equals(SESSIONS.get(user))) {
                return new StubServer.Reply(401, "");
            }
            return "{\"isSessionExpired\":\"N\"}";
        });
    }

    /** sn = hash of base64(reverse(body, if 8+ chars) # reverse(tsp) # reverse(api name)). */
    static boolean signed(StubServer.Request req, String body, String sn) {
        String tsp = req.header("tsp");
        if (sn == null || tsp == null) {
            return false;
        }
        String api = req.path.substring(req.path.lastIndexOf('/') + 1);
        String source = (body != null && body.length() >= 8 ? new StringBuilder(body).reverse() : "")
                + "#" + new StringBuilder(tsp).reverse() + "#" + new StringBuilder(api).reverse();
        long hash = 0xcbf29ce484222325L;
        for (byte b : Base64.getEncoder().encode(source.getBytes(StandardCharsets.UTF_8))) {
            hash ^= b & 0xff;
            hash *= 0x100000001b3L;
        }
        return sn.equals(String.format("%016x", hash));
    }
}
