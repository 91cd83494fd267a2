/*
 * Small working replacement for the image picker library (com.lzy.imagepicker), which the code
 * cannot be had: holds the picker settings that ImageGridActivity reads. Members are the ones the
 * code calls.
 */
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

/**
 * In this stub the settings are plain public fields that ImageGridActivity reads directly. Only
 * the image loader, multi mode, select limit, crop flag and output size affect anything.
 * showCamera, saveRectangle, the focus size and style are stored but read by no shown code, unlike
 * the library, whose crop screen uses them.
 */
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

    private static ImagePicker instance;

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader loader) { imageLoader = loader; }
    public void setMultiMode(boolean multi) { multiMode = multi; }
    public void setSelectLimit(int limit) { selectLimit = limit; }
    public void setCrop(boolean crop) { this.crop = crop; }
    public void setOutPutX(int x) { outPutX = x; }
    public void setShowCamera(boolean show) { showCamera = show; }
    public void setOutPutY(int y) { outPutY = y; }
    public void setSaveRectangle(boolean save) { saveRectangle = save; }
    public void setFocusWidth(int w) { focusWidth = w; }
    public void setFocusHeight(int h) { focusHeight = h; }
    public void setStyle(CropImageView.Style style) { this.style = style; }
}
