/*
 * TextView that shifts its whole drawing right, so a left icon and its text sit centred together.
 */
package com.cyroza.mx.MMBoard.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 左侧图标与文字一起居中的 TextView
 */
public class DrawableTextView extends TextView {

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // E.g. 300 px free, a 40 px icon, 10 px padding and 100 px text give a 150 px body and
            // a 75 px shift; wider content is not shifted.
            canvas.translate(Math.max(0, (getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2), 0);
        }
        super.onDraw(canvas);
    }
}
