/*
 * Shared string constants for the WAP module, including a launch scheme, HTTP method names and
 * "Y"/"N" and "true"/"false" flag values, plus two helpers: one hands back the download server URL
 * and one maps the current server address to an environment label.
 */
package com.cyroza.ecmall.core.wap;

import com.cyroza.ecmall.core.app.AppConfig;
import com.cyroza.ecmall.core.app.AppConstants;
import com.cyroza.ecmall.core.app.GlobalApplication;
import com.cyroza.ecmall.core.hybrid.UrlConstants;

public class Constants extends AppConstants {

    public final static String LAUNCH_SCHEME = "gome://h5.global";
    public final static String HTTP_METHOD_GET = "GET";
    public final static String HTTP_METHOD_DELETE = "DELETE";
    public final static String HTTP_METHOD_PUT = "PUT";
    public static final String Y = "Y";
    public static final String N = "N";

    public static final String TRUE = "true";
    public static final String FALSE = "false";

    public static String getServerUrL() {
        return UrlConstants.getDownloadServerUrL();
    }

    /**
     * In debug builds the address is checked for "UAT", "PRE", "login", "PRD" and "SIT" in that
     * order, and the first match wins, so a value containing both "login" and "PRD" gives "zpro".
     * A null address or one with no match falls through to "pro". Release builds always return
     * "pro".
     */
    public static String getEnvironment() {
        String ip = GlobalApplication.currentIp;
        if (AppConfig.DEBUG) {
            if (ip != null && ip.contains("UAT")) {
                return "uat";
            } else if (ip != null && ip.contains("PRE")) {
                return "pre";
            } else if (ip != null && ip.contains("login")) {
                return "zpro";
            } else if (ip != null && ip.contains("PRD")) {
                return "pro";
            } else if (ip != null && ip.contains("SIT")) {
                return "sit";
            }
        } else {
            return "pro";
        }
        return "pro";
    }
}
