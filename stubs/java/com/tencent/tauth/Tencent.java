/*
 * Plain stand-in for the QQ SDK (com.tencent.tauth, cannot be had). There is no QQ here: a QQ
 * sign-in result handed back is answered as cancelled.
 */
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {

    /** Hands the result of a QQ screen (request codes 10100-10102) to the listener. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null || requestCode < 10100 || requestCode > 10102) {
            return false;
        }
        listener.onCancel();
        return true;
    }
}
