/*
 * Builds one list entry through optInt and optString, so a missing key gives 0 or an empty string
 * rather than an exception. The list adapter's title and cover fallbacks depend on that empty
 * string.
 */
package com.cyroza.mx.MMBoard.task.publish.bean;

import org.json.JSONObject;

/**
 * One of my posts in the list.
 */
public class PublishBean {
    public int contentId;
    public String title;
    public String content;
    public String image;
    public String createTime;
    public String landingUrl;

    public static PublishBean newInstanceWithStr(JSONObject json) {
        PublishBean bean = new PublishBean();
        bean.contentId = json.optInt("contentId");
        bean.title = json.optString("title");
        bean.content = json.optString("content");
        bean.image = json.optString("image");
        bean.createTime = json.optString("createTime");
        bean.landingUrl = json.optString("landingUrl");
        return bean;
    }
}
