/*
 * Holds one list entry's content: tracking URLs and ad id, a flight job id, a link type with its
 * landing URL, promotion title, description and images, comment and collection counts, shop name
 * and logo, and a list of ProductBean. Field names use underscores, and every accessor only stores
 * or returns its field.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.bean;

import java.util.List;

/**
 * 精选列表条目的内容
 */
public class JinXuanContentBean {
    private String impression_url;
    private String click_url;
    private String ad_id;
    private String share_rebate_flag;
    private String flight_job_id;
    /**
     * This is the only primitive field. It reads 0 when never set, while every String, the array
     * and the list read null.
     */
    private int link_type;
    /**
     * The landing URL is stored separately from link_type; nothing here ties a particular
     * link_type value to whether this URL is used.
     */
    private String landing_url;
    private String promotion_id;
    private String promotion_title;
    /**
     * getPromotion_images returns the stored array itself, so writing into it changes this bean. A
     * missing value is null, not an empty array.
     */
    private String[] promotion_images;
    private String promotion_description;
    /**
     * Both counts are Strings and need parsing before any arithmetic.
     */
    private String topic_comment_num;
    private String shop_collection_num;
    private String shop_name;
    private String shop_logo;
    /**
     * The list is returned as stored and is null until set, so check for null before iterating.
     */
    private List<ProductBean> productList;

    public String getImpression_url() {
        return impression_url;
    }

    public void setImpression_url(String impression_url) {
        this.impression_url = impression_url;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setShare_rebate_flag(String share_rebate_flag) {
        this.share_rebate_flag = share_rebate_flag;
    }

    public String getFlight_job_id() {
        return flight_job_id;
    }

    public void setFlight_job_id(String flight_job_id) {
        this.flight_job_id = flight_job_id;
    }

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public String getLanding_url() {
        return landing_url;
    }

    public void setLanding_url(String landing_url) {
        this.landing_url = landing_url;
    }

    public void setPromotion_id(String promotion_id) {
        this.promotion_id = promotion_id;
    }

    public String getPromotion_title() {
        return promotion_title;
    }

    public void setPromotion_title(String promotion_title) {
        this.promotion_title = promotion_title;
    }

    public String[] getPromotion_images() {
        return promotion_images;
    }

    public void setPromotion_images(String[] promotion_images) {
        this.promotion_images = promotion_images;
    }

    public String getPromotion_description() {
        return promotion_description;
    }

    public void setPromotion_description(String promotion_description) {
        this.promotion_description = promotion_description;
    }

    public void setTopic_comment_num(String topic_comment_num) {
        this.topic_comment_num = topic_comment_num;
    }

    public void setShop_collection_num(String shop_collection_num) {
        this.shop_collection_num = shop_collection_num;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public List<ProductBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductBean> productList) {
        this.productList = productList;
    }
}
