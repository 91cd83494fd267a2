/*
 * Builds the JSON bodies sent for password login, authorized login and password-only requests, and
 * records local state after a successful login. Entry points such as buildLoginParams take
 * plaintext credentials and DES-encrypt them with LoginConfig2's desKey. They compute an MD5 sign
 * over the plaintext with buildSign and getSignKey, then pass the ciphertext to a builder that
 * adds captcha, device and location fields. putParam appends one extra field to the finished JSON.
 * The GlobalConfig singleton supplies longitude, latitude and the cookie map, and the builders
 * return null on missing input or on a caught failure.
 */
package com.cyroza.ecmall.business.login.ui.activity;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.cyroza.ecmall.business.login.util.LoginConfig2;
import com.cyroza.ecmall.core.app.GlobalConfig;
import com.cyroza.ecmall.core.util.BDebug;
import com.cyroza.ecmall.core.util.PreferenceUtils;
import com.cyroza.ecmall.core.util.crypto.Base64;
import com.cyroza.ecmall.core.util.crypto.DESUtils;
import com.cyroza.ecmall.core.util.crypto.MobileMD5;
import com.cyroza.mobile.frame.util.MobileDeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆请求参数的JSON封装
 */

public class LoginHelper {

    /**
     * 获取Base64解码后的数字签名密钥
     */
    public static String getSignKey() {
        // The configured value is Base64 text; decoding it and building a String with the platform
        // default charset gives the key that buildSign receives.
        return new String(Base64.decode(LoginConfig2.getInstance().signKey));
    }

    /**
     * 获取Base64解码后的签名私密串
     */
    public static String getSignSecret() {
        return new String(Base64.decode(LoginConfig2.getInstance().signSecret));
    }

    /**
     * 生成数字签名，key不足4位时返回null
     */
    public static String buildSign(String str1, String str2, String key) {
        String sign = null;
        // A null or empty key, or one of three or fewer characters, leaves sign null, and the JSON
        // builders then return null because they reject a null sign.
        if (key != null && !key.equals("") && key.length() > 3) {
            // Only the first three characters enter the digest: for key "abcd", key_hash is "abc",
            // and any key with that prefix gives the same sign.
            String key_hash = key.substring(0, 3);
            String key_end = LoginConfig2.getInstance().signSalt;
            // The parts are joined as str1, str2, salt and key prefix with no separator, so str1
            // "ab" with str2 "c" signs the same text as "a" with "bc".
            String key_sign = str1 + str2 + key_end + key_hash;
            sign = MobileMD5.encrypt(key_sign, "utf-8");
        }
        return sign;
    }

    /**
     * 保存标记，标识已不是首次登陆
     */
    public static void clearFirstLoginFlag(Context context) {
        // The returned preferences object is discarded; this call passes the application context
        // to PreferenceUtils before the flag is written through its static setter.
        PreferenceUtils.getSharePreferfence(context.getApplicationContext());
        PreferenceUtils.setBooleanValue("isFirstLogin", false);
    }

    /**
     * 带认证标识的登陆JSON封装
     *
     * @param code 验证码
     */
    public static String buildAuthorizedLoginJson(Context context, String loginName,
                                                  String passWord,//密码
                                                  String sign,//md5签名
                                                  String code,
                                                  String autoLoginMode,
                                                  String isAuthorized)
    {
        String requestJSON = null;
        // A null or empty login name, password or sign returns null without building any JSON;
        // captcha, autoLoginMode and isAuthorized are not checked.
        if (loginName != null && !loginName.equals("") && passWord != null && !passWord.equals("") && sign != null
                && !sign.equals("")) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("loginName", loginName);
                jsonObj.put("passWord", passWord);
                // With Android's org.json, put with a null value removes the key, so a null
                // captcha, autoLoginMode or isAuthorized is left out rather than sent as null.
                jsonObj.put("captcha", code);
                jsonObj.put("sign", sign);
                jsonObj.put("autoLoginMode", autoLoginMode);
                jsonObj.put("isAuthorized", isAuthorized);
                // Device identity and location are read from MobileDeviceUtil and GlobalConfig at
                // call time; stationId and communityCode are empty strings when cell data can't be
                // read.
                jsonObj.put("macAddress", MobileDeviceUtil.getInstance(context).getMacAddress());//手机的mac地址
                jsonObj.put("longitude", GlobalConfig.getInstance().log);//用户当前地理位置经度值
                jsonObj.put("latitude", GlobalConfig.getInstance().lat);//用户当前地理位置纬度值
                jsonObj.put("stationId", getStationId(context));//GSM基站：CELL-ID。CDMA基站：BASE-ID
                jsonObj.put("communityCode", getCommunityCode(context));
                jsonObj.put("imeiCode", MobileDeviceUtil.getInstance(context).getMobileImei());//手机的imei码

            } catch (JSONException e) {
                // A JSONException is only printed: the object built so far is still serialized and
                // returned, so the JSON lacks the fields after the failing put.
                e.printStackTrace();
            }

