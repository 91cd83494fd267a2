/*
 * Holds the success flag, failure message and sign string returned for authorization.
 */
package com.cyroza.ecmall.business.login.bean;

/** 支付宝授权所需的签名串 */
public class AlipaySign {
    public String isSuccess;
    public String failReason;
    public String sign;
}
