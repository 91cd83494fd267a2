/*
 * Title bar configuration: title text, colors, optional search box and menus.
 */
package com.cyroza.ecmall.core.wap.plugins.bean.title;

public class TitleInfo {
    public String title;
    public String titleColor;
    public String bgColor;
    public SearchInfo search;
    public TitleMenus menus;
}
