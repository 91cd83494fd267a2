/*
 * Wraps a Button whose background is a caller-supplied drawable resource in a clickable
 * LinearLayout for the bar's right slot. Both constructors store the resource, gravity and
 * listener before calling initView, which reads them.
 */
package com.cyroza.ecmall.core.widget.titleBar.template;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class TitleRightTemplateButton extends LinearLayout implements BaseTemplate {
    private TitleRightTemplateButton.OnClickListener mListener;
    private int mRes;
    public Button mTitleView;
    /**
     * The initializer runs before the constructor body, and both constructors then overwrite it.
     */
    private int mGravity = Gravity.CENTER;

    public interface OnClickListener {
        void onClick(View v);
    }

    public TitleRightTemplateButton(Context context, int res, int gravity, OnClickListener listener) {
        super(context);
        this.mListener = listener;
        this.mRes = res;
        this.mGravity = gravity;
        initView();
    }

    public TitleRightTemplateButton(Context context, int res, OnClickListener listener) {
        super(context);
        this.mListener = listener;
        this.mRes = res;
        this.mGravity = Gravity.CENTER;
        initView();
    }

    public void initView() {
        // Passes 0 padding, so the button sits in the wrapper without side insets, within the
        // minimum width and height.
        TitleBarTemplateUtil.setRightViewParams(getContext(), this, mGravity, 0);
        mTitleView = TitleBarTemplateUtil.getRightButton(getContext());
        mTitleView.setBackgroundResource(mRes);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mTitleView, params);
        // Only the wrapper gets this listener; the Button itself has none.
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
