/*
 * Base FragmentActivity that gives subclasses lazy access to a TitleBar and a no-network ViewStub,
 * both found by id on first use. It also pins the font scale to the default and offers typed
 * Intent extra getters with fixed defaults, plus toast and logging helpers. Every title-bar method
 * looks the bar up on first call, so the content layout holding title_bar_vw must be set before
 * any of them runs. Once the no-network stub inflates, tapping it opens the system settings
 * screen.
 */
package com.cyroza.ecmall.core.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import com.cyroza.ecmall.core.util.BDebug;
import com.cyroza.ecmall.core.widget.titleBar.TitleBar;
import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.frame.util.NetUtils;

import java.io.Serializable;

public class BaseCommonActivity extends FragmentActivity {
    protected TitleBar mTitleBar;
    protected ViewStub mNoNetworkView;

    private void initTitleBar() {
        mTitleBar = (TitleBar)findViewById(R.id.title_bar_vw);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Calling getResources here applies its reset whenever the incoming configuration carries
        // a non-default font scale.
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources()
    {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1)
        {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    private void initNoNetWorkView() {
        mNoNetworkView = (ViewStub)findViewById(R.id.no_network_view);
        // A layout without this stub leaves the field null, so show and hide do nothing and the
        // lookup is retried on each call.
        if(null != mNoNetworkView) {
            mNoNetworkView.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    inflated.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BDebug.d("", "无网络布局点击事件");
                            // Request code 0; no result handling for it exists in this class.
                            startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 0);
                        }
                    });
                }
            });
        }
    }

    public void addTitleLeft(View v ){
        checkTitleBar();
        mTitleBar.setLeft(v);
    }
    public void addTitleLeft(View v , int Gravity){
        checkTitleBar();
        mTitleBar.setLeft(v ,Gravity);
    }
    public void addTitleMiddle(View v ) {
        checkTitleBar();
        mTitleBar.setMiddle(v);
    }

    public void addTitleRight(View v ) {
        checkTitleBar();
        mTitleBar.setRight(v);
    }

    /**
     * Behaves the same as addTitleRight(View).
     */
    public void addTitleRightCustom(View v ) {
        checkTitleBar();
        mTitleBar.setRight(v);
    }
    public void addTitleRight(View v ,int Gravity) {
        checkTitleBar();
        mTitleBar.setRight(v ,Gravity);
    }

    public void addTitleCustom(View v ) {
        checkTitleBar();
        mTitleBar.setCustom(v);
    }
    public void addTitleCustom(View v ,int Gravity ) {
        checkTitleBar();
        mTitleBar.setCustom(v ,Gravity);
    }

    public void setHideLine(boolean  isHide){
        checkTitleBar();
        mTitleBar.setHideLine( isHide);
    }

    /**
     * A missing view leaves mTitleBar null, and the following set call on it then throws, so
     * callers need the bar in their layout.
     */
    private void checkTitleBar(){
        if( mTitleBar == null ){
            initTitleBar();
        }
    }

    private void checkNoNetworkView(){
        if( mNoNetworkView == null ){
            initNoNetWorkView();
        }
    }

    protected void showNoNetWorkView() {
        checkNoNetworkView();
        if(null != mNoNetworkView) {
            // On the first call this inflates the stub and runs the inflate listener above.
            mNoNetworkView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideNoNetworkView() {
        checkNoNetworkView();
        if(null != mNoNetworkView) {
            // GONE on a stub that was never shown leaves it uninflated.
            mNoNetworkView.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unchecked")
    public<V extends Serializable> V getSerializableExtra(String name) {
        // The cast is unchecked, so a wrong V fails with ClassCastException at the caller's
        // assignment, not here.
        return (V) getIntent().getSerializableExtra(name);
    }

    public int getIntExtra(String name){
        // Returns -1 when the extra is absent, which a caller can't tell apart from a stored -1.
        return getIntent().getIntExtra(name, -1);
    }

    public double getDoubleExtra(String name){
        // Same -1 default as getIntExtra, widened to -1.0.
        return getIntent().getDoubleExtra(name, -1);
    }

    public String getStringExtra(String name){
        // Returns null when the extra is absent.
        return getIntent().getStringExtra(name);
    }

    public String[] getStringArrayExtra(String name){
        return getIntent().getStringArrayExtra(name);
    }

    public void debug(String tag, String str) {
        BDebug.d(tag, str);
    }

    public boolean isNetworkAvailable() {
        return NetUtils.isNetAvailable(this);
    }

    public void showMiddleToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showToast(Activity activity, String toast) {
        // Does nothing for a null activity or empty text. The application context keeps the toast
        // from holding the activity, and posting to the UI thread lets background threads call
        // this.
        if (activity == null || TextUtils.isEmpty(toast)) {
            return;
        }
        final Context c = activity.getApplication();
        final String finalToast = toast;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(c, finalToast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected <T extends View> T findViewByIdHelper(int id) {
        View v = findViewById(id);
        // The cast to T is unchecked; a wrong T fails at the caller's assignment.
        return v == null ? null : (T)v;
    }
}
