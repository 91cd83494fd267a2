/*
 * Helpers that take URLs apart and rebuild them as plain strings, and one that writes session
 * cookies for the embedded WebView. getUrl and getUrlPath take segments from the path;
 * TruncateUrlPage, URLRequest and UrlPage split at '?' and '&'; changeUrlparameter joins these
 * results back into a URL with one value replaced. urlAppendUserId and saveCookieLoginStates read
 * the user's identity from GlobalConfig. saveCookieLoginStates also reads the device fingerprint
 * through PreferenceUtils and sets each value as a cookie scoped to a domain chosen from the URL's
 * host.
 */
package com.cyroza.ecmall.core.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.cyroza.ecmall.core.app.AppConstants;
import com.cyroza.ecmall.core.app.GlobalConfig;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 截取Url的方法
 */
public class UrlCutUtils {
    /**
     * 截取跳转WAP页面的URL获取跳转页面标识
     */
    public static String getUrl(String url) {
        String gomeUrl = null;
        int pos2 = url.indexOf("?");
        int pos = url.lastIndexOf("/", pos2);
        if (pos != -1 && pos2 != -1) {
            gomeUrl = url.substring(pos + 1, pos2);
        }
        return gomeUrl;
    }

    /**
     * 获取url的路径部分
     */
    public static String getUrlPath(String url) {
        // Uri.getPath excludes the scheme, host, query and fragment.
        return Uri.parse(url).getPath();
    }

