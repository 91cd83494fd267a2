/*
 * Shop identifier plus an integer shop type, which defaults to 0.
 */
package com.cyroza.ecmall.core.wap.plugins.bean.title.share;

public class ShopInfo {
    public String shopID;
    public int shopType;
}
