/*
 * Plain holder of registration input: mobile, password, codes, and the device MAC and IMEI.
 */
package com.cyroza.ecmall.business.login.bean;

/** 注册时填写的内容 */
public class NewRegisterBean {
    public String mobile;
    public String passWord;
    public String verifyCodeCode;
    public String recommendCode;
    public String phoneMac;
    public String phoneImei;
}
