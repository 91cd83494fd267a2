/*
 * HTTP client settings that OkHttpClientManager reads when it builds its client. The private
 * Builder starts with 30 seconds for each timeout and true for retry and both redirect flags. Only
 * addInterceptor changes builder state, so every built config carries those defaults with no
 * cache, no SSL factory and no network interceptors. build copies the builder's interceptor lists
 * into the config's own final lists, so interceptors added to the builder afterwards don't reach
 * an already built config.
 */
package com.cyroza.ecmall.http.client.config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

public class ClientConfig {

    /**
     * Filled in the constructor; getInterceptors and getNetworkInterceptors return these lists
     * directly, so additions made through those getters change what a later client build installs.
     */
    private final List<Interceptor> interceptors = new ArrayList<>();
    private final List<Interceptor> networkInterceptors = new ArrayList<>();
    private Cache cache;
    private SSLSocketFactory sslSocketFactory;
    private X509TrustManager trustManager;
    private boolean followSslRedirects;
    private boolean followRedirects;
    private boolean retryOnConnectionFailure;
    /**
     * Timeouts are in seconds: OkHttpClientManager passes them with TimeUnit.SECONDS, so the
     * default 30 means thirty seconds.
     */
    private int connectTimeout;
    private int readTimeout;
    private int writeTimeout;
    private Call.Factory callFactory;
    private HttpUrl baseUrl;
    private Executor executor;

    private ClientConfig(Builder builder) {
        interceptors.addAll(builder.interceptors);
        networkInterceptors.addAll(builder.networkInterceptors);
        cache = builder.cache;
        sslSocketFactory = builder.sslSocketFactory;
        trustManager = builder.trustManager;
        followSslRedirects = builder.followSslRedirects;
        followRedirects = builder.followRedirects;
        retryOnConnectionFailure = builder.retryOnConnectionFailure;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
        callFactory = builder.callFactory;

        baseUrl = builder.baseUrl;
        executor = builder.executor;
    }

    /**
     * Each call returns a fresh Builder holding the default values.
     */
    public static Builder builder() {
        return new Builder();
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public Cache getCache() {
        return cache;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public boolean isFollowSslRedirects() {
        return followSslRedirects;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public List<Interceptor> getNetworkInterceptors() {
        return networkInterceptors;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean isRetryOnConnectionFailure() {
        return retryOnConnectionFailure;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }


    public static final class Builder {

        private Call.Factory callFactory;

        private HttpUrl baseUrl;

        private List<Interceptor> interceptors = new ArrayList<>();
        private List<Interceptor> networkInterceptors = new ArrayList<>();

        private Cache cache;

        private SSLSocketFactory sslSocketFactory;
        private X509TrustManager trustManager;

        /**
         * Defaults to true, so redirects between HTTP and HTTPS are followed unless this is
         * changed.
         */
        private boolean followSslRedirects = true;
        private boolean followRedirects = true;
        private boolean retryOnConnectionFailure = true;

        private int connectTimeout = 30;

        private int readTimeout = 30;
        private int writeTimeout = 30;

        private Executor executor;

        private Builder() {
        }

        public Builder addInterceptor(Interceptor interceptor) {
            // Order of addition is kept and becomes the order in which the client installs
            // application interceptors; duplicates are kept too.
            interceptors.add(interceptor);
            return this;
        }


        public ClientConfig build() {
            return new ClientConfig(this);
        }
    }
}
