/*
 * Exchanges the code from a WeChat authorization for a login result and maps the reply onto
 * WechatResult. The body holds that code plus isOutputResponseJson.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;

import com.cyroza.ecmall.business.login.bean.WechatResult;
import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatLoginTask extends BaseTask<WechatResult> {
    private String mCode;

    public WechatLoginTask(Context context, String code) {
        super(context, true, false);

        mCode = code;

    }

    @Override
    public String builder() {
        JSONObject json = new JSONObject();
        try {
            // Sent as the string "true", not a JSON boolean, so the body reads
            // "isOutputResponseJson":"true".
            json.put("isOutputResponseJson", "true");
            json.put("code", mCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public String getServerUrl() {
        return LoginUrls.WECHAT_LOGIN_URL;
    }

    @Override
    public Class<WechatResult> getTClass() {
        return WechatResult.class;
    }
}
