/*
 * Asks the server to send a verification code to a mobile number for a given operateType, and maps
 * the reply to BaseResponse. Both constructors pass the same two true flags to the base class; the
 * four-argument one adds a captcha. For operateType 11 the body also carries the captcha when
 * present and a field c. c is a per-install random UUID kept in preferences under buryingpoint,
 * DES-encrypted.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;
import android.text.TextUtils;

import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseTask;
import com.cyroza.ecmall.core.task.response.BaseResponse;
import com.cyroza.ecmall.core.util.PreferenceUtils;
import com.cyroza.ecmall.core.util.crypto.DESUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 通过手机号发送注册验证码
 */
public class SendRegisterCodeTask extends BaseTask<BaseResponse> {
    private Context context;
    private String mobile;
    private String captcha;
    private String operateType;

    public SendRegisterCodeTask(Context context, String mobile, String operateType) {
        super(context, true, true);
        this.context = context;
        this.mobile = mobile;
        this.operateType = operateType;
    }

    public SendRegisterCodeTask(Context context, String mobile, String captcha,
            String operateType) {
        super(context, true, true);
        this.context = context;
        this.mobile = mobile;
        this.captcha = captcha;
        this.operateType = operateType;
    }

    @Override
    public String getServerUrl() {
        return LoginUrls.SEND_MOBILE_CODE_URL;
    }

    @Override
    public String builder() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("operateType", operateType);
            // Only operateType 11 gets the captcha and c fields; other types send just mobile and
            // operateType.
            if("11".equalsIgnoreCase(operateType)) {
                if(!TextUtils.isEmpty(captcha)) {
                    jsonObject.put("captcha", captcha);
                }
                // Any failure in this block is ignored, so the request goes out without c but
                // keeps the other fields.
                try {
                    PreferenceUtils.getSharePreferfence(context);
                    String buryingPoint = PreferenceUtils.getStringValue("buryingpoint", "");
                    // The first use generates and stores a UUID, so later requests from the same
                    // install reuse that value.
                    if(TextUtils.isEmpty(buryingPoint)) {
                        buryingPoint = UUID.randomUUID().toString();
                        PreferenceUtils.setStringValue("buryingpoint", buryingPoint);
                    }
                    String c = DESUtils.encryptDES(buryingPoint, "DES_KEY_PLACEHOLDER");
                    jsonObject.put("c", c);
                } catch(Exception e) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public Class<BaseResponse> getTClass() {
        return BaseResponse.class;
    }

}
