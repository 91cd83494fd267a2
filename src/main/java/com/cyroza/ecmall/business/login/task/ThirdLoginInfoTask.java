/*
 * Fetches third-party login info with no request body and parses the reply with
 * Login.parseJsonThirdLoginInfo into a ThirdLoginResponse. parser delegates to parseThirdLoginInfo
 * so subclasses can override it with the typed result.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;

import com.cyroza.ecmall.business.login.bean.Login;
import com.cyroza.ecmall.business.login.bean.ThirdLoginResponse;
import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseTask;

/**
 * @category third party login info
 */
public class ThirdLoginInfoTask extends BaseTask {

    public ThirdLoginInfoTask(Context context, boolean isLoading) {
        super(context, isLoading);
    }

    @Override
    public String getServerUrl() {
        return LoginUrls.THIRD_LOGIN_INFO_URL;
    }

    @Override
    public String builder() {
        // Returns null because this request sends no parameters.
        return null;
    }

    @Override
    public Object parser(String response) {
        return parseThirdLoginInfo(response);
    }

    public ThirdLoginResponse parseThirdLoginInfo(String response) {
        return Login.parseJsonThirdLoginInfo(response);
    }
}
