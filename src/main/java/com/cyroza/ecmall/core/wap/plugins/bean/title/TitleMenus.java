/*
 * Right-side menu entries plus a string flag for showing the close menu.
 */
package com.cyroza.ecmall.core.wap.plugins.bean.title;

import java.util.List;

public class TitleMenus {
    public List<RightMenu> rightMenus;
    public String isShowCloseMenu;
}
