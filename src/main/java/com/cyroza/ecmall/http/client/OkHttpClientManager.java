/*
 * Process-wide holder that turns a ClientConfig into one OkHttpClient. init stores the Android
 * context, config and logger, then buildClient applies timeouts in seconds, the retry and redirect
 * flags, an optional cache, application and network interceptors in list order and a custom SSL
 * socket factory; it also creates a Dispatcher from the context and logger. The client is built
 * once, so a later init overwrites the stored fields but returns the first client. Both init paths
 * throw IllegalStateException when context or config is null.
 */
package com.cyroza.ecmall.http.client;

import android.content.Context;

import com.cyroza.ecmall.http.client.config.ClientConfig;
import com.cyroza.ecmall.net.http.client.dispatch.Dispatcher;
import com.cyroza.ecmall.net.http.client.dispatch.HttpLogger;
import com.cyroza.ecmall.net.http.client.dispatch.context.ContextHandler;
import com.cyroza.ecmall.net.http.client.dispatch.defaults.DefaultHandler;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 负责初始化工作
 */

public class OkHttpClientManager {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile OkHttpClientManager instance;

    /**
     * Stays null until a buildClient call passes the context and config check; once set it is
     * never rebuilt.
     */
    private OkHttpClient client;
    private Context context;
    private ClientConfig config;
    private HttpLogger logger;//日志
    private Dispatcher dispatcher;//分发器

    private OkHttpClientManager() {
    }

    /**
     * Fields are assigned before the check, so a call with a null config throws but still leaves
     * the new context and logger stored.
     */
    public OkHttpClient init(Context context, ClientConfig config, HttpLogger logger) {
        this.context = context;
        this.config = config;
        this.logger = logger;
        buildClient();
        verifyReady();
        return client;
    }

    /**
     * Passes a null logger, which goes into the Dispatcher if this is the call that first builds
     * the client.
     */
    public OkHttpClient initWithDefaults(Context context, ClientConfig config) {
        return init(context, config, null);
    }

    public static OkHttpClientManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpClientManager.class) {
                if (instance == null) {
                    instance = new OkHttpClientManager();
                }
            }
        }
        return instance;
    }

    private void buildClient() {
        checkInitialized();
        if (client == null) {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(config.getConnectTimeout(), TimeUnit.SECONDS)
                    .writeTimeout(config.getWriteTimeout(), TimeUnit.SECONDS)
                    .readTimeout(config.getReadTimeout(), TimeUnit.SECONDS)
                    .retryOnConnectionFailure(config.isRetryOnConnectionFailure())
                    .followRedirects(config.isFollowRedirects())
                    .followSslRedirects(config.isFollowSslRedirects());
            if (dispatcher == null) {
                dispatcher = new Dispatcher(new DefaultHandler(), new ContextHandler(context), logger);
            }
            //缓存
            if (config.getCache() != null) {
                builder.cache(config.getCache());
            }
            //拦截器
            List<Interceptor> interceptors = config.getInterceptors();
            List<Interceptor> networkInterceptors = config.getNetworkInterceptors();
            if (interceptors != null && interceptors.size() > 0) {
                for (Interceptor interceptor :
                        interceptors) {
                    builder.addInterceptor(interceptor);
                }
            }
            if (networkInterceptors != null && networkInterceptors.size() > 0) {
                for (Interceptor interceptor :
                        networkInterceptors) {
                    builder.addNetworkInterceptor(interceptor);
                }
            }
            //SSl
            if (config.getTrustManager() != null && config.getSslSocketFactory() != null) {
                builder.sslSocketFactory(config.getSslSocketFactory(), config.getTrustManager());
            }

            client = builder.build();
        }
    }

    private void verifyReady() {
        checkInitialized();
    }


    private void checkInitialized() {
        if (context == null || config == null) {
            throw new IllegalStateException("GHttpManager not init");
        }
    }


}
