/*
 * Holds the server endpoints and domains, chosen once by the static initializer when the class
 * first loads. With AppConfig.DEBUG off, fixed release values are used. With it on,
 * GlobalApplication.currentIp is split at its first hyphen: the key picks the PRD, CMS, PRE or UAT
 * block, any other key falls into the last block, and the rest becomes SERVER_URL. The system
 * property mmboard.server (a base URL such as http://127.0.0.1:8080), when set, replaces the hosts.
 * The URL constants at the bottom are built from these results, so they depend on the initializer running
 * first.
 */
package com.cyroza.ecmall.core.app;

import com.cyroza.ecmall.a.config.Config;

/**
 * App中所用到的常量，包括服务器地址等
 */

public class AppConstants {

    public static boolean isAlwaysCaptcha = true;
    public static final String SALT = "ABCRISKCDERESOUCE";
    public static final String SECRET_KEY = "A33A8C3D";
    public static String SERVER_URL;
    public static String URL_WAP_SERVER;
    public static String URL_WAP_SERVER_HELP;
    public static String URL_CHAT_FILE_SERVER;
    public static String PROM_URL;
    public static String WAP_DOMAIN;
    public static String GOME_WAP_DOMAIN;
    public static String GOME_DEVICE_URL;
    /**
     * Written only by the static initializer and read back through getIsOfficalEnv.
     */
    private static boolean isOfficialEnv = true;

    /**
     * Reads AppConfig.DEBUG on every call: release always reports true, while debug returns what
     * the initializer chose, true for PRD and CMS and false for every other key.
     */
    public static boolean getIsOfficalEnv() {
        if (!AppConfig.DEBUG) {//非调试模式即release模式
            return true;
        } else {
            return isOfficialEnv;
        }

    }

    static {
        // This branch leaves Config.debug and Config.strict untouched; only the debug branch sets
        // them.
        if (!AppConfig.DEBUG) {//release模式，不使用GlobalApplication.currentIp
            isOfficialEnv = true;
            SERVER_URL = "https://mobile.mall.example/mobile";
            URL_WAP_SERVER = "http://m.mall.example";
            URL_WAP_SERVER_HELP = "http://help.m.mall.example";
            URL_CHAT_FILE_SERVER = "http://app.mallcdn.example/";
            PROM_URL = "https://prom.mobile.mall.example/mobile";
            WAP_DOMAIN = ".mallplus.example";
            GOME_WAP_DOMAIN = ".mall.example";
            GOME_DEVICE_URL = "https://ark.mall.example";
        } else {
            Config.debug = true;
            // currentIp must be in KEY-URL form; with no hyphen, ips has one element and ips[1]
            // throws during class initialization.
            String[] ips = GlobalApplication.currentIp.split("-", 2);
            SERVER_URL = ips[1];

            String ipKey = ips[0];
            if ("PRD".equals(ipKey)) {
                //正式环境
                isOfficialEnv = true;
                Config.strict = true;
                URL_WAP_SERVER = "http://m.mall.example";
                URL_WAP_SERVER_HELP = "http://help.m.mall.example";
                URL_CHAT_FILE_SERVER = "https://img.mallcdn.example";
                PROM_URL = "https://prom.mobile.mall.example/mobile";
                WAP_DOMAIN = ".mallplus.example";
                GOME_WAP_DOMAIN = ".mall.example";
                GOME_DEVICE_URL = "https://ark.mall.example";
            } else if ("CMS".equals(ipKey)) {
                //生产环境
                isOfficialEnv = true;
                URL_WAP_SERVER = "http://m.mall.example";
                URL_WAP_SERVER_HELP = "http://help.m.mall.example";
                URL_CHAT_FILE_SERVER = "http://img.mallcdn.example";
                // PROM_URL reuses SERVER_URL here instead of a separate host.
                PROM_URL = SERVER_URL;
                WAP_DOMAIN = ".mallplus.example";
                GOME_WAP_DOMAIN = ".mall.example";
                GOME_DEVICE_URL = "https://ark.mall.example";
            } else if ("PRE".equals(ipKey)) {
                isOfficialEnv = false;
                URL_WAP_SERVER = "http://m.mall-uat.example";
                URL_WAP_SERVER_HELP = "http://help.m.mall-uat.example";
                URL_CHAT_FILE_SERVER = "http://img.mallcdn-uat.example";
                PROM_URL = "http://prom.mobile.mall-pre.example/mobile";
                WAP_DOMAIN = ".mallplus-pre.example";
                GOME_WAP_DOMAIN = ".mall-pre.example";
                GOME_DEVICE_URL = "http://ark.uat.ds.mall.example";
            } else if ("UAT".equals(ipKey)) {
                isOfficialEnv = false;
                URL_WAP_SERVER = "http://m.mall-uat.example";
                URL_WAP_SERVER_HELP = "http://help.m.mall-uat.example";
                URL_CHAT_FILE_SERVER = "http://img.mallcdn-uat.example";
                PROM_URL = "http://prom.mobile.mall-uat.example/mobile";
                WAP_DOMAIN = ".mallplus-uat.example";
                GOME_WAP_DOMAIN = ".mall-uat.example";
                GOME_DEVICE_URL = "http://ark.uat.ds.mall.example";
            } else {
                isOfficialEnv = false;
                URL_WAP_SERVER = "http://10.126.53.37";
                URL_WAP_SERVER_HELP = "http://10.126.53.37";
                URL_CHAT_FILE_SERVER = "http://img.mallcdn-uat.example";
                PROM_URL = "http://prom.mobile.mall-uat.example/mobile";
                WAP_DOMAIN = ".mallplus-uat.example";
                GOME_WAP_DOMAIN = ".mall-uat.example";
                GOME_DEVICE_URL = "http://ark.uat.ds.mall.example";
            }
        }
        String server = System.getProperty("mmboard.server");
        if (server != null) {
            SERVER_URL = PROM_URL = server + "/mobile";
            URL_WAP_SERVER = URL_WAP_SERVER_HELP = URL_CHAT_FILE_SERVER = GOME_DEVICE_URL = server;
            Config.enabled = server.startsWith("https:");// 不把本机的 http 地址改成 https
        }
    }

    /**
     * Textual order matters: these finals are initialized after the static block, so SERVER_URL
     * and GOME_DEVICE_URL are already set; placed above it they would begin with "null".
     */
    public final static String BURYING_POINT = SERVER_URL + "/images/logo/mobileLogo.png";
    public final static String CHECK_IS_NEEDCAPTCHA = SERVER_URL + "/profile/checkIsNeedCaptcha.jsp";
    public final static String URL_DEVICE_FINGERPRINT_URL = GOME_DEVICE_URL + "/appfp.htm";
}
