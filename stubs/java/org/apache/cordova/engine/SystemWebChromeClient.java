/*
 * Small working replacement for Cordova's SystemWebChromeClient (see GUIDE.md "Cordova"): the
 * chrome client of a Cordova page; the bridge runs through CordovaWebView's JavaScript interface.
 */
package org.apache.cordova.engine;

import android.webkit.WebChromeClient;

public class SystemWebChromeClient extends WebChromeClient {
    protected final SystemWebViewEngine parentEngine;

    public SystemWebChromeClient(SystemWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }
}
