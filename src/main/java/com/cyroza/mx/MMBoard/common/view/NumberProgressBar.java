/*
 * Draws a horizontal bar in three pieces along the vertical centre: a thick reached line, the
 * integer percentage text where that line ends, and a thin unreached line after the text.
 * setProgress clamps into 0..max and setMax ignores values below 1, so onDraw never divides by
 * zero.
 */
package com.cyroza.mx.MMBoard.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的进度条: 已完成部分、百分比文字、未完成部分
 */
public class NumberProgressBar extends View {
    private int max = 100;
    private int progress;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        reachedPaint.setColor(Color.rgb(66, 145, 241));
        reachedPaint.setStrokeWidth(2 * density);
        unreachedPaint.setColor(Color.rgb(204, 204, 204));
        unreachedPaint.setStrokeWidth(1 * density);
        textPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setTextSize(12 * density);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division, so 1 of 3 shows 33%.
        String text = progress * 100 / max + "%";
        float textWidth = textPaint.measureText(text);
        // The text width is taken off the track, so the text still fits at 100%: 220 px wide with
        // 20 px of text gives a 200 px track.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
        float centerY = getHeight() / 2f;
        float reachedEnd = getPaddingLeft() + width * progress / max;
        canvas.drawLine(getPaddingLeft(), centerY, reachedEnd, centerY, reachedPaint);
        // Subtracting half of descent plus ascent centres the text vertically on the line.
        canvas.drawText(text, reachedEnd, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        canvas.drawLine(reachedEnd + textWidth, centerY, getWidth() - getPaddingRight(), centerY, unreachedPaint);
    }
}
