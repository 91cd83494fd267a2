/*
 * Opens login-related web pages through LoginWapLauncher, using either a fixed registration
 * address or the url carried by a quick-account bean.
 */
package com.cyroza.ecmall.business.login.util;

import android.content.Context;

import com.cyroza.ecmall.business.login.bean.MyGomeQuickAccountBean;

public class QuickAccountHelper {
    /**
     * 打开注册页面
     */
    public static void openRegisterPage(Context context) {
        String registerUrl = "http://m.mall.example/register_boder.html";
        LoginWapLauncher.start(context, registerUrl);
    }


    /**
     * 打开快捷账户页面
     */
    public static void openQuickAccountPage(Context context, MyGomeQuickAccountBean bean) {
        // The bean must be non-null; its url is passed on without any check.
        LoginWapLauncher.start(context, bean.url);
    }
}
