/*
 * Wrapper over Log.d that skips null or empty messages instead of logging them.
 */
package com.cyroza.ecmall.net.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

    public static void debug(String tag, String message) {

        if (!TextUtils.isEmpty(message))
            Log.d(tag, message);

    }

}
