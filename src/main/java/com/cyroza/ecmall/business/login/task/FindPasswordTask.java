/*
 * Starts password recovery over HTTPS by sending a login name, captcha, a fixed userType "2" and
 * an encrypted device identifier to the find-password URL. The reply is read as a
 * FindPasswordStep1, as FindPasswordStepOneTask does. The identifier is the UUID stored in
 * preferences under "buryingpoint", the same entry CaptchaCheckTask reads, so both requests carry
 * the same stored value.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;
import android.text.TextUtils;

import com.cyroza.ecmall.business.login.bean.FindPassWordEntity;
import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseHttpsTask;
import com.cyroza.ecmall.core.util.PreferenceUtils;
import com.cyroza.ecmall.core.util.crypto.DESUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FindPasswordTask extends BaseHttpsTask {

    private String loginName;
    private String captcha;
    private Context context;

    @Override
    public String getServerUrl() {
        return LoginUrls.FIND_PASSWORD_URL;
    }

    public FindPasswordTask(Context context, boolean showTip, String loginName,
                            String captcha) {
        super(context, showTip);
        this.context = context;
        this.loginName = loginName;
        this.captcha = captcha;
    }

    @Override
    public String builder() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userType", "2");
        map.put("loginName", loginName);
        map.put("captcha", captcha);
        try {
            String buryingPoint;
            // Prepares PreferenceUtils with this context before its static get and set calls
            // below.
            PreferenceUtils.getSharePreferfence(context);
            buryingPoint = PreferenceUtils.getStringValue("buryingpoint", "");
            // Generates and saves a UUID only when none is stored yet, so repeated requests reuse
            // one identifier.
            if (TextUtils.isEmpty(buryingPoint)) {
                buryingPoint = UUID.randomUUID().toString();
                PreferenceUtils.setStringValue("buryingpoint", buryingPoint);
            }

            String eq = DESUtils.encryptDES(buryingPoint,  "YOUR_DES_KEY");
            // The DES-encrypted identifier goes under the key "c"; any exception above is
            // swallowed, and the body is then built without "c".
            map.put("c", eq);
        } catch (Exception e) {
        }
        return FindPassWordEntity.createRequestJson(map);
    }

    @Override
    public Object parser(String json) {
        return parseStep1Result(json);
    }

    public FindPassWordEntity.FindPasswordStep1 parseStep1Result(String json) {

        return FindPassWordEntity.parseStep1Json(json);
    }
}
