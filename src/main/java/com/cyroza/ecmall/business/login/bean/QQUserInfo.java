/*
 * Serializable bundle of the QQ login pair and the user's nickname.
 */
package com.cyroza.ecmall.business.login.bean;

import java.io.Serializable;

public class QQUserInfo implements Serializable {
    public QQLoginInfo qqLoginInfo;
    public String nickname;
}
