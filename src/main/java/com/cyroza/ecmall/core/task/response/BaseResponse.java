/*
 * Common reply fields shared by the response classes and filled by JSON parsing; only isSuccess()
 * interprets a field.
 */
package com.cyroza.ecmall.core.task.response;

import java.io.Serializable;

/**
 * 接口返回的公共字段，isSuccess 为 "Y" 表示成功
 */
public class BaseResponse implements Serializable {

    public String isSuccess;
    public String failCode;
    public String failReason;
    public String successMessage;
    public String isActivated;
    public String isSessionExpired;

    public boolean isSuccess() {
        // The check ignores case, so "y" counts as success, while null or "N" does not.
        return "Y".equalsIgnoreCase(isSuccess);
    }
}
