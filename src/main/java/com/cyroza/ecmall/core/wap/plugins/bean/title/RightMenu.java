/*
 * Describes one right-side title bar menu entry. It holds string constants for the values its type
 * field can take and for the two icon URL kinds, plus optional ShareInfo for share entries.
 */
package com.cyroza.ecmall.core.wap.plugins.bean.title;

import com.cyroza.ecmall.core.wap.plugins.bean.title.share.ShareInfo;

public class RightMenu {
    public static final String TYPE_CALLBACK     = "callback";
    public static final String TYPE_CATEGORY     = "shopCategory";
    public static final String TYPE_SHARE        = "share";
    public static final String TYPE_MEIXIN       = "meixin";
    public static final String TYPE_MORE         = "more";
    public static final String TYPE_SHOPPING_CART = "shoppingCart";
    public static final String TYPE_SCHEME       = "scheme";

    public static final String ICON_URL_TYPE_FILE = "file";
    public static final String ICON_URL_TYPE_HTTP = "http";

    public String title;
    public String type;
    public String icon;
    public String action;
    public String data;
    public ShareInfo shareInfo;
}
