/*
 * Replacement server (stubs/): the account server's paths (AppConstants.SERVER_URL + LoginUrls),
 * with real state: accounts with their passwords (seed.json "login"), sessions held as the cookies
 * the app reads (DYN_USER_ID, SCN, DYN_USER_CONFIRM), captcha images it draws with the code it
 * checks, SMS codes it issues and writes to its own log (a stand-in for the SMS gateway), the
 * third-party sign-in entries with their icons, WeChat and QQ sign-in. Fields the app encrypts
 * with its (placeholder) keys are decrypted here with the same keys.
 */
package mmboard.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Serves the app's account paths from state held in static maps. install loads the seed's "login"
 * section: the keys, the accounts, the WeChat openid with its optional binding, and the
 * quick-login and third-party lists. It then clears accounts, sessions and the WeChat and QQ maps,
 * and registers the routes; all but the captcha image and the icon path sit behind the signature
 * check in signed. Password, SMS, WeChat and QQ sign-in all end in startSession, which sets the
 * SCN, DYN_USER_ID and DYN_USER_CONFIRM cookies and records the session both here and in
 * CoreRoutes.SESSIONS; session later accepts a request only when its SCN maps to the same
 * profileId as its DYN_USER_ID cookie. After three failed passwords, or after three SMS sends to
 * one mobile, the next try must carry the captcha code named by the CAPTCHA_ID cookie.
 */
public class LoginRoutes {
    /** The path of AppConstants.SERVER_URL under the server's base URL. */
    static final String BASE = "/mobile";
    static final String P = BASE + "/profile";
    private static final int CAPTCHA_AFTER_FAILURES = 3;
    private static final long SMS_TTL_MS = 5 * 60 * 1000;

    static final class Account {
        String profileId, loginName, mobile, password, nickName, memberIcon, gradeName;
        int failures;
    }

    static final class Sms {
        final String code;
        final long expires;

        Sms(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** SCN -> profileId */
    static final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** captcha id -> code; the id also goes to the client as cookie CAPTCHA_ID */
    static final Map<String, String> captchas = new ConcurrentHashMap<>();
    static volatile String lastCaptchaId;
    /** mobile -> SMS code issued */
    static final Map<String, Sms> smsCodes = new ConcurrentHashMap<>();
    static final Map<String, Integer> smsSends = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    static JsonObject keys;
    /** WeChat openid -> profileId of the account it is bound to */
    static final Map<String, String> wechatBindings = new ConcurrentHashMap<>();
    static final Map<String, Boolean> usedWechatCodes = new ConcurrentHashMap<>();
    static String wechatOpenid;
    /** QQ openid -> profileId of the account made at its first sign-in */
    static final Map<String, String> qqAccounts = new ConcurrentHashMap<>();
    static JsonArray quickAccounts, thirdLogins;

    static void install(StubServer s) {
        JsonObject seed = s.seed.getAsJsonObject("login");
        keys = seed.getAsJsonObject("keys");
        quickAccounts = seed.getAsJsonArray("quickAccounts");
        thirdLogins = seed.getAsJsonArray("thirdLogin");
        accounts.clear();
        sessions.clear();
        JsonObject wechat = seed.getAsJsonObject("wechat");
        wechatOpenid = wechat.get("openid").getAsString();
        wechatBindings.clear();
        qqAccounts.clear();
        if (wechat.has("profileId")) wechatBindings.put(wechatOpenid, wechat.get("profileId").getAsString());
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.profileId = o.get("profileId").getAsString();
            a.loginName = o.get("loginName").getAsString();
            a.mobile = o.get("mobile").getAsString();
            a.password = o.get("password").getAsString();
            a.nickName = o.get("nickName").getAsString();
            a.memberIcon = o.get("memberIcon").getAsString();
            a.gradeName = o.get("gradeName").getAsString();
            accounts.put(a.profileId, a);
        }
        s.route("* " + P + "/userLogin.jsp", signed(LoginRoutes::login));
        s.route("* " + P + "/userAutoLogin.jsp", signed(req -> profileReply(req, session(req))));
        s.route("* " + P + "/userProfileA.jsp", signed(req -> profileReply(req, session(req))));
        s.route("* " + P + "/userLogout.jsp", signed(LoginRoutes::logout));
        s.route("* " + P + "/profileNewRequire/fastLogin.jsp", signed(LoginRoutes::fastLogin));
        s.route("* " + P + "/pictureCheckCode.jsp", signed(LoginRoutes::newCaptcha));
        s.route("GET " + P + "/captcha/{id}", LoginRoutes::captchaImage);
        s.route("* " + P + "/wechatLogin.jsp", signed(LoginRoutes::wechatLogin));
        s.route("* " + P + "/qqLogin.jsp", signed(LoginRoutes::qqLogin));
        s.route("* " + P + "/quicklogin/quickLoginList.jsp", signed(req -> {
            JsonObject out = ok();
            out.add("contentList", quickAccounts);
            return out;
        }));
        s.route("* " + P + "/thirdLoginInfo.jsp", signed(req -> {
            JsonObject out = ok();
            out.add("thirdLoginList", s.absolute(thirdLogins));
            return out;
        }));
        s.route("GET " + BASE + "/images/thirdLogin/{name}", req -> new StubServer.Reply(200, AppRoutes.png(req.param("name").hashCode()))
                .header("Content-Type", "image/png"));
    }

