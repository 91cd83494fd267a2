/*
 * Glide transformation that redraws the bitmap, at its own size, through a shader onto a pooled or
 * new bitmap, clipped to a rounded rectangle. With TOP it then repaints the bottom band with
 * square corners.
 */
package com.cyroza.mx.MMBoard.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆角变换: 四角(ALL)或上边两角(TOP)
 */
public class GlideRoundCornersTransUtils extends BitmapTransformation {

    public enum CornerType {
        ALL, TOP
    }

    /**
     * Corner radius in pixels of the bitmap.
     */
    private final int radius;
    private final CornerType cornerType;

    public GlideRoundCornersTransUtils(Context context, int radius, CornerType cornerType) {
        super(context);
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth(), h = toTransform.getHeight();
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        // A band as tall as the radius is painted plain at the bottom: h 100 with radius 10 covers
        // y 90 to 100.
        if (cornerType == CornerType.TOP) {
            // 下边两角画成直角
            canvas.drawRect(new RectF(0, h - radius, w, h), paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // Radius and type are part of the cache key, e.g. radius 12 with TOP appends "12TOP", so
        // each setting is cached separately.
        return getClass().getName() + radius + cornerType;
    }
}
