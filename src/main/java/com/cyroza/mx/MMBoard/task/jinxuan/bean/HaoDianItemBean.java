/*
 * Holds one shop-video entry as public strings for image, ids, URLs, price, description, type,
 * name and words. newInstanceWithStr builds it through JSONUtil.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.bean;

import com.cyroza.mx.MMBoard.common.util.JSONUtil;

import org.json.JSONObject;

/**
 * 购物音乐视频Bean类
 */
public class HaoDianItemBean {

    public String image;
    public String skuId;
    public String productId;
    public String productUrl;
    public String price;
    public String shopId;
    public String shopUrl;
    public String description;
    public String type;
    public String videoId;
    public String name;
    public String words;

    /**
     * Returns a new instance after JSONUtil.newInstaceFromJson has been given it along with the
     * JSON object.
     */
    public static HaoDianItemBean newInstanceWithStr(JSONObject jsonObject){
        HaoDianItemBean info = new HaoDianItemBean();
        JSONUtil.newInstaceFromJson(jsonObject, info);
        return info;
    }
}
