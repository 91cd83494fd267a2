/*
 * Holds the activation reply; unlike the public fields, failReason is set and read only through
 * its accessor pair.
 */
package com.cyroza.ecmall.business.login.bean;

/** 手机激活结果 */
public class PhoneActivation {
    public String isSuccess;
    public String loginName;
    public String mobile;
    private String failReason;

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }
}
