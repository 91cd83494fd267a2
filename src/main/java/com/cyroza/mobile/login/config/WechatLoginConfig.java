/*
 * Holds the WeChat app id, with enable set true on construction.
 */
package com.cyroza.mobile.login.config;

public class WechatLoginConfig extends BaseLoginConfig {
    /**
     * weixin的appid
     */
    public String weixinAppid;

    public WechatLoginConfig() {
        enable = true;
    }
}
