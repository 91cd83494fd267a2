/*
 * Small working replacement for Cordova's SystemWebViewEngine (see GUIDE.md "Cordova"): ties a
 * SystemWebView that is already in a layout (the fork's constructor) to its activity.
 */
package org.apache.cordova.engine;

import org.apache.cordova.CordovaInterface;

public class SystemWebViewEngine {
    protected final SystemWebView webView;
    protected CordovaInterface cordova;

    public SystemWebViewEngine(SystemWebView webView) {
        this.webView = webView;
        webView.parentEngine = this;
    }

    public void init(CordovaInterface cordova) {
        this.cordova = cordova;
    }

    public SystemWebView getView() {
        return webView;
    }

    public CordovaInterface getCordova() {
        return cordova;
    }
}