            requestJSON = jsonObj.toString();
        }
        return requestJSON;
    }


    /**
     * 登陆JSON封装
     *
     * @param code 验证码
     */
    public static String buildLoginJson(Context context, String loginName,
                                        String passWord,//密码
                                        String sign,//md5签名
                                        String code,
                                        String autoLoginMode)
    {
        String requestJSON = null;
        // Same input rule as buildAuthorizedLoginJson; the body is identical except that no
        // isAuthorized field is written.
        if (loginName != null && !loginName.equals("") && passWord != null && !passWord.equals("") && sign != null
                && !sign.equals("")) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("loginName", loginName);
                jsonObj.put("passWord", passWord);
                jsonObj.put("captcha", code);
                jsonObj.put("sign", sign);
                jsonObj.put("autoLoginMode", autoLoginMode);
                jsonObj.put("macAddress", MobileDeviceUtil.getInstance(context).getMacAddress());//手机的mac地址
                jsonObj.put("longitude", GlobalConfig.getInstance().log);//用户当前地理位置经度值
                jsonObj.put("latitude", GlobalConfig.getInstance().lat);//用户当前地理位置纬度值
                jsonObj.put("stationId", getStationId(context));//GSM基站：CELL-ID。CDMA基站：BASE-ID
                jsonObj.put("communityCode", getCommunityCode(context));
                jsonObj.put("imeiCode", MobileDeviceUtil.getInstance(context).getMobileImei());//手机的imei码
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestJSON = jsonObj.toString();
        }
        return requestJSON;
    }


    public static String getStationId(Context context) {
        String stationid = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String IMSI = telephonyManager.getNetworkOperator();
            GsmCellLocation gsmCellLocation;
            // getNetworkOperator returns the 3-digit MCC followed by the MNC, so substring(3)
            // keeps the MNC: "12345" gives 45, which matches no case. An empty operator string
            // makes substring throw, and the catch turns that into an empty result.
            final int MNC = Integer.parseInt(IMSI.substring(3));
            // Only MNC 0, 1 and 2 read the cell, and each of those cases does the same work; any
            // other value leaves the result empty.
            switch (MNC) {
                case 0:
                    // The cast assumes a GSM location; a CDMA location, a null location or a
                    // missing permission throws, is swallowed, and the method returns "".
                    gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                    // Appending the int to "" gives its decimal text, so cid 4321 becomes "4321".
                    stationid += gsmCellLocation.getCid();
                    break;
                case 1:
                    gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                    stationid += gsmCellLocation.getCid();
                    break;
                case 2:
                    gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                    stationid += gsmCellLocation.getCid();
                    break;
            }
        } catch (Exception e) {
        }

        return stationid;
    }

    /**
     * Uses the same MNC filter and failure handling as getStationId, but returns the location area
     * code from getLac instead of the cell id.
     */
    public static String getCommunityCode(Context context) {
        String communityCode = "";
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            String IMSI = telephonyManager.getNetworkOperator();
            GsmCellLocation gsmCellLocation;
            final int MNC = Integer.parseInt(IMSI.substring(3));
            switch (MNC) {
                case 0:
                    gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                    communityCode += gsmCellLocation.getLac();
                    break;
                case 1:
                    gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                    communityCode += gsmCellLocation.getLac();
                    break;
                case 2:
                    gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                    communityCode += gsmCellLocation.getLac();
                    break;
            }
        } catch (Exception e) {
        }
        return communityCode;
    }

    /**
     * 登陆JSON封装，账号和密码DES加密后传递，签名由原文生成
     */
    public static String buildEncryptedLoginJson(Context context, String loginName, String passWord, String code, String autoLoginMode) {

        String encrptyOrignJson = null;
        try {
            // orignPassword holds the encrypted login name and orignLoginName the encrypted
            // password; the call below passes them in that order, so the loginName field carries
            // the encrypted name and passWord the encrypted password.
            String orignPassword = DESUtils.encryptDES(loginName, LoginConfig2.getInstance().desKey);
            String orignLoginName = DESUtils.encryptDES(passWord, LoginConfig2.getInstance().desKey);
            // The sign covers the plaintext credentials, not the ciphertext; a sign key under four
            // characters leaves sign null, and the method then returns null.
            String sign = buildSign(loginName, passWord, getSignKey());

            encrptyOrignJson = buildLoginJson(context, orignPassword, orignLoginName, sign, code, autoLoginMode);

        } catch (Exception e) {
            // Any exception from encryption or key decoding is logged through BDebug, and the
            // method returns null.
            BDebug.e("LoginManager", e.getMessage());
        }

        return encrptyOrignJson;

    }

    /**
     * 带认证标识的登陆JSON封装，账号和密码DES加密后传递
     */
    public static String buildEncryptedAuthorizedLoginJson(Context context, String loginName, String passWord, String code, String autoLoginMode,
                                                           String isAuthorized) {

        String encrptyOrignJson = null;
        try {
            // Handles credentials the same way as buildEncryptedLoginJson, then forwards
            // isAuthorized to buildAuthorizedLoginJson.
            String orignPassword = DESUtils.encryptDES(loginName, LoginConfig2.getInstance().desKey);
            String orignLoginName = DESUtils.encryptDES(passWord, LoginConfig2.getInstance().desKey);
            String sign = buildSign(loginName, passWord, getSignKey());

            encrptyOrignJson = buildAuthorizedLoginJson(context, orignPassword, orignLoginName, sign, code, autoLoginMode, isAuthorized);

        } catch (Exception e) {
            BDebug.e("LoginManager", e.getMessage());
        }

        return encrptyOrignJson;

    }

    /**
     * 密码加密后的JSON封装
     */
    public static String buildEncryptedPasswordJson(Context context, String passWord) {

        String encrptyOrignJson = null;
        try {
            String orignLoginName = DESUtils.encryptDES(passWord, LoginConfig2.getInstance().desKey);
            // The first part is empty, so the signed text is the password, then the salt, then the
            // key prefix.
            String sign = buildSign("", passWord, getSignKey());

            // The encrypted password goes in as the passWord argument; a null result comes from
            // empty input, a null sign or a caught exception.
            encrptyOrignJson = buildPasswordSignJson(context, orignLoginName, sign);

        } catch (Exception e) {
            BDebug.e("LoginManager", e.getMessage());
        }

        return encrptyOrignJson;

    }

    /**
     * 密码的数字摘要等信息封装
     */
    public static String buildPasswordSignJson(Context context, String passWord, String sign)//md5签名
    {
        String requestJSON = null;
        // Only the password and sign are required here; no login name or captcha field is written.
        if (passWord != null && !passWord.equals("") && sign != null
                && !sign.equals("")) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("passWord", passWord);
                jsonObj.put("sign", sign);
                jsonObj.put("macAddress", MobileDeviceUtil.getInstance(context).getMacAddress());//手机的mac地址
                jsonObj.put("longitude", GlobalConfig.getInstance().log);//用户当前地理位置经度值
                jsonObj.put("latitude", GlobalConfig.getInstance().lat);//用户当前地理位置纬度值
                jsonObj.put("stationId", getStationId(context));//GSM基站：CELL-ID。CDMA基站：BASE-ID
                jsonObj.put("communityCode", getCommunityCode(context));
                jsonObj.put("imeiCode", MobileDeviceUtil.getInstance(context).getMobileImei());//手机的imei码

            } catch (JSONException e) {
                e.printStackTrace();
            }

            requestJSON = jsonObj.toString();
        }
        return requestJSON;
    }

    /**
     * 账号密码登录参数：加密的登录JSON，附带登录来源
     */
    public static String buildLoginParams(Context context, String loginName, String passWord, String code,
                                          String autoLoginMode, String source) {
        // A null JSON from the encrypted builder stays null; otherwise a "source" field is added
        // to it.
        return putParam(buildEncryptedLoginJson(context, loginName, passWord, code, autoLoginMode), "source", source);
    }

    /**
     * 门店会员登录参数：加密的登录JSON，附带推荐码
     */
    public static String buildMemberLoginParams(Context context, String mobile, String passWord, String code,
                                                String referralCode) {
        // The mobile number is used as the login name, and autoLoginMode is "", which is non-null
        // and so is written as an empty string.
        return putParam(buildEncryptedLoginJson(context, mobile, passWord, code, ""), "referralCode", referralCode);
    }

    private static String putParam(String json, String key, String value) {
        try {
            // Re-parses the finished JSON and adds one key: {"a":1} with key "source" and value
            // "app" becomes {"a":1,"source":"app"}. A null value removes the key, and a parse
            // failure returns the input unchanged.
            return json == null ? null : new JSONObject(json).put(key, value).toString();
        } catch (JSONException e) {
            return json;
        }
    }

    /**
     * 登录成功：不再是首次登录，会话 cookie 存入 SP 供下次自动登录
     */
    public static void onLoginSuccess(Context context) {
        // Runs clearFirstLoginFlag first, which hands the application context to PreferenceUtils,
        // then saves GlobalConfig's current cookie map under a fixed key.
        clearFirstLoginFlag(context);
        PreferenceUtils.setObjectInfo(GlobalConfig.getInstance().cookieMap, "gome_cookie");
    }
}
