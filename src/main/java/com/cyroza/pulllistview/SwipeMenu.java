package com.cyroza.pulllistview;

import java.util.ArrayList;
import java.util.List;

/** The buttons revealed by swiping a row; the view type is the row's adapter item view type. */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<>();
    private final int mViewType;

    public SwipeMenu(int viewType) {
        mViewType = viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }

    public int getViewType() {
        return mViewType;
    }
}
