/*
 * Small working replacement for Cordova's SystemWebView (see GUIDE.md "Cordova"): the WebView of
 * a Cordova page, with the fork's getParentEngine(); its clients must be Cordova's.
 */
package org.apache.cordova.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SystemWebView extends WebView {
    SystemWebViewEngine parentEngine;

    public SystemWebView(Context context) {
        this(context, null);
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public SystemWebViewEngine getParentEngine() {
        return parentEngine;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient((SystemWebViewClient) client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient((SystemWebChromeClient) client);
    }
}
