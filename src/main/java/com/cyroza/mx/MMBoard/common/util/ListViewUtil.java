/*
 * Sets the hint labels of a pull-to-refresh list, one method for the header shown when pulling
 * down and one for the footer shown when pulling up.
 */
package com.cyroza.mx.MMBoard.common.util;

import android.content.Context;

import com.cyroza.pulllistview.ILoadingLayout;
import com.cyroza.pulllistview.PullToRefreshListView;

/**
 * 下拉刷新/上拉加载的提示文字
 */
public class ListViewUtil {

    public static void setListViewRefreshText(Context context, PullToRefreshListView listView) {
        // Proxy (true, false) reaches only the header, so footer labels are left as they were.
        ILoadingLayout start = listView.getLoadingLayoutProxy(true, false);
        start.setPullLabel("下拉刷新");
        start.setRefreshingLabel("正在刷新...");
        start.setReleaseLabel("松开刷新");
    }

    public static void setListViewLoadText(Context context, PullToRefreshListView listView) {
        ILoadingLayout end = listView.getLoadingLayoutProxy(false, true);
        end.setPullLabel("上拉加载更多");
        end.setRefreshingLabel("正在加载...");
        end.setReleaseLabel("松开加载");
    }
}
