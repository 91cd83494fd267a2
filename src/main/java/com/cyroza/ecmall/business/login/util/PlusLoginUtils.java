/*
 * Declares a static broadcast hook, marked @Keep so code shrinking keeps the class and its name.
 */
package com.cyroza.ecmall.business.login.util;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class PlusLoginUtils {
    public static void sendLoginPlusBroadcast(Context context, String firstValue, String secondValue, String thirdValue, String fourthValue, String fifthValue, boolean flag) {
    }
}
