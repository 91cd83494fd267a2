/*
 * Holds one SKU's price data as strings: base, current, sale and original prices, a promotion case
 * id and a price type. newInstanceWithStr builds it through JSONUtil.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.bean;

import com.cyroza.mx.MMBoard.common.util.JSONUtil;

import org.json.JSONObject;

/**
 * 价格Bean类
 */

public class PriceBean {

    /**
     * skuId : 8343200050
     * basePrice : 1299
     * price : 999
     * salePrice : 999
     * promotionCaseId : 94298048105j
     * originalPrice : 1299
     * priceType : 00
     */

    public String skuId;
    public String basePrice;
    public String price;
    public String salePrice;
    public String promotionCaseId;
    public String originalPrice;
    /**
     * Because priceType is text, codes such as 00 keep their leading zero.
     */
    public String priceType;

    public static PriceBean newInstanceWithStr(JSONObject jsonObject){
        PriceBean info = new PriceBean();
        JSONUtil.newInstaceFromJson(jsonObject, info);
        return info;
    }
}
