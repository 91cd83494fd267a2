/*
 * Small working replacement for Cordova's SystemWebViewClient (see GUIDE.md "Cordova"): pages
 * load in place, and a failed main page load goes to the fork's CordovaActivity.onLoadError().
 */
package org.apache.cordova.engine;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.cordova.CordovaActivity;

public class SystemWebViewClient extends WebViewClient {
    protected final SystemWebViewEngine parentEngine;

    public SystemWebViewClient(SystemWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (parentEngine.cordova != null && parentEngine.cordova.getActivity() instanceof CordovaActivity) {
            ((CordovaActivity) parentEngine.cordova.getActivity()).onLoadError();
        }
    }
}
