/*
 * Supplies the HTTP layer with the user agent, a JSON gparams string, the Cookie header and a sign
 * flag, and stores Set-Cookie values. All cookie state lives in GlobalConfig.cookieMap.
 * storeCookies merges into it, then getCookieInfo rebuilds the header string and the derived user
 * fields, and the map is persisted through PreferenceUtils.
 */
package com.cyroza.ecmall.core.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cyroza.ecmall.core.app.GlobalConfig;
import com.cyroza.ecmall.core.util.PreferenceUtils;
import com.cyroza.ecmall.http.core.RequestInfoProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求头信息：User-Agent、公共参数 gparams、cookie；服务端下发的 cookie 存入 GlobalConfig 与 sp(gome_cookie)
 */
public class GHeaderInfo implements RequestInfoProvider {

    protected Context mContext;

    public GHeaderInfo(Context context) {
        mContext = context;
        PreferenceUtils.getSharePreferfence(context);
    }

    @Override
    public String getUserAgent() {
        // Falls back to "android" while no WebView user agent is recorded, whether it is null or
        // empty.
        return TextUtils.isEmpty(GlobalConfig.webViewUa) ? "android" : GlobalConfig.webViewUa;
    }

    @Override
    public String getGParams() {
        JSONObject params = new JSONObject();
        // uuid and fingerprint become empty strings when null, while lat and log are put as they
        // are.
        params.put("uuid", GlobalConfig.uuid == null ? "" : GlobalConfig.uuid);
        String fingerprint = PreferenceUtils.getDeviceFingerprint();
        params.put("deviceFingerprint", fingerprint == null ? "" : fingerprint);
        params.put("lat", GlobalConfig.getInstance().lat);
        params.put("log", GlobalConfig.getInstance().log);
        return params.toJSONString();
    }

    @Override
    public String getCookieInfo() {
        GlobalConfig config = GlobalConfig.getInstance();
        StringBuilder sb = new StringBuilder();
        // Joins entries with "; " in HashMap order; for example, {a=1, b=2} gives "a=1; b=2" or
        // "b=2; a=1".
        for (Map.Entry<String, String> entry : config.cookieMap.entrySet()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        config.cookieInfo = sb.toString();
        // Recomputed on each call; missing cookies turn userId, userConfirm and scn into empty
        // strings but leave big_atgMobile null.
        config.userId = valueOf(config.cookieMap.get(GlobalConfig.DYN_USER_ID));
        config.userConfirm = valueOf(config.cookieMap.get(GlobalConfig.DYN_USER_CONFIRM));
        config.scn = valueOf(config.cookieMap.get(GlobalConfig.SCN));
        config.big_atgMobile = config.cookieMap.get(GlobalConfig.BIG_ATGMOBILE);
        return config.cookieInfo;
    }

    /**
     * Set-Cookie 形如 NAME=VALUE; Path=/ ...，只取 NAME=VALUE；值为空表示删除
     */
    @Override
    public void storeCookies(List<String> cookies) {
        HashMap<String, String> cookieMap = GlobalConfig.getInstance().cookieMap;
        for (String cookie : cookies) {
            // Keeps only the text before the first ';'; for example, "SCN=abc; Path=/" gives
            // "SCN=abc".
            String pair = cookie.split(";", 2)[0];
            int index = pair.indexOf('=');
            if (index <= 0) {
                continue;
            }
            String name = pair.substring(0, index).trim();
            String value = pair.substring(index + 1).trim();
            // An empty value, as in "SCN=; Path=/", deletes the cookie instead of storing an empty
            // entry.
            if (TextUtils.isEmpty(value)) {
                cookieMap.remove(name);
            } else {
                cookieMap.put(name, value);
            }
        }
        // Rebuilds the header string and derived fields before persisting, so later requests see
        // the new cookies.
        getCookieInfo();
        PreferenceUtils.setObjectInfo(cookieMap, GlobalConfig.COOKIE_INFO_KEY);
    }

    @Override
    public boolean isGomeSign() {
        return true;
    }

    @Override
    public String getSCN() {
        return valueOf(GlobalConfig.getInstance().cookieMap.get(GlobalConfig.SCN));
    }

    private static String valueOf(String s) {
        return s == null ? "" : s;
    }
}
