/*
 * Holds keys and flags for account login, password recovery, new registration and SMS quick login.
 * The constructor switches the inherited enable flag on, so a new instance starts enabled.
 */
package com.cyroza.mobile.login.config;

public class LoginConfig extends BaseLoginConfig {
    public String loginKey;
    public String privateKey;
    public String loginDesKey;
    /**
     * 现有账号登录是否需跳转兴趣标签页
     */
    public boolean jumpInterest;
    /**
     * 忘记密码短信找回
     */
    public String findPasswordKey;
    /**
     * 新用户注册
     */
    public String newRegisterAesKey;
    public String newRegisterMd5Key;
    /**
     * 快速登录(短信快速登录)
     */
    public String fastLoginAesKey;
    public String fastLoginMd5Key;

    public LoginConfig() {
        enable = true;
    }
}
