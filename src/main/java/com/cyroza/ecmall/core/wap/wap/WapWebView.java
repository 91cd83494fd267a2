/*
 * Cordova web view set up for wap pages. Both constructors apply fixed settings (no file access,
 * DOM storage on, wide viewport, gesture zoom without on-screen controls) and clear history. Every
 * loadUrl call ignores empty URLs and records cookie login state for the URL before loading.
 * destroy detaches the view from its parent before releasing it.
 */
package com.cyroza.ecmall.core.wap.wap;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.cyroza.ecmall.core.util.UrlCutUtils;

import java.util.Map;

import org.apache.cordova.engine.SystemWebView;

public class WapWebView extends SystemWebView {

    private Context mContext;

    public WapWebView(Context context) {
        super(context);
        mContext = context;
        initWebView();
    }

    public WapWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initWebView();
    }

    private void initWebView() {
        // clearWebViewCache only clears navigation history; HTTP caching follows the LOAD_DEFAULT
        // mode set below.
        clearWebViewCache();

        WebSettings webSettings = getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        // These settings exist from API 7 onward; DOM storage is needed by pages that use
        // localStorage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(false);// 设置webview不允许使用本地file协议资源
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setAppCacheMaxSize(8 * 1024 * 1024); // 8MB
            webSettings.setAppCacheEnabled(false);
        }

        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
    }

    @Override
    public void loadUrl(String url) {
        // Null or empty URLs are silently ignored instead of being passed to the engine.
        if (!TextUtils.isEmpty(url)) {
            UrlCutUtils.saveCookieLoginStates(url, mContext);
            super.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (!TextUtils.isEmpty(url)) {
            UrlCutUtils.saveCookieLoginStates(url, mContext);
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    @Override
    public void destroy() {
        try {
            // Removing the view from its parent before super.destroy keeps the destroyed WebView
            // out of the layout; any exception is only printed.
            ViewGroup mViewGroup = (ViewGroup) getParent();
            if (mViewGroup != null) {
                mViewGroup.removeView(this);
            }
            removeAllViews();
            super.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearWebViewCache() {
        try {
            clearHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
