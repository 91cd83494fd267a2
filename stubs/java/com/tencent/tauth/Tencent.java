/* Stand-in for the QQ SDK (com.tencent.tauth.Tencent), which cannot be had here. There is no QQ
 * app to authorise with: login answers onError, and results coming back to the activity (request
 * codes 11101/10102) are handed to the listener as a cancel. */
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Fragment fragment, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ 未安装", null));
        return -1;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener != null && (requestCode == REQUEST_LOGIN || requestCode == 10102)) {
            listener.onCancel();
            return true;
        }
        return false;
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