    /**
     * url后面拼接userConfirm和userId
     */
    public static String urlAppendUserId(String url) {
        // URLEncoder.encode throws NullPointerException on null, and only
        // UnsupportedEncodingException is caught, so both GlobalConfig fields must be non-null.
        String dynUserConFirm = GlobalConfig.getInstance().userConfirm;
        String dynUserId = GlobalConfig.getInstance().userId;
        try {
            dynUserConFirm = URLEncoder.encode(dynUserConFirm, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            dynUserId = URLEncoder.encode(dynUserId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (url.indexOf("?") == -1) {
            if (TextUtils.isEmpty(dynUserConFirm) || TextUtils.isEmpty(dynUserId)) {
                url += "?";
            } else {
                url = url + "?" + "DYN_USER_CONFIRM=" + dynUserConFirm + "&DNY_USER_ID=" + dynUserId;
            }
        } else {
            // When a query already exists, both parameters are appended only if both values are
            // non-empty; otherwise the URL is returned unchanged.
            if (!TextUtils.isEmpty(dynUserConFirm) && !TextUtils.isEmpty(dynUserId)) {
                url += "&DYN_USER_CONFIRM=" + dynUserConFirm + "&DNY_USER_ID=" + dynUserId;

            }
        }

        return url;
    }

    /**
     * 分析连接方法。
     *
     * @param url 地址
     * @return url后面参数
     */
    public static Map<String, String> URLRequest(String url) {
        // The returned map is never null; it is empty when the URL has no query.
        Map<String, String> mapRequest = new HashMap<String, String>();

        String[] arrSplit = null;

        String strUrlParam = TruncateUrlPage(url);
        if (strUrlParam == null) {
            return mapRequest;
        }

        // Each '&' piece is split at its first '=' only, so "a=b=c" maps a to "b=c" and "flag"
        // maps flag to "". Empty pieces from "&&" are skipped, a repeated key keeps its last
        // value, and values are not URL-decoded.
        arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = null;
            arrSplitEqual = strSplit.split("[=]", 2);
            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else {
                if (!"".equals(arrSplitEqual[0])) {
                    //只有参数没有值，值记为空
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    /**
     * 去掉url中的路径，留下请求参数部分。
     *
     * @param strURL url地址
     * @return url请求参数部分
     */
    public static String TruncateUrlPage(String strURL) {
        // Returns only the text between the first and second '?'; for example, "p?a=1?b=2" gives
        // "a=1". A null or single-character input, or one with nothing after '?', gives null,
        // because split drops trailing empty strings.
        String strAllParam = null;
        String[] arrSplit = null;

        if (strURL == null) {
            return strAllParam;
        }

        strURL = strURL.trim();

        arrSplit = strURL.split("[?]");
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
            }
        }
        return strAllParam;
    }

    /**
     * 修改url中的参数值。
     *
     * @param url       地址
     * @param paramName 参数名
     * @param newValue  新的参数值
     * @return 修改后的url
     */
    public static String changeUrlparameter(String url, String paramName, String newValue) {
        // The URL is rebuilt from a HashMap, so parameter order can change. A name that is not
        // already present is not added, and a URL with no parameters comes back as the page
        // followed by "?". For example, "p?a=1&b=2" with b set to 9 gives a and b joined in map
        // order, with b=9.
        String newUrl = UrlPage(url) + "?";

        Map<String, String> mapRequest = URLRequest(url);
        if (mapRequest != null && mapRequest.size() > 0) {
            StringBuilder sb = new StringBuilder();
            Set<Entry<String, String>> set = mapRequest.entrySet();
            Iterator<Entry<String, String>> iterator = set.iterator();
            String _key;
            String _value;
            Entry<String, String> mapentry;
            while (iterator.hasNext()) {
                mapentry = iterator.next();

                if (sb.length() > 0) {
                    sb.append("&");
                }
                _key = mapentry.getKey();
                if (paramName.equals(_key)) {
                    sb.append(_key).append("=").append(newValue);
                } else {
                    _value = mapentry.getValue();
                    sb.append(_key).append("=").append(_value);
                }
            }
            newUrl += sb.toString();
        }

        return newUrl;
    }

    /**
     * 获取一个URL的部分路径。
     *
     * @param strURL url地址
     * @return 问号前的部分
     */
    public static String UrlPage(String strURL) {
        // Returns the text before the first '?' after trimming: "?a=1" gives "", and null or an
        // empty string gives null.
        String strPage = null;
        String[] arrSplit = null;

        if (strURL == null) {
            return strPage;
        }

        strURL = strURL.trim();

        arrSplit = strURL.split("[?]");
        if (strURL.length() > 0) {
            if (arrSplit.length >= 1) {
                if (arrSplit[0] != null) {
                    strPage = arrSplit[0];
                }
            }
        }

        return strPage;
    }

    /**
     * 为跳转到WAP页面附带上Cookie参数 in wap login
     *
     * @param url 要设置cookie的地址
     */
    public static void saveCookieLoginStates(String url, Context context) {
        // 跳过javascript链接
        if (url == null || url.contains("javascript")) {
            // Any URL containing "javascript" anywhere is skipped, not only ones with that scheme.
            return;
        }
        // The domain starts at the default and is replaced by host suffix. The second suffix is
        // tested before the bare ".com" because any host matching it also ends in ".com". A
        // malformed URL falls into the empty catch and keeps the default.
        String domain = AppConstants.GOME_WAP_DOMAIN;
        try {
            URL u = new URL(url);
            if (u.getHost().endsWith(".com.cn")) {
                domain = AppConstants.GOME_WAP_DOMAIN;
            } else if (u.getHost().endsWith(".gomegj.com")) {
                domain = ".gomegj.com";
            } else if (u.getHost().endsWith(".com")) {
                domain = AppConstants.WAP_DOMAIN;
            }
        } catch (Exception e) {
        }
        // Makes sure prefs is initialized before getDeviceFingerprint reads it.
        PreferenceUtils.getSharePreferfence(context);
        String deviceFingerprin = PreferenceUtils.getDeviceFingerprint();
        String userConfirm = "";
        String userId = "";
        String deviceToken = "";
        String scn = "";
        // createInstance must run before CookieSyncManager.getInstance() is used for the sync at
        // the end.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // Identity values are filled only when logged in, and deviceToken and scn both come from
        // the scn field. If any value is empty, every WebView cookie is removed; a logged-out user
        // gets no user cookies, but existing cookies are kept.
        if (GlobalConfig.isLogin) {
            userConfirm = GlobalConfig.getInstance().userConfirm;
            userId = GlobalConfig.getInstance().userId;
            deviceToken = GlobalConfig.getInstance().scn;
            scn = GlobalConfig.getInstance().scn;
            if (TextUtils.isEmpty(userConfirm) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(deviceToken) || TextUtils.isEmpty(scn)) {
                cookieManager.removeAllCookie();
            }
        }

        cookieManager.setAcceptCookie(true);
        // Each cookie has the form "NAME=value;domain=d;path=/"; for example, userId "7" becomes
        // "DNY_USER_ID=7;domain=<chosen domain>;path=/".
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userConfirm) && !TextUtils.isEmpty(scn)) {
            String DNY_USER_ID = String.format("DNY_USER_ID=%s", userId) + ";" + String.format("domain=%s", domain) + ";" + String.format("path=%s", "/");
            cookieManager.setCookie(url, DNY_USER_ID);
            String DNY_USER_CONFIRM = String.format("DYN_USER_CONFIRM=%s", userConfirm) + ";" + String.format("domain=%s", domain) + ";" + String.format("path=%s", "/");
            cookieManager.setCookie(url, DNY_USER_CONFIRM);
            if (!TextUtils.isEmpty(deviceToken)) {
                String DNY_TOKEN = String.format("DNY_TOKEN=%s", deviceToken) + ";" + String.format("domain=%s", domain) + ";" + String.format("path=%s", "/");
                cookieManager.setCookie(url, DNY_TOKEN);
            }
            String SCN = String.format("SCN=%s", scn) + ";" + String.format("domain=%s", domain) + ";" + String.format("path=%s", "/");
            cookieManager.setCookie(url, SCN);
        }
        // The fingerprint cookie is set whether or not the user is logged in, as long as a
        // fingerprint exists.
        if (!TextUtils.isEmpty(deviceFingerprin)) {
            String GDF = String.format("GDF=%s", deviceFingerprin) + ";" + String.format("domain=%s", domain) + ";" + String.format("path=%s", "/");
            cookieManager.setCookie(url, GDF);
        }
        String FROM = String.format("from=%s", "app_android") + ";" + String.format("domain=%s", domain) + ";" + String.format("path=%s", "/");
        cookieManager.setCookie(url, FROM);
        // Flushes the cookies set above to persistent storage.
        CookieSyncManager.getInstance().sync();
    }

}
