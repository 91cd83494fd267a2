/*
 * Posts the mobile number as a one-field JSON body to the check-mobile URL and lets the framework
 * map the reply to a BaseResponse.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;

import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseTask;
import com.cyroza.ecmall.core.task.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 登录页面提交手机号进行校验
 */
public class MobileVerifyTask extends BaseTask<BaseResponse> {

    private String mobile;

    public MobileVerifyTask(Context context, boolean isLoading, String mobile) {
        super(context, isLoading);
        this.mobile = mobile;
    }

    @Override
    public String getServerUrl() {
        return LoginUrls.CHECK_MOBILE_URL;
    }

    @Override
    public String builder() {
        JSONObject jsonObject = new JSONObject();
        try {
            // With a String value this put does not throw, so the body is {"mobile":"..."}. A null
            // mobile removes the key and sends {}.
            jsonObject.put("mobile", mobile);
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
