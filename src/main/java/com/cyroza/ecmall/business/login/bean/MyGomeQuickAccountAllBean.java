/*
 * Holds the success flag, failure message and a list of content and url entries.
 */
package com.cyroza.ecmall.business.login.bean;

import java.util.List;

public class MyGomeQuickAccountAllBean {
    public String isSuccess;
    public String failReason;
    public List<MyGomeQuickAccountBean> contentList;
}
