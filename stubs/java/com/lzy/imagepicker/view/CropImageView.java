/*
 * Small working replacement (see ImagePicker): only the crop style the code names.
 */
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
