/*
 * Static helpers that build the JSON bodies for mobile activation and password reset, and parse
 * the activation reply into PhoneActivation. Each builder returns whatever was put before a
 * JSONException, which is only logged. The parser returns null only for text that is not a JSON
 * object and reads absent keys as empty strings.
 */
package com.cyroza.ecmall.business.login.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** 激活、重置密码请求体的组装和响应的解析 */
public class Register {

    public static String createActivateMobile(String mobile, String verifyCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("verifyCode", verifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static PhoneActivation parseActivateMobile(String json) {
        try {
            JSONObject js = new JSONObject(json);
            PhoneActivation activation = new PhoneActivation();
            activation.isSuccess = js.optString("isSuccess");
            activation.loginName = js.optString("loginName");
            activation.mobile = js.optString("mobile");
            // failReason is private in PhoneActivation, so it goes through the setter while the
            // other fields are assigned directly.
            activation.setFailReason(js.optString("failReason"));
            return activation;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * All six values go into one flat object under their own key names; both password entries are
     * sent as given and are not compared here.
     */
    public static String createRequestNewPassword(String loginName, String mobile, String newPassword,
                                                  String confirmPassword, String signature, String captcha) {
        JSONObject json = new JSONObject();
        try {
            json.put("loginName", loginName);
            json.put("mobile", mobile);
            json.put("newPassword", newPassword);
            json.put("confirmPassword", confirmPassword);
            json.put("signature", signature);
            json.put("captcha", captcha);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
