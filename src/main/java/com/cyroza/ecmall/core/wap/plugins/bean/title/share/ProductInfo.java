/*
 * Product name and identifiers carried inside ShareInfo, all held as plain strings.
 */
package com.cyroza.ecmall.core.wap.plugins.bean.title.share;

public class ProductInfo {
    public String productId;
    public String productName;
    public String kid;
    public String skuid;
    public String stid;
    public String uid;
    public String mid;
    public String shopid;
}
