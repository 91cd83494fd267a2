/*
 * Each hook is an empty default, so a subclass overrides only the steps it has, including the
 * plural-named and cover-and-picker variants.
 */
package com.cyroza.mx.MMBoard.common.base;

import android.support.v7.app.AppCompatActivity;

/**
 * 页面基类: 子类在 setContentView 之后自行调用各初始化方法
 */
public class BaseActivity extends AppCompatActivity {

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void initCoverAndPicker() {
    }
}
