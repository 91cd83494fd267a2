package com.cyroza.ecmall.core.widget.flowLayout;

import android.view.View;

import java.util.List;

/** Makes the tag views of a TagFlowLayout from a list of items. */
public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /** Whether the tag starts out selected. */
    public boolean setSelected(int position, T t) {
        return false;
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
