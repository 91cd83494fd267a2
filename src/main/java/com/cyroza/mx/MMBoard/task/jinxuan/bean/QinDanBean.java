/*
 * Holds one list's detail as Strings: a card title, description and image, a fuller title,
 * description and image, and platform avatar, nickname, promotion type, shop id and video id. Each
 * method only stores or returns a field, and every field starts null.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.bean;

/**
 * 清单详情
 */
public class QinDanBean {
    /**
     * The card fields and the plain title, description and image are independent fields; setting
     * one never changes the other.
     */
    private String cardDescription;
    private String cardImage;
    private String cardTitle;
    private String description;
    private String image;
    private String title;
    private String platformAvatar;
    private String platformNickname;
    /**
     * promotionType is a String, so any comparison against it is by text, not by number.
     */
    private String promotionType;
    private String shopId;
    /**
     * The ids are Strings and pass through unchanged, with no parsing or validation.
     */
    private String videoId;

    public String getCardDescription() {
        return cardDescription;
    }

    public void setCardDescription(String cardDescription) {
        this.cardDescription = cardDescription;
    }

    public String getCardImage() {
        return cardImage;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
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

    public void setPlatformAvatar(String platformAvatar) {
        this.platformAvatar = platformAvatar;
    }

    public void setPlatformNickname(String platformNickname) {
        this.platformNickname = platformNickname;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
