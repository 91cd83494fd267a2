/*
 * Wraps a single-line, ellipsized title TextView in a clickable LinearLayout for the bar's middle
 * slot, passing clicks to an optional listener.
 */
package com.cyroza.ecmall.core.widget.titleBar.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleMiddleTemplate extends LinearLayout implements BaseTemplate {
    public OnClickListener mlistener;
    private String mText;
    public TextView mTitleView;

    public interface OnClickListener {
        void onClick(View v);
    }

    public TitleMiddleTemplate(Context context, String title) {
        super(context);
        // Stored before initView, which reads it to set the text.
        this.mText = title;
        initView();
    }

    public TitleMiddleTemplate(Context context, String title, OnClickListener listener) {
        super(context);
        this.mText = title;
        this.mlistener = listener;
        initView();
    }

    public void initView() {
        mTitleView = TitleBarTemplateUtil.getMiddleTextView(getContext());
        // A null or empty title leaves the TextView without text, though it is still added.
        if(!TextUtils.isEmpty(mText)) {
            mTitleView.setText(mText);
        }
        addView(mTitleView);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, as from the two-argument constructor, a click does nothing.
                if(mlistener != null) {
                    mlistener.onClick(v);
                }
            }
        });
    }
}
