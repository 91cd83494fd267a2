/*
 * Builds the JSON body for a password-recovery request and turns the first step's JSON reply into
 * a FindPasswordStep1 holder. The two static helpers share no state: createRequestJson serializes
 * the given string map as it stands, and parseStep1Json copies six known keys out of the reply.
 */
package com.cyroza.ecmall.business.login.bean;

import org.json.JSONObject;

import java.util.Map;

/** 找回密码：请求体和第一步的结果 */
public class FindPassWordEntity {

    public static String createRequestJson(Map<String, String> params) {
        return new JSONObject(params).toString();
    }

    /**
     * Missing keys become empty strings through optString, and only text that is not a JSON object
     * yields null, so callers must null-check before reading fields.
     */
    public static FindPasswordStep1 parseStep1Json(String json) {
        try {
            JSONObject js = new JSONObject(json);
            FindPasswordStep1 step1 = new FindPasswordStep1();
            step1.isSuccess = js.optString("isSuccess");
            step1.failReason = js.optString("failReason");
            step1.failCode = js.optString("failCode");
            step1.successMessage = js.optString("successMessage");
            step1.token = js.optString("token");
            step1.userName = js.optString("userName");
            return step1;
        } catch (Exception e) {
            return null;
        }
    }

    public static class FindPasswordStep1 {
        public String isSuccess;
        public String failReason;
        public String failCode;
        public String successMessage;
        public String token;
        public String userName;
    }
}