    /** Answers only requests signed the way the app signs them (it signs no JSON bodies). */
    static StubServer.Route signed(StubServer.Route route) {
        return req -> {
            String type = req.header("Content-Type");
            String sn = req.form.containsKey("sn") ? req.form.get("sn") : req.query.get("sn");
            if ((type == null || !type.startsWith("application/json"))
                    && !CoreRoutes.signed(req, req.form.get("body"), sn)) {
                return fail("E000", "sign error");
            }
            return route.handle(req);
        };
    }

    // ---- paths ----

    static Object login(StubServer.Request req) throws Exception {
        JsonObject body = req.json();
        if (body == null) return fail("E000", "请求参数错误");
        String name = desDecrypt(str(body, "loginName"));
        String pwd = desDecrypt(str(body, "passWord"));
        String signKey = new String(Base64.getDecoder().decode(keys.get("signKey").getAsString()), StandardCharsets.UTF_8);
        if (name == null || pwd == null
                || !md5(name + pwd + keys.get("signSalt").getAsString() + signKey.substring(0, 3)).equals(str(body, "sign"))) {
            return fail("E000", "签名校验失败");
        }
        Account a = find(name);
        if (a == null) {
            return name.matches("1\\d{10}") ? fail("E002", "手机号未注册，是否注册?") : fail("E004", "账号不存在");
        }
        if (a.failures >= CAPTCHA_AFTER_FAILURES && !checkCaptcha(req, str(body, "captcha"))) {
            JsonObject out = fail("E003", "验证码错误");
            out.addProperty("isNeedCaptcha", "Y");
            return out;
        }
        if (!a.password.equals(pwd)) {
            a.failures++;
            JsonObject out = fail("E005", "账号或密码错误");
            out.addProperty("isNeedCaptcha", a.failures >= CAPTCHA_AFTER_FAILURES ? "Y" : "N");
            return out;
        }
        a.failures = 0;
        return startSession(a);
    }

    static Object logout(StubServer.Request req) {
        String scn = req.cookie("SCN");
        if (session(req) == null) return fail("E001", "用户未登录");
        sessions.remove(scn);
        CoreRoutes.SESSIONS.remove(req.cookie("DYN_USER_ID"));
        JsonObject out = ok();
        return new StubServer.Reply(200, out.toString())
                .header("Set-Cookie", "SCN=; Path=/; Max-Age=0")
                .header("Set-Cookie", "DYN_USER_ID=; Path=/; Max-Age=0")
                .header("Set-Cookie", "DYN_USER_CONFIRM=; Path=/; Max-Age=0");
    }

