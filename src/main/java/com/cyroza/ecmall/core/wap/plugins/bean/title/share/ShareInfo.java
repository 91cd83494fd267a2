/*
 * Share payload for a title bar menu: text, image, URL, target platforms and optional nested shop,
 * group, product, topic and QR code details.
 */
package com.cyroza.ecmall.core.wap.plugins.bean.title.share;

public class ShareInfo {
    public String title;
    public String shareImageUrl;
    public String shareDesc;
    public String[] platform;
    public String shareUrl;
    public String rebatePrice; // 返利金额
    public String mShopInfo;
    public ShopInfo shopInfo;
    public GroupInfo groupInfo;
    public ProductInfo productInfo;
    public TopicInfo topicInfo;
    public InsidePlatformInfo insidePlatformInfo;
    public String channel;
    public QrCodeInfo qrCodeInfo;

    /**
     * Returns an empty string in place of a null channel.
     */
    public String getChannel() {
        return channel == null ? "" : channel;
    }
}
