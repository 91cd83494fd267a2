/*
 * Supplies a SwipeMenuListView, built from this view's attributes, so the pull-to-refresh list
 * also offers swipe menus on its rows.
 */
package com.cyroza.pulllistview;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshSwipeListView extends PullToRefreshBase<SwipeMenuListView> {

    public PullToRefreshSwipeListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        // The base setAdapter reaches this list's override, which wraps the adapter.
        return new SwipeMenuListView(context, attrs);
    }
}
