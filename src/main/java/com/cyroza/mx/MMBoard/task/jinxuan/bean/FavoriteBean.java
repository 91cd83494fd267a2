/*
 * Holds one favorite entry as public string fields for image, product, shop, SKU and price.
 * newInstanceWithStr creates it by passing a new instance and the JSON object to
 * JSONUtil.newInstaceFromJson.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.bean;

import com.cyroza.mx.MMBoard.common.util.JSONUtil;

import org.json.JSONObject;

public class FavoriteBean {

    /**
     * productId : 8320500061
     * price : 0
     * shopId : 01100001
     * itemId :
     * name : 答应我，常回来看看
     * skuId : 832050006100
     */

    public String image;
    public String productId;
    public String productUrl;
    /**
     * The price is stored as text, shown as 0 in the sample, so it must be parsed before any
     * arithmetic.
     */
    public String price;
    public String shopId;
    public String shopUrl;
    public String itemId;
    public String name;
    public String skuId;

    public static FavoriteBean newInstanceWithStr(JSONObject jsonObject){
        FavoriteBean info = new FavoriteBean();
        JSONUtil.newInstaceFromJson(jsonObject, info);
        return info;
    }
}
