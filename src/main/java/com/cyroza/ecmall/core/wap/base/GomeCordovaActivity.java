/*
 * Abstract Cordova activity that adds a title bar, an empty-state view and a loading dialog around
 * web page loading. One of the initCordova variants must run first, because it creates the Cordova
 * web view that the empty view and the title code read. lu records each requested URL, then checks
 * the network and validates the URL before handing it to Cordova, showing an error layout instead
 * when either check fails. The retry button on the empty view and reLoad both reuse that stored
 * URL. Titles reported by the web page are applied only when a fragment is attached that uses the
 * title bar.
 */
package com.cyroza.ecmall.core.wap.base;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cyroza.ecmall.core.util.BDebug;
import com.cyroza.ecmall.core.util.UrlVerifyUtils;
import com.cyroza.ecmall.core.util.view.LoadingDialog;
import com.cyroza.ecmall.core.wap.R;
import com.cyroza.ecmall.core.wap.plugins.v.TitlebarBaseProxy;
import com.cyroza.ecmall.core.wap.wap.GomeWapFragment;
import com.cyroza.ecmall.core.widget.EmptyViewBox;
import com.cyroza.ecmall.core.widget.searchbar.SearchBox;
import com.cyroza.ecmall.core.widget.titleBar.TitleBar;
import com.cyroza.ecmall.core.widget.titleBar.template.TitleLeftTemplateBack;
import com.cyroza.ecmall.core.widget.titleBar.template.TitleMiddleTemplate;
import com.cyroza.ecmall.core.widget.titleBar.template.TitleRightTemplateImage;
import com.cyroza.mobile.frame.util.NetUtils;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.engine.SystemWebView;

public abstract class GomeCordovaActivity extends CordovaActivity {

    private EmptyViewBox mEmptyViewBox;
    protected String mKey;
    protected String intcmp;
    //最近一次加载的地址，用于重新加载
    private String mGomeCordovaWebViewUrl;
    /**
     * Set only by the two-argument initCordova4Fragment. While it is null, isCanModifyTitle
     * returns false and page titles are ignored.
     */
    private GomeWapFragment mWapFragment;
    /**
     * Holds the most recently shown dialog. Each showLoadingDialog call replaces the reference.
     */
    private LoadingDialog loadingDialog;

    public String getKey() {
        return mKey;
    }

    public String getIntcmp() {
        return intcmp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    /**
     * 使用传入的 SystemWebView 初始化 Cordova，并初始化标题栏和空页面
     *
     * @param systemWebView
     */
    protected void initCordova(SystemWebView systemWebView) {
        // Cordova init has to come first, since initEmptyViewBox reads appView.getView().
        super.init(systemWebView);
        // The activity's content view must already be set and must contain title_bar_vw before
        // this lookup.
        mWapTitleBar = (TitleBar) findViewById(R.id.title_bar_vw);
        initTitleLeftMenu();
        initEmptyViewBox();
    }

    /**
     * 使用 CordovaActivity 的 init() 方法初始化，并初始化标题栏和空页面
     */
    protected void initCordova() {
        super.init();
        mWapTitleBar = (TitleBar) findViewById(R.id.title_bar_vw);
        initTitleLeftMenu();
        initEmptyViewBox();
    }

    /**
     * WAP Fragment 初始化时使用
     * 与 initCordova() 主要的不同点是，不初始化标题栏的左侧按钮
     *
     * @param systemWebView
     */
    public void initCordova4Fragment(SystemWebView systemWebView) {
        // Initialises Cordova and the empty view only. It adds no title buttons and leaves the
        // title bar fields untouched.
        super.init(systemWebView);
        initEmptyViewBox();
    }

    public void initCordova4Fragment(SystemWebView systemWebView, GomeWapFragment wapFragment) {
        super.init(systemWebView);
        mWapFragment = wapFragment;
        // The fragment's title bar is used, and no back or close button is added to it.
        mWapTitleBar = wapFragment.getTitleBar();
        initEmptyViewBox();
    }

    /**
     * 返回上一页，没有历史记录时按标志关闭页面
     *
     * @param activityMightFinish
     */
    public void backWapView(boolean activityMightFinish) {
        // Steps back through web history first. The activity finishes only when there is no
        // history and the flag is true, so passing false at the first page does nothing.
        if (appView.canGoBack()) {
            appView.backHistory();
        } else if (activityMightFinish) {
            finish();
        }
    }

    public boolean canGoBack() {
        return appView.canGoBack();
    }

    /**
     * Activity 跳转
     *
     * @param startPage
     */
    public abstract void startPageFromRoute(String startPage);

    /**********************************/
    /*********
     * 标题栏处理
     *********/
    /**********************************/

    private TitleBar mWapTitleBar;

    /**
     * 标题的返回按钮
     */
    public TitleLeftTemplateBack mTitleBack;

    /**
     * 标题的关闭按钮
     */
    public TitleRightTemplateImage mTitleCloseMenu;

    /**
     * 标题栏中间的模板
     */
    public TitleMiddleTemplate mTitleMiddleTemplate;

    /**
     * 标题栏中间为搜索框
     */
    public SearchBox mSearchBoxMiddleMenu;

    private void initTitleLeftMenu() {
        // The null checks stop a second init call from adding the buttons twice.
        if (mTitleBack == null) {
            mTitleBack = new TitleLeftTemplateBack(this, new TitleLeftTemplateBack.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backWapView(true);
                }
            });
            addTitleLeft(mTitleBack);
        }

