/*
 * Applies title bar settings that a page sends through a Cordova plugin. initTitleBar parses the
 * first argument into TitleInfo and sets either a search box or a title, then the background
 * color. When menus are present, it also sets the close button and the right-side menus. It
 * answers the page with a JSON result of "Y", or "N" when parsing yields nothing. Right menus
 * created here are tracked so the next call can remove them before adding new ones.
 */
package com.cyroza.ecmall.core.wap.plugins.v;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.cyroza.ecmall.core.wap.base.GomeCordovaActivity;
import com.cyroza.ecmall.core.wap.plugins.bean.title.RightMenu;
import com.cyroza.ecmall.core.wap.plugins.bean.title.TitleInfo;
import com.cyroza.ecmall.core.wap.utils.CommonUtils;
import com.cyroza.ecmall.core.widget.titleBar.template.TitleRightTemplateText;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 按网页传来的 TitleInfo 设置标题栏：标题或搜索框、标题颜色、背景色、关闭按钮和右侧菜单。
 * 右侧菜单点击时，scheme 类型交给 startPageFromRoute，callback 类型调用网页中名为 action 的函数。
 */
public class TitlebarBaseProxy {
    private GomeCordovaActivity mActivity;
    private CordovaPlugin mPlugin;
    /**
     * Holds only the views this proxy added, so clearing leaves other title bar items alone.
     */
    private final List<android.view.View> mRightMenus = new ArrayList<>();

    public TitlebarBaseProxy(GomeCordovaActivity activity, CordovaPlugin plugin) {
        mActivity = activity;
        mPlugin = plugin;
    }

    public void initTitleBar(CordovaArgs args, CallbackContext callbackContext) {
        JSONObject json = args.optJSONObject(0);
        // The argument is converted from org.json to text for fastjson. A missing or non-object
        // first argument gives null.
        TitleInfo info = json == null ? null : JSON.parseObject(json.toString(), TitleInfo.class);
        if (info == null) {
            // The page receives the RESULT_KEY entry set to "N" as the error payload.
            callbackContext.errorJsonString(CommonUtils.stringToJson(View.RESULT_KEY, "N"));
            return;
        }
        // A search object takes precedence, and title and titleColor are then ignored.
        if (info.search != null) {
            mActivity.initSearchBox(info.search.hint, info.search.action);
        } else {
            mActivity.initTitleViewMenu(info.title, info.titleColor);
        }
        // Applied on every call, whatever bgColor holds, including null.
        mActivity.setTitleBarBbColor(info.bgColor);
        if (info.menus != null) {
            mActivity.setCloseMenuVisibility("Y".equalsIgnoreCase(info.menus.isShowCloseMenu)
                    ? android.view.View.VISIBLE : android.view.View.GONE);
            // Old right menus are removed only when menus is present; without it, the previous
            // menus and close button stay as they were.
            clearRightMenus();
            if (info.menus.rightMenus != null) {
                for (RightMenu menu : info.menus.rightMenus) {
                    addRightMenu(menu);
                }
            }
        }
        callbackContext.successJsonString(CommonUtils.stringToJson(View.RESULT_KEY, "Y"));
    }

    private void addRightMenu(final RightMenu menu) {
        // Falls back to the type string when the menu has no title.
        String title = TextUtils.isEmpty(menu.title) ? menu.type : menu.title;
        TitleRightTemplateText view = new TitleRightTemplateText(mActivity, title, new TitleRightTemplateText.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // A menu without an action does nothing on tap.
                if (TextUtils.isEmpty(menu.action)) {
                    return;
                }
                // Builds a call such as onShare("abc"). quote() escapes data as a JavaScript
                // string literal, null data becomes "", and the evaluation result is ignored.
                if (RightMenu.TYPE_CALLBACK.equals(menu.type)) {
                    ((android.webkit.WebView) mPlugin.webView.getView()).evaluateJavascript(
                            menu.action + "(" + JSONObject.quote(menu.data == null ? "" : menu.data) + ")", null);
                } else if (RightMenu.TYPE_SCHEME.equals(menu.type)) {
                    // Any type other than callback or scheme does nothing on tap.
                    mActivity.startPageFromRoute(menu.action);
                }
            }
        });
        // initTitleMenu runs before the view is added to the title bar.
        mActivity.initTitleMenu(view);
        mActivity.addTitleBarRight(view);
        mRightMenus.add(view);
    }

    private void clearRightMenus() {
        for (android.view.View view : mRightMenus) {
            // Views that have no parent are skipped.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        mRightMenus.clear();
    }

    /**
     * Only drops references, so views already in the title bar stay there. initTitleBar must not
     * be called after this, because mActivity is then null.
     */
    public void onDestroy() {
        mRightMenus.clear();
        mActivity = null;
        mPlugin = null;
    }
}
