/*
 * Asks the server whether a captcha is needed and maps the reply onto CheckNeedCaptcha. The body
 * carries a device identifier: a random UUID created once and kept in preferences under
 * "buryingpoint". That identifier is DES-encrypted and stored under the key name the caller passed
 * in.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;
import android.text.TextUtils;

import com.cyroza.ecmall.business.login.bean.CheckNeedCaptcha;
import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseTask;
import com.cyroza.ecmall.core.util.PreferenceUtils;
import com.cyroza.ecmall.core.util.crypto.DESUtils;

import java.util.UUID;

import org.json.JSONObject;

public class CaptchaCheckTask extends BaseTask<CheckNeedCaptcha> {
    private Context context;
    private String keyName;

    public CaptchaCheckTask(Context context,String keyName) {
        super(context,true,true);
        this.context = context;
        this.keyName = keyName;

    }

    @Override
    public String builder() {
        JSONObject json = new JSONObject();
        try {
            String buryingPoint;
            // Prepares PreferenceUtils with this context before its static get and set calls
            // below.
            PreferenceUtils.getSharePreferfence(context);
            buryingPoint = PreferenceUtils.getStringValue("buryingpoint", "");
            // A UUID is generated and saved only when none is stored yet, so later requests send
            // the same identifier.
            if (TextUtils.isEmpty(buryingPoint)) {
                buryingPoint = UUID.randomUUID().toString();
                PreferenceUtils.setStringValue("buryingpoint", buryingPoint);
            }

            String eq = DESUtils.encryptDES(buryingPoint, "YOUR_DES_KEY");
            json.put(keyName, eq);
        } catch (Exception e) {
        }
        return json.toString();
    }

    @Override
    public String getServerUrl() {
        return LoginUrls.CHECK_IS_NEEDCAPTCHA;
    }

    @Override
    public Class<CheckNeedCaptcha> getTClass() {
        return CheckNeedCaptcha.class;
    }
}
