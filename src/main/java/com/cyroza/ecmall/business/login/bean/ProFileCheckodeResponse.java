/*
 * Holds the success flag, failure message and the relative captcha image path.
 */
package com.cyroza.ecmall.business.login.bean;

/** 图形验证码：图片的相对地址 */
public class ProFileCheckodeResponse {
    public String isSuccess;
    public String failReason;
    public String photoUrl;
}
