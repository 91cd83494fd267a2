/*
 * Keeps a loading dialog in step with login results for the activities that extend it. It
 * registers with EventBus in onCreate and unregisters in onDestroy, so onDataCallback receives
 * EventMessage posts only while the activity lives. onActivityResult shows loadingDialog when a
 * launched screen returns OK. The main-thread callback dismisses it once code 2000 or 2002
 * arrives. The empty hook methods let subclasses react to cancelled, skipped or dismissed results.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.common.bean.EventMessage;
import com.cyroza.mx.MMBoard.common.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JXBaseActivity extends FragmentActivity {

    //对话框
    LoadingDialog loadingDialog;

    /**
     * Set to null only while onResultCancelled runs; savedResultTag holds the value and puts it
     * back right after the hook returns.
     */
    protected String resultTag;
    private String savedResultTag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册event事件
        EventBus.getDefault().register(this);

    }

    //根据数据通知处理网络回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataCallback(EventMessage eventMessage) {
        // Only codes 2000 and 2002 are handled, and both dismiss the dialog if it is showing. 2000
        // first records a MobclickAgent event when newUserFlag is 1, and 2002 shows a
        // login-failure toast.
        switch (eventMessage.getCode()) {
            case 2000:
                if (MainApplication.getInstance().userInfo.getNewUserFlag() == 1) {
                    MobclickAgent.onEvent(this, "User_registration_number");
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                break;
            case 2002:
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(this, "登录失败", Toast.LENGTH_LONG).show();
                break;
        }
    }

    void onResultSkipped() {

    }

    void onResultCancelled() {

    }

    void onRequestDismissed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1000 and 66 both create the dialog on first use and show it on RESULT_OK;
        // it stays up until onDataCallback dismisses it or the activity is destroyed.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                if (loadingDialog == null){
                    loadingDialog = new LoadingDialog(this);
                }
                loadingDialog.show();
            } else if (resultCode == 0) {
                savedResultTag = resultTag;
                resultTag = null;
                onResultCancelled();
                resultTag = savedResultTag;
            } else if (resultCode == 1){
                onResultSkipped();
            }
        } else if (requestCode == 66) {
            if (resultCode == Activity.RESULT_OK) {
                if (loadingDialog == null){
                    loadingDialog = new LoadingDialog(this);
                }
                loadingDialog.show();
            } else if (resultCode == 0) {
                onRequestDismissed();
            } else if (resultCode == 1){
                onRequestDismissed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed activity is no longer a
        // subscriber.
        EventBus.getDefault().unregister(this);
    }
}
