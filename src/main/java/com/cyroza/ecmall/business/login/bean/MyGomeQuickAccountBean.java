/*
 * Pairs the text of a quick entry with the page address it opens.
 */
package com.cyroza.ecmall.business.login.bean;

/** 协议等快捷入口：文字和页面地址 */
public class MyGomeQuickAccountBean {
    public String content;
    public String url;
}
