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
    }
}
