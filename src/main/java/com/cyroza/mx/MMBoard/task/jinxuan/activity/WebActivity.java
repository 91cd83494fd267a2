/*
 * Shows one web page in an in-app DWebView with a title bar, progress bar, back button and close
 * text, and exposes a JsApi object to the page's JavaScript. onCreate runs initView before
 * initData, because initData registers the JS object on, and loads a URL into, the view that
 * initView configured. The launching Intent's "jump_from" value chooses between loading land_url
 * with p/q query parameters and an ad id, or loading land_url unchanged. The back key and the back
 * button follow one rule: step back in page history first; at the root, either show a confirm
 * dialog when the page title marks a questionnaire, or finish.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.DeviceUtils;
import com.cyroza.mx.MMBoard.common.util.Utils;
import com.cyroza.mx.MMBoard.common.view.AlertIOSDialog;
import com.cyroza.mx.MMBoard.dsbridege.JsApi;
import com.cyroza.mx.MMBoard.task.mine.bean.LoginBean;
import com.umeng.analytics.MobclickAgent;

import wendu.dsbridge.DWebView;

public class WebActivity extends FragmentActivity implements View.OnClickListener {
    private TextView closeTv;
    private ImageButton gobackIbt;

    private WebViewClient webViewClient;

    private DWebView mWebView;
    private ProgressBar progressBar;
    private WebSettings settings;
    private TextView titleTv;
    /**
     * Launch source from the "jump_from" extra; 0 means a plain URL load, 46 turns on page timing
     * in onResume/onPause, and 555 stops page titles replacing the header text.
     */
    private int from;
    private String land_url;
    private String adId;
    private String paramP;
    private String paramQ;
    /**
     * Latest title reported by the page, stored even when it is not displayed, and read by both
     * back paths.
     */
    private String titleStr;
    private LoginBean loginBean;
    private String userId;
    /**
     * When true, leaving returns result code 6666 to the caller before finishing.
     */
    private boolean isRefresh = false;
    private AlertIOSDialog alertIOSDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_web);
        initView();
        initData();
    }

    protected void initView() {
        // Both dialog buttons report to this activity's onClick; its btn_neg case finishes the
        // page, and any other id falls to the default case and does nothing there.
        alertIOSDialog = new AlertIOSDialog(this).builder()
                .setMsg(getResources().getString(R.string.toast_forgo_questionnaire))
                .setNegativeButton(getResources().getString(R.string.toast_btn_neg), this)
                .setPositiveButton(getResources().getString(R.string.toast_btn_pos), this);

        gobackIbt = (ImageButton) findViewById(R.id.goback_ibt);
        mWebView = (DWebView) findViewById(R.id.webview);
        closeTv = (TextView) findViewById(R.id.close_tv);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // Closes immediately, skipping page history and the questionnaire prompt.
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gobackIbt.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.web_title);
        webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //加载新连接：只加载 http(s) 地址，其他协议(如 file:)不在带 JS 接口的页面中打开
                String scheme = Uri.parse(url).getScheme();
                // Every URL is answered with true, so the WebView never navigates on its own;
                // http(s) links are reloaded into this same view and other schemes are dropped.
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    view.loadUrl(url);
                }
                return true;
            }
        };

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleStr = title;
                if (from != 555 && title != null && !view.getUrl().contains(title)) {
                    titleTv.setText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only 100 hides the bar; any lower value shows it again, so each new navigation
                // brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        mWebView.setWebViewClient(webViewClient);
        settings = mWebView.getSettings();
        StringBuffer bufferAgent = new StringBuffer();
        // Appends a fixed app tag, app version, device id and SDK level, slash-separated, to the
        // default user agent string so the server can identify the app.
        bufferAgent.append("/GomeMMBoard")
                .append("/").append(DeviceUtils.getVersion(this))
                .append("/").append(DeviceUtils.getDeviceId(this))
                .append("/").append(Build.VERSION.SDK_INT);
        settings.setUserAgentString(settings.getUserAgentString() + bufferAgent.toString());
        //支持javascript
        settings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        settings.setSupportZoom(true);
        // 设置出现缩放工具
        settings.setBuiltInZoomControls(true);
        //扩大比例缩放
        settings.setUseWideViewPort(true);
        //自适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
    }


    protected void initData() {
        loginBean = MainApplication.getInstance().loginBean;
        //接收传递的参数
        Intent intent = getIntent();
        from = intent.getIntExtra("jump_from", 0);
        land_url = intent.getStringExtra("land_url");
        if (from != 0) {
            adId = intent.getStringExtra("adId");
            paramP = intent.getStringExtra("params_p");
            paramQ = intent.getStringExtra("params_q");
            mWebView.addJavascriptObject(new JsApi(this, adId, mWebView, from, paramP, paramQ), null);
            mWebView.loadUrl(land_url + "?p=" + paramP + "&q=" + paramQ);

        } else {
            // Here paramP and paramQ are still null, since they are only read from the Intent in
            // the other branch.
            mWebView.addJavascriptObject(new JsApi(this, null, mWebView, from, paramP, paramQ), null);
            mWebView.loadUrl(land_url);
        }
    }

    //监听点击返回按钮跳转逻辑
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isEventOK = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if ((keyCode == KeyEvent.KEYCODE_BACK) && !mWebView.canGoBack()) {
            // At the root page, a title containing the fixed marker text opens the confirm dialog
            // instead of closing.
            if (!Utils.isEmpty(titleStr) && titleStr.contains("\u95ee\u5377")) {//填写问卷
                alertIOSDialog.show();
            } else {
                if (isRefresh) {
                    setResult(6666);
                }
                finish();
            }
            isEventOK = true;
        } else {
            isEventOK = super.onKeyDown(keyCode, event);
        }
        return isEventOK;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started here and ended in onPause, so each period the page is in the foreground is timed
        // separately.
        if (from == 46) {
            MobclickAgent.onPageStart("Aa_time");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (from == 46) {
            MobclickAgent.onPageEnd("Aa_time");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Mirrors the back key logic in onKeyDown.
            case R.id.goback_ibt:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    if (!Utils.isEmpty(titleStr) && titleStr.contains("\u95ee\u5377")) {
                        alertIOSDialog.show();
                    } else {
                        if (isRefresh) {
                            setResult(6666);
                        }
                        finish();
                    }
                }
                break;
            // Leaving chosen from the dialog: finish without further checks.
            case R.id.btn_neg:
                if (isRefresh) {
                    setResult(6666);
                }
                finish();
                break;
            default:
                break;
        }
    }


}
