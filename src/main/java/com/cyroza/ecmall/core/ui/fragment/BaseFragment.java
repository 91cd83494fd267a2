package com.cyroza.ecmall.core.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment that inflates the layout named by getResource() and then calls initView(); views are
 * found in that layout through findViewByIdHelper.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getResource(), container, false);
        initView();
        return mRootView;
    }

    public abstract int getResource();

    public abstract void initView();

    protected View findViewByIdHelper(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }
}
