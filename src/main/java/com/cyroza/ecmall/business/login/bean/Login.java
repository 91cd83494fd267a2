/*
 * Static helpers for login: one fetches a captcha image over HTTP, one builds the mobile and
 * password JSON body, and three parse JSON replies into beans. The parsers share one pattern:
 * missing keys become empty strings through optString, and any parse failure returns null instead
 * of throwing, so callers test for null first.
 */
package com.cyroza.ecmall.business.login.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 登录相关请求体的组装和响应的解析 */
public class Login {

    /** 下载图片（图形验证码） */
    public static Bitmap downloadNetworkBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each wait at most 15 seconds; a timeout lands in the catch
            // and the method returns null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** 退出登录结果："Y" 成功 */
    public static String parseJsonLoginOut(String json) {
        try {
            // Returns the raw isSuccess string, which is empty when the key is absent and null
            // when the text is not JSON.
            return new JSONObject(json).optString("isSuccess");
        } catch (Exception e) {
            return null;
        }
    }

    public static String createJsonMobile(String mobile, String password) {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("password", password);
        } catch (JSONException e) {
            // A failed put is only logged; whatever was put before it is still serialized and
            // returned.
            e.printStackTrace();
        }
        return json.toString();
    }

    public static GetActivateCode parseJsonMobile(String json) {
        try {
            JSONObject js = new JSONObject(json);
            GetActivateCode code = new GetActivateCode();
            code.isSuccess = js.optString("isSuccess");
            code.failReason = js.optString("failReason");
            code.failCode = js.optString("failCode");
            return code;
        } catch (Exception e) {
            return null;
        }
    }

    public static ThirdLoginResponse parseJsonThirdLoginInfo(String json) {
        try {
            JSONObject js = new JSONObject(json);
            ThirdLoginResponse response = new ThirdLoginResponse();
            response.isSuccess = js.optString("isSuccess");
            response.failReason = js.optString("failReason");
            JSONArray list = js.optJSONArray("thirdLoginList");
            // The null test lets a reply without thirdLoginList parse to an empty list; an element
            // that is not an object throws and nulls the whole result.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                ThirdLogin thirdLogin = new ThirdLogin();
                thirdLogin.imgPath = item.optString("imgPath");
                thirdLogin.loginName = item.optString("loginName");
                response.thirdLoginList.add(thirdLogin);
            }
            return response;
        } catch (Exception e) {
            return null;
        }
    }
}
