/*
 * Member-card login reply that extends BaseResponse with a captcha flag, alert text and private
 * intro, bind-tip, digit and ttl values reached through accessors. The failCode and failReason
 * accessors read and write inherited fields, so they change the same values the base class holds
 * rather than separate copies.
 */
package com.cyroza.ecmall.business.login.bean;

import com.cyroza.ecmall.core.task.response.BaseResponse;

/** 门店会员卡登录结果 */
public class MemberLogin extends BaseResponse {
    public String isNeedCaptcha;
    public String msgAlertContent;
    private String hqmLoginIntroduce;
    private String hqmBindTips;
    private int digit;
    private int ttl;

    public String getFailCode() { return failCode; }
    public void setFailCode(String failCode) { this.failCode = failCode; }
    public String getFailReason() { return failReason; }
    public void setFailReason(String failReason) { this.failReason = failReason; }
    public String getHqmLoginIntroduce() { return hqmLoginIntroduce; }
    public void setHqmLoginIntroduce(String s) { this.hqmLoginIntroduce = s; }
    public String getHqmBindTips() { return hqmBindTips; }
    public void setHqmBindTips(String s) { this.hqmBindTips = s; }
    public int getDigit() { return digit; }
    public void setDigit(int digit) { this.digit = digit; }
    public int getTtl() { return ttl; }
    public void setTtl(int ttl) { this.ttl = ttl; }
}
