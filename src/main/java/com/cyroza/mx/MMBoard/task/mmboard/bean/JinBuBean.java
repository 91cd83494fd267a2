/*
 * Holds one fast-rising brand row: a name and a follower-growth count read from JSON, with an
 * empty string and 0 when keys are absent.
 */
package com.cyroza.mx.MMBoard.task.mmboard.bean;

import org.json.JSONObject;

/**
 * 类描述：美美榜 品牌快速进步榜 Bean
 */
public class JinBuBean {

    private String name;    //	品牌名称
    private long follow;    //	关注增长数

    public JinBuBean(JSONObject data) {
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
