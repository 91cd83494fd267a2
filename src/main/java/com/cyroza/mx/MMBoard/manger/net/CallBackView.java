/*
 * Loading start and end, JSON data or a failure message, each passed with the tag of its request.
 */
package com.cyroza.mx.MMBoard.manger.net;

import org.json.JSONObject;

/**
 * presenter 回调给页面(tag 区分接口)
 */
public interface CallBackView {
    void showLoading(Object tag);

    void hideLoading(Object tag);

    void showData(JSONObject data, Object tag);

    void showFailureMessage(String msg, Object tag);
}