        if (mTitleCloseMenu == null) {
            mTitleCloseMenu = new TitleRightTemplateImage(this, R.drawable.login_guanbi,
                    new TitleRightTemplateImage.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
            // The close button is styled, placed on the left next to back, and hidden until
            // setCloseMenuVisibility shows it.
            initTitleMenu(mTitleCloseMenu);
            addTitleLeft(mTitleCloseMenu);
            mTitleCloseMenu.setVisibility(View.GONE);
        }
    }

    /**
     * 标题栏右侧添加按钮
     *
     * @param view 右侧按钮
     */
    public void addTitleBarRight(View view) {
        mWapTitleBar.setRight(view);
    }

    /**
     * 设置标题栏的背景色
     *
     * @param bbColor
     */
    public void setTitleBarBbColor(String bbColor) {
        if (!TextUtils.isEmpty(bbColor)) {
            try {
                // The colour is given without "#", so "ff0000" becomes "#ff0000". A string that
                // cannot be parsed is caught and logged, and the background stays unchanged.
                mWapTitleBar.findViewById(R.id.rl_title).setBackgroundColor(Color.parseColor("#" + bbColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化标题栏，并移除其他的标题栏
     * 通过 setMiddle() 设置标题栏中间的控件
     *
     * @param title
     * @param unback 标题文字颜色（不含 #）
     */
    public void initTitleViewMenu(String title, String unback) {
        // The middle slot is cleared first, so only one middle view is present at a time.
        clearTitleMiddleMenu();
        mTitleMiddleTemplate = new TitleMiddleTemplate(this, title);

        //未指定颜色时不修改
        if (!TextUtils.isEmpty(unback)) {
            try {
                mTitleMiddleTemplate.mTitleView.setTextColor(Color.parseColor("#" + unback));
                // The tag is set to the current URL only when a colour is given.
                // setTitleFromWebViewTitle compares this tag with its own.
                mTitleMiddleTemplate.mTitleView.setTag(appView.getUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        mWapTitleBar.setMiddle(mTitleMiddleTemplate);
    }

    public void initSearchBox(String title, String url) {
        clearTitleMiddleMenu();
        mSearchBoxMiddleMenu = new SearchBox(this);
        mSearchBoxMiddleMenu.setSearchboxbgcolor(Color.parseColor("#f6f6f6"));
        mSearchBoxMiddleMenu.setSearchboxcanEd(false);

        if (!TextUtils.isEmpty(title))
            mSearchBoxMiddleMenu.getContextTextView().setHint(title);
        mWapTitleBar.setMiddle(mSearchBoxMiddleMenu);
    }

    /**
     * 移除标题栏中的中间的部分
     */
    public void clearTitleMiddleMenu() {
        // A reference is nulled only when its view had a parent. A view that was never attached
        // keeps its field set.
        if (mTitleMiddleTemplate != null) {
            ViewGroup viewGroup = (ViewGroup) mTitleMiddleTemplate.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mTitleMiddleTemplate);
                mTitleMiddleTemplate = null;
            }
        }

        if (mSearchBoxMiddleMenu != null) {
            ViewGroup viewGroup = (ViewGroup) mSearchBoxMiddleMenu.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mSearchBoxMiddleMenu);
                mSearchBoxMiddleMenu = null;
            }

        }
    }

    public void setTitleFromWebViewTitle(final String title, final String tag) {
        // Skipped when title changes are not allowed, or when a search box fills the middle slot.
        if (!isCanModifyTitle() || mSearchBoxMiddleMenu != null)
            return;
        //会自己判断是否有占位的 title，没有则添加
        if (mTitleMiddleTemplate != null) {
            // Example: if the text is empty, the title and tag are set. If the view shows "A" with
            // tag "u1" and the call brings tag "u2", both are replaced. If the call brings "u1"
            // again, nothing changes.
            if (TextUtils.isEmpty(mTitleMiddleTemplate.mTitleView.getText())) {
                //标题条中没有设置过 title
                mTitleMiddleTemplate.mTitleView.setText(title);
                mTitleMiddleTemplate.mTitleView.setTag(tag);
            } else if (!tag.equals(mTitleMiddleTemplate.mTitleView.getTag())) {
                //标题条中有设置 title，但是和当前 title 的地址不相同
                mTitleMiddleTemplate.mTitleView.setText(title);
                mTitleMiddleTemplate.mTitleView.setTag(tag);
            }
            //其他情况不作处理
        } else {
            // Creates the middle template with no colour, so no tag is set here. The next call
            // with text present then compares against a null tag.
            initTitleViewMenu(title, null);
        }
    }

    public void setCloseMenuVisibility(int visibility) {
        if (mTitleCloseMenu != null) {
            mTitleCloseMenu.setVisibility(visibility);
        }
    }

    @Override
    public void lu(String url) {
        // Stored before any check, so a retry reloads this URL even when the attempt ended on an
        // error layout.
        mGomeCordovaWebViewUrl = url;

        // Checks run in order: network, then URL validity, and only then the Cordova load.
        if (NetUtils.isNetAvailable(this)) {
            if (UrlVerifyUtils.isVerify(this, url)) {
                //地址合法，加载 url
                super.lu(url);

            } else {
                //地址不合法
                getEmptyViewBox().showNullDataLayout("地址不合法");
            }
        } else {
            //无网络连接
            mEmptyViewBox.showNoNetConnLayout();
        }
    }

    private void initEmptyViewBox() {
        // The empty view is built over the Cordova web view's view.
        mEmptyViewBox = new EmptyViewBox(this, appView.getView());
        mEmptyViewBox.setOnEmptyClickListener(new EmptyViewBox.OnEmptyClickListener() {

            @Override
            public void reload(View view) {
                // Retry hides the error layouts, clears the web history and then reloads the last
                // URL given to lu.
                mEmptyViewBox.hideAll();
                appView.clearHistory();
                reLoad();
            }
        });
    }

    /**
     * 标题栏的菜单适配原有的标题栏的样式
     *
     * @param menu
     */
    public void initTitleMenu(View menu) {
        menu.setPadding(0, 0, 0, 0);
        // The width comes from a dimension resource, truncated to int.
        menu.setMinimumWidth((int) getResources().getDimension(R.dimen.hybrid_title_bar_width));
    }

    public EmptyViewBox getEmptyViewBox() {
        return mEmptyViewBox;
    }

    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    public void showLoadingDialog(String msg) {
        // A new dialog is shown on every call without dismissing an earlier one.
        loadingDialog = LoadingDialog.show(this, msg, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
    }

    public void dismissLoadingDialog() {
        // The reference is cleared only if the dialog is still showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destroy the dialog is dismissed whether or not it is showing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onLoadError() {
        // Replaces the page with the load-failed layout, whose retry goes through the reload
        // listener.
        getEmptyViewBox().showLoadFailedLayout();
    }

    public void reLoad() {
        // Before the first lu call no URL is stored, so only an error is logged. The URL is
        // validated here and again inside lu.
        if (TextUtils.isEmpty(mGomeCordovaWebViewUrl)) {
            BDebug.e(TAG, "mGomeCordovaWebViewUrl is null");
        } else {
            if (UrlVerifyUtils.isVerify(this, mGomeCordovaWebViewUrl))
                lu(mGomeCordovaWebViewUrl);
            else
                getEmptyViewBox().showNullDataLayout("地址不合法");
        }
    }

    public boolean isCanModifyTitle() {
        // Without an attached fragment this is false, so a plain activity never takes titles from
        // the web page.
        return mWapFragment != null ? mWapFragment.isUseTitleBar() : false;
    }

    public TitlebarBaseProxy getTitlebarProxy(CordovaPlugin cordovaPlugin) {
        // A new proxy is built on each call.
        return new TitlebarBaseProxy(this, cordovaPlugin);
    }
}