    /** type "1" sends an SMS code (captcha after three sends), type "2" logs in with it. */
    static Object fastLogin(StubServer.Request req) throws Exception {
        JsonObject body = req.json();
        if (body == null) return fail("E000", "请求参数错误");
        String reqTime = str(body, "reqTime"), reqInfo = str(body, "reqInfo");
        if (!(reqTime + reqInfo + md5(keys.get("fastLoginSignKey").getAsString())).equals(str(body, "sign"))) {
            return fail("E000", "签名校验失败");
        }
        JsonObject info = JsonParser.parseString(aesDecrypt(reqInfo, keys.get("fastLoginAesKey").getAsString())).getAsJsonObject();
        String mobile = str(info, "mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return fail("E001", "请输入正确的手机号");
        if ("1".equals(str(info, "type"))) {
            int sends = smsSends.merge(mobile, 1, Integer::sum);
            if (sends > CAPTCHA_AFTER_FAILURES && !checkCaptcha(req, str(info, "captcha"))) {
                smsSends.merge(mobile, -1, Integer::sum);
                JsonObject out = fail("E003", "请输入图形验证码");
                out.addProperty("isNeedCaptcha", "Y");
                return out;
            }
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(mobile, new Sms(code, System.currentTimeMillis() + SMS_TTL_MS));
            System.out.println("[sms gateway] to " + mobile + ": code " + code);
            return ok();
        }
        Sms sms = smsCodes.get(mobile);
        if (sms == null || sms.expires < System.currentTimeMillis() || !sms.code.equals(str(info, "verifyCode"))) {
            return fail("E002", "短信验证码错误或已过期");
        }
        smsCodes.remove(mobile);
        Account a = find(mobile);
        if (a == null) return fail("E004", "手机号未注册");
        return startSession(a);
    }

    /** A WeChat authorisation code (from the WeChat stand-in, one use) signs in the account bound to
     * the WeChat user of this device; an unbound user gets 6001 (bind a phone first). */
    static Object wechatLogin(StubServer.Request req) throws Exception {
        String code = req.param("code");
        // Any nonempty code not used before passes here, and it always resolves to the single
        // seeded openid, because nothing exchanges the code with WeChat; in WeChat's own OAuth, a
        // code stands for the user who authorised it.
        if (code == null || code.isEmpty() || usedWechatCodes.putIfAbsent(code, true) != null) {
            return fail("E000", "授权码无效");
        }
        String profileId = wechatBindings.get(wechatOpenid);
        if (profileId == null) {
            JsonObject out = fail("6001", "请绑定手机号");
            out.addProperty("isActivated", "N");
            return out;
        }
        StubServer.Reply reply = startSession(accounts.get(profileId));
        return reply;
    }

    /** A QQ openid with its access token (from the QQ stand-in) signs in that QQ user's account,
     * made with its QQ nickname at the first sign-in. */
    static Object qqLogin(StubServer.Request req) throws Exception {
        String openid = req.param("openid"), token = req.param("access_token");
        if (openid == null || openid.isEmpty() || token == null || token.isEmpty()) return fail("E000", "QQ 授权信息无效");
        Account a = accounts.get(String.valueOf(qqAccounts.get(openid)));
        if (a == null) {
            a = Login2Routes.newAccount("", new BigInteger(64, random).toString(16));
            a.loginName = "qq" + a.profileId;
            a.nickName = String.valueOf(req.param("nickName"));
            qqAccounts.put(openid, a.profileId);
        }
        return startSession(a);
    }

    static Object newCaptcha(StubServer.Request req) {
        String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append(chars.charAt(random.nextInt(chars.length())));
        captchas.put(id, code.toString());
        lastCaptchaId = id;
        JsonObject out = ok();
        // BitmapDownloadTask fetches SERVER_URL + photoUrl
        out.addProperty("photoUrl", "/profile/captcha/" + id);
        return new StubServer.Reply(200, out.toString()).header("Set-Cookie", "CAPTCHA_ID=" + id + "; Path=/");
    }

    static Object captchaImage(StubServer.Request req) throws Exception {
        String code = captchas.get(req.param("id"));
        if (code == null) return new StubServer.Reply(404, "");
        BufferedImage img = new BufferedImage(96, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 36);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(random.nextInt(160), random.nextInt(160), random.nextInt(160)));
            g.drawString(String.valueOf(code.charAt(i)), 8 + i * 21, 26 + random.nextInt(5) - 2);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return new StubServer.Reply(200, png.toByteArray()).header("Content-Type", "image/png");
    }

