package com.cyroza.ecmall.business.login.bean;

/** 升级登录密码结果 */
public class UpgradeLoginPwdResponse {
    public String isSuccess;
    public String failReason;
    public String failCode;
}
