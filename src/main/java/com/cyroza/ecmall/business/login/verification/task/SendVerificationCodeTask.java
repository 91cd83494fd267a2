/*
 * Builds the request that asks the server to send a verification code, either to a number the
 * caller gives or, when none is given, under a different type flag. The body goes to
 * VerificationApi.sendMobileCodeUrl and the reply is parsed as a VerificationCodeResponse.
 */
package com.cyroza.ecmall.business.login.verification.task;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cyroza.ecmall.business.login.verification.api.VerificationApi;
import com.cyroza.ecmall.business.login.verification.model.VerificationCodeResponse;
import com.cyroza.ecmall.core.task.BaseHttpsTask;

public class SendVerificationCodeTask extends BaseHttpsTask<VerificationCodeResponse> {
    private String mobile;
    private String repeaterModel;

    public SendVerificationCodeTask(Context context, boolean showProgress, String mobile,String model) {
        super(context, showProgress);
        this.mobile = mobile;
        this.repeaterModel = model;
    }

    @Override
    public String builder() {
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", TextUtils.isEmpty(mobile) ? "" : mobile);
            // The type uses the same emptiness test as mobile: null or "" sends mobile "" with
            // type "2", while any non-empty number sends itself with type "1".
            object.put("type", TextUtils.isEmpty(mobile) ? "2" : "1");
            object.put("repeaterModel", repeaterModel);
        } catch(Exception e) {
        }
        return object.toString();
    }

    @Override
    public String getServerUrl() {
        return VerificationApi.sendMobileCodeUrl;
    }

    @Override
    public Class<VerificationCodeResponse> getTClass() {
        return VerificationCodeResponse.class;
    }
}
