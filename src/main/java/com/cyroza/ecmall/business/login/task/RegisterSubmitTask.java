/*
 * Submits a registration from a NewRegisterBean. Mobile and password go into a JSON object, which
 * is AES-encrypted to Base64 with the configured key and sent as reqInfo. The body also carries a
 * timestamp, a sign string, device parameters, the verification code and an optional referral
 * code. The reply is parsed into a UserProfile. The key and salt are read from LoginConfig2 once,
 * when the class loads.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;
import android.text.TextUtils;

import com.cyroza.ecmall.business.login.bean.NewRegisterBean;
import com.cyroza.ecmall.business.login.bean.UserProfile;
import com.cyroza.ecmall.business.login.util.LoginConfig2;
import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseHttpsTask;
import com.cyroza.ecmall.core.util.crypto.AESUtils;
import com.cyroza.ecmall.core.util.crypto.MobileMD5;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 注册提交
 */

public class RegisterSubmitTask extends BaseHttpsTask {

    /**
     * Static final, so a later change to the config instance is not seen by this class.
     */
    private static final String aesKey = LoginConfig2.getInstance().aesKey;
    private static final String md5Salt = LoginConfig2.getInstance().signSalt;
    private NewRegisterBean bean;

    public RegisterSubmitTask(Context context, NewRegisterBean bean) {
        super(context, true, true);
        this.bean = bean;
    }

    @Override
    public Object parser(String string) {
        return parseUserProfile(string);
    }

    public UserProfile parseUserProfile(String result) {
        return UserProfile.parseUserProfile(result);
    }

    @Override
    public String builder() {
        JSONObject jsonObject = new JSONObject();
        try {
            String tsStr = String.valueOf(new Date().getTime());
            String reqInfoStr = encryptRequestInfo();
            // The sign is plain concatenation: timestamp, then the encrypted reqInfo, then
            // MobileMD5.encrypt of the salt. The same tsStr is sent as reqTime so the two match.
            String signStr = tsStr + reqInfoStr + MobileMD5.encrypt(md5Salt, "utf-8");
            JSONObject extendParams = buildExtendParams();
            jsonObject.put("sign", signStr);
            jsonObject.put("reqTime", tsStr);
            jsonObject.put("reqInfo", reqInfoStr);
            jsonObject.put("extendParams", extendParams);
            jsonObject.put("verifyCode", bean.verifyCodeCode);
            // referralCode is added only when non-empty; getRecommendCode also returns null when
            // bean is null.
            if (!TextUtils.isEmpty(getRecommendCode())) {
                jsonObject.put("referralCode", getRecommendCode());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private String getRecommendCode() {
        String ret = null;
        if (null != bean) {
            ret = bean.recommendCode;
        }
        return ret;
    }

    private String encryptRequestInfo() {
        String result="";
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", bean.mobile);
            jsonObject.put("passWord", bean.passWord);
            result = jsonObject.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        // If building the JSON fails, the empty string is encrypted instead.
        return AESUtils.encryptToBase64(result, aesKey);
    }

    private JSONObject buildExtendParams() {
        JSONObject result = new JSONObject();
        try {
            result.put("phoneMac", bean.phoneMac);
            // A failure here is only logged, and the object built so far is returned.
            result.put("phoneImei", bean.phoneImei);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getServerUrl() {
        return LoginUrls.REGISTER_URL;
    }
}
