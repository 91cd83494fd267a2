/*
 * Wraps a ShareLayout in a bottom popup and picks one of two layouts: a non-empty rebate tag in
 * the Bundle selects the rebate layout and fills its headline with that tag, otherwise the plain
 * share layout is used. The constructor hands the same Bundle to the ShareLayout, so the caller
 * must supply every key that both classes read. After either share icon is tapped, the ShareLayout
 * callback reports an impression to the URL under PARAMS_IMPRESSION_URL and closes the popup. The
 * cancel button only closes it.
 */
package com.cyroza.mx.MMBoard.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.Logger;
import com.cyroza.mx.MMBoard.common.util.Utils;
import com.cyroza.mx.MMBoard.manger.net.HttpService;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SharePopWindow extends PopupWindow implements View.OnClickListener {

    private String TAG = getClass().getSimpleName();
    private ShareLayout mShareLayout;
    private Button mBtnCancle;
    private TextView share_get_tv;
    private TextView share_rule;

    private Context mContext;
    private View contentView;
    private Bundle mParams;
    private String rebateTag;

    public SharePopWindow(Context ctx, Bundle params) {
        this.mContext = ctx;
        this.mParams = params;
        // Read once here; whichever layout it selects must contain the ShareLayout and cancel
        // button ids looked up in initView.
        rebateTag = mParams.getString(ShareLayout.PARAMS_REBATE_TAG);
        if (Utils.notEmpty(rebateTag)) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.ui_share_rebate, null);
        } else {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.ui_share_popwindow, null);
        }
        setContentView(contentView);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mShareLayout = (ShareLayout) contentView.findViewById(R.id.id_share_pop_window_sl);
        mBtnCancle = (Button) contentView.findViewById(R.id.id_share_pop_btn_cancle);
        if (Utils.notEmpty(rebateTag)) {
            TextView share_get_tv = (TextView) contentView.findViewById(R.id.share_get_tv);
            // share_get is a format pattern whose placeholder takes the rebate tag, so the
            // headline shows the amount passed in by the caller.
            share_get_tv.setText(String.format(mContext.getString(R.string.share_get), rebateTag));
            // Only assigned in rebate mode; initListener checks it for null when the plain layout
            // is used.
            share_rule = (TextView) contentView.findViewById(R.id.share_rule_tv);
        }
    }

    private void initData() {
        mShareLayout.setParams(mParams);
        // Runs once per share tap: the impression is sent and the popup closed before the short
        // link or share screen comes back.
        mShareLayout.setListner(new ShareLayout.AfterClickListener() {
            @Override
            public void afterClick() {
                impression();
                SharePopWindow.this.dismiss();
            }
        });
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a tap outside the content or the back key
        // dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        // Semi-transparent black backdrop drawn behind the content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.share_popup_anim);
    }

    private void initListener() {
        mBtnCancle.setOnClickListener(this);
        if (share_rule != null) {
            share_rule.setOnClickListener(this);
        }
    }

    /**
     * Acts as a toggle: a call while the popup is already showing closes it instead of showing it
     * again.
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_share_pop_btn_cancle:
                dismiss();
                break;
            default:
                break;
        }
    }

    /*
     *分享后成功曝光接口回调
     */
    private void impression() {
        // Takes the impression URL that the caller built into the Bundle.
        String url = mParams.getString(ShareLayout.PARAMS_IMPRESSION_URL);
        HttpService mHttpService = RequestManger.getInstance(mContext).getHttpService();
        Call<JsonObject> call = mHttpService.getImpressData(url);
        // Failures are only logged, and nothing else waits on this result.
        RequestManger.getInstance(mContext).doHttpRequest(call, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    String json = response.body().toString();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Logger.i(TAG, "t:" + t);
            }
        });
    }
}
