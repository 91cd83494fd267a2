/*
 * Holds one video's detail as Strings: a card image, title and description, a full image, title
 * and description, a platform avatar, nickname and user id, and shop and video ids. The accessors
 * only store or return fields.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.bean;

/**
 * 视频详情
 */
public class VideoBean {
    /**
     * Every field starts null, so a getter returns null for any value its setter never received.
     */
    private String cardImage;
    private String description;
    private String image;
    private String title;
    private String cardDescription;
    private String cardTitle;
    private String platformAvatar;
    private String platformNickname;
    private String platformUserId;
    private String shopId;
    /**
     * The ids are Strings, so leading zeros or non-numeric ids pass through unchanged.
     */
    private String videoId;

    public String getCardImage() {
        return cardImage;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCardDescription(String cardDescription) {
        this.cardDescription = cardDescription;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setPlatformAvatar(String platformAvatar) {
        this.platformAvatar = platformAvatar;
    }

    public void setPlatformNickname(String platformNickname) {
        this.platformNickname = platformNickname;
    }

    public void setPlatformUserId(String platformUserId) {
        this.platformUserId = platformUserId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
