/*
 * Variant of BaseTask that sets the inherited isSupportedHttps flag to true after each parent
 * constructor has run, so every subclass request is marked for https.
 */
package com.cyroza.ecmall.core.task;

import android.content.Context;

/**
 * 保持 https 协议发送请求的任务
 */
public abstract class BaseHttpsTask<T> extends BaseTask<T> {

    public BaseHttpsTask(Context context, boolean isShowLoading) {
        super(context, isShowLoading);
        // Set after super() so this value wins over anything the parent constructors assigned.
        isSupportedHttps = true;
    }

    public BaseHttpsTask(Context context, boolean isShowLoading, boolean isPostBody) {
        super(context, isShowLoading, isPostBody);
        isSupportedHttps = true;
    }
}
