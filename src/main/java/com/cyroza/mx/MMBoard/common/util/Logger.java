/*
 * Writes info-level logs through android.util.Log only while the static DEBUG switch is on.
 */
package com.cyroza.mx.MMBoard.common.util;

import android.util.Log;

/**
 * 日志(DEBUG 关闭时不输出)
 */
public class Logger {
    public static boolean DEBUG = true;

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
