/*
 * Requests CHECK_SESSION_URL and returns the reply's isSessionExpired string, leaving success
 * handling to BaseTask.
 */
package com.cyroza.ecmall.core.task;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyroza.ecmall.core.app.AppConstants;

/**
 * 检查登录会话是否过期，结果 "Y" 表示已过期（服务端返回 401 时亦同）
 */
public class CheckSessionExpiredTask extends BaseTask<String> {

    public static final String CHECK_SESSION_URL = AppConstants.SERVER_URL + "/profile/checkSessionExpired.jsp";

    public CheckSessionExpiredTask(Context context, boolean isShowLoading) {
        super(context, isShowLoading);
    }

    @Override
    public String getServerUrl() {
        return CHECK_SESSION_URL;
    }

    @Override
    public String parser(String response) {
        // The result is a String, not a BaseResponse, so BaseTask treats any non-null value as
        // success. A reply without the isSessionExpired key yields null, which counts as failure.
        JSONObject json = JSON.parseObject(response);
        return json == null ? null : json.getString("isSessionExpired");
    }
}
