/*
 * Sets a password for a mobile number. It posts mobile, code, the fixed operateType 17, the
 * password AES-encrypted to Base64, and the referral code, then maps the reply to BaseResponse.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;

import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseTask;
import com.cyroza.ecmall.core.task.response.BaseResponse;
import com.cyroza.ecmall.core.util.crypto.AESUtils;

import org.json.JSONObject;

public class SetPasswordTask extends BaseTask<BaseResponse> {

    private String mobile;
    private String code;
    private String password;
    private String referralCode;

    public SetPasswordTask(Context context, boolean isLoading, String mobile, String code, String password, String referralCode) {
        super(context, isLoading);
        this.mobile = mobile;
        this.code = code;
        this.password = password;
        this.referralCode = referralCode;
    }

    @Override
    public String getServerUrl() {
        return LoginUrls.SET_PASSWORD_URL;
    }

    @Override
    public String builder() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("code", code);
            jsonObject.put("operateType", "17");
            // Only the password is encrypted; the other fields are sent in plain form.
            jsonObject.put("pwd", AESUtils.encryptToBase64(password, "AES_KEY_PLACEHOLDER"));
            // A null referralCode removes the key instead of sending null.
            jsonObject.put("referralCode", referralCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public Class<BaseResponse> getTClass() {
        return BaseResponse.class;
    }
}
