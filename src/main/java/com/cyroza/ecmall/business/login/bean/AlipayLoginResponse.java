/*
 * Holds a login call's success flag and failure message as plain strings.
 */
package com.cyroza.ecmall.business.login.bean;

/** 支付宝登录结果 */
public class AlipayLoginResponse {
    public String isSuccess;
    public String failReason;
}
