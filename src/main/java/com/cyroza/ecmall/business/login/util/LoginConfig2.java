/*
 * Process-wide holder of keys, app ids and one flag, read through a lazily created singleton;
 * every field is public and stays null or false until set.
 */
package com.cyroza.ecmall.business.login.util;

/**
 * 登录模块各任务读取的密钥和三方登录配置，由 LoginManager.Builder 从 LoginConfig 填入
 */
public class LoginConfig2 {
    private static LoginConfig2 instance;

    public String loginKey;
    public String loginDesKey;
    public String privateKey;
    public String findPasswordKey;
    public String fastLoginAesKey;
    public String fastLoginMd5Key;
    public String fastLoginSignKey;
    public String newRegisterAesKey;
    public String newRegisterMd5Key;
    public String aesKey;
    public String signSalt;
    public String desKey;
    /** Base64 编码 */
    public String signKey;
    /** Base64 编码 */
    public String signSecret;
    public String qqAppid;
    public String qqScope;
    public String weixinAppid;
    /** 现有账号登录是否需跳转兴趣标签页 */
    public boolean jumpInterest;

    /**
     * Synchronized so that concurrent first calls still create only one instance; later calls
     * return it.
     */
    public static synchronized LoginConfig2 getInstance() {
        if (instance == null) {
            instance = new LoginConfig2();
        }
        return instance;
    }
}
