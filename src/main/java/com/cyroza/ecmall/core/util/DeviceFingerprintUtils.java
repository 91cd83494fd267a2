/*
 * Gathers device, app, network, telephony and Bluetooth details as strings. Each method queries
 * one Android system service, a Build constant, a sysfs file or the filesystem on its own. Most
 * getters fall back to NO_INFO on null, empty or failed lookups, and yes/no answers are the
 * strings YES and NO rather than booleans. getDeviceInfo calls almost every other method in turn
 * and joins labelled results, one per line, into one report. It adds the Wi-Fi block of IP,
 * broadcast, DNS, gateway and netmask only when the active network counts as Wi-Fi. Calls share no
 * state; long2ip and getSubscriberId are the only shared helpers, and telephony reads that need
 * READ_PHONE_STATE log and degrade to NO_INFO when it is missing.
 */
package com.cyroza.ecmall.core.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothHealth;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 手机设备指纹
 */
public class DeviceFingerprintUtils {

    /**
     * Log tag passed to BDebug when a telephony read is refused for lack of permission.
     */
    public static final String TAG = "DeviceFingerprintUtils";

    /**
     * Flag strings are "1" for yes and "2" for no, not "1" and "0", so callers must compare
     * against these constants.
     */
    public static final String YES = "1";

    public static final String NO = "2";

    /**
     * Shared fallback returned by most getters when a value is null, empty or its lookup throws.
     */
    public static final String NO_INFO = "unknown";

    /**
     * 版本
     *
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        // Starts as the fallback so a thrown lookup, caught below, still returns NO_INFO; an empty
        // versionName is also mapped to it.
        String productNum = NO_INFO;
        try {
            productNum = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (TextUtils.isEmpty(productNum)) {
                productNum = NO_INFO;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return productNum;
    }

    /**
     * 获取系统语言设置
     *
     * @return
     */
    public static String getDeviceLanguage() {
        String language = Locale.getDefault().getLanguage();
        // Locale.toString joins language and country with an underscore, e.g. "zh_CN", or gives
        // just "en" when the locale has no country.
        language = Locale.getDefault().toString();
        return language;
    }

    /**
     * 获取用户手机是否具备蓝牙功能
     *
     * @param
     * @return YES表示有蓝牙，NO表示没有蓝牙
     */
    public static String getDeviceBluetoothSurpport() {
        // A null default adapter means the hardware has no Bluetooth at all.
        if (BluetoothAdapter.getDefaultAdapter() == null)
            return NO;
        else
            return YES;
    }

