/*
 * Web-based login screen whose WebView uses the user agent supplied by LoginManager's singleton.
 */
package com.cyroza.ecmall.business.login;

import com.cyroza.ecmall.core.wap.wap.GomeJsBridgeActivity;
import com.cyroza.mobile.login.LoginManager;

public class LoginWapActivity extends GomeJsBridgeActivity {

    @Override
    public String createUserAgent() {

        return LoginManager.getLoginManager().getWebViewUa();
    }
}
