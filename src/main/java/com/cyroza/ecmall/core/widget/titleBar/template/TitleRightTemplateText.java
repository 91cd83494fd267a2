/*
 * Puts a single-line text label in a clickable, styled LinearLayout for the bar's right slot, with
 * a gravity that defaults to CENTER and a click listener that may be null.
 */
package com.cyroza.ecmall.core.widget.titleBar.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleRightTemplateText extends LinearLayout implements BaseTemplate {
    public OnClickListener mlistener;
    private String mText;
    public TextView mTitleView;
	/**
	 * Gravity for the wrapper's content, handed to setRightViewParams in initView.
	 */
	private int mGravite;

    public interface OnClickListener {
        void onClick(View v);
    }

    public TitleRightTemplateText(Context context, String title, OnClickListener listener) {
        super(context);
        this.mText = title;
        this.mlistener = listener;
        this.mGravite = Gravity.CENTER;
        initView();
    }
    
    public TitleRightTemplateText(Context context, String title, int gravity, OnClickListener listener) {
        super(context);
        this.mText = title;
        this.mlistener = listener;
        this.mGravite = gravity;
        initView();
    }

    public void initView() {
        TitleBarTemplateUtil.setRightViewParams(getContext(), this,mGravite);
        mTitleView = TitleBarTemplateUtil.getRightTextView(getContext());
        // A null or empty title leaves the label blank, but it is still added, and the wrapper
        // still takes the minimum button size.
        if(!TextUtils.isEmpty(mText)) {
            mTitleView.setText(mText);
        }
        addView(mTitleView);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes clicks a no-op.
                if(mlistener != null) {
                    mlistener.onClick(v);
                }
            }
        });
    }
}
