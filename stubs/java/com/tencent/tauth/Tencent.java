/* Stand-in for the QQ SDK (com.tencent.tauth.Tencent), which cannot be had here. There is no QQ
 * app to authorise with: login answers at once the way QQ answers an authorised sign-in, onComplete
 * with an openid (one QQ user per app id) and an access token made up here, and a nickname; results
 * coming back to the activity (request codes 11101/10102) are handed to the listener as a cancel. */
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Fragment fragment, String scope, IUiListener listener) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
            answer.put("openid", UUID.nameUUIDFromBytes(appId.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase());
            answer.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            answer.put("expires_in", 7776000);
            answer.put("nickname", "QQ用户");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onComplete(answer);
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener != null && (requestCode == REQUEST_LOGIN || requestCode == 10102)) {
            listener.onCancel();
            return true;
        }
        return false;
    }
}
