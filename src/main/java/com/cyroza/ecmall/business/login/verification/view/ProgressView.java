/*
 * Draws a horizontal bar split at a fraction of its width, with the left part filled by a
 * pink-to-red gradient and the right part by a grey track. The fraction comes from the
 * verification_progress XML attribute or from setProgress. The two rectangles and the gradient are
 * built on the first draw after each change and then reused.
 */
package com.cyroza.ecmall.business.login.verification.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.cyroza.ecmall.login.R;

public class ProgressView extends View {
    private static final int startColor = Color.parseColor("#FF9595");
    private static final int endColor = Color.parseColor("#F20C59");

    private Paint trackPaint;
    private Paint progressPaint;

    private RectF progressRect;
    private RectF trackRect;

    /**
     * Fraction of the width that is filled, expected in 0..1 because it multiplies the measured
     * width directly.
     */
    private float progress;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        trackPaint = new Paint();
        trackPaint.setColor(Color.parseColor("#DDDDDD"));
        progressPaint = new Paint();

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);
        progress = a.getFloat(R.styleable.ProgressView_verification_progress, 0);
        a.recycle();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Dropping the cached rectangles makes onDraw recompute the split with the new value;
        // without it the old geometry would keep being drawn.
        progressRect = null;
        trackRect = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressRect == null || trackRect == null) {
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            // Example: width 300 and progress 0.4 give split 120, so the gradient part spans
            // 0..120 and the track spans 120..300.
            float split = w * progress;
            progressRect = new RectF(0, 0, split, h);
            trackRect = new RectF(split, 0, w, h);

            // The gradient runs diagonally across the whole view, not only across the filled part,
            // so a short fill shows only the start colours.
            LinearGradient lg = new LinearGradient(0, 0, w, h, startColor, endColor, Shader.TileMode.CLAMP);
            progressPaint.setShader(lg);
        }

        canvas.drawRect(progressRect, progressPaint);
        canvas.drawRect(trackRect, trackPaint);
    }
}
