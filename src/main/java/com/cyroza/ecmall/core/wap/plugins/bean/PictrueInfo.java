/*
 * Holds one picture's file URL and its image data string, both set by the constructor.
 */
package com.cyroza.ecmall.core.wap.plugins.bean;

public class PictrueInfo {
    public PictrueInfo(String fileURL, String imageData) {
        this.fileURL = fileURL;
        this.imageData = imageData;
    }

    public String fileURL;
    public String imageData;
}
