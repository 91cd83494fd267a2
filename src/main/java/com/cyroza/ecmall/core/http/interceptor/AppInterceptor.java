/*
 * Fills in the User-Agent and gparams headers from the shared RequestInfoProvider, but only on
 * requests that lack a non-empty value, so a header set on a single request is kept.
 */
package com.cyroza.ecmall.core.http.interceptor;

import android.text.TextUtils;

import com.cyroza.ecmall.http.core.RequestInfoProvider;
import com.cyroza.ecmall.net.header.HeaderInterceptor;

import okhttp3.Request;

/**
 * Description: 请求头拦截器，用于增加User-Agent等Header信息
 */
public class AppInterceptor extends HeaderInterceptor {

    private RequestInfoProvider mHeaderInfo;

    public AppInterceptor(RequestInfoProvider headerInfo) {
        mHeaderInfo = headerInfo;
    }

    @Override
    public void addHeader(Request.Builder requestBuilder, Request request) {
        String userAgent = request.header("User-Agent");
        String gParams = request.header("gparams");

        // TextUtils.isEmpty treats a missing header and an empty one the same, so either case gets
        // the provider's value.
        if (TextUtils.isEmpty(userAgent)) {
            requestBuilder.addHeader("User-Agent", mHeaderInfo.getUserAgent());
        }

        if (TextUtils.isEmpty(gParams)) {
            requestBuilder.addHeader("gparams", mHeaderInfo.getGParams());
        }
    }
}
