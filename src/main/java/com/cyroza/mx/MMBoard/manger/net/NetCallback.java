/*
 * Request listener told of the start, the end, and either a JSON success or a message failure,
 * each with the caller's tag.
 */
package com.cyroza.mx.MMBoard.manger.net;

import org.json.JSONObject;

/**
 * 请求回调: 开始、结束、成功、失败(tag 为 Integer)。
 */
public interface NetCallback {
    void onRequestStart(Object tag);

    void onRequestEnd(Object tag);

    void onRequestSuccess(JSONObject data, Object tag);

    void onRequestFailure(String msg, Object tag);
}
