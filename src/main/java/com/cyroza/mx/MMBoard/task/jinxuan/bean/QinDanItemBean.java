/*
 * Holds one list entry: price, image, ids, URLs, video id, description, name, type and words, all
 * as strings. QinDanGvAdapter displays image, description and price. newInstanceWithStr builds it
 * through JSONUtil.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.bean;

import com.cyroza.mx.MMBoard.common.util.JSONUtil;

import org.json.JSONObject;

/**
 * 亲单Bean类
 */

public class QinDanItemBean {

    /**
     * price : 49
     * productId : 95288259261422
     * shopId : 122222376
     * videoId : 10566367
     * description :
     * name : 订做：跑酷运动员
     * type : product  product代表单品，shop代表店铺
     * skuId : 95288259261422
     * words : 水绘
     */

    public String price;
    public String image;
    public String productId;
    public String shopId;
    public String productUrl;
    public String shopUrl;
    public String videoId;
    public String description;
    public String name;
    /**
     * According to the sample comment, product marks a single item and shop marks a store.
     */
    public String type;
    public String skuId;
    public String words;
    public static QinDanItemBean newInstanceWithStr(JSONObject jsonObject){
        QinDanItemBean info = new QinDanItemBean();
        JSONUtil.newInstaceFromJson(jsonObject, info);
        return info;
    }
}
