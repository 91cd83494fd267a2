/*
 * Adds an empty-state layer on top of the base activity. setErrorView creates one EmptyViewBox
 * over a content view and wires its reload click. showErrorView picks one of three layouts by
 * error code, and showContent hides them all. setErrorView must run first, or both show methods
 * only log and return. Subclasses override repeatRequestCallback to re-run a request, and
 * isCheckNetConnect to let these calls also hide the no-network stub.
 */
package com.cyroza.ecmall.core.ui.activity;

import android.app.Activity;
import android.view.View;

import com.cyroza.ecmall.core.util.BDebug;
import com.cyroza.ecmall.core.widget.EmptyViewBox;

public class AbsSubActivity extends BaseCommonActivity {

    protected EmptyViewBox mEmptyView;

    public static final int ERROR_NO_DATA = 11;
    public static final int ERROR_NO_NET = 12;
    public static final int ERROR_LOAD_FAIL = 13;

    private boolean mIsShowNonetWorkTip=true;

    public void setErrorView(Activity activity, View contentView, boolean needReloadCallback) {
        // The box is built only once, so later calls keep the first activity and content view but
        // still replace the listener and the reload flag.
        if(null == mEmptyView) {
            mEmptyView = new EmptyViewBox(activity, contentView);
        }

        mNeedReloadCallback = needReloadCallback;
        mEmptyView.setOnEmptyClickListener(new EmptyViewBox.OnEmptyClickListener() {

            @Override
            public void reload(View emptyView) {
                // The flag is read at click time, so the most recent setErrorView call decides
                // whether a tap reloads.
                if(mNeedReloadCallback) {
                    repeatRequestCallback();
                }
            }
        });
    }

    private boolean mNeedReloadCallback = false;

    /**
     * Empty hook that subclasses fill in; a tap on the empty view reaches it only when
     * needReloadCallback was true.
     */
    public void repeatRequestCallback() {
    }

    public void showErrorView(int error) {
        if(null == mEmptyView) {
            BDebug.e(getClass().getSimpleName(), "no set error view!");
            return;
        }

        switch (error) {
            case ERROR_NO_DATA:
                mEmptyView.showNullDataLayout();
                break;
            case ERROR_NO_NET:
                mEmptyView.showNoNetConnLayout();
                break;
            case ERROR_LOAD_FAIL:
                mEmptyView.showLoadFailedLayout();
                break;
            // Any other code leaves whichever layout is showing unchanged.
            default:
                break;
        }

        // This class returns false from isCheckNetConnect, so the no-network stub is hidden here
        // only in subclasses that override it.
        if(isCheckNetConnect()) {
            mIsShowNonetWorkTip=false;
            hideNoNetworkView();
        }
    }

    public void showContent() {
        if(null == mEmptyView) {
            BDebug.e(getClass().getSimpleName(), "no set error view!");
            return;
        }

        mEmptyView.hideAll();

        if(isCheckNetConnect()) {
            mIsShowNonetWorkTip=true;
            hideNoNetworkView();
        }
    }

    public boolean isCheckNetConnect(){
        return false;
    }

    public void goback() {
        finish();
    }
}
