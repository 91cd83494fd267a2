/*
 * Small working replacement for the modified Cordova fork's CordovaActivity (see GUIDE.md
 * "Cordova"): a support FragmentActivity built on BaseCommonActivity (title-bar API) that hosts
 * one Cordova web view, either its own (init()) or one already in the layout (init(SystemWebView)).
 * lu(url) loads a page; back goes back in the page history first; plugins end with the activity.
 */
package org.apache.cordova;

import android.app.Activity;
import android.text.TextUtils;

import com.cyroza.ecmall.core.ui.activity.BaseCommonActivity;

import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class CordovaActivity extends BaseCommonActivity {
    public static String TAG = "CordovaActivity";

    protected CordovaWebView appView;

    protected void init() {
        SystemWebView webView = new SystemWebView(this);
        setContentView(webView);
        init(webView);
    }

    protected void init(SystemWebView webView) {
        SystemWebViewEngine engine = new SystemWebViewEngine(webView);
        engine.init(new CordovaInterface() {
            @Override
            public Activity getActivity() {
                return CordovaActivity.this;
            }
        });
        webView.setWebViewClient(new SystemWebViewClient(engine));
        webView.setWebChromeClient(new SystemWebChromeClient(engine));
        String userAgent = createUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            webView.getSettings().setUserAgentString(userAgent);
        }
        appView = new CordovaWebView(engine, engine.getCordova());
    }

    /** The web view's user agent; null keeps the default one. */
    public String createUserAgent() {
        return null;
    }

    public void lu(String url) {
        if (appView == null) {
            init();
        }
        appView.loadUrl(url);
    }

    /** Called when the page fails to load. */
    public void onLoadError() {
    }

    @Override
    public void onBackPressed() {
        if (appView == null || !appView.backHistory()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (appView != null) {
            appView.handleDestroy();
        }
        super.onDestroy();
    }
}
