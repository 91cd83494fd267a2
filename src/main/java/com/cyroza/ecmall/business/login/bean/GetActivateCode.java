/*
 * Holds the success flag, failure message and failure code of a code or reset call.
 */
package com.cyroza.ecmall.business.login.bean;

/** 发送验证码、重置密码等的结果 */
public class GetActivateCode {
    public String isSuccess;
    public String failReason;
    public String failCode;
}
