/*
 * Holds a product id, a SKU id and an image as strings. newInstanceWithStr builds it through
 * JSONUtil.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.bean;

import com.cyroza.mx.MMBoard.common.util.JSONUtil;

import org.json.JSONObject;

/**
 * 单品Bean类
 */

public class ProductBean {
    /**
     * product_id : 8830600304
     * sku_id : 883060030400
     */

    public String product_id;
    /**
     * The snake_case field names match the snake_case keys in the sample.
     */
    public String sku_id;
    public String product_image;

    public static ProductBean newInstanceWithStr(JSONObject jsonObject){
        ProductBean info = new ProductBean();
        JSONUtil.newInstaceFromJson(jsonObject, info);
        return info;
    }
}
