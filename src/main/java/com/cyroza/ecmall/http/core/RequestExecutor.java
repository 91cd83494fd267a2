/*
 * Singleton front end that hands each request to the HttpStack last passed to setHttpStack.
 * execute must run after setHttpStack, or it throws IllegalStateException. A null request throws
 * IllegalArgumentException, and the stack's result or exception is passed straight back.
 */
package com.cyroza.ecmall.http.core;

/**
 * 网络请求执行器
 */

public class RequestExecutor {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile RequestExecutor instance;

    private HttpStack httpStack;

    private RequestExecutor() {
    }

    public static RequestExecutor getInstance() {
        if (instance == null) {
            synchronized (RequestExecutor.class) {
                if (instance == null) {
                    instance = new RequestExecutor();
                }
            }
        }
        return instance;
    }

    public void setHttpStack(HttpStack httpStack) {
        // Rejects null, so a stack once set can be replaced but never cleared.
        if (httpStack == null) {
            throw new IllegalArgumentException("the httpstack is not null");
        }
        this.httpStack = httpStack;
    }

    private void checkHttpStack() {
        if (httpStack == null) {
            throw new IllegalStateException("the httpstack is null");
        }
    }

    /**
     * @param request   网络请求
     * @param cacheable 是否可缓存
     */
    public HttpResponse execute(HttpRequest request, boolean cacheable) {
        checkHttpStack();
        if (request == null) {
            throw new IllegalArgumentException("the request is not null");
        }
        return httpStack.performRequest(request);
    }
}
