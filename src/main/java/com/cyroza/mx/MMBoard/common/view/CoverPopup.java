package com.cyroza.mx.MMBoard.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyroza.mx.MMBoard.R;

/**
 * Bottom popup to choose a cover from the camera (takePhoto) or the album (tv_image); both go to
 * the given listener, and its own cancel closes it.
 */
public class CoverPopup extends PopupWindow {

    public CoverPopup(Context context, View.OnClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.publish_popup_cover, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        getContentView().findViewById(R.id.takePhoto).setOnClickListener(listener);
        getContentView().findViewById(R.id.tv_image).setOnClickListener(listener);
        getContentView().findViewById(R.id.tv_popup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showPopup(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
