/*
 * Posts a quick login code and reduces the reply to one string: the codeUrl on success, or a
 * marker string otherwise.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;

import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category Quick Login
 */
public class QuickLoginCodeTask extends BaseTask {
  private String quickLoginCode;
  public QuickLoginCodeTask(Context context, boolean isLoading, String quickLoginCode) {
    super(context, isLoading);
    this.quickLoginCode = quickLoginCode;
  }

  @Override
  public String getServerUrl() {
    return LoginUrls.QUICK_LOGIN_CODE_URL;
  }

  @Override
  public String builder() {
    JSONObject obj = new JSONObject();
    try {
      obj.put("quickLoginCode", quickLoginCode);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return obj.toString();
  }

  @Override
  public Object parser(String response) {
    return parseCodeUrl(response);
  }

  public String parseCodeUrl(String response) {
    try {
      JSONObject jsonObject = new JSONObject(response);
      // Example: {"isSuccess":"Y","codeUrl":"u"} gives "u", and isSuccess N gives "error".
      // Unparsable text, a missing isSuccess, or Y without codeUrl throws and gives "exception".
      if ("Y".equals(jsonObject.getString("isSuccess"))) {
        return jsonObject.getString("codeUrl");
      }
      return "error";
    } catch (Exception e) {
      e.printStackTrace();
    } 
    return "exception";
  }
}
