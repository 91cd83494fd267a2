/*
 * Holds one brand-follow ranking row: a name and a follower count read from JSON, with missing
 * values becoming an empty string and 0.
 */
package com.cyroza.mx.MMBoard.task.mmboard.bean;

import org.json.JSONObject;

/**
 * 类描述：美美榜 品牌关注榜 Bean
 */
public class FocusBean {

    private String name;    //	品牌名称
    private long follow;    //	关注数

    public FocusBean(JSONObject data) {
        name = data.optString("name");
        follow = data.optLong("follow");
    }

    public String getName() {
        return name;
    }

    public long getFollow() {
        return follow;
    }
}
