/*
 * Turns the login screen's activity result back into a LoginResult, or null when there is none.
 */
package com.cyroza.mobile.login;

import android.content.Intent;
import android.util.Log;

import java.io.Serializable;

public class LoginUtil {
    public static final String TAG = "LoginUtil";
    /**
     * 获取结果
     * @param requestCode requestActivityResult中的requestCode
     * @param resultCode requestActivityResult中的resultCode
     * @param data requestActivityResult中的data
     * @return 登录结果，无法获取时为 null
     */
    public static LoginResult getLoginResult(int requestCode, int resultCode, Intent data) {
        // Checked in order: wrong request code, result code 404 (user went back), then a missing
        // intent; each logs and falls through to return null.
        if (requestCode != Constants.JUMP_LOGIN_REQUEST_CODE) {
            Log.d(TAG, "login request code err");
        } else if (resultCode == 404) {
            Log.d(TAG, "login go back");
        } else if (data == null) {
            Log.e(TAG, "login result intent is null");
        } else {
            Serializable serializable = data.getSerializableExtra(Constants.JUMP_LOGIN_RESULT_KEY);
            // A missing extra gives null; an extra of another Serializable type would throw
            // ClassCastException.
            return (serializable != null) ? (LoginResult) serializable : null;
        }
        return null;
    }
}
