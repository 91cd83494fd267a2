/*
 * WebView client for the Cordova page. Web and file URLs load in place through the parent engine,
 * and any other URL goes to the activity's startPageFromRoute. After each page load, the
 * activity's title and close button are updated.
 */
package com.cyroza.ecmall.core.wap.base;

import android.view.View;
import android.webkit.WebView;

import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * 页面内的 http/https/file 链接在当前页打开，其他协议（应用内跳转）交给 startPageFromRoute；
 * 页面加载完成后用网页标题设置标题栏，有历史记录时显示关闭按钮。
 */
public class GomeWebViewClient extends SystemWebViewClient {
    protected GomeCordovaActivity mActivity;

    public GomeWebViewClient(GomeCordovaActivity activity, SystemWebViewEngine parentEngine) {
        super(parentEngine);
        mActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        mActivity.startPageFromRoute(url);
        // Returning true stops the WebView from trying to load the non-web URL itself.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mActivity.setTitleFromWebViewTitle(view.getTitle(), url);
        // canGoBack is true when the history holds an earlier page.
        mActivity.setCloseMenuVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
    }
}
