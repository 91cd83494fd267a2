/*
 * Pairs one list entry's share data and content data with an ad id and the p and q strings. Each
 * accessor simply stores or returns its field.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.bean;

/**
 * 精选列表条目: 内容与分享/返利数据
 */
public class JinXuanBean {
    /**
     * Both nested beans start null, so a reader of getShareBean or getContentBean has to handle an
     * entry that lacks either part.
     */
    private JinXuanShareBean shareBean;
    private JinXuanContentBean contentBean;
    private String p;
    private String q;
    private String adId;

    public JinXuanShareBean getShareBean() {
        return shareBean;
    }

    public void setShareBean(JinXuanShareBean shareBean) {
        this.shareBean = shareBean;
    }

    public JinXuanContentBean getContentBean() {
        return contentBean;
    }

    public void setContentBean(JinXuanContentBean contentBean) {
        this.contentBean = contentBean;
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

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
