/*
 * Starts the code-entry and phone-entry verification activities, putting the type id, the optional
 * VerificationParams and, for phone entry, the code and tip into Intent extras. Both methods pick
 * between a plain start and a start for result in the same way, so callers that pass a request
 * code get the outcome back in their onActivityResult.
 */
package com.cyroza.ecmall.business.login.verification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.cyroza.ecmall.business.login.verification.view.VerificationCodeActivity;
import com.cyroza.ecmall.business.login.verification.view.VerificationPhoneActivity;

import java.io.Serializable;

public class VerificationLauncher {
    /**
     * 启动验证码校验界面
     *
     * @param requestCode 请求码。>0，startActivityForResult；否则，startActivity
     */
    public static void startCodeVerification(Context context, Fragment fragment, String title,
                                             int typeId, int requestCode, VerificationParams params) {
        Intent toVerificationCodeIntent = new Intent(context, VerificationCodeActivity.class);
        toVerificationCodeIntent.putExtra("EXTRA_TYPE_ID", typeId);
        if (params != null) {
            toVerificationCodeIntent.putExtra("EXTRA_JUMP_PARAMS", params);
        }
        // A positive requestCode starts for result through the fragment when one is given, else
        // through the context if it is an Activity; if neither applies, nothing is started. Zero
        // or a negative value uses a plain start.
        if (requestCode > 0) {
            if (fragment != null) {
                fragment.startActivityForResult(toVerificationCodeIntent, requestCode);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(toVerificationCodeIntent, requestCode);
            }
        } else {
            context.startActivity(toVerificationCodeIntent);
        }
    }

    public static void startPhoneVerification(Context context, Fragment fragment, String title,
                                              String code, String tip, int typeId, int requestCode, VerificationParams params) {
        Intent enterPhoneIntent = new Intent(context, VerificationPhoneActivity.class);
        enterPhoneIntent.putExtra("code", code);
        enterPhoneIntent.putExtra("tip", tip);
        enterPhoneIntent.putExtra("EXTRA_TYPE_ID", typeId);
        if (params != null) {
            enterPhoneIntent.putExtra("EXTRA_JUMP_PARAMS", params);
        }
        if (requestCode > 0) {
            if (fragment != null) {
                fragment.startActivityForResult(enterPhoneIntent, requestCode);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(enterPhoneIntent, requestCode);
            }
        } else {
            context.startActivity(enterPhoneIntent);
        }
    }

    /**
     * Serializable so it can travel as the "EXTRA_JUMP_PARAMS" extra. Callers here fill resultCode
     * from the send-code response. VerifyPhoneStep uses that value as the code length, message as
     * the text to search for a masked phone, and bindCode as the help tip.
     */
    public static class VerificationParams
            implements Serializable {

        public int typeId;
        public int resultCode;
        public String message;
        public String phone;
        public String bindCode;
        public String tip;
        public String typeCode;
    }
}
