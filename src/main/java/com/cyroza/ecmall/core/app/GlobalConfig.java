/*
 * Keeps process-wide session data in two places. Static fields hold the signed-in user's profile
 * and login flags. Instance fields on one eagerly created instance hold cookies, location and shop
 * state. cleanUserInfo resets the static profile and flags, while clearUserInfo on the instance
 * resets only the shop fields; neither clears cookies, uuid, deviceFingerprin or webViewUa.
 */
package com.cyroza.ecmall.core.app;

import java.util.HashMap;

/**
 * App中用于保存的全局数据
 */

public class GlobalConfig {

    /**
     * Created when the class loads; with the private constructor, getInstance always returns this
     * same object.
     */
    private static GlobalConfig config = new GlobalConfig();

    private GlobalConfig() {

    }

    public static GlobalConfig getInstance() {
        return config;
    }

    //app登陆的用户信息
    public static boolean isLogin = false;

    public static boolean isThreadLogin = false;
    public static boolean isExpert = false;
    public static String profileId;
    public static String userName;
    public static String memberIcon;
    public static String gradeName;
    public static String mobile;
    public static boolean isStoreMember = false;
    public static String virtualAccountStatus;//账户状态
    public static String nickName;//昵称
    public static String isActivated;
    public static String isNewProfile;
    public static String referralCode;
    public static String storeId;
    public static String orgNo;

    //非用户基本信息
    public static boolean isRegister = false;
    public HashMap<String, String> cookieMap = new HashMap<String, String>();
    public String scn = "";
    public double log;
    public double lat;
    public String cookieInfo = "";
    public String userConfirm = "";
    public String userId = "";

    public static int isLowQuality = -1;
    public String big_atgMobile;


    /**
     * Sets every static profile field to null and every login flag, isRegister included, to false;
     * isLowQuality, deviceFingerprin, webViewUa and uuid keep their values.
     */
    public static void cleanUserInfo() {
        profileId = null;
        userName = null;
        memberIcon = null;
        gradeName = null;
        mobile = null;
        isStoreMember = false;
        virtualAccountStatus = null;
        nickName = null;
        isActivated = null;
        isNewProfile = null;
        referralCode = null;
        storeId = null;
        orgNo = null;
        isLogin = false;
        isExpert = false;
        isThreadLogin = false;
        isRegister = false;
    }


    /**
     * These -1 defaults are the same values clearUserInfo restores.
     */
    public int shopStatus = -1;
    public long shopId = -1;
    public int merchantStatus;
    public static String deviceFingerprin;
    public static final String PASSWORD = "password";
    public static final String USER_NAME = "userName";
    public static final String COOKIE_INFO_KEY = "gome_cookie";
    public static final String USER_INFO_KEY = "user_info";
    public static final String DYN_USER_ID = "DYN_USER_ID";
    public static final String DYN_USER_CONFIRM = "DYN_USER_CONFIRM";

    public static final String CLASS_NAME = "className";
    public static final String SCN = "SCN";
    public static final String IS_ALLOW_LOCATION = "isAllowLocation";
    // 登陆第三方的Flag
    public static final String THIRD_LOGINT_FLAG = "third_login_flag";
    public static final String IS_AUTO_LOGIN = "isAutoLogin";
    public static final String IS_FIRST_RUN = "isFirstRun";
    public static final String IS_FIRST_LOGIN = "isFirstLogin";
    public static final String IS_FIRST_USE = "isFirstUse";
    public static final String SHIOP_STATUS = "shop_status";//缓存的商家状态.
    public static final String BIG_ATGMOBILE = "BIGipServerpool_atgmobile";

    public String errorName;

    /**
     * Instance-level counterpart of cleanUserInfo: resets shopId and shopStatus to -1 and
     * merchantStatus to 0, and leaves cookieMap, cookieInfo, userId and userConfirm untouched.
     */
    public void clearUserInfo() {
        shopId = -1L;
        merchantStatus = 0;
        shopStatus = -1;
    }

    public static String webViewUa;

    public static String uuid;

}
