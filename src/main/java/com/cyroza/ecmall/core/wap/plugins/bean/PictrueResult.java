/*
 * Pairs a result code string with a list of PictrueInfo entries, keeping the list reference passed
 * to the constructor.
 */
package com.cyroza.ecmall.core.wap.plugins.bean;

import java.util.List;

public class PictrueResult {
    public PictrueResult(String result, List<PictrueInfo> images) {
        this.result = result;
        this.images = images;
    }

    public String result;
    public List<PictrueInfo> images;
}
