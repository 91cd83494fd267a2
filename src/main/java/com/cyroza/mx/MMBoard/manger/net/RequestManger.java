/*
 * Supplies one cached Retrofit HttpService and an enqueue helper. getInstance builds a new manager
 * when none exists, when the caller's application context differs, or when getBaseUrl returns a
 * different string. Callers create a Call from getHttpService and hand it, with a callback, to
 * doHttpRequest. Every request passes through an interceptor that adds identity headers, under
 * 15-second connect and read timeouts.
 */
package com.cyroza.mx.MMBoard.manger.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyroza.mx.MMBoard.common.util.GomeInfoManger;
import com.cyroza.mx.MMBoard.common.util.Utils;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求管理: Retrofit 实例, 回调切回主线程; 请求头带上游客 id / 用户 id
 */
public class RequestManger {
    private static RequestManger instance;
    private final Context mContext;
    private final String baseUrl;
    private final HttpService httpService;

    private RequestManger(Context context) {
        // getInstance compares against this by identity to decide whether the cached instance can
        // be reused.
        mContext = context.getApplicationContext();
        baseUrl = getBaseUrl();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        // Both ids are read on each request, not when the client is built, so a
                        // login or logout applies to the next call. A null id just leaves out its
                        // header.
                        String guestId = GomeInfoManger.getInstance(mContext).getGuestId();
                        if (guestId != null) {
                            builder.header("guestId", guestId);
                        }
                        String userId = Utils.getLoginUserId(mContext);
                        if (userId != null) {
                            builder.header("userId", userId);
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Retrofit hands every callback to this executor, so onResponse and
                        // onFailure run on the main looper.
                        mainHandler.post(command);
                    }
                })
                .build();
        httpService = retrofit.create(HttpService.class);
    }

    public static synchronized RequestManger getInstance(Context context) {
        // When mmboard.server changes, the cached baseUrl no longer matches and a new client is
        // built. HttpService objects taken earlier keep the old URL.
        if (instance == null || instance.mContext != context.getApplicationContext() || !instance.baseUrl.equals(getBaseUrl())) {
            instance = new RequestManger(context);
        }
        return instance;
    }

    /** 服务器地址: 系统属性 mmboard.server, 默认线上地址 */
    public static String getBaseUrl() {
        // The appended slash meets Retrofit's rule that a base URL end in /.
        return System.getProperty("mmboard.server", "https://api.mmboard.example") + "/";
    }

    public HttpService getHttpService() {
        return httpService;
    }

    public void doHttpRequest(Call<JsonObject> call, Callback<JsonObject> callback) {
        call.enqueue(callback);
    }
}
