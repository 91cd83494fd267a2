/*
 * List that measures to its full content height, so inside a scrolling parent all items show.
 */
package com.cyroza.mx.MMBoard.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度随内容撑开的 ListView(可嵌在 ScrollView 中)
 */
public class AdaptiveListView extends ListView {

    public AdaptiveListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 fits in a MeasureSpec's size bits; AT_MOST lets every item be measured.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
