/*
 * Bundles a default handler, a Context-bound handler and a logger, each fixed once through the
 * constructor into a final field.
 */
package com.cyroza.ecmall.net.http.client.dispatch;

import com.cyroza.ecmall.net.http.client.dispatch.context.ContextHandler;
import com.cyroza.ecmall.net.http.client.dispatch.defaults.DefaultHandler;

/**
 * 请求结果分发器
 */
public class Dispatcher {

    private final DefaultHandler mDefaultHandler;
    private final ContextHandler mContextHandler;
    private final HttpLogger mLogger;

    public Dispatcher(DefaultHandler defaultHandler, ContextHandler contextHandler, HttpLogger logger) {
        mDefaultHandler = defaultHandler;
        mContextHandler = contextHandler;
        mLogger = logger;
    }
}
