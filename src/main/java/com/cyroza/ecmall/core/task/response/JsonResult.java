/*
 * Parses reply text with org.json into the common fields and keeps the whole object in jsContent.
 */
package com.cyroza.ecmall.core.task.response;

import org.json.JSONObject;

/**
 * 解析接口返回的公共字段，jsContent 为整个返回对象
 */
public class JsonResult {

    public boolean isSuccess;
    public String failCode;
    public String failReason;
    public JSONObject jsContent;
    private String isSessionExpired;

    public JsonResult(String json) {
        try {
            jsContent = new JSONObject(json);
            isSuccess = "Y".equalsIgnoreCase(jsContent.optString("isSuccess"));
            // optString gives an empty string, not null, for an absent key.
            failCode = jsContent.optString("failCode");
            failReason = jsContent.optString("failReason");
            isSessionExpired = jsContent.optString("isSessionExpired");
        } catch (Exception e) {
            // Invalid JSON leaves jsContent null, isSuccess false and the string fields null,
            // because the failure happens before any field is read.
            jsContent = null;
        }
    }

    public String getIsSessionExpired() {
        return isSessionExpired;
    }
}
