/*
 * Serializable pair of the QQ openid and access token taken from authorization.
 */
package com.cyroza.ecmall.business.login.bean;

import java.io.Serializable;

public class QQLoginInfo implements Serializable {
    public String openid;
    public String access_token;
}
