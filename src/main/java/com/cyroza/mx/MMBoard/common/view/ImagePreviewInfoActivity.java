package com.cyroza.mx.MMBoard.common.view;

import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

/**
 * Preview of picked images with delete: takes extra_image_items and returns 1005 with what is left.
 */
public class ImagePreviewInfoActivity extends ImagePreviewDelActivity {
}
