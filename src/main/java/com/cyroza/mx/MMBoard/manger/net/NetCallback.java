package com.cyroza.mx.MMBoard.manger.net;

import org.json.JSONObject;

/**
 * 请求回调: 开始、结束、成功、失败(tag 为 Integer)。
 * 各页面沿用了不同版本的方法名, 这里都列出(默认空实现), 请求方按 开始/结束/成功/失败 全部回调。
 */
public interface NetCallback {
    default void onRequestStart(Object tag) {
    }

    default void onRequestEnd(Object tag) {
    }

    default void onRequestSuccess(JSONObject data, Object tag) {
    }

    default void onRequestFailure(String msg, Object tag) {
    }

    default void onRequestFinish(Object tag) {
    }

    default void onSuccess(JSONObject data, Object tag) {
    }

    default void onFailure(String msg, Object tag) {
    }

    default void onStatusReceived(Object tag) {
    }

    default void onEmptyStatus(Object tag) {
    }

    default void onResponseReceived(JSONObject data, Object tag) {
    }

    default void onRequestFailed(String msg, Object tag) {
    }

    default void onStart(Object tag) {
    }

    default void onFinish(Object tag) {
    }
}
