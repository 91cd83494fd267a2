/*
 * Wraps one app-wide SharedPreferences file, named by GOME_PREFS and cached in a static field,
 * with typed getters and setters plus helpers for fixed keys. getSharePreferfence(Context) must
 * run once before any other method, because every other method reads the cached prefs field
 * directly and throws NullPointerException while it is still null. Each write goes through commit,
 * so it is written synchronously. Objects are stored as strings: they are Java-serialized and then
 * Base64-encoded. The low-quality flag and the device fingerprint are also mirrored in
 * GlobalConfig fields, so repeated reads skip the file.
 */
package com.cyroza.ecmall.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyroza.ecmall.core.app.GlobalConfig;
import com.cyroza.ecmall.core.util.crypto.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

public class PreferenceUtils {
    public static final String GOME_PREFS = "gome_prefs";
    /**
     * Null until getSharePreferfence runs; it is then shared by every static method for the rest
     * of the process.
     */
    private static SharedPreferences prefs = null;
    public static final String IS_HAS_NOT_BIND = "is_has_not_bind";
    public static final String IS_STORE_BIND = "is_store_bind";

    private static final String ACTIVITY_ID = "activity_id";
    private static final String ACTIVITY_URL = "activity_url";
    private static final String CAN_GPS_UPDATE = "can_gps_update";
    private static final String CANCEL_ORDERID = "cancel_ordre_id";
    private static final String FIRST_GPS_TIME = "first_gps_time";

    // 是否为省流量
    public static final String LOW_QUALITY = "low_quality";
    // 是否支持自动升级
    public static final String IS_SUPPORT_AUTO_UPDATE = "is_support_update";

    public static final String DOWN_APK_VERSION = "down_apk_version";

    // 设备指纹
    public static final String DEVICE_FINGERPRIN = "device_fingerprin";
    //是否自动升级
    public static final String IF_AUTO_UPDATE = "is_auto_update";

    public static final String SEARCH_DEFAULT = "search_default";
    public static final String SEARCH_SCHEME_URL = "search_scheme_url";
    public static final String SEARCH_PLUGID = "search_plugid";
    public static final String EMPLOYEE_NUM = "employee_num";

