/*
 * ViewHolder that carries one data item and keeps the item view it was built with, returned by
 * getContentView for lookups such as the adapter's getPositionItemView.
 */
package com.cyroza.mobile.widget.recyclerviewpager.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerBasePagerHolder<T> extends RecyclerView.ViewHolder {

    private T mData;
    private View mContentView;

    public RecyclerBasePagerHolder(View itemView) {
        super(itemView);
        mContentView = itemView;
    }

    public void setData(T data) {
        this.mData = data;
    }

    public T getData() {
        return mData;
    }

    public View getContentView() {
        return mContentView;
    }
}
