/*
 * Posts the auth code from an Alipay login to the Alipay login URL for server-side verification,
 * and getTClass has the reply mapped onto AlipayLoginResponse. The body is a one-field JSON object
 * keyed by AUTH_CODE_KEY.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;

import com.cyroza.ecmall.business.login.bean.AlipayLoginResponse;
import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝登录时将 authCode 提交到后台验证
 */
public class AlipayLoginTask extends BaseTask<AlipayLoginResponse> {

    /**
     * Public and not final, so reassigning it changes the field name used by every later request.
     */
    public static String AUTH_CODE_KEY = "authCode";
    private String authCode = "";

    public AlipayLoginTask(Context context, String authCode) {
        super(context);
        this.authCode = authCode;
    }

    /**
     * 返回用来请求的url
     */
    @Override
    public String getServerUrl() {
        return LoginUrls.ALIPAY_LOGIN_URL;
    }

    @Override
    public String builder() {
        // JSONObject.put with a null value stores nothing, so a null authCode produces the body
        // "{}"; a JSONException is only printed before the object is returned.
        JSONObject json = new JSONObject();
        try {
            json.put(AUTH_CODE_KEY, authCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 返回解析的类型
     */
    @Override
    public Class<AlipayLoginResponse> getTClass() {
        return AlipayLoginResponse.class;
    }


}
