/*
 * Plain holder of a fast-login request: time, info, sign and request id.
 */
package com.cyroza.ecmall.business.login.bean;

/** 快速登录请求体 */
public class FastLoginBean {
    public String reqTime;
    public String reqInfo;
    public String sign;
    public String requestId;
}
