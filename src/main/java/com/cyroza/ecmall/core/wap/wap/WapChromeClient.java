/*
 * Chrome client that forwards each page-load progress value to a SlowlyProgressBar once one is set
 * through setProgressBar. Until then, progress reaches only the Cordova base class.
 */
package com.cyroza.ecmall.core.wap.wap;

import android.webkit.WebView;

import com.cyroza.ecmall.core.widget.SlowlyProgressBar;

import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * 把网页加载进度交给 SlowlyProgressBar
 */
public class WapChromeClient extends SystemWebChromeClient {
    private SlowlyProgressBar mProgressBar;

    public WapChromeClient(SystemWebViewEngine parentEngine) {
        super(parentEngine);
    }

    public void setProgressBar(SlowlyProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // super runs first so Cordova's own progress handling still happens.
        super.onProgressChanged(view, newProgress);
        if (mProgressBar != null) {
            // newProgress is the 0 to 100 value reported by WebView.
            mProgressBar.onProgressChange(newProgress);
        }
    }
}
