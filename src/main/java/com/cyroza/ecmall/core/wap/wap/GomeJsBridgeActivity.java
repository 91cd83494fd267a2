/*
 * Activity that shows one web page in a WapWebView with a progress bar, taking the start URL from
 * the "activityHtmlUrl" intent extra. onCreate finds the views, hands the web view to initCordova,
 * then installs its own chrome and view clients that drive the SlowlyProgressBar. An empty extra
 * shows an error layout instead. Reloads prefer the page currently shown, and route requests try
 * an app scheme before opening a new wap page.
 */
package com.cyroza.ecmall.core.wap.wap;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.cyroza.ecmall.core.scheme.SchemeUtils;
import com.cyroza.ecmall.core.util.BDebug;
import com.cyroza.ecmall.core.wap.GomeWapPage;
import com.cyroza.ecmall.core.wap.R;
import com.cyroza.ecmall.core.wap.base.GomeCordovaActivity;
import com.cyroza.ecmall.core.widget.SlowlyProgressBar;

public class GomeJsBridgeActivity extends GomeCordovaActivity {

    private static final String TAG = "GomeJsBridgeActivity";
    private ProgressBar mProgressBar;

    private WapWebView mWebView;
    private SlowlyProgressBar slowlyProgressBar;
    protected String mUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hybrid_activity_wap);
        // Must run before initCordova and initWebViewSetting, which both use the mWebView and
        // slowlyProgressBar set here.
        initView();
        initCordova(mWebView);
        // Runs after initCordova, so its setWebChromeClient and setWebViewClient calls are the
        // last ones made on the view.
        initWebViewSetting();
        mUrl = this.getIntent().getStringExtra("activityHtmlUrl");
        if (!TextUtils.isEmpty(mUrl)) {
            lu(mUrl);
        } else {
            handleEmptyUrl();
        }
    }

    /**
     * Protected so subclasses can react differently when no URL was supplied.
     */
    protected void handleEmptyUrl() {
        getEmptyViewBox().showNullDataLayout("数据连接失败。");
        BDebug.e(TAG, "数据为空（url为空、店铺id为空），wap无法工作！");
    }

    private void initView() {
        mProgressBar = (ProgressBar) findViewById(R.id.pb_wapload);
        mWebView = (WapWebView) findViewById(R.id.swv);
        slowlyProgressBar = new SlowlyProgressBar(mProgressBar);
    }

    private void initWebViewSetting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        WapChromeClient chromeClient = new WapChromeClient(mWebView.getParentEngine());
        chromeClient.setProgressBar(slowlyProgressBar);
        mWebView.setWebChromeClient(chromeClient);
        // Each page start restarts the progress bar; progress updates come through the chrome
        // client, which holds the same bar.
        WapViewClient viewClient = new WapViewClient(GomeJsBridgeActivity.this, mWebView.getParentEngine()) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                slowlyProgressBar.onProgressStart();
            }
        };
        mWebView.setWebViewClient(viewClient);
    }

    @Override
    public void reLoad() {
        // Falls back to the start URL when the web view reports no current URL.
        if (TextUtils.isEmpty(mWebView.getUrl())) {
            lu(mUrl);
        } else {
            lu(mWebView.getUrl());
        }
    }

    @Override
    public boolean isCanModifyTitle() {
        return true;
    }

    @Override
    public void startPageFromRoute(String url){
        // URLs that SchemeUtils does not handle (it returns false) open in a new wap page.
        if(!SchemeUtils.JumpScheme(this, url)) {
            GomeWapPage.jump(this, url);
        }
    }
}
