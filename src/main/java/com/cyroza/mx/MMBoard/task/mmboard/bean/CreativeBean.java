/*
 * Holds one creative-ranking row: its name, label and share count, read once from a JSON object.
 */
package com.cyroza.mx.MMBoard.task.mmboard.bean;

import org.json.JSONObject;

/**
 * 类描述：美美榜 创意榜 Bean
 */
public class CreativeBean {

    private String name;    //	创意名称
    private String label;   //	标签
    private long shareCount;    //	分享数

    public CreativeBean(JSONObject data) {
        name = data.optString("name");
        label = data.optString("label");
        // optLong gives 0 when "shareCount" is missing or cannot be read as a number.
        shareCount = data.optLong("shareCount");
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public long getShareCount() {
        return shareCount;
    }
}
