/*
 * Plain holder for one carousel ad's id, the p and q strings, landing page, tracking URLs and
 * resource. All values are Strings written through setters, and the class holds no logic of its
 * own.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.bean;

/**
 * 轮播图广告
 */
public class CarouselBean {
    private String adId;
    private String p;
    private String q;
    private String landPage;
    /**
     * Every field starts null, so a getter returns null for any value that was never set, such as
     * a missing tracking URL.
     */
    private String impressionUrl;
    private String clickUrl;
    private String resourceType;
    private String resourceUrl;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getLandPage() {
        return landPage;
    }

    public void setLandPage(String landPage) {
        this.landPage = landPage;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }
}
