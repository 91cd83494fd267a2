/*
 * Holds the success flag and failure message of the QQ login call.
 */
package com.cyroza.ecmall.business.login.bean;

/** QQ 登录结果 */
public class QQLoginResponse {
    public String isSuccess;
    public String failReason;
}
