/*
 * Provides the same empty hooks as the activity base, without the plural and picker variants.
 */
package com.cyroza.mx.MMBoard.common.base;

import android.support.v4.app.Fragment;

/**
 * Fragment 基类: 子类自行调用各初始化方法
 */
public class BaseFragment extends Fragment {

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }
}
