package com.cyroza.ecmall.net.http.client.dispatch.defaults;

/**
 * 默认的结果处理
 */
public class DefaultHandler {
}
