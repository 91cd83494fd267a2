/*
 * Replacement server (stubs/), publishing: tags, image uploads (stored and served back), posts
 * published (new or over a draft), listed by their author page by page, loaded by id and deleted.
 * The author is the request's userId header, else its guestId. State lives here, seeded from the
 * "publish" key of seed.json.
 */
package mmboard.stubserver;

import static mmboard.stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PublishRoutes {

    static void install(StubServer s) {
        JsonObject seed = s.seed.has("publish") ? s.seed.getAsJsonObject("publish") : new JsonObject();
        JsonArray tags = seed.has("tags") ? seed.getAsJsonArray("tags") : new JsonArray();
        Map<Integer, JsonObject> posts = new LinkedHashMap<>();
        if (seed.has("posts")) {
            for (JsonElement e : seed.getAsJsonArray("posts")) {
                posts.put(e.getAsJsonObject().get("contentId").getAsInt(), e.getAsJsonObject().deepCopy());
            }
        }
        int[] nextId = {posts.keySet().stream().mapToInt(i -> i).max().orElse(0) + 1};
        Map<String, byte[]> uploads = new LinkedHashMap<>();

        s.route("GET /getTags", req -> envelope(200, "", tags));

        s.route("POST /uploadImage", req -> {
            byte[] file = req.files.get("file");
            if (file == null || file.length == 0) return envelope(400, "no file", null);
            String name = "img" + (uploads.size() + 1) + ".jpg";
            synchronized (uploads) {
                uploads.put(name, file);
            }
            JsonObject data = new JsonObject();
            data.addProperty("imageUrl", s.url() + "/uploads/" + name);
            return envelope(200, "", data);
        });

        s.route("GET /uploads/{name}", req -> {
            byte[] file = uploads.get(req.param("name"));
            return file == null ? new StubServer.Reply(404, "") : new StubServer.Reply(200, file).header("Content-Type", "image/jpeg");
        });

        s.route("POST /publishContent", req -> {
            JsonObject body = req.json();
            if (body == null) return envelope(400, "bad request", null);
            String author = author(req);
            String content = str(body, "content"), title = str(body, "title");
            if (content.isEmpty() && (!body.has("contentImages") || body.getAsJsonArray("contentImages").size() == 0)) {
                return envelope(400, "内容不能为空", null);
            }
            JsonObject post;
            synchronized (posts) {
                int id = body.has("id") && !body.get("id").isJsonNull() ? body.get("id").getAsInt() : nextId[0]++;
                JsonObject old = posts.get(id);
                if (body.has("id") && (old == null || !author.equals(str(old, "author")))) {
                    return envelope(404, "草稿不存在", null);
                }
                post = new JsonObject();
                post.addProperty("contentId", id);
                post.addProperty("author", author);
                post.addProperty("image", str(body, "image"));
                post.addProperty("title", title);
                post.addProperty("content", content);
                post.add("contentImages", body.has("contentImages") ? body.get("contentImages") : new JsonArray());
                // tags arrive as "a,b" and a draft gives them back as "a#b"
                post.addProperty("tag", str(body, "tags").replace(",", "#"));
                post.addProperty("linkUrl", str(body, "linkUrl"));
                JsonObject location = body.has("location") && body.get("location").isJsonObject()
                        ? body.getAsJsonObject("location") : new JsonObject();
                for (String key : new String[]{"poiName", "city", "latitude", "longitude"}) {
                    if (location.has(key)) post.add(key, location.get(key));
                }
                post.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
                posts.put(id, post);
            }
            JsonObject data = new JsonObject();
            data.addProperty("contentId", post.get("contentId").getAsInt());
            return envelope(200, "发布成功", data);
        });

        s.route("GET /getContentDetail", req -> {
            JsonObject post = posts.get(Integer.parseInt(req.param("id")));
            if (post == null || !author(req).equals(str(post, "author"))) return envelope(404, "内容不存在", null);
            return envelope(200, "", post);
        });

        s.route("GET /getPublishList", req -> {
            int page = Math.max(1, Integer.parseInt(req.param("page")));
            int size = Math.max(1, Integer.parseInt(req.param("pageSize")));
            String author = author(req);
            List<JsonObject> mine = new ArrayList<>();
            synchronized (posts) {
                for (JsonObject p : posts.values()) {
                    if (author.equals(str(p, "author"))) mine.add(0, p);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                JsonObject item = mine.get(i).deepCopy();
                item.addProperty("landingUrl", s.url() + "/content/" + str(item, "contentId"));
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("totalCount", mine.size());
            return envelope(200, "", data);
        });

        s.route("GET /content/{id}", req -> {
            JsonObject post = posts.get(Integer.parseInt(req.param("id")));
            if (post == null) return new StubServer.Reply(404, "");
            return new StubServer.Reply(200, "<html><body><h1>" + str(post, "title") + "</h1><p>" + str(post, "content")
                    + "</p></body></html>").header("Content-Type", "text/html;charset=utf-8");
        });

        s.route("POST /deleteContent", req -> {
            int id = Integer.parseInt(req.param("contentId"));
            synchronized (posts) {
                JsonObject post = posts.get(id);
                if (post == null || !author(req).equals(str(post, "author"))) return envelope(404, "内容不存在", null);
                posts.remove(id);
            }
            return envelope(200, "删除成功", null);
        });
    }

    static String author(StubServer.Request req) {
        String user = req.header("userId");
        if (user != null && !user.isEmpty()) return user;
        String guest = req.header("guestId");
        return guest == null ? "" : guest;
    }

    static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }
}
