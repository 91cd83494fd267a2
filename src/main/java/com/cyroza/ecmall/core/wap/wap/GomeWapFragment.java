/*
 * Fragment that embeds a WapWebView with a progress bar in a GomeCordovaActivity and forwards URL
 * loading to that activity. initView must run first. It binds the host activity and views,
 * registers the web view with the activity's Cordova setup (with or without this fragment as
 * title-bar owner), and installs clients that drive the progress bar. Subclasses turn on the title
 * bar by overriding isUseTitleBar; getTitleBar then fetches it lazily.
 */
package com.cyroza.ecmall.core.wap.wap;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.cyroza.ecmall.core.ui.fragment.BaseFragment;
import com.cyroza.ecmall.core.util.BDebug;
import com.cyroza.ecmall.core.wap.R;
import com.cyroza.ecmall.core.wap.base.GomeCordovaActivity;
import com.cyroza.ecmall.core.widget.SlowlyProgressBar;
import com.cyroza.ecmall.core.widget.titleBar.TitleBar;

public class GomeWapFragment extends BaseFragment {
    private static final String TAG = "GomeWapFragment";
    protected TitleBar mTitleBar;
    public GomeCordovaActivity mActivity;
    private WapWebView mWebView;
    private ProgressBar mProgressBar;
    private SlowlyProgressBar slowlyProgressBar;

    public void initView() {
        // mContext must be a GomeCordovaActivity; any other host fails here with a clear message.
        if (!(mContext instanceof GomeCordovaActivity)) {
            throw new IllegalArgumentException("Activity must extends GomeCordovaActivity ！！！");
        }
        mActivity = (GomeCordovaActivity) mContext;
        mWebView = (WapWebView) findViewByIdHelper(R.id.swv);
        mProgressBar = (ProgressBar) findViewByIdHelper(R.id.pb_wapload);
        slowlyProgressBar = new SlowlyProgressBar(mProgressBar);
        if (isUseTitleBar()) {
            findViewByIdHelper(R.id.title_bar).setVisibility(View.VISIBLE);
            mActivity.initCordova4Fragment(mWebView, this);
        } else {
            mActivity.initCordova4Fragment(mWebView);
        }
        initWebViewSetting();
    }

    /**
     * 加载url
     *
     * @param mUrl url
     */
    public void lu(String mUrl) {
        // mActivity is set only by initView, so calling lu before that throws; an empty URL is
        // logged and dropped.
        if (mActivity == null) {
            throw new IllegalArgumentException("请先执行Fragment的onCreateView方法！！！");
        }
        if (!TextUtils.isEmpty(mUrl)) {
            mActivity.lu(mUrl);
        } else {
            BDebug.e(TAG, "数据为空（url为空、店铺id为空），wap无法工作！");
        }
    }

    /**
     * Layout id for this fragment; initView expects it to contain swv, pb_wapload and title_bar.
     */
    public int getResource() {
        return R.layout.hybrid_fragment_wap;
    }

    private void initWebViewSetting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        WapChromeClient chromeClient = new WapChromeClient(mWebView.getParentEngine());
        chromeClient.setProgressBar(slowlyProgressBar);
        mWebView.setWebChromeClient(chromeClient);
        // Built with mActivity, so initView must set that field first; each page start restarts
        // the progress bar.
        WapViewClient viewClient = new WapViewClient(mActivity, mWebView.getParentEngine()) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                slowlyProgressBar.onProgressStart();
            }
        };
        mWebView.setWebViewClient(viewClient);
    }

    /**
     * 默认不用title
     */
    public boolean isUseTitleBar() {
        return false;
    }

    /**
     * 获取 titleBar
     *
     * @return titleBar
     */
    public TitleBar getTitleBar() {
        // The view is looked up once and then cached in mTitleBar.
        checkTitleBar();
        return mTitleBar;
    }

    private void checkTitleBar() {
        if (mTitleBar == null) {
            initTitleBar();
        }
    }

    private void initTitleBar() {
        if (!isUseTitleBar()) {
            // Asking for the title bar while isUseTitleBar returns false throws; initView makes
            // title_bar visible only when it returns true.
            throw new UnsupportedOperationException("请先重写isUseTitlebar方法，使其返回true");

        }
        mTitleBar = (TitleBar) findViewByIdHelper(R.id.title_bar_vw);
    }
}
