/*
 * Small working replacement for the image picker library (com.lzy.imagepicker), which the code
 * calls in an obfuscated fork that cannot be had: holds the picker settings that ImageGridActivity
 * reads. Members are the ones the code calls, under their plain names and the fork's short ones
 * (a(boolean)=setMultiMode, a(int)=setSelectLimit, b(boolean)=setCrop, b(int)=setOutPutX,
 * c(boolean)=setShowCamera, c(int)=setOutPutY, d(boolean)=setSaveRectangle, d(int)=setFocusWidth,
 * e(int)=setFocusHeight, a(ImageLoader)=setImageLoader).
 */
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {

    public static final int RESULT_CODE_ITEMS = 1004;
    public static final int RESULT_CODE_BACK = 1005;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    public static final String EXTRA_FROM_ITEMS = "extra_from_items";

    public ImageLoader imageLoader;
    public boolean multiMode = true;
    public int selectLimit = 9;
    public boolean crop = true;
    public boolean showCamera = true;
    public boolean saveRectangle;
    public int outPutX = 800, outPutY = 800, focusWidth = 280, focusHeight = 280;
    public CropImageView.Style style = CropImageView.Style.RECTANGLE;

    public static ImagePicker getInstance() {
        return b.a();
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader loader) { imageLoader = loader; }
    public void a(ImageLoader loader) { imageLoader = loader; }
    public void a(boolean multi) { multiMode = multi; }
    public void a(int limit) { selectLimit = limit; }
    public void b(boolean crop) { this.crop = crop; }
    public void b(int x) { outPutX = x; }
    public void c(boolean show) { showCamera = show; }
    public void c(int y) { outPutY = y; }
    public void d(boolean save) { saveRectangle = save; }
    public void d(int w) { focusWidth = w; }
    public void e(int h) { focusHeight = h; }
    public void setStyle(CropImageView.Style style) { this.style = style; }
}
