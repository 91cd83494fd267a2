/*
 * Holds one shopping-video entry with an int sequence and string fields. VideoShopAdapter reads
 * type, image, name, description, price and shopUrl from it. newInstanceWithStr builds it through
 * JSONUtil.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.bean;

import com.cyroza.mx.MMBoard.common.util.JSONUtil;

import org.json.JSONObject;

/**
 * 购物音乐视频Bean类
 */
public class VideoItemBean {

    public String image;
    public int sequence;
    public String shopId;
    /**
     * VideoShopAdapter draws the entry as a store row only when this is exactly "shop".
     */
    public String type;
    public String videoId;
    public String shopUrl;
    public String name;
    public String price;
    public String description;
    public String skuId;
    public String productId;
    public String productUrl;
    public String words;

    public static VideoItemBean newInstanceWithStr(JSONObject jsonObject){
        VideoItemBean info = new VideoItemBean();
        JSONUtil.newInstaceFromJson(jsonObject, info);
        return info;
    }
}
