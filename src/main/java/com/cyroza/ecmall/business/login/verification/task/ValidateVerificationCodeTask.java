/*
 * Sends a code the user typed to VerificationApi.validateMobileCodeUrl for checking, together with
 * a type and repeater model the caller supplies, and parses the reply as a
 * VerificationCodeResponse.
 */
package com.cyroza.ecmall.business.login.verification.task;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.cyroza.ecmall.business.login.verification.api.VerificationApi;
import com.cyroza.ecmall.business.login.verification.model.VerificationCodeResponse;
import com.cyroza.ecmall.core.task.BaseHttpsTask;

public class ValidateVerificationCodeTask extends BaseHttpsTask<VerificationCodeResponse> {

    private String code;
    private String type;
    private String repeaterModel;

    public ValidateVerificationCodeTask(Context context, boolean showProgress, String code,String type,String model) {
        super(context, showProgress);
        this.code = code;
        this.type = type;
        this.repeaterModel = model;
    }

    @Override
    public String builder() {
        // No try block is used here, and the three values are copied as given, with no default for
        // null or empty input.
        JSONObject object = new JSONObject();
        object.put("code", code);
        object.put("type", type);
        object.put("repeaterModel", repeaterModel);
        return object.toString();
    }

    @Override
    public String getServerUrl() {
        return VerificationApi.validateMobileCodeUrl;
    }

    @Override
    public Class<VerificationCodeResponse> getTClass() {
        return VerificationCodeResponse.class;
    }
}
