/*
 * Small working replacement (see ImagePicker): one picked image. The code also keeps the URL an
 * image was uploaded to in imageUrl, a field of the fork it calls.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
    public String imageUrl;
}