    /**
     * 判断蓝牙是否有已连接的设备(A2DP、耳机或健康设备)
     *
     * @param
     * @return YES表示有连接，NO表示没连接或没有蓝牙功能
     */
    public static String isBluetoothConnected() {
        // State -1 means no adapter, 2 means adapter off and 1 means a profile is connected; only
        // 1 yields YES, so both -1 and 2 report NO.
        int state = -1;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                // 蓝牙是否已打开
                int ba = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
                int hd = bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
                int hl = bluetoothAdapter.getProfileConnectionState(BluetoothHealth.HEALTH);
                // Checks A2DP, then headset, then health, taking the first that is connected; any
                // connected profile becomes 1 below, so only whether one is connected matters.
                state = ba == BluetoothAdapter.STATE_CONNECTED ? ba : (hd == BluetoothAdapter.STATE_CONNECTED ? hd
                        : (hl == BluetoothAdapter.STATE_CONNECTED ? hl : -1));
                if (state != -1) {
                    state = 1;
                }

            } else {
                state = 2;
            }
        }

        return state == 1 ? YES : NO;
    }

    /**
     * 得到本机蓝牙mac地址
     *
     * @param
     * @return
     */
    public static String getDeviceBluetoothAddress() {
        String bluetoothMac = null;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            bluetoothMac = NO_INFO;
        } else {
            // The address is read only while the adapter is enabled; a disabled adapter leaves the
            // value null, which becomes NO_INFO below.
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                bluetoothMac = bluetoothAdapter.getAddress();
            }
            if (TextUtils.isEmpty(bluetoothMac)) {
                bluetoothMac = NO_INFO;
            }
        }
        return bluetoothMac;
    }

    /**
     * Sentinel, whose value is its own name, returned by getDeviceNetType when there is no
     * connection or the type or subtype is not in the lists.
     */
    private static final String NETWORK_TYPE__DISABLE_ATTRIBUTE__ = "NETWORK_TYPE__DISABLE_ATTRIBUTE__";

    /**
     * 网络类型
     *
     * @param context
     * @return
     */
    public static String getDeviceNetType(Context context) {
        /*
         * NETWORK_TYPE_UNKNOWN 网络类型未知 0 NETWORK_TYPE_GPRS GPRS网络 1
		 * NETWORK_TYPE_EDGE EDGE网络 2 NETWORK_TYPE_UMTS UMTS网络 3
		 * NETWORK_TYPE_HSDPA HSDPA网络 8 NETWORK_TYPE_HSUPA HSUPA网络 9
		 * NETWORK_TYPE_HSPA HSPA网络 10 NETWORK_TYPE_CDMA CDMA网络
		 * 4 NETWORK_TYPE_EVDO_0 EVDO网络, 5 NETWORK_TYPE_EVDO_A EVDO网络, 6
		 * NETWORK_TYPE_1xRTT 1xRTT网络 7 NETWORK_TYPE_LTE LTE网络 13
		 * NETWORK_TYPE_EHRPD EHRPD网络 14 NETWORK_TYPE_HSPAP HSPAP网络 15
		 * NETWORK_TYPE_IDEN iDen网络 11 NETWORK_TYPE_EVDO_B EVDO网络, 12
		 */
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, hence the null check before
        // the switch.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting())
            switch (activeNetInfo.getType()) {
                // Ethernet and WiMAX are reported as "WIFI" too, the same grouping
                // getDeviceConnectNetIsWifi uses.
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_ETHERNET:
                case ConnectivityManager.TYPE_WIMAX:
                    return "WIFI";
                case ConnectivityManager.TYPE_MOBILE:
                    // Mobile subtypes map to a generation label; subtypes not listed here, such as
                    // 1xRTT, iDEN or unknown, fall to the default sentinel.
                    switch (activeNetInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            return "2G";
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            return "3G";
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return "4G";
                        default:
                            return NETWORK_TYPE__DISABLE_ATTRIBUTE__;
                    }
            }
        // Reached with no active connection or a connection type outside Wi-Fi, Ethernet, WiMAX
        // and mobile.
        return NETWORK_TYPE__DISABLE_ATTRIBUTE__;
    }

    /**
     * 当前网络是否为wifi连接
     *
     * @param context
     * @return
     */
    public static boolean getDeviceConnectNetIsWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Keeps the same Wi-Fi grouping as getDeviceNetType, so getDeviceInfo prints its Wi-Fi
        // block exactly when that method would report "WIFI".
        if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting())
            switch (activeNetInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_ETHERNET:
                case ConnectivityManager.TYPE_WIMAX:
                    return true;
                case ConnectivityManager.TYPE_MOBILE:
                default:
                    break;
            }
        return false;
    }

    /**
     * wifi的MAC,无wifi时MAC不存在
     *
     * @param context
     * @return
     */

    public static String getDeviceMac(Context context) {
        String mac = null;
        String str = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            // Reads the wlan0 hardware address from sysfs through a shell cat; if the file is
            // missing or unreadable the output is empty and the result is NO_INFO.
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");

            InputStreamReader ir = new InputStreamReader(pp.getInputStream());

            input = new LineNumberReader(ir);

            // Stops at the first line read, trimmed; if the stream ends at once, readLine returns
            // null, which ends the loop with mac still null.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    mac = str.trim();// 去空格
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Closing the reader and destroying the process in finally keeps the child process
            // from lingering when reading throws.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }
        return TextUtils.isEmpty(mac) ? NO_INFO : mac;
    }

    /**
     * 手机本地IP地址获取
     *
     * @param pContext
     * @return
     */
    public static String getDeviceIpAddress(Context pContext) {
        String ipaddress = null;
        try {
            WifiManager wifiManager = (WifiManager) pContext.getSystemService(Context.WIFI_SERVICE);
            // 判断wifi是否开启
            if (wifiManager.isWifiEnabled()) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ip = wifiInfo.getIpAddress();
                // An address of 0 means Wi-Fi is on but no address is assigned, so the interface
                // scan below is used instead.
                if (ip != 0) {
                    ipaddress = long2ip(ip);
                }
            }
            if (ipaddress == null) {
                // getLocalIpAddress returns NO_INFO rather than null when it finds nothing.
                ipaddress = getLocalIpAddress();
            }
        } catch (Exception ex) {
            // Any failure, such as a null WifiManager, gives NO_INFO instead of trying the
            // interface scan.
            ipaddress = NO_INFO;
        }
        return TextUtils.isEmpty(ipaddress) ? NO_INFO : ipaddress;
    }

    /**
     * 内网IP地址获取
     *
     * @return
     */
    public static String getLocalIpAddress() {
        try {
            // Returns the first address, on any interface, that is neither loopback nor
            // link-local, in whatever order the enumeration yields; it can be IPv4 or IPv6.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            BDebug.e("获取内网ip失败", e.toString());
        }

        return NO_INFO;
    }

    /**
     * 获取广播地址
     *
     * @param pContext
     * @return
     */
    public static String getBroadcastAddress(Context pContext) {
        String broadCastIP = null;
        try {
            WifiManager myWifiManager = (WifiManager) pContext.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo myDhcp = myWifiManager.getDhcpInfo();
            if (null == myDhcp) {
                broadCastIP = NO_INFO;
            } else {
                int broadcast = (myDhcp.ipAddress & myDhcp.netmask) | ~myDhcp.netmask;
                byte[] quads = new byte[4];
                for (int k = 0; k < 4; k++) {
                    // Byte k is taken from bits 8k upward, so the low byte becomes the first
                    // octet, the same order long2ip uses.
                    quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
                }
                broadCastIP = InetAddress.getByAddress(quads).toString().replaceAll("/", "");
            }

        } catch (UnknownHostException e) {
            e.printStackTrace();
            broadCastIP = NO_INFO;
        }
        return broadCastIP;

    }

    /**
     * 按 yyyy-MM-dd HH:mm:ss 格式化时间
     *
     * @param longSysTime
     * @return
     */
    public static String getSystemTime(Long longSysTime) {
        // The Long is unboxed, so a null argument throws NullPointerException; callers pass epoch
        // milliseconds.
        Date date = new Date(longSysTime);
        // Formats in the device's default time zone, e.g. 0 ms becomes "1970-01-01 08:00:00" in a
        // UTC+8 zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strTime = format.format(date);
        return TextUtils.isEmpty(strTime) ? NO_INFO : strTime;
    }

    /**
     * 获取wifi网关
     *
     * @param context
     * @return
     */
    public static String getDeviceWifiGateWay(Context context) {
        String gateWay = NO_INFO;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            gateWay = long2ip(wifiManager.getDhcpInfo().gateway);
        } catch (Exception e) {
        }
        return gateWay;
    }

    /**
     * 获取wifi子网掩码
     *
     * @param context
     * @return
     */
    public static String getDeviceWifiNetMask(Context context) {
        String netMask = NO_INFO;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            netMask = long2ip(wifiManager.getDhcpInfo().netmask);
        } catch (Exception e) {
        }
        return netMask;
    }

    /**
     * 获取Dns
     *
     * @param context
     * @return
     */
    public static String getDeviceWifiDNS(Context context) {
        String dns = NO_INFO;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Only the first DHCP DNS server is reported.
            dns = long2ip(wifiManager.getDhcpInfo().dns1);
        } catch (Exception e) {
        }
        return dns;
    }

    private static String long2ip(long ip) {
        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf((int) (ip & 0xff)));
        sb.append('.');
        sb.append(String.valueOf((int) ((ip >> 8) & 0xff)));
        sb.append('.');
        sb.append(String.valueOf((int) ((ip >> 16) & 0xff)));
        sb.append('.');
        sb.append(String.valueOf((int) ((ip >> 24) & 0xff)));
        return sb.toString();
    }

    /**
     * 获得当前使用网络是否为漫游网络
     *
     * @param context
     * @return
     */
    public static String isRoamingNetwork(Context context) {
        // A missing TelephonyManager, as on devices without telephony, is treated as not roaming.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return NO;
        } else if (tm.isNetworkRoaming()) {
            return YES;
        } else {
            return NO;
        }
    }

    /**
     * 获取运营商ISO国家代码(取自SIM卡)
     *
     * @param context
     * @return
     */
    public static String getCarrierIsoCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return NO_INFO;
        } else {
            // Reads the SIM country ISO, the same value getDeviceSimConutry returns; lowercase
            // codes such as "cn" come back as given.
            String isoCode = tm.getSimCountryIso();
            return TextUtils.isEmpty(isoCode) ? NO_INFO : isoCode;
        }
    }

    /**
     * 获取SIM卡ISO国家代码
     *
     * @param context
     * @return
     */
    public static String getDeviceSimConutry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return NO_INFO;
        } else {
            String isoCode = tm.getSimCountryIso();
            return TextUtils.isEmpty(isoCode) ? NO_INFO : isoCode;
        }
    }

    /**
     * 获取设备ID
     *
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return NO_INFO;
        } else {
            String imei = null;
            try {
                // Needs READ_PHONE_STATE; a SecurityException is logged, anything else printed,
                // and both leave null so the result is NO_INFO.
                imei = tm.getDeviceId();
            } catch (Exception e) {
                if (e instanceof SecurityException) {
                    BDebug.e(TAG, "没有申请 READ_PHONE_STATE 权限");
                    imei = null;
                } else {
                    e.printStackTrace();
                    imei = null;
                }
            }
            return TextUtils.isEmpty(imei) ? NO_INFO : imei;
        }
    }

    /**
     * 返回移动终端的软件版本(Android 版本)
     *
     * @return
     */
    public static String getDeviceSoftwareVersion(Context context) {
        // The release string, e.g. "13", with no use of the context argument.
        String VersionRelease = Build.VERSION.RELEASE;
        return TextUtils.isEmpty(VersionRelease) ? NO_INFO : VersionRelease;
    }

    /**
     * 获取手机厂商
     */
    public static String getPhoneManufacturer() {
        StringBuilder builder = new StringBuilder();
        // Joins MANUFACTURER and seven more Build fields, each field after the first preceded by a
        // label and all separated by newlines, so getDeviceInfo embeds a multi-line block.
        builder.append(android.os.Build.MANUFACTURER).append("\n")
                .append("系统定制商").append(android.os.Build.BRAND).append("\n")
                .append("主板信息").append(android.os.Build.BOARD).append("\n")
                .append("系统启动程序版本号").append(android.os.Build.BOOTLOADER).append("\n")
                .append("硬件识别码").append(android.os.Build.FINGERPRINT).append("\n")
                .append("硬件序列号").append(android.os.Build.SERIAL).append("\n")
                .append("硬件名称").append(android.os.Build.HARDWARE).append("\n")
                .append("无线电版本").append(android.os.Build.RADIO);

        return builder.toString();
    }

    /**
     * 获取手机型号
     */
    public static String getDeviceType() {
        // Returned as-is with no NO_INFO fallback.
        return android.os.Build.MODEL;
    }

    /**
     * 获取系统区域设置中的国家码
     *
     * @param context
     * @return
     */
    public static String getCarrierMobileCountryCode(Context context) {
        String carrierMccCode = NO_INFO;
        try {
            // Takes the country from the app's configuration locale, e.g. "CN", not from the SIM
            // or network; a locale without a country gives an empty string, not NO_INFO.
            carrierMccCode = context.getResources().getConfiguration().locale.getCountry();
        } catch (Exception ex) {
        }
        return carrierMccCode;
    }

    /**
     * 获取手机网络码
     *
     * @param context
     * @return
     */
    public static String getCarrierMobileNetworkCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return NO_INFO;
        } else {
            // Null when permission is missing; the length check below covers it.
            String imsi = getSubscriberId(tm);
            String carrierMncCode = NO_INFO;

            // Needs at least five characters to take the fourth and fifth, e.g. "12345678" gives
            // "45"; a shorter or missing id leaves NO_INFO.
            if (!TextUtils.isEmpty(imsi) && imsi.length() >= 5) {
                carrierMncCode = imsi.substring(3, 5);
            }
            return carrierMncCode;
        }
    }

    /**
     * 应用是否为可调试(debuggable)
     *
     * @param context
     * @return
     */
    public static String isDebuggerConnected(Context context) {
        // Reports the manifest FLAG_DEBUGGABLE bit of this app, not whether a debugger is attached
        // right now.
        String isDebuggerConnected = NO;
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null) {
            return isDebuggerConnected;
        }
        boolean debuggable = (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        isDebuggerConnected = debuggable ? YES : NO;
        return isDebuggerConnected;
    }

    /**
     * 获取SIM卡运营商名称
     *
     * @param context
     * @return
     */
    public static String getDeviceSimProviderName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return NO_INFO;
        } else {
            String IMSI = getSubscriberId(tm);
            if (TextUtils.isEmpty(IMSI)) {
                return NO_INFO;
            } else if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
                return "中国移动";
            } else if (IMSI.startsWith("46001")) {
                return "中国联通";
            } else if (IMSI.startsWith("46003")) {
                return "中国电信";
            } else {
                return NO_INFO;
            }
        }
    }

    /*
     * 是否获得手机Root权限
     */
    public static String getDeviceRootState() {
        String isHasRootPrivailege = NO;
        try {
            boolean isHasRoot = false;
            // Checks only whether a su file exists at these two fixed paths; a SecurityException
            // from exists is caught and leaves NO.
            if ((new File("/system/bin/su")).exists()) {
                isHasRoot = true;
            } else if ((new File("/system/xbin/su")).exists()) {
                isHasRoot = true;
            }
            isHasRootPrivailege = isHasRoot ? YES : NO;
        } catch (Exception e) {
        }
        return isHasRootPrivailege;
    }

    /**
     * 获取手机设备详情
     */
    public static String getDeviceInfo(Context context) {
        // Entries come in a fixed order, each from a separate call, so one report makes many
        // system queries and starts a shell process for the MAC.
        StringBuilder textFeilf = new StringBuilder();
        textFeilf.append("获取当前版本号").append(getAppVersionName(context)).append("\n");
        // The Wi-Fi-only fields are read only when the active network counts as Wi-Fi, so other
        // reports lack those lines.
        if (getDeviceConnectNetIsWifi(context)) {
            textFeilf.append("是wifi连接：").append("是").append("\n");
            textFeilf.append("IP：").append(getDeviceIpAddress(context)).append("\n");
            textFeilf.append("廣播地址:").append(getBroadcastAddress(context)).append("\n");
            textFeilf.append("Dns：").append(getDeviceWifiDNS(context)).append("\n");
            textFeilf.append("GateWay：").append(getDeviceWifiGateWay(context)).append("\n");
            textFeilf.append("NetMask：").append(getDeviceWifiNetMask(context)).append("\n");
        } else {
            textFeilf.append("是wifi连接：").append("否").append("\n");

        }
        // Printed in both branches, since the interface scan works without Wi-Fi.
        textFeilf.append("内网ip地址:").append(getLocalIpAddress()).append("\n");
        textFeilf.append("手机厂商: ").append(getPhoneManufacturer()).append("\n");
        textFeilf.append("手机型号: ").append(getDeviceType()).append("\n");
        textFeilf.append("手机网络码").append(getCarrierMobileNetworkCode(context)).append("\n");
        textFeilf.append("MAC：").append(getDeviceMac(context)).append("\n");
        textFeilf.append("网络类型：").append(getDeviceNetType(context)).append("\n");

        textFeilf.append("网络服务商：").append(getDeviceSimProviderName(context)).append("\n");
        textFeilf.append("是否漫游：").append(isRoamingNetwork(context)).append("\n");
        textFeilf.append("手机国家码：").append(getCarrierMobileCountryCode(context)).append("\n");
        textFeilf.append("运营商ISO国家编码").append(getCarrierIsoCountryCode(context)).append("\n");
        textFeilf.append("SIM卡的ISO国家码:").append(getDeviceSimConutry(context)).append("\n");
        textFeilf.append("设备DeviceId:").append(getDeviceId(context)).append("\n");
        textFeilf.append("返回移动终端的软件版本(Android 版本)").append(getDeviceSoftwareVersion(context)).append("\n");

        textFeilf.append("是否支持蓝牙：").append(getDeviceBluetoothSurpport()).append("\n");
        textFeilf.append("蓝牙MAC：").append(getDeviceBluetoothAddress()).append("\n");
        textFeilf.append("手机语言：").append(getDeviceLanguage()).append("\n");
        textFeilf.append("手机Root状态：").append(getDeviceRootState()).append("\n");
        // Stamped after the other fields are gathered, so it marks the end of collection.
        textFeilf.append("收集时间：").append(getSystemTime(System.currentTimeMillis())).append("\n");
        textFeilf.append("是否调试").append(isDebuggerConnected(context)).append("\n");

        return textFeilf.toString();
    }

    /** The SIM's subscriber id, or null where READ_PHONE_STATE is not granted. */
    private static String getSubscriberId(TelephonyManager tm) {
        // Only SecurityException is caught, turning a missing READ_PHONE_STATE into null; callers
        // test for empty before using the id.
        try {
            return tm.getSubscriberId();
        } catch (SecurityException e) {
            BDebug.e(TAG, "没有申请 READ_PHONE_STATE 权限");
            return null;
        }
    }
}
