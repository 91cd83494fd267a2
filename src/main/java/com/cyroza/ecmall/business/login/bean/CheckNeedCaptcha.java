/*
 * Holds the success flag, failure message and the captcha-needed flag as strings.
 */
package com.cyroza.ecmall.business.login.bean;

/** 是否需要图形验证码，"Y" 需要 */
public class CheckNeedCaptcha {
    public String isSuccess;
    public String failReason;
    public String isNeedCaptcha;
}
