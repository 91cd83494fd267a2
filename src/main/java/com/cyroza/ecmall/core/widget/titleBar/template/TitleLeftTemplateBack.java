/*
 * A back button for the title bar's left slot: an image inside a padded, clickable LinearLayout
 * that forwards clicks to the caller's listener or, when none was given, finishes the hosting
 * Activity.
 */
package com.cyroza.ecmall.core.widget.titleBar.template;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class TitleLeftTemplateBack extends LinearLayout implements BaseTemplate {
    private OnClickListener mOnClickListener;
    private Context mContext;
    public View mTitleView;

    public interface OnClickListener {
        void onClick(View v);
    }

    public TitleLeftTemplateBack(Context context) {
        super(context);
        // The context is kept for the click handler, which casts it when no listener was supplied.
        this.mContext = context;
        initView();
    }

    public TitleLeftTemplateBack(Context context, OnClickListener listener) {
        super(context);
        this.mOnClickListener = listener;
        this.mContext = context;
        initView();
    }

    public void initView() {
        TitleBarTemplateUtil.setBackViewParams(getContext(), this);
        mTitleView = TitleBarTemplateUtil.getBackView(getContext());
        addView(mTitleView);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the stored context must be an Activity, or the cast throws
                // ClassCastException on click.
                if(mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                } else {
                    ((Activity)mContext).finish();
                }
            }
        });
    }
}
