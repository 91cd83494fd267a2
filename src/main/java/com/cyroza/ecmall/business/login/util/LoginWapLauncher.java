/*
 * Starts LoginWapActivity from the given context with url stored under the "activityHtmlUrl"
 * extra; the receiving side must read that exact key to get the address back.
 */
package com.cyroza.ecmall.business.login.util;

import android.content.Context;
import android.content.Intent;

import com.cyroza.ecmall.business.login.LoginWapActivity;

/**
 * LoginWapActivity启动器
 */
public class LoginWapLauncher {
    /**
     * 启动LoginWapActivity
     *
     * @param context 上下文
     * @param url     activityHtmlUrl
     */
    public static void start(Context context, String url) {
        Intent emailRegisteredIntent = new Intent(context, LoginWapActivity.class);
        emailRegisteredIntent.putExtra("activityHtmlUrl", url);
        context.startActivity(emailRegisteredIntent);
    }
}
