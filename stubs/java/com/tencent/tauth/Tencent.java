/*
 * Plain stand-in for the QQ SDK (com.tencent.tauth, cannot be had). There is no QQ here: a sign-in
 * answers onError, and a QQ sign-in result handed back (request codes 10100-10102, 11101) is
 * answered as cancelled.
 */
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Fragment fragment, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ 未安装", null));
        return -1;
    }

    /** Hands the result of a QQ screen to the listener. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null || ((requestCode < 10100 || requestCode > 10102) && requestCode != 11101)) {
            return false;
        }
        listener.onCancel();
        return true;
    }
}
