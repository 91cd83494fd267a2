/*
 * Image span that draws its drawable vertically centred on the text's glyphs rather than resting
 * on the baseline.
 */
package com.cyroza.ecmall.business.login.verification;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class VerificationIconSpan
        extends ImageSpan {
    public VerificationIconSpan(Drawable drawable) {
        super(drawable);
    }

    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Adds the glyph bottom (y+descent) to the glyph top (y+ascent); for y=100, ascent=-30 and
        // descent=10 the sum is 180, the midpoint is 90, and an icon 20 high is drawn from 80.
        // Bounds must start at top 0.
        int center = y + metrics.descent + (y + metrics.ascent);
        int transY = center / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
