/*
 * Shared base for the login configs, carrying only the public enable flag.
 */
package com.cyroza.mobile.login.config;

public abstract class BaseLoginConfig {
    /**
     * 是否启用是三方登录
     */
    public boolean enable;
}
