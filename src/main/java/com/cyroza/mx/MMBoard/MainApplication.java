/*
 * Keeps a static reference to the running Application and creates the login state object in
 * onCreate, so getInstance and loginBean are only usable after that.
 */
package com.cyroza.mx.MMBoard;

import android.app.Application;

import com.cyroza.mx.MMBoard.task.mine.bean.LoginBean;

public class MainApplication extends Application {
    private static MainApplication instance;
    /** 登录信息(游客/登录/注销) */
    public LoginBean loginBean;
    /** 推送 token */
    public String pushToken;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        loginBean = new LoginBean(this);
    }

    public static MainApplication getInstance() {
        return instance;
    }
}
