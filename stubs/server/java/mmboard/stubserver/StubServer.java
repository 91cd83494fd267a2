/*
 * Replacement server (stubs/): stands for every server the app talks to, which cannot be had here
 * (the app's own API, the account server, the share-link shortener, the device fingerprint,
 * impression and upload services). One port on this machine, started in-process by the start and
 * the tests; state is held in memory, seeded from stubs/server/seed.json. Each area adds its paths
 * in a class of its own, installed from installAll; the areas share one record per user.
 */
package mmboard.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** The property the app reads for its base URLs. */
    public static final String PROPERTY = "mmboard.server";

    public interface Route {
        Object handle(Request req) throws Exception;
    }

    /** A reply with its own status or headers; a route may also return a JsonElement or a String. */
    public static class Reply {
        final int status;
        final Object body;
        final Map<String, List<String>> headers = new LinkedHashMap<>();

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }

        public Reply header(String name, String value) {
            headers.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            return this;
        }
    }

    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> form = new HashMap<>();
        public final Map<String, String> pathParams = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public String body = "";

        /** A parameter from the path, the query, the form or a JSON body, in that order. */
        public String param(String name) {
            if (pathParams.containsKey(name)) return pathParams.get(name);
            if (query.containsKey(name)) return query.get(name);
            if (form.containsKey(name)) return form.get(name);
            JsonObject json = json();
            return json != null && json.has(name) && !json.get(name).isJsonNull()
                    ? (json.get(name).isJsonPrimitive() ? json.get(name).getAsString() : json.get(name).toString())
                    : null;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        public String cookie(String name) {
            String all = header("Cookie");
            if (all == null) return null;
            for (String part : all.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) return kv[1];
            }
            return null;
        }

        /** The body as a JSON object: a raw JSON body, or the JSON text of the form field "body". */
        public JsonObject json() {
            String text = form.containsKey("body") ? form.get("body") : body;
            try {
                JsonElement e = JsonParser.parseString(text);
                return e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    /** One listener per class loader, kept for the JVM's life: the app reads its base URLs once. */
    private static HttpServer http;
    private static StubServer running;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    public final JsonObject seed;
    /** One record per user (by "userId"), shared by the areas: seeded from seed.json "users". */
    final Map<String, JsonObject> users = new LinkedHashMap<>();

    private StubServer() throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("users").entrySet()) {
            JsonObject u = e.getValue().getAsJsonObject().deepCopy();
            u.addProperty("userId", e.getKey());
            users.put(e.getKey(), u);
        }
    }

    /** The user's record; an unknown user starts with the id alone. */
    JsonObject user(String id) {
        return users.computeIfAbsent(id, k -> {
            JsonObject u = new JsonObject();
            u.addProperty("userId", k);
            return u;
        });
    }

    /**
     * Starts a server with fresh state on a free localhost port and points the app's setting at
     * it; while one runs, a second call returns it. A server started again after stop() answers on
     * the same port.
     */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            StubServer server = new StubServer();
            installAll(server);
            if (http == null) {
                http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                http.createContext("/", StubServer::dispatch);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                http.start();
            }
            running = server;
        }
        System.setProperty(PROPERTY, running.url());
        return running;
    }

    static void installAll(StubServer s) {
        AppRoutes.install(s);
        CoreRoutes.install(s);
        LoginRoutes.install(s);
        Login2Routes.install(s);
        RankRoutes.install(s);
        MineRoutes.install(s);
        PublishRoutes.install(s);
        DetailRoutes.install(s);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Stops answering: until the next start(), every request gets 503. */
    public void stop() {
        synchronized (StubServer.class) {
            if (running == this) running = null;
        }
    }

    /** A path beginning with "/" as a URL on this server; any other text as it is. */
    public String url(String path) {
        return path.startsWith("/") ? url() + path : path;
    }

    /** A copy of seed data whose texts beginning with "/" are URLs on this server. */
    JsonElement absolute(JsonElement e) {
        e = e.deepCopy();
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i)));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) f.setValue(absolute(f.getValue()));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(url(e.getAsString()));
        }
        return e;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static double num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsDouble() : 0;
    }

    static JsonArray list(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** The app's API answer: {code: 200, msg: "success", data}. */
    public static String ok(JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("msg", "success");
        out.add("data", data);
        return out.toString();
    }

    /** The app's API refusal: {code, msg}. */
    public static String fail(int code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return out.toString();
    }

    /** Registers a route: "POST /mobile/login", "GET /content/{id}", or "* /path" for any method. */
    public void route(String key, Route route) {
        routes.put(key, route);
    }

    private Route find(Request req) {
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String[] key = e.getKey().split(" ", 2);
            if (!key[0].equals("*") && !key[0].equals(req.method)) continue;
            String[] want = key[1].split("/");
            String[] have = req.path.split("/");
            if (want.length != have.length) continue;
            Map<String, String> params = new HashMap<>();
            boolean match = true;
            for (int i = 0; i < want.length && match; i++) {
                if (want[i].startsWith("{") && want[i].endsWith("}")) {
                    params.put(want[i].substring(1, want[i].length() - 1), have[i]);
                } else {
                    match = want[i].equals(have[i]);
                }
            }
            if (match) {
                req.pathParams.putAll(params);
                return e.getValue();
            }
        }
        return null;
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        StubServer server = running;
        if (server == null) {
            ex.sendResponseHeaders(503, -1);
            ex.close();
        } else {
            server.serve(ex);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = read(ex);
            // requests are read side by side; the routes run one at a time over the state
            synchronized (this) {
                Route route = find(req);
                if (route == null) {
                    reply = new Reply(404, "{\"error\":\"no such path\"}");
                } else {
                    Object out = route.handle(req);
                    reply = out instanceof Reply ? (Reply) out : new Reply(200, out);
                }
            }
        } catch (Exception e) {
            reply = new Reply(500, "{\"error\":\"" + e + "\"}");
        }
        byte[] bytes = reply.body instanceof byte[] ? (byte[]) reply.body
                : String.valueOf(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().putAll(reply.headers);
        if (!reply.headers.containsKey("Content-Type")) {
            ex.getResponseHeaders().add("Content-Type", reply.body instanceof byte[]
                    ? "application/octet-stream" : "application/json;charset=utf-8");
        }
        ex.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Request read(HttpExchange ex) throws IOException {
        Request req = new Request();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), String.join("; ", v)));
        parseQuery(ex.getRequestURI().getRawQuery(), req.query);
        byte[] raw = readAll(ex.getRequestBody());
        String type = req.header("Content-Type") == null ? "" : req.header("Content-Type");
        if (type.startsWith("multipart/")) {
            parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
        } else {
            req.body = new String(raw, StandardCharsets.UTF_8);
            if (type.startsWith("application/x-www-form-urlencoded")) parseQuery(req.body, req.form);
        }
        return req;
    }

    private static void parseQuery(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static void parseMultipart(byte[] raw, String boundary, Request req) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attr(head, "name");
            if (name == null) continue;
            if (attr(head, "filename") != null) {
                req.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                req.form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) i = head.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int start = i + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
