/*
 * Stand-in for the GMClick analytics SDK, which cannot be had: only the members the Statistics
 * plugin calls. It keeps the page-view JSON that a page hands over and gives it back; nothing is
 * sent anywhere.
 */
package com.cyroza.ganalytics;

import android.app.Activity;

public class GMClick {

    private static String pvJson = "{}";

    public static String sendPVJsonToJS(Activity activity) {
        return pvJson;
    }

    public static void getPVJsonFromJS(Activity activity, String json) {
        pvJson = json;
    }
}
