/*
 * Reads device and system identifiers (IMEI, IMSI, MAC address, phone number, ANDROID_ID, model,
 * OS release and manufacturer) and caches each in a field of a lazily created single instance that
 * holds the application context. Each getter queries the system only while its cached value is
 * null or empty, so a failed or empty lookup is retried on the next call. Static helpers report
 * external storage state, free storage bytes and CPU core count without touching the instance.
 */
package com.cyroza.mobile.frame.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cyroza.ecmall.core.util.BDebug;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class DeviceUtil {
    public static final String TAG = "DeviceUtil";

    /**
     * Created by the first getInstance call; the Context passed to any later call is ignored.
     */
    private static DeviceUtil instance = null;
    private Context context;

    private String androidId;
    private String deviceID;
    private String imei;

    private String imsi;

    private String mac;

    private String mobileModel;

    private String phoneNo;

    private String systemVersion;

    /**
     * 手机厂商
     */
    private String mobileProduct;

    private DeviceUtil(Context context) {
        // Holding the application context rather than the caller's keeps the static instance from
        // retaining an Activity.
        this.context = context.getApplicationContext();
    }

    public static DeviceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceUtil(context);
        }
        return instance;
    }

    /**
     * @return 获取手机串号, 在第一次呼出的时候执行电话的消耗 这里将串号暂时缓存起来避免每次获取时调用系统资源
     * 手机串号，返回手机串号或者返回null
     */
    public String getImei() {
        if (TextUtils.isEmpty(imei)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // If the platform throws, for example a SecurityException when phone-state
                // permission is missing, the stack trace is printed and imei stays null.
                imei = telephonyManager != null ? telephonyManager.getDeviceId() : null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return imei;
    }

    public String getImeiUnknown() {
        // Falls back to the literal "unknown" when getImei gives null or an empty string.
        String result = getImei();
        if (TextUtils.isEmpty(result)) {
            result = "unknown";
        }
        return result;
    }

    /**
     * @return MAC 地址,手机的MAC地址
     */
    public String getMacAddress() {
        if (TextUtils.isEmpty(mac)) {
            try {

                WifiManager wifiManager =  (WifiManager) context.getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
                mac = wifiInfo != null ? wifiInfo.getMacAddress() : null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return mac;
    }

    public String getMacAddress(String defaultMac) {
        String mac = getMacAddress();
        // Only null falls back to defaultMac; an empty string from the system is returned as it
        // is.
        return mac != null ? mac : defaultMac;
    }

    /**
     * @return 获取手机号码 , 手机号码（长度暂不限）
     */
    public String getPhoneNum() {
        if (TextUtils.isEmpty(phoneNo)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                phoneNo = telephonyManager != null ? telephonyManager.getLine1Number() : null;
                if(TextUtils.isEmpty(phoneNo)){
                    // Because the guard above tests isEmpty, caching "" does not stop the lookup
                    // from running again on later calls.
                    phoneNo = "";
                }
            } catch (Exception ex) {
                phoneNo = "";
            }
        }
        return phoneNo;
    }

    public String getMobileImei() {
        // Reads the same device ID as getImei but caches it separately in deviceID, so the two
        // getters query the system independently.
        if (TextUtils.isEmpty(deviceID)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                deviceID = telephonyManager.getDeviceId();
            } catch (Exception ex) {
                // The platform raises SecurityException when READ_PHONE_STATE is not granted; that
                // case is logged through BDebug, while other failures only print a stack trace.
                if (ex instanceof SecurityException) {
                    BDebug.e(TAG, "没有申请 READ_PHONE_STATE 权限");
                }else {
                    ex.printStackTrace();
                }

            }
        }
        return deviceID;
    }

    /**
     * @return 获取手机Imsi号,SIM卡串号 获得手机Imsi号码，在第一次获取的时候会暂时缓存这里避免每次调用系统资源的浪费
     */
    public String getMobileImsi() {
        if (TextUtils.isEmpty(imsi)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);

                imsi = telephonyManager != null ? telephonyManager.getSubscriberId() : null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return imsi;
    }

    /**
     * 获取并缓存 ANDROID_ID
     *
     * @return ANDROID_ID
     */
    public String getAndroidId() {
        if (TextUtils.isEmpty(androidId)) {
            try {
                // ANDROID_ID comes from the secure settings table through the content resolver
                // rather than from a system service.
                androidId =
                        Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return androidId;
    }

    /**
     * @return 获取手机型号, 手机型号
     */
    public String getMobileModel() {
        if (TextUtils.isEmpty(mobileModel)) {
            try {
                // Build fields are fixed for the process, so caching only saves repeated field
                // reads.
                mobileModel = android.os.Build.MODEL;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return mobileModel;
    }


    /**
     * 替换空格字符串之后的手机型号名称
     */
    public String getPhoneTypeReplace() {
        String mPhoneType = getMobileModel();
        // Removes every space from the model, so "Pixel 7 Pro" becomes "Pixel7Pro"; trim then
        // strips any remaining leading or trailing control characters such as tabs.
        mPhoneType = mPhoneType!=null?mPhoneType.replace(" ", ""):null;
        mPhoneType = mPhoneType.trim();
        return mPhoneType;
    }

    /**
     * @return 获取系统版本号, 系统版本号
     */
    public String getSystemVersion() {
        if (TextUtils.isEmpty(systemVersion)) {
            try {
                systemVersion = android.os.Build.VERSION.RELEASE;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return systemVersion;
    }


    /**
     * @return 获取手机厂商, 手机厂商
     */
    public String getMobileManufacturer() {
        if (TextUtils.isEmpty(mobileProduct)) {
            try {
                mobileProduct = android.os.Build.MANUFACTURER;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return mobileProduct;
    }

    /**
     * 是否存在 SD 卡
     *
     * @return 是否存在
     */
    public static boolean isSdcardExist() {
        // Only the fully mounted state counts; a read-only mount is reported as no card.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取当前可用内存
     *
     * @return 可用字节数
     */
    public static long displaySdcardMemory() {
        // 如果存储卡可用
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // 取得sdcard文件路径
            File pathFile = Environment.getExternalStorageDirectory();
            // Free bytes are available blocks times block size; for example, 1000 blocks of 4096
            // bytes give 4,096,000. Because nBlocSize is a long, the product is computed in long
            // arithmetic.
            android.os.StatFs statfs = new android.os.StatFs(pathFile.getPath());
            // 获取SDCard上每个block的SIZE
            long nBlocSize = statfs.getBlockSize();
            // 计算 SDCard 剩余字节数
            return statfs.getAvailableBlocks() * nBlocSize;
        } else {
            // 如果SD卡不存在或无法使用，则返回数据目录的可用空间
            File pathFile = Environment.getDataDirectory();
            // When external storage is not mounted, the same calculation runs on the internal data
            // partition instead.
            android.os.StatFs statfs = new android.os.StatFs(pathFile.getPath());
            // 获取每个block的SIZE
            long nBlocSize = statfs.getBlockSize();
            // 计算剩余字节数
            return statfs.getAvailableBlocks() * nBlocSize;
        }
    }

    /**
     * Counts entries under the kernel's CPU directory whose names are "cpu" followed by exactly
     * one digit, so cpu0 to cpu7 give 8. Names such as cpufreq or cpuidle do not match, and
     * neither do cpu10 and above. Any exception, including the one raised when the directory
     * cannot be listed, yields 1.
     */
    public static int getNumCores() {
        // Private Class to display only CPU devices in the directory listing
        class CpuFilter implements FileFilter{
            @Override
            public boolean accept(File pathname) {
                // Check if filename is "cpu", followed by a single digit number
                return Pattern.matches("cpu[0-9]", pathname.getName());
            }
        }

        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());

            // A listing with no matching entries is reported as a single core rather than zero.
            return files.length == 0 ? 1 : files.length;
        } catch (Exception e) {
            // Default to return 1 core
            return 1;
        }
    }
}
