/*
 * Holds the QQ app id and requested scope, enabled by default on construction.
 */
package com.cyroza.mobile.login.config;

public class QQLoginConfig extends BaseLoginConfig{
    /**
     * qq的appid
     */
    public String qqAppid;
    /**
     * qq需要获取的信息
     */
    public String qqScope;

    public QQLoginConfig() {
        enable = true;
    }
}
