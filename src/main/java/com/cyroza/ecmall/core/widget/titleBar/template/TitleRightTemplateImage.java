/*
 * Shows a drawable resource in an ImageView inside a clickable, styled LinearLayout for the bar's
 * right slot. The constructors store the resource, gravity (CENTER by default) and listener before
 * initView builds the view, and clicks go to the listener when one is present.
 */
package com.cyroza.ecmall.core.widget.titleBar.template;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class TitleRightTemplateImage extends LinearLayout implements BaseTemplate {
    private TitleRightTemplateImage.OnClickListener mListener;
    private int mRes;
    public ImageView mTitleView;
    private int mGravity = Gravity.CENTER;

    public interface OnClickListener {
        void onClick(View v);
    }

    public TitleRightTemplateImage(Context context, int res, int gravity, TitleRightTemplateImage.OnClickListener listener) {
        super(context);
        this.mListener = listener;
        this.mRes = res;
        this.mGravity = gravity;
        initView();
    }

    public TitleRightTemplateImage(Context context, int res, TitleRightTemplateImage.OnClickListener listener) {
        super(context);
        this.mListener = listener;
        this.mRes = res;
        this.mGravity = Gravity.CENTER;
        initView();
    }

    public void initView() {
        // setRightViewParams, called next, sets the selector drawable as the background, replacing
        // this color.
        setBackgroundColor(Color.TRANSPARENT);
        // Uses the three-argument variant, so the padding comes from the right-padding dimension
        // rather than the 0 used by the button template.
        TitleBarTemplateUtil.setRightViewParams(getContext(), this, mGravity);
        mTitleView = TitleBarTemplateUtil.getRightImgView(getContext());
        mTitleView.setImageResource(mRes);
        addView(mTitleView);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onClick(v);
                }
            }
        });
    }
}