    /**
     * Opens the file in private mode only on the first call; later calls ignore their context and
     * return the same cached instance.
     */
    public static SharedPreferences getSharePreferfence(Context context){
        if(prefs == null){
            prefs = context.getSharedPreferences(GOME_PREFS, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static boolean getBoolValue(String key, boolean defaultValue){
        return prefs.getBoolean(key, defaultValue);
    }

    public static String getStringValue(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * commit blocks until the value is written to disk, unlike apply.
     */
    public static void setBooleanValue(String key, boolean value){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * A null or empty key, or a key that is not stored, returns without opening an editor, so
     * nothing is written.
     */
    public static void removeKeyValue(String key){
        if(!TextUtils.isEmpty(key)){
            if(prefs.contains(key)){
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove(key);
                editor.commit();
            }
        }
    }

    public static void setStringValue(String key, String value){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * All pairs go into one editor and one commit; values[i] pairs with keys[i], so values must be
     * at least as long as keys, or an ArrayIndexOutOfBoundsException is thrown before commit and
     * nothing is stored.
     */
    public static void setStringValue(String[] keys, String[] values){
        SharedPreferences.Editor editor = prefs.edit();
        for(int i = 0 ; i < keys.length ; i ++){
            editor.putString(keys[i], values[i]);
        }
        editor.commit();
    }

    public static void setIntValue(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getIntValue(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /**
     * 保存是否支持自动升级
     */
    public static void setAutoUpdateSupport(boolean bool) {
        setBooleanValue(IS_SUPPORT_AUTO_UPDATE, bool);
    }

    /**
     * 获取是否支持自动升级，默认true
     */
    public static boolean getAutoUpdateSupport() {
        // Returns true when the key has never been stored.
        return getBoolValue(IS_SUPPORT_AUTO_UPDATE, true);
    }

    /**
     * 保存下载的apk版本
     */
    public static void setApkVersion(String value) {
        setStringValue(DOWN_APK_VERSION, value);
    }

    public static String getApkVersion() {
        // Returns an empty string when no version has been saved.
        return getStringValue(DOWN_APK_VERSION, "");
    }

    /**
     * 设置是否自动升级按钮的开关标识
     */
    public static void setAutoUpdate(boolean bool) {
        setBooleanValue(IF_AUTO_UPDATE, bool);
    }

    public static boolean getAutoUpdate() {
        // Defaults to true when the switch has never been set.
        return getBoolValue(IF_AUTO_UPDATE, true);
    }

    public static String getSearchDefault() {
        return getStringValue(SEARCH_DEFAULT, "");
    }

    public static String getSearchSchemeUrl() {
        return getStringValue(SEARCH_SCHEME_URL, "");
    }

    public static String getSearchPlugid() {
        return getStringValue(SEARCH_PLUGID, "");
    }

    public static void setSearchDefault(String search_default) {
        setStringValue(SEARCH_DEFAULT, search_default);
    }

    public static void setSearchSchemeUrl(String search_scheme_url) {
        setStringValue(SEARCH_SCHEME_URL, search_scheme_url);
    }

    public static void  setSearchPlugid(String plugid) {
        setStringValue(SEARCH_PLUGID, plugid);
    }
    /**
     * 以对象的形式保存在本地,key  为取的时候判断的依据
     */
    public static <T> void setObjectInfo(T t, String key) {
        BDebug.d("wwwww", key + "被保存了");
        try {
            // The object is written with Java serialization, so it must implement Serializable;
            // otherwise the exception is caught, printed, and the key keeps its old value.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(t);
            // The serialized bytes are Base64-encoded so they can be stored with putString.
            String t_Base64 = new String(Base64.encode(baos.toByteArray()));
            setStringValue(key, t_Base64);
            oos.close();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 读取以对象形式保存的数据，失败返回null
     */
    public static <T> T getObjectInfo(String key){
        // Any exception while decoding, deserializing or casting inside the try is swallowed, and
        // t stays null.
        T t = null;
        try {
            String t_Base64 = getStringValue(key, "");
            byte[] base64Bytes = Base64.decode(t_Base64);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // Because of generic erasure this cast is unchecked, so a type mismatch shows up as a
            // ClassCastException where the caller assigns the result, not here.
            t = (T)ois.readObject();
            ois.close();
        }catch(Exception e){}
        return t;
    }

    /**
     * 是否可以更新GPS，默认true
     */
    public static boolean isCanGpsUpdate(){
        // Defaults to true when the flag has never been stored.
        return getBoolValue(CAN_GPS_UPDATE, true);
    }


    public static void setGpsUpdate(boolean isCanGpsUpdate){
        setBooleanValue(CAN_GPS_UPDATE,isCanGpsUpdate);
    }

    /**
     * 获取第一次获取GPS的时间
     */
    public static long getFirstGpsTime(){
        // The time is stored as a decimal string; unset or empty returns 0, and a non-numeric
        // value makes parseLong throw NumberFormatException to the caller.
        String time = getStringValue(FIRST_GPS_TIME,"");
        if(TextUtils.isEmpty(time)){
            return 0;
        }else{
            return Long.parseLong(time);
        }
    }

    /**
     * 保存第一次GPS的时间
     */
    public static void setFirstGpsTime(){
        // Stores the current epoch milliseconds as a string; a value such as 1234 is saved as
        // "1234" and read back as 1234L.
        setStringValue(FIRST_GPS_TIME, String.valueOf(new Date().getTime()));
    }

    /*
获取存入本地的订单ID
*/
    public static String getCancelOrderId() {
        // Returns the stored id, or "" when none is stored.
        String id = getStringValue(CANCEL_ORDERID, "");
        if (TextUtils.isEmpty(id)) {
            return "";
        } else {
            return id;
        }
    }

    /*
    存入本地文件的生成的订单Id
     */
    public static void setCancelOrderId(String orderid) {
        setStringValue(CANCEL_ORDERID, orderid);
    }

    public static String getActUrl() {
        return getStringValue(ACTIVITY_URL, "");
    }

    public static void setActUrl(String value) {
        setStringValue(ACTIVITY_URL, value);

    }

    /**
     * 获取活动id
     */
    public static String getActivityId() {
        return getStringValue(ACTIVITY_ID, "");
    }

    public static void setActivityId(String value) {
        setStringValue(ACTIVITY_ID, value);
    }


    /**获取是否省流量*/
    public static boolean getProvincialFlow(){
        // GlobalConfig.isLowQuality acts as a cache: -1 means the file has not been read yet, 1
        // means on, and any other value means off. For example, if true is stored, the first call
        // sets the cache to 1 and returns true, and later calls return true without reading prefs.
        // Any exception returns false.
        boolean bo = false;
        try {
            if(GlobalConfig.getInstance().isLowQuality==-1){
                bo = getBoolValue(LOW_QUALITY, false);
                BDebug.d("PreferenceUtils", "第一次查询"+bo);
                if(bo){
                    GlobalConfig.getInstance().isLowQuality = 1;
                    BDebug.d("PreferenceUtils", "设置查询1");
                }else{
                    GlobalConfig.getInstance().isLowQuality = 2;
                    BDebug.d("PreferenceUtils", "设置查询2");
                }
            }else{
                if(GlobalConfig.getInstance().isLowQuality ==1){
                    bo = true;
                }
                BDebug.d("PreferenceUtils", "已经查询过直接使用"+bo);
            }
        }catch (Exception e){}
        return bo;
    }

    /**设置是否省流量*/
    public static void setProvincialFlow(boolean bool){
        try {
        //设置值
            if(bool){
                // The cache is updated before the write, so even if setBooleanValue throws (for
                // example while prefs is uninitialized), getProvincialFlow returns the new value
                // for this process.
                GlobalConfig.getInstance().isLowQuality = 1;
                BDebug.d("PreferenceUtils", "设置为"+bool);
            }else{
                GlobalConfig.getInstance().isLowQuality = 2;
                BDebug.d("PreferenceUtils", "设置为"+bool);
            }
            setBooleanValue(LOW_QUALITY, bool);
        }catch (Exception e){}
    }


    /**获取设备指纹*/
    public static String getDeviceFingerprint(){
        // The result stays null only if an exception happens before it is assigned; otherwise it
        // is the cached value, or the stored value, which is "" when none is saved.
        String fingerprin = null;
        try {
            if(TextUtils.isEmpty(GlobalConfig.getInstance().deviceFingerprin)){
                fingerprin =  getStringValue(DEVICE_FINGERPRIN,"");
                BDebug.d("PreferenceUtils", "设备指纹为空，获取"+fingerprin);
                // Only a non-empty stored value is cached, so while none exists each call reads
                // the file again.
                if(!TextUtils.isEmpty(fingerprin)){
                    BDebug.d("PreferenceUtils", "从文件获取设备指纹不为空"+fingerprin);
                    GlobalConfig.getInstance().deviceFingerprin = fingerprin;
                }else{
                    BDebug.d("PreferenceUtils", "从文件获取设备指纹为空");
                }
            }else{
                fingerprin = GlobalConfig.getInstance().deviceFingerprin;
                BDebug.d("PreferenceUtils", "设备指纹不为空，直接使用"+fingerprin);
            }
        }catch (Exception e){}

        return fingerprin;
    }

    /**设置设备指纹*/
    public static void setDeviceFingerprint(String deviceFingerprin){
        try {
       //设置值
            if(!TextUtils.isEmpty(deviceFingerprin)){
                GlobalConfig.getInstance().deviceFingerprin = deviceFingerprin;
                BDebug.d("PreferenceUtils", "设置设备指纹为"+deviceFingerprin);
                setStringValue(DEVICE_FINGERPRIN, deviceFingerprin);
            }else{
                BDebug.d("PreferenceUtils", "获取设备指纹为null");
            }
        }catch (Exception e){}

    }


}
