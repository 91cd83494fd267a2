/*
 * Draws its image as a circle inside a ring. It does this by filling one circle through a
 * BitmapShader and stroking a second circle on top. Every image setter, size change or width
 * change turns the current image into a Bitmap and calls updateShader. updateShader recomputes
 * both radii from the view size and border width, then has updateMatrix scale and centre the
 * bitmap over the inner rectangle. ImageView's own constructor can set an image before this
 * constructor body runs, so that first update is deferred through isReady and pendingUpdate. The
 * scale type is pinned to FIT_XY.
 */
package com.cyroza.ecmall.business.login.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyroza.ecmall.login.R;

public class LoginCircleImageView extends ImageView {

    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.FIT_XY;//设置图片的样式
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private static final int DEFAULT_BORDER_COLOR = Color.argb(100,205,205,205);//设置阴影的颜色

    //私有成员变量的初始化
    private final RectF imageRect = new RectF();
    private final RectF viewRect = new RectF();//View的 矩形
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private float borderRadius;//边框半径
    private float imageRadius;//图片 半径
    private BitmapShader shader;//位图着色器
    private Bitmap bitmap;//位图
    private int bitmapWidth;
    private int bitmapHeight;

    private int borderColor = DEFAULT_BORDER_COLOR;//阴影颜色。
    private int borderWidth = 0;//阴影的宽度

    /**
     * Neither flag (nor bitmap) has an initializer, so values set by an image setter during the
     * superclass constructor survive into the constructor body; adding "= false" would wipe out
     * the deferred update.
     */
    private boolean isReady;
    private boolean pendingUpdate;

    public LoginCircleImageView(Context context) {
        this(context, null);
    }

    public LoginCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Goes through super because the override below only validates the type and never stores
        // it.
        super.setScaleType(DEFAULT_SCALE_TYPE);//if not ，app crash !

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoginCircleImageView,defStyle,0);
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.LoginCircleImageView_login_border_width,0);
        borderColor = typedArray.getColor(R.styleable.LoginCircleImageView_login_border_color,DEFAULT_BORDER_COLOR);
        typedArray.recycle();

        isReady = true;

        // Runs the update an image setter asked for during super construction; the view has no
        // size yet, so onSizeChanged recomputes the radii once layout gives real dimensions.
        if(pendingUpdate){
            updateShader();
            pendingUpdate = false;
        }

    }

    /**
     *返回此ImageView的裁剪类型。
     *
     * @return 固定为FIT_XY
     */
    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    /**
     * 只支持FIT_XY，其他类型抛出异常
     * @param type 要设置的类型ScaleType
     */
    @Override
    public void setScaleType(ScaleType type) {
        if (type != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", type));
        }
    }

    /**
     * 绘制圆形图片和边框，由系统调用
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }

        // Both circles share the integer centre width/2, height/2; the ring is drawn second so it
        // lies over the image's antialiased edge.
        canvas.drawCircle(getWidth()/2,getHeight()/2,imageRadius,imagePaint);

        canvas.drawCircle(getWidth()/2,getHeight()/2,borderRadius,borderPaint);
    }

    /**
     *
     * @param w 改变的i宽
     * @param h 改变的i高
     * @param oldw 旧宽
     * @param oldh 旧高
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * 设置阴影颜色，并判断是否重新绘制
     * @param borderColor 颜色 ARGB类型
     */
    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        // Colour changes no geometry, so only the paint is updated and a redraw requested, without
        // rebuilding the shader.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * 设置阴影的宽度，重新执行updateShader
     * @param borderWidth 阴影宽度
     */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    /**
     *
     * @param drawable 需要转化的Drawable
     * @return 转化完成的位图
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable hands over its own bitmap with no copy made here; any other drawable is
        // rendered into a new ARGB_8888 bitmap at its intrinsic size.
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                // A ColorDrawable is one flat colour, so a 1x1 bitmap is enough; updateMatrix then
                // scales that pixel up to cover the circle.
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * 更新着色器
     */
    private void updateShader(){

        if(!isReady){
            pendingUpdate = true;
            return;
        }

        if(bitmap == null){
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        viewRect.set(0,0,getWidth(),getHeight());

        // Example: a 100x100 view with borderWidth 4 gives borderRadius min(96/2, 96/2) = 48, so
        // the 4-pixel stroke spans radii 46 to 50 and ends at the view edge.
        borderRadius = Math.min((viewRect.height()-borderWidth)/2.0f,(viewRect.width()-borderWidth)/2.0f);//阴影的半径
        imageRect.set(borderWidth,borderWidth,viewRect.width() - borderWidth,viewRect.height()-borderWidth);//图片的矩形

        // Same example: imageRect is (4,4,96,96), 92 wide, so imageRadius is 46 and the image
        // stops where the ring's inner edge starts.
        imageRadius = Math.min(imageRect.height()/2.0f,imageRect.width()/2.0f);//图片的半径
        updateMatrix();
        invalidate();
    }

    private void updateMatrix(){
        float dx = 0;
        float dy = 0;
        float scale;
        shaderMatrix.set(null);

        // Cross-multiplied aspect comparison: true when the bitmap is relatively wider than
        // imageRect, so height sets the scale and the width overflows, as in a centre crop.
        if(bitmapWidth*imageRect.height()>imageRect.width()*bitmapHeight){
            scale = imageRect.height()/bitmapHeight;
            // Example: a 200x100 bitmap in a 100x100 imageRect gives scale 1 and dx = (100 - 200)
            // * 0.5 = -50, trimming 50 pixels from each side.
            dx = (imageRect.width()-bitmapWidth*scale)*0.5f;
        }else{
            scale = imageRect.width()/bitmapWidth;
            dy = (imageRect.height()-bitmapHeight*scale)*0.5f;
        }

        shaderMatrix.setScale(scale,scale);
        // Adding 0.5 and casting rounds to whole pixels, but the cast truncates toward zero, so dx
        // = -50 becomes -49; borderWidth then moves the image inside the ring.
        shaderMatrix.postTranslate((int)(dx+0.5f)+borderWidth,(int)(dy+0.5f)+borderWidth);
        // Relies on shader having just been created by updateShader; called on its own before any
        // image it would hit a null shader.
        shader.setLocalMatrix(shaderMatrix);
    }

}
