/*
 * Holds one product's detail: comment count, description, image, product URL, promotion id and
 * title, plus a list of FavoriteBean items. Each accessor only stores or returns its field.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.bean;

import java.util.List;

/**
 * 好物详情
 */
public class HaoWuBean {
    /**
     * The count is a String, so parse it before using it as a number.
     */
    private String commentQuantity;
    private String description;
    private String image;
    /**
     * This is the element type GridViewAdapter displays. getItems returns the stored list itself,
     * not a copy, and returns null until setItems runs.
     */
    private List<FavoriteBean> items;
    private String productUrl;
    private String promotionId;
    private String title;

    public String getCommentQuantity() {
        return commentQuantity;
    }

    public void setCommentQuantity(String commentQuantity) {
        this.commentQuantity = commentQuantity;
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

    public List<FavoriteBean> getItems() {
        return items;
    }

    public void setItems(List<FavoriteBean> items) {
        this.items = items;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
