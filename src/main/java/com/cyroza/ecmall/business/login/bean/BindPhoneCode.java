package com.cyroza.ecmall.business.login.bean;

/** 绑定手机发送验证码结果，failCode "400" 时需同时设置密码 */
public class BindPhoneCode {
    public String isSuccess;
    public String failCode;
    public String failReason;
}
