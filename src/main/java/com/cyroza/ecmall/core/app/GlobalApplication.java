/*
 * Lists the selectable server environments as KEY-URL strings, where the key before the hyphen is
 * what AppConstants matches on, and holds process-wide switches. currentIp defaults to the first
 * UAT entry. It must be changed before AppConstants first loads, because it is read only once
 * there.
 */
package com.cyroza.ecmall.core.app;

import android.support.annotation.Keep;

import com.cyroza.ecmall.core.util.WapWhitelist;

@Keep
public class GlobalApplication {

    public final static String[] URLS_SIT = {
            "SIT-" + "http://10.126.53.119:8480/mobile"
    };

    public final static String[] URLS_UAT = {
            "UAT-" + "http://mobile.mall-uat.example/mobile"
    };
    public final static String[] URLS_PRE = {
            "PRE-" + "http://mobile.mall-pre.example/mobile"
    };
    /**
     * The second entry carries the PRD key, so choosing it takes the PRD branch in AppConstants
     * despite sitting in the CMS list.
     */
    public final static String[] URLS_CMS = {
            "CMS-" + "http://mobile.mall-live.example/mobile",
            "PRD-" + "http://mobile.mall-live.example/mobile"
    };

    public final static String[] URLS_PRD = {
            "PRD-" + "https://mobile.mall.example/mobile"
    };

    public static String currentIp = URLS_UAT[0];
    public static boolean isSupportedHttp = false;

    public static String isQuickLogin = "Y";//快捷登录开关
    public static WapWhitelist whitelist;
}
