package com.cyroza.pulllistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The buttons revealed by swiping a row; the view type is the row's adapter item view type. */
public class SwipeMenu {

    private final Context mContext;
    private final List<SwipeMenuItem> mItems = new ArrayList<>();
    private final int mViewType;

    public SwipeMenu(Context context, int viewType) {
        mContext = context;
        mViewType = viewType;
    }

    public Context getContext() {
        return mContext;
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
