/*
 * Keeps cookies flowing through the RequestInfoProvider. Before the call it adds the stored cookie
 * string to requests that have no Cookie header of their own, and only when something is stored.
 * After the response arrives, it hands every Set-Cookie value back to the provider to store, and
 * returns the response untouched.
 */
package com.cyroza.ecmall.core.http.interceptor;

import android.text.TextUtils;

import com.cyroza.ecmall.http.core.RequestInfoProvider;
import com.cyroza.ecmall.net.util.NetUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieInterceptor implements Interceptor {
    private RequestInfoProvider mHeaderInfo;

    public CookieInterceptor(RequestInfoProvider headerInfo) {
        mHeaderInfo = headerInfo;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        String cookies = request.header("Cookie");
        if (TextUtils.isEmpty(cookies) && !TextUtils.isEmpty(mHeaderInfo.getCookieInfo())) {// 如果请求中没有cookie信息，那么就用存储的值填上去
            requestBuilder.addHeader("Cookie", mHeaderInfo.getCookieInfo());
        }

        Response response = chain.proceed(requestBuilder.build());

        // A response without Set-Cookie headers leaves the stored cookies as they were.
        List<String> cookieList = response.headers("Set-Cookie");
        if (!NetUtil.isListEmpty(cookieList)) {
            mHeaderInfo.storeCookies(cookieList);
        }
        return response;
    }
}
