package com.cyroza.ecmall.net.http.client.dispatch;

/**
 * 请求日志
 */
public interface HttpLogger {
}
