/*
 * Fetches bind information from VerificationApi.cardBindInfoUrl with an empty JSON body and passes
 * the parsed BindPhoneResponse to a callback the caller can override. onPost casts the result,
 * handleResult forwards it, and onResult is the empty hook a caller overrides.
 */
package com.cyroza.ecmall.business.login.verification.task;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.cyroza.ecmall.business.login.verification.api.VerificationApi;
import com.cyroza.ecmall.business.login.verification.model.BindPhoneResponse;
import com.cyroza.ecmall.core.task.BaseTask;

public class LoadBindPhoneTask extends BaseTask{

    public LoadBindPhoneTask(Context context,boolean showProgress){
        super(context, showProgress,false);
    }

    public String getServerUrl() {
        return VerificationApi.cardBindInfoUrl;
    }

    public String builder() {
        JSONObject object = new JSONObject();
        return object.toString();
    }

    public void handleResult(boolean success,BindPhoneResponse result,String info){
        onResult(success,result,info);
    }

    @Override
    public void onPost(boolean success, Object t, String exception_key) {
        // The cast relies on the parsed object being a BindPhoneResponse, as getTClass declares; a
        // null t passes through the cast unchanged.
        handleResult(success,(BindPhoneResponse)t,exception_key);
    }

    public void onResult(boolean success,BindPhoneResponse result,String info){
    }

    @Override
    public Class<BindPhoneResponse> getTClass() {
        return BindPhoneResponse.class;
    }
}
