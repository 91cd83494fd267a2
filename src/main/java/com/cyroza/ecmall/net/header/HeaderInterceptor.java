/*
 * OkHttp interceptor that copies each outgoing request into a builder, lets a subclass add headers
 * through addHeader, and sends the rebuilt request down the chain.
 */
package com.cyroza.ecmall.net.header;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Header拦截器
 */
public abstract class HeaderInterceptor implements Interceptor {

    public static final String TAG = HeaderInterceptor.class.getSimpleName();


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();
        // The original request is passed too, so subclasses can read its URL or headers while
        // editing the copy.
        addHeader(builder, original);
        Request request = builder.build();
        return chain.proceed(request);
    }


    /**
     * 请求头
     */
    public abstract void addHeader(Request.Builder builder, Request request);
}
