/*
 * Sends the mobile number and password, as JSON built by Login.createJsonMobile, to the
 * send-mobile-code URL. It parses the reply with Login.parseJsonMobile into a GetActivateCode.
 * parser delegates to parseActivateCode so subclasses can override the parsing with the typed
 * result.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;

import com.cyroza.ecmall.business.login.bean.GetActivateCode;
import com.cyroza.ecmall.business.login.bean.Login;
import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseTask;

/**
 * @category 手机登录
 */
public class MobileLoginTask extends BaseTask {

    private String mobile;

    private String password;

    public MobileLoginTask(Context context, boolean isLoading, String mobile, String password) {
        super(context, isLoading);
        this.mobile = mobile;
        this.password = password;
    }

    @Override
    public String getServerUrl() {
        // Same endpoint as SendRegisterCodeTask; only the request body differs.
        return LoginUrls.SEND_MOBILE_CODE_URL;
    }

    @Override
    public String builder() {
        return Login.createJsonMobile(this.mobile, this.password);
    }

    @Override
    public Object parser(String response) {
        return parseActivateCode(response);
    }

    /**
     * @param response
     * @return 解析后的激活码结果
     */
    public GetActivateCode parseActivateCode(String response) {
        return Login.parseJsonMobile(response);
    }
}
