/*
 * Replacement server (stubs/): the account server's paths for registration, the forgotten
 * password, the store-card member login with its phone verification and password upgrade, and the
 * card's bound phone. It shares LoginRoutes' accounts and sessions, so an account registered or a
 * password reset here works at the next login. SMS codes expire and are written to the server's
 * own log (a stand-in for the SMS gateway); member cards are seeded from seed.json "login2".
 */
package mmboard.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Login2Routes {
    static final String P = LoginRoutes.P;
    static final long CODE_TTL_MS = 5 * 60 * 1000;
    static final int CODE_SECONDS = 60, CODE_DIGITS = 6, CAPTCHA_AFTER_SENDS = 3;

    static final class Card {
        String cardNo, password, mobile, profileId;
        int failures;
    }

    /** A card login waiting for its phone check (and, after it, for the new login password). */
    static final class Pending {
        Card card;
        String newMobile;
        boolean verified;
    }

    static final Map<String, Card> cards = new ConcurrentHashMap<>();
    /** "purpose:mobile" -> code sent */
    static final Map<String, LoginRoutes.Sms> codes = new ConcurrentHashMap<>();
    /** reset token -> profileId, issued once the SMS code of the forgotten password is checked */
    static final Map<String, String> resetTokens = new ConcurrentHashMap<>();
    /** cookie HQM_ID -> card login in progress */
    static final Map<String, Pending> pendings = new ConcurrentHashMap<>();
    /** device ("c") or mobile -> codes sent, for the captcha gate */
    static final Map<String, Integer> sends = new ConcurrentHashMap<>();
    static volatile String lastPendingId;
    private static final AtomicInteger nextProfileId = new AtomicInteger(200001);
    private static final SecureRandom random = new SecureRandom();

    static void install(StubServer s) {
        cards.clear();
        codes.clear();
        resetTokens.clear();
        pendings.clear();
        sends.clear();
        for (JsonElement e : s.seed.getAsJsonObject("login2").getAsJsonArray("memberCards")) {
            JsonObject o = e.getAsJsonObject();
            Card c = new Card();
            c.cardNo = o.get("cardNo").getAsString();
            c.password = o.get("password").getAsString();
            c.mobile = o.get("mobile").getAsString();
            cards.put(c.cardNo, c);
        }
        s.route("* " + P + "/checkIsNeedCaptcha.jsp", req -> {
            JsonObject out = LoginRoutes.ok();
            out.addProperty("isNeedCaptcha", sends.getOrDefault(String.valueOf(req.param("c")), 0) >= CAPTCHA_AFTER_SENDS ? "Y" : "N");
            return out;
        });
        s.route("* " + P + "/generateMobileVerifictioncode.jsp", Login2Routes::sendRegisterCode);
        s.route("* " + P + "/profileNewRequire/register.jsp", Login2Routes::register);
        s.route("* " + P + "/pwdreset/checkUserName.jsp", Login2Routes::findPassword);
        s.route("* " + P + "/pwdreset/validateVerifyCode.jsp", Login2Routes::findPasswordVerify);
        s.route("* " + P + "/pwdreset/findBackPassword.jsp", Login2Routes::resetPassword);
        s.route("* " + P + "/profileNewRequire/hqm/memberLogin.jsp", Login2Routes::memberLogin);
        s.route("* " + P + "/profileNewRequire/hqm/sendMobileVerifictioncode.jsp", Login2Routes::hqmSendCode);
        s.route("* " + P + "/profileNewRequire/hqm/validateMobileVerifictioncode.jsp", Login2Routes::hqmValidateCode);
        s.route("* " + P + "/profileNewRequire/hqmPwdRest.jsp", Login2Routes::upgradePassword);
        s.route("* " + P + "/profileCard/bindCardSendCode.jsp", Login2Routes::bindCardSendCode);
        s.route("* " + P + "/profileNewRequire/snsBindMobileSendCode.jsp", Login2Routes::bindSendCode);
        s.route("* " + P + "/profileNewRequire/snsBindMobilevalidateCode.jsp", Login2Routes::bindValidate);
        s.route("* " + P + "/profileNewRequire/snsBindMobileSetPassword.jsp", Login2Routes::bindSetPassword);
        s.route("* " + P + "/activateMobile.jsp", Login2Routes::activate);
        s.route("* " + P + "/profileCard/cardBindInfo.jsp", req -> {
            LoginRoutes.Account a = LoginRoutes.session(req);
            if (a == null) return LoginRoutes.fail("E001", "用户未登录");
            JsonObject out = LoginRoutes.ok();
            out.addProperty("bindPhone", mask(a.mobile));
            return out;
        });
    }

    // ---- register ----

    /** operateType "11": a register code, refused for a mobile that already has an account; none: an activation code. */
    static Object sendRegisterCode(StubServer.Request req) {
        JsonObject body = req.json();
        if (body == null) return LoginRoutes.fail("E000", "请求参数错误");
        String mobile = LoginRoutes.str(body, "mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return LoginRoutes.fail("E001", "请输入正确的手机号");
        String type = LoginRoutes.str(body, "operateType");
        if ("11".equals(type) && LoginRoutes.find(mobile) != null) return LoginRoutes.fail("E0002", "该手机号已注册");
        JsonObject gate = captchaGate(req, LoginRoutes.str(body, "c"), LoginRoutes.str(body, "captcha"));
        if (gate != null) return gate;
        send(type == null ? "activate" : "op" + type, mobile);
        JsonObject out = LoginRoutes.ok();
        out.addProperty("successMessage", "验证码已发送至" + mask(mobile));
        return out;
    }

    static Object register(StubServer.Request req) throws Exception {
        JsonObject body = req.json();
        if (body == null) return LoginRoutes.fail("E000", "请求参数错误");
        String reqTime = LoginRoutes.str(body, "reqTime"), reqInfo = LoginRoutes.str(body, "reqInfo");
        if (!(reqTime + reqInfo + LoginRoutes.md5(key("signSalt"))).equals(LoginRoutes.str(body, "sign"))) {
            return LoginRoutes.fail("E000", "签名校验失败");
        }
        String plain = LoginRoutes.aesDecrypt(reqInfo, key("aesKey"));
        if (plain == null) return LoginRoutes.fail("E000", "请求参数错误");
        JsonObject info = JsonParser.parseString(plain).getAsJsonObject();
        String mobile = LoginRoutes.str(info, "mobile"), pwd = LoginRoutes.str(info, "passWord");
        if (mobile == null || LoginRoutes.find(mobile) != null) return LoginRoutes.fail("E0002", "该手机号已注册");
        if (!check("op11", mobile, LoginRoutes.str(body, "verifyCode"))) return LoginRoutes.fail("E002", "短信验证码错误或已过期");
        if (pwd == null || pwd.length() < 6 || pwd.length() > 20) return LoginRoutes.fail("E004", "密码须为6-20位");
        return LoginRoutes.startSession(newAccount(mobile, pwd));
    }

    // ---- forgotten password ----

    static Object findPassword(StubServer.Request req) {
        JsonObject body = req.json();
        LoginRoutes.Account a = body == null ? null : LoginRoutes.find(String.valueOf(LoginRoutes.str(body, "loginName")));
        if (a == null) return LoginRoutes.fail("E001", "账号不存在");
        JsonObject gate = captchaGate(req, LoginRoutes.str(body, "c"), LoginRoutes.str(body, "captcha"));
        if (gate != null) return gate;
        send("pwd", a.mobile);
        JsonObject out = LoginRoutes.ok();
        out.addProperty("successMessage", "验证码已发送至" + mask(a.mobile));
        out.addProperty("userName", a.loginName);
        return out;
    }

    static Object findPasswordVerify(StubServer.Request req) {
        JsonObject body = req.json();
        LoginRoutes.Account a = body == null ? null : LoginRoutes.find(String.valueOf(LoginRoutes.str(body, "loginName")));
        if (a == null || !a.mobile.equals(LoginRoutes.str(body, "mobile"))) return LoginRoutes.fail("E001", "账号与手机号不匹配");
        if (!check("pwd", a.mobile, LoginRoutes.str(body, "verifyCode"))) return LoginRoutes.fail("E002", "短信验证码错误或已过期");
        String token = new BigInteger(128, random).toString(16);
        resetTokens.put(token, a.profileId);
        JsonObject out = LoginRoutes.ok();
        out.addProperty("token", token);
        return out;
    }

    /** The token from the code check stands for the code: it enters the signature and is used once. */
    static Object resetPassword(StubServer.Request req) throws Exception {
        JsonObject body = req.json();
        String token = body == null ? null : LoginRoutes.str(body, "captcha");
        LoginRoutes.Account a = token == null ? null : LoginRoutes.accounts.get(String.valueOf(resetTokens.get(token)));
        String mobile = LoginRoutes.str(body, "mobile");
        if (a == null || !a.mobile.equals(mobile)) return LoginRoutes.fail("E001", "验证已失效，请重新获取验证码");
        if (!sign(mobile, token).equals(LoginRoutes.str(body, "signature"))) return LoginRoutes.fail("E000", "签名校验失败");
        String pwd = LoginRoutes.desDecrypt(LoginRoutes.str(body, "newPassword"));
        if (pwd == null || !pwd.equals(LoginRoutes.desDecrypt(LoginRoutes.str(body, "confirmPassword")))) {
            return LoginRoutes.fail("E003", "两次输入的密码不一致");
        }
        if (pwd.length() < 6 || pwd.length() > 20) return LoginRoutes.fail("E004", "密码须为6-20位");
        resetTokens.remove(token);
        a.password = pwd;
        a.failures = 0;
        return LoginRoutes.ok();
    }

    // ---- store-card member login ----

    /**
     * A card not yet upgraded answers with a fail code (the app opens the code check) and an SMS
     * code to the card's phone; an upgraded card is told to log in with the online account.
     */
    static Object memberLogin(StubServer.Request req) throws Exception {
        JsonObject body = req.json();
        if (body == null) return LoginRoutes.fail("E000", "请求参数错误");
        String name = LoginRoutes.desDecrypt(LoginRoutes.str(body, "loginName"));
        String pwd = LoginRoutes.desDecrypt(LoginRoutes.str(body, "passWord"));
        if (name == null || pwd == null || !sign(name, pwd).equals(LoginRoutes.str(body, "sign"))) {
            return LoginRoutes.fail("E000", "签名校验失败");
        }
        Card card = cards.get(name);
        if (card != null && card.failures >= CAPTCHA_AFTER_SENDS && !LoginRoutes.checkCaptcha(req, LoginRoutes.str(body, "captcha"))) {
            return memberFail("图形验证码错误", true);
        }
        if (card == null || !card.password.equals(pwd)) {
            if (card != null) card.failures++;
            return memberFail("会员卡号或密码错误", card != null && card.failures >= CAPTCHA_AFTER_SENDS);
        }
        card.failures = 0;
        if (card.profileId != null) return memberFail("该会员卡已升级为线上账号，是否直接登录?", false);
        Pending p = new Pending();
        p.card = card;
        String id = new BigInteger(64, random).toString(16);
        pendings.put(id, p);
        lastPendingId = id;
        send("hqm", card.mobile);
        JsonObject out = LoginRoutes.fail("5420", "请验证会员卡绑定的手机号");
        out.addProperty("hqmBindTips", "验证码已发送至" + mask(card.mobile));
        out.addProperty("hqmLoginIntroduce", "收不到验证码?&lt;br/&gt;请确认手机未停机&lt;br/&gt;或拨打客服电话 4000000000");
        out.addProperty("digit", CODE_DIGITS);
        out.addProperty("ttl", CODE_SECONDS);
        return new StubServer.Reply(200, out.toString()).header("Set-Cookie", "HQM_ID=" + id + "; Path=/");
    }

    /** type "2" (no mobile): again to the card's phone; type "1": to the new phone given. */
    static Object hqmSendCode(StubServer.Request req) {
        Pending p = pending(req);
        if (p == null) return LoginRoutes.fail("E001", "请先登录门店会员卡");
        String mobile = req.param("mobile");
        String target = p.card.mobile;
        if ("1".equals(req.param("type"))) {
            if (mobile == null || !mobile.matches("1\\d{10}")) return LoginRoutes.fail("E001", "请输入正确的手机号");
            target = p.newMobile = mobile;
        }
        send("hqm", target);
        return codeSent(target);
    }

    /** repeaterModel "2" checks the new phone's code (and moves the card to it), else the card's. */
    static Object hqmValidateCode(StubServer.Request req) {
        Pending p = pending(req);
        if (p == null) return LoginRoutes.fail("E001", "请先登录门店会员卡");
        boolean newPhone = "2".equals(req.param("repeaterModel")) && p.newMobile != null;
        String target = newPhone ? p.newMobile : p.card.mobile;
        if (!check("hqm", target, req.param("code"))) return LoginRoutes.fail("E002", "验证码错误，请重新输入");
        if (newPhone) p.card.mobile = p.newMobile;
        p.verified = true;
        JsonObject out = LoginRoutes.ok();
        out.addProperty("mobile", mask(target));
        out.addProperty("tip", "验证成功");
        return out;
    }

    /** The card's login password: the card becomes an online account (its phone) and logs in. */
    static Object upgradePassword(StubServer.Request req) throws Exception {
        Pending p = pending(req);
        if (p == null || !p.verified) return LoginRoutes.fail("E001", "请先完成手机验证");
        JsonObject body = req.json();
        String pwd = body == null ? null : LoginRoutes.desDecrypt(LoginRoutes.str(body, "passWord"));
        if (pwd == null || !sign("", pwd).equals(LoginRoutes.str(body, "sign"))) return LoginRoutes.fail("E000", "签名校验失败");
        if (pwd.length() < 6 || pwd.length() > 20) return LoginRoutes.fail("E004", "密码须为6-20位");
        LoginRoutes.Account a = LoginRoutes.find(p.card.mobile);
        if (a == null) {
            a = newAccount(p.card.mobile, pwd);
        } else {
            a.password = pwd;
        }
        p.card.profileId = a.profileId;
        pendings.values().remove(p);
        return LoginRoutes.startSession(a);
    }

    static Object bindCardSendCode(StubServer.Request req) {
        if (LoginRoutes.session(req) == null) return LoginRoutes.fail("E001", "用户未登录");
        String mobile = req.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return LoginRoutes.fail("E001", "请输入正确的手机号");
        send("bind", mobile);
        JsonObject out = codeSent(mobile);
        out.addProperty("successMessage", "验证码已发送至" + mask(mobile));
        return out;
    }

    // ---- binding a phone after a third-party login, activation ----

    /**
     * Logged in (forced binding): a code for a phone no other account holds. Not logged in (the
     * WeChat user has no account): a code, with fail code 400 when the phone is new and so needs a
     * password too.
     */
    static Object bindSendCode(StubServer.Request req) {
        String mobile = req.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return LoginRoutes.fail("E001", "请输入正确的手机号");
        LoginRoutes.Account me = LoginRoutes.session(req), holder = LoginRoutes.find(mobile);
        if (me != null && holder != null && holder != me) return LoginRoutes.fail("E002", "该手机号已被其他账号绑定");
        send("bind", mobile);
        return me == null && holder == null ? LoginRoutes.fail("400", "该手机号未注册，请设置登录密码") : LoginRoutes.ok();
    }

    /** Forced binding: the logged-in account takes the checked phone. */
    static Object bindValidate(StubServer.Request req) {
        LoginRoutes.Account me = LoginRoutes.session(req);
        if (me == null) return LoginRoutes.fail("E001", "用户未登录");
        String mobile = req.param("mobile");
        if (!check("bind", String.valueOf(mobile), req.param("verifyCode"))) return LoginRoutes.fail("E002", "验证码错误或已过期");
        me.mobile = mobile;
        return LoginRoutes.ok();
    }

    /** The WeChat user is bound to the phone's account (made with the password when the phone is new). */
    static Object bindSetPassword(StubServer.Request req) throws Exception {
        String mobile = String.valueOf(req.param("mobile"));
        LoginRoutes.Account a = LoginRoutes.find(mobile);
        String pwd = LoginRoutes.aesDecrypt(String.valueOf(req.param("pwd")), "AES_KEY_PLACEHOLDER");
        if (a == null && (pwd == null || pwd.length() < 6 || pwd.length() > 20)) return LoginRoutes.fail("E004", "密码须为6-20位");
        if (!check("bind", mobile, req.param("code"))) return LoginRoutes.fail("E002", "验证码错误或已过期");
        if (a == null) a = newAccount(mobile, pwd);
        LoginRoutes.wechatBindings.put(LoginRoutes.wechatOpenid, a.profileId);
        return LoginRoutes.startSession(a);
    }

    static Object activate(StubServer.Request req) {
        LoginRoutes.Account me = LoginRoutes.session(req);
        if (me == null) return LoginRoutes.fail("E001", "用户未登录");
        String mobile = String.valueOf(req.param("mobile"));
        LoginRoutes.Account holder = LoginRoutes.find(mobile);
        if (holder != null && holder != me) return LoginRoutes.fail("E002", "该手机号已被其他账号绑定");
        if (!check("activate", mobile, req.param("verifyCode"))) return LoginRoutes.fail("E003", "验证码错误或已过期");
        me.mobile = mobile;
        JsonObject out = LoginRoutes.ok();
        out.addProperty("loginName", me.loginName);
        out.addProperty("mobile", mobile);
        return out;
    }

    // ---- helpers ----

    static JsonObject codeSent(String mobile) {
        JsonObject out = LoginRoutes.ok();
        out.addProperty("mobile", mask(mobile));
        out.addProperty("typeId", CODE_DIGITS);
        out.addProperty("resultCode", CODE_SECONDS);
        return out;
    }

    static JsonObject memberFail(String reason, boolean captcha) {
        JsonObject out = new JsonObject();
        out.addProperty("isSuccess", "N");
        out.addProperty("failReason", reason);
        out.addProperty("isNeedCaptcha", captcha ? "Y" : "N");
        return out;
    }

    static Pending pending(StubServer.Request req) {
        String id = req.cookie("HQM_ID");
        return pendings.get(id != null ? id : String.valueOf(lastPendingId));
    }

    /** After three codes to one device (or mobile) a picture captcha is asked for. */
    static JsonObject captchaGate(StubServer.Request req, String device, String captcha) {
        String key = String.valueOf(device);
        if (sends.getOrDefault(key, 0) >= CAPTCHA_AFTER_SENDS) {
            if (captcha == null || captcha.isEmpty()) {
                JsonObject out = LoginRoutes.fail("E003", "请输入图形验证码");
                out.addProperty("isNeedCaptcha", "Y");
                return out;
            }
            if (!LoginRoutes.checkCaptcha(req, captcha)) return LoginRoutes.fail("E000", "图片验证码错误，请重新输入！");
        }
        sends.merge(key, 1, Integer::sum);
        return null;
    }

    static void send(String purpose, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + mobile, new LoginRoutes.Sms(code, System.currentTimeMillis() + CODE_TTL_MS));
        System.out.println("[sms gateway] to " + mobile + ": code " + code);
    }

    /** The code last sent to this mobile for this purpose (for tests, as read off the phone). */
    public static String codeFor(String purpose, String mobile) {
        LoginRoutes.Sms sms = codes.get(purpose + ":" + mobile);
        return sms == null ? null : sms.code;
    }

    static boolean check(String purpose, String mobile, String code) {
        LoginRoutes.Sms sms = codes.get(purpose + ":" + mobile);
        if (sms == null || sms.expires < System.currentTimeMillis() || !sms.code.equals(code)) return false;
        codes.remove(purpose + ":" + mobile);
        return true;
    }

    static LoginRoutes.Account newAccount(String mobile, String pwd) {
        LoginRoutes.Account a = new LoginRoutes.Account();
        a.profileId = String.valueOf(nextProfileId.getAndIncrement());
        a.loginName = mobile;
        a.mobile = mobile;
        a.password = pwd;
        a.nickName = mask(mobile);
        a.memberIcon = "";
        a.gradeName = "V0";
        LoginRoutes.accounts.put(a.profileId, a);
        return a;
    }

    /** LoginHelper.buildSign: MD5(a + b + signSalt + the first three characters of the sign key). */
    static String sign(String a, String b) throws Exception {
        String signKey = new String(Base64.getDecoder().decode(key("signKey")), StandardCharsets.UTF_8);
        return LoginRoutes.md5(a + b + key("signSalt") + signKey.substring(0, 3));
    }

    static String key(String name) {
        return LoginRoutes.keys.get(name).getAsString();
    }

    static String mask(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }
}
