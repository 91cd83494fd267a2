/*
 * Builds the request that sends a code for binding a phone. The constructor stores the mobile
 * number and builder turns it into a one-field JSON body. The BaseTask machinery posts that body
 * to VerificationApi.sendBindCodeUrl and parses the reply as a VerificationCodeResponse.
 */
package com.cyroza.ecmall.business.login.verification.task;

import android.content.Context;

import com.cyroza.ecmall.business.login.verification.api.VerificationApi;
import com.cyroza.ecmall.business.login.verification.model.VerificationCodeResponse;
import com.cyroza.ecmall.core.task.BaseTask;

import org.json.JSONObject;

public class SendBindPhoneCodeTask extends BaseTask<VerificationCodeResponse> {

    private String mobile;

    public SendBindPhoneCodeTask(Context context, boolean showProgress, String mobile) {
        super(context, showProgress);
        this.mobile = mobile;
    }

    @Override
    public String getServerUrl() {
        return VerificationApi.sendBindCodeUrl;
    }

    @Override
    public String builder() {
        JSONObject object = new JSONObject();
        try {
            // With org.json, putting a null mobile removes the key, so the body becomes "{}".
            object.put("mobile", mobile);
        }catch(Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public Class<VerificationCodeResponse> getTClass() {
        return VerificationCodeResponse.class;
    }
}
