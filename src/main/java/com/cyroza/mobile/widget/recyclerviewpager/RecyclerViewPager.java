package com.cyroza.mobile.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/** A RecyclerView that settles one page at a time, with the page in the middle as current. */
public class RecyclerViewPager extends RecyclerView {

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    /** Whether the child spans the horizontal centre of the recycler view. */
    public boolean isChildInCenterX(RecyclerView recyclerView, View view) {
        int center = recyclerView.getWidth() / 2;
        return view.getLeft() <= center && view.getRight() >= center;
    }
}
