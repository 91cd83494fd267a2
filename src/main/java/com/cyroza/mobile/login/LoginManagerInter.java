/*
 * Abstract login API implemented by LoginManager: open the login screen from an activity or
 * support fragment, auto-login and log out with result listeners, and a static switch for the
 * debug flag.
 */
package com.cyroza.mobile.login;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.cyroza.ecmall.core.app.AppConfig;

public abstract class LoginManagerInter {

    /**
     * 设置日志模式
     * @param debug debug模式
     */
    public static void setDebug(boolean debug) {
        // Process-wide static flag.
        AppConfig.DEBUG = debug;
    }

    public abstract void login(Activity context);

    public abstract void login(android.support.v4.app.Fragment context);

    public abstract void autoLogin(Context context, AutoLoginListener listener);

    public abstract void logout(Context context, LogoutListener listener);

    public interface AutoLoginListener{
        void onResult(AutoLoginState result);
    }

    public interface LogoutListener{
        void onResult(boolean result);
    }
}
