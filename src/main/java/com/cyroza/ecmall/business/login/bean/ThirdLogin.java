/*
 * Serializable entry for one third-party login option: icon path and name.
 */
package com.cyroza.ecmall.business.login.bean;

import java.io.Serializable;

/** 三方登录入口：图标地址和名称 */
public class ThirdLogin implements Serializable {
    public String imgPath;
    public String loginName;
}
