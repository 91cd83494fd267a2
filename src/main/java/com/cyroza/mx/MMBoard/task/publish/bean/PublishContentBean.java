package com.cyroza.mx.MMBoard.task.publish.bean;

import java.util.List;

/**
 * A post as it is sent to the server (as JSON, field for field); id is set only when a draft is
 * published again.
 */
public class PublishContentBean {
    public String image;
    public String title;
    public String content;
    public String tags;
    public LocationBean location;
    public List<String> contentImages;
    public String linkUrl;
    public Integer id;

    public PublishContentBean(String image, String title, String content, String tags, LocationBean location) {
        this.image = image;
        this.title = title;
        this.content = content;
        this.tags = tags;
        this.location = location;
    }

    public void setContentImages(List<String> contentImages) {
        this.contentImages = contentImages;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setId(int id) {
        this.id = id;
    }
}
