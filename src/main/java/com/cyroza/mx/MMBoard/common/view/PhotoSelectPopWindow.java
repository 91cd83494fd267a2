/*
 * A bottom-anchored, full-width pop-up with take-photo, pick-image and cancel options. The two
 * picture options are wired to the listener the caller supplies. Only cancel is handled here, and
 * it closes the pop-up. showPopupWindow toggles visibility, so calling it again while shown
 * dismisses the pop-up.
 */
package com.cyroza.mx.MMBoard.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.cyroza.mx.MMBoard.R;

public class PhotoSelectPopWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private View contentView;

    public PhotoSelectPopWindow(Context context, View.OnClickListener listener) {
        mContext = context;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.ui_photo_select_pop, null);
        setContentView(contentView);
        initData();
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // The caller's listener receives both picture actions and must dismiss the pop-up itself
        // if needed.
        contentView.findViewById(R.id.takePhoto).setOnClickListener(listener);
        contentView.findViewById(R.id.tv_image).setOnClickListener(listener);
    }

    private void initData() {
        setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // Because the pop-up is focusable and outside-touchable, taps outside it close it.
        setFocusable(true);
        setOutsideTouchable(true);
        // ColorDrawable reads this value as an ARGB color, so its high byte sets the background's
        // alpha.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.share_popup_anim);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }


    public void showPopupWindow(View parent) {
        // If the pop-up is already showing, this call hides it instead of showing it.
        if (!this.isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }


}
