/*
 * Single-method contract that turns an HttpRequest into an HttpResponse; OkHttpStack implements
 * it.
 */
package com.cyroza.ecmall.http.core;

/**
 * 实现请求功能
 */

public interface HttpStack {

    HttpResponse performRequest(HttpRequest request);
}
