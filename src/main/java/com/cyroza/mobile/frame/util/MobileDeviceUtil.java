/*
 * Process-wide singleton that answers device questions from one stored Context. Screen figures
 * come from its display metrics, while network type, device id and hardware address are passed
 * through to DeviceFingerprintUtils. The channel name is read from manifest meta-data. The first
 * getInstance call fixes the Context, and later calls ignore their argument.
 */
package com.cyroza.mobile.frame.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.cyroza.ecmall.core.util.DeviceFingerprintUtils;

/**
 * 设备信息：屏幕、网络、系统版本、设备标识、渠道
 */
public class MobileDeviceUtil {

    private static MobileDeviceUtil instance;
    private Context mContext;

    private MobileDeviceUtil(Context context) {
        // Prefers the application Context so the singleton does not keep an Activity alive.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized MobileDeviceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MobileDeviceUtil(context);
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        return mContext.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public float getScreenDensity() {
        return metrics().density;
    }

    public String getNetType() {
        return DeviceFingerprintUtils.getDeviceNetType(mContext);
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 设备标识；无法读取 IMEI 时用 ANDROID_ID
     */
    public String getImei() {
        String id = DeviceFingerprintUtils.getDeviceId(mContext);
        // Both null and the NO_INFO marker count as having no id.
        if (id == null || DeviceFingerprintUtils.NO_INFO.equals(id)) {
            id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Callers get an empty string instead of null.
        return id == null ? "" : id;
    }

    public String getMobileImei() {
        return getImei();
    }

    public String getMacAddress() {
        return DeviceFingerprintUtils.getDeviceMac(mContext);
    }

    /**
     * 渠道号，取自 manifest 的 meta-data UMENG_CHANNEL
     */
    public String getChannalName() {
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // Any value type is accepted and turned into text, e.g. a numeric channel 1001 becomes
            // "1001".
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (Exception e) {
        }
        // A missing key, missing meta-data or any lookup failure yields an empty string.
        return "";
    }
}
