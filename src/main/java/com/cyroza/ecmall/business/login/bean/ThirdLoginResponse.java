/*
 * Holds the reply flags and a list that starts empty, so parsers can add entries to it directly.
 */
package com.cyroza.ecmall.business.login.bean;

import java.util.ArrayList;
import java.util.List;

/** 三方登录入口列表 */
public class ThirdLoginResponse {
    public String isSuccess;
    public String failReason;
    public List<ThirdLogin> thirdLoginList = new ArrayList<ThirdLogin>();
}
