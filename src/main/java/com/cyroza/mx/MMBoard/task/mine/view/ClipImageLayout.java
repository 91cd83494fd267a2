/*
 * Stacks a matrix-scaled ImageView under an overlay that darkens everything outside a centred
 * square. The square's side is the layout width minus twice a 20dp padding. A single shared Matrix
 * holds the image transform: onLayout resets it so the image covers the square, pinch gestures
 * scale it around the focus point, and one-finger drags move it. clip renders the image view into
 * a bitmap the size of the layout and cuts out the same square the overlay draws, so the result is
 * exactly what sits under the frame.
 */
package com.cyroza.mx.MMBoard.task.mine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 头像裁剪：图片可拖动、缩放，中间正方形框内的部分为裁剪结果
 */
public class ClipImageLayout extends RelativeLayout {

    private ImageView imageView;
    private final Matrix matrix = new Matrix();
    /**
     * The padding is in pixels, for example 60 px at density 3, and is shared by the overlay and
     * clip.
     */
    private final int padding;
    private float lastX, lastY;
    private ScaleGestureDetector scaleDetector;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = (int) (20 * getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new FrameView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Each pinch step multiplies onto the current matrix around the fingers' focus point, with
        // no minimum or maximum scale applied.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    /**
     * 设置要裁剪的图片（本地路径），按屏幕宽度采样解码
     */
    public void setSrc(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int screen = context.getResources().getDisplayMetrics().widthPixels;
        // The decode is sampled down so the shorter side is about screen width. For example, a
        // 3000×4000 image on a 1080-wide screen gives 3000/1080 = 2, so it is decoded at half
        // size. Smaller images give 0, which is raised to 1. Math.max(1, screen) guards against
        // dividing by zero.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / Math.max(1, screen));
        options.inJustDecodeBounds = false;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
        // This asks for a layout pass; onLayout refits the image only when the bounds have
        // changed.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // setScale replaces any earlier drag or pinch, so a size change resets the user's framing.
        if (changed && imageView.getDrawable() != null) {
            // 图片缩放到刚好盖住裁剪框并居中
            int dw = imageView.getDrawable().getIntrinsicWidth(), dh = imageView.getDrawable().getIntrinsicHeight();
            int side = (r - l) - 2 * padding;
            // The larger ratio makes the image cover the square on both axes. For example, width
            // 1080 with padding 60 gives side 960; a 540×720 image gives max(1.78, 1.33) = 1.78
            // and becomes 960×1280, then is shifted by (1080−960)/2 = 60 horizontally to centre
            // it.
            float scale = Math.max(side / (float) dw, side / (float) dh);
            matrix.setScale(scale, scale);
            matrix.postTranslate(((r - l) - dw * scale) / 2, ((b - t) - dh * scale) / 2);
            imageView.setImageMatrix(matrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Panning happens only with one finger and no scale gesture in progress, so a pinch does
        // not also move the image.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            imageView.setImageMatrix(matrix);
        }
        // When the first of two fingers lifts, the remaining finger sits at index 1. Its position
        // is stored so the next move is measured from the finger that stays down, which keeps the
        // image from jumping.
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 && event.getPointerCount() > 1 ? 1 : 0;
        lastX = event.getX(index);
        lastY = event.getY(index);
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * 裁剪框内的图片
     */
    public Bitmap clip() {
        int width = getWidth(), height = getHeight();
        // A full ARGB copy uses 4 bytes per pixel, for example about 8.3 MB for 1080×1920.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        imageView.draw(new Canvas(bitmap));
        int side = width - 2 * padding;
        // The top offset (height − side) / 2 matches FrameView's top, so the crop is exactly the
        // framed square.
        return Bitmap.createBitmap(bitmap, padding, (height - side) / 2, side, side);
    }

    /**
     * 裁剪框：框外半透明遮罩，框为白色边线
     */
    private class FrameView extends View {
        private final Paint paint = new Paint();

        FrameView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // This uses the same geometry as clip: a square of side width − 2·padding, centred
            // vertically.
            int side = getWidth() - 2 * padding, top = (getHeight() - side) / 2;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xaa000000);
            // The four filled bands cover the top, bottom, left and right of the square, leaving
            // the square itself undimmed.
            canvas.drawRect(0, 0, getWidth(), top, paint);
            canvas.drawRect(0, top + side, getWidth(), getHeight(), paint);
            canvas.drawRect(0, top, padding, top + side, paint);
            canvas.drawRect(padding + side, top, getWidth(), top + side, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            // The white outline is drawn after the bands, on the square's edge.
            canvas.drawRect(padding, top, padding + side, top + side, paint);
        }
    }
}