    // ---- state ----

    /** The SMS gateway stand-in's outbox: the code last sent to a mobile. */
    public static String smsSentTo(String mobile) {
        Sms sms = smsCodes.get(mobile);
        return sms == null ? null : sms.code;
    }

    /** The code of the captcha this client was last shown (cookie CAPTCHA_ID, else the latest). */
    static String captchaFor(StubServer.Request req) {
        String id = req.cookie("CAPTCHA_ID");
        return captchas.get(id != null ? id : String.valueOf(lastCaptchaId));
    }

    static boolean checkCaptcha(StubServer.Request req, String typed) {
        String code = captchaFor(req);
        if (code == null || typed == null || !code.equalsIgnoreCase(typed)) return false;
        captchas.values().remove(code);
        return true;
    }

    static Account find(String name) {
        for (Account a : accounts.values()) {
            if (a.loginName.equals(name) || a.mobile.equals(name)) return a;
        }
        return null;
    }

    static Account session(StubServer.Request req) {
        String scn = req.cookie("SCN");
        String id = scn == null ? null : sessions.get(scn);
        return id != null && id.equals(req.cookie("DYN_USER_ID")) ? accounts.get(id) : null;
    }

    static StubServer.Reply startSession(Account a) throws Exception {
        String scn = new BigInteger(128, random).toString(16);
        sessions.put(scn, a.profileId);
        String confirm = md5(a.profileId + scn);
        CoreRoutes.SESSIONS.put(a.profileId, confirm);
        return new StubServer.Reply(200, profile(a).toString())
                .header("Set-Cookie", "DYN_USER_ID=" + a.profileId + "; Path=/")
                .header("Set-Cookie", "SCN=" + scn + "; Path=/")
                .header("Set-Cookie", "DYN_USER_CONFIRM=" + confirm + "; Path=/");
    }

    static Object profileReply(StubServer.Request req, Account a) {
        if (a == null) {
            JsonObject out = fail("E001", "用户未登录");
            out.addProperty("isSessionExpired", "Y");
            return out;
        }
        return profile(a);
    }

    static JsonObject profile(Account a) {
        JsonObject out = ok();
        out.addProperty("profileID", a.profileId);
        out.addProperty("loginName", a.loginName);
        out.addProperty("mobile", a.mobile);
        out.addProperty("nikeName", a.nickName);
        out.addProperty("memberIcon", a.memberIcon);
        out.addProperty("gradeName", a.gradeName);
        out.addProperty("isActivated", "Y");
        out.addProperty("isNewProfile", "N");
        return out;
    }

    // ---- helpers ----

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("isSuccess", "Y");
        return o;
    }

    static JsonObject fail(String code, String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("isSuccess", "N");
        o.addProperty("failCode", code);
        o.addProperty("failReason", reason);
        return o;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    static String desDecrypt(String b64) {
        return decrypt("DES", b64, keys.get("desKey").getAsString(), 8);
    }

    static String aesDecrypt(String b64, String key) {
        return decrypt("AES", b64, key, 16);
    }

    private static String decrypt(String alg, String b64, String key, int keyLen) {
        try {
            Cipher c = Cipher.getInstance(alg + "/ECB/PKCS5Padding");
            byte[] k = new byte[keyLen];
            byte[] kb = key.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(kb, 0, k, 0, Math.min(keyLen, kb.length));
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, alg));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(b64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
