/*
 * Gives the device identifier as ANDROID_ID together with its type code, plus the app's version
 * name. getDeviceId never returns null, and getVersion returns an empty string when the package
 * lookup fails.
 */
package com.cyroza.mx.MMBoard.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class DeviceUtils {
    /** 设备 id 的类型: Android ID */
    public static final int DEVICE_ID_TYPE_ANDROID_ID = 2;

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static int getDeviceIdType() {
        // Always the Android ID type, matching what getDeviceId reads.
        return DEVICE_ID_TYPE_ANDROID_ID;
    }

    /** 版本名 */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
