/*
 * Keeps the Context passed at construction in a final field.
 */
package com.cyroza.ecmall.net.http.client.dispatch.context;

import android.content.Context;

/**
 * 与 Context 相关的结果处理
 */
public class ContextHandler {

    private final Context mContext;

    public ContextHandler(Context context) {
        mContext = context;
    }
}
