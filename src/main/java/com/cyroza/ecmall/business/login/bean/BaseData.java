/*
 * Empty serializable base type that pins serialVersionUID to 1 for its serialized form.
 */
package com.cyroza.ecmall.business.login.bean;

import java.io.Serializable;

/** 账号模块数据实体的基类 */
public class BaseData implements Serializable {
    private static final long serialVersionUID = 1L;
}
