/*
 * Builds a third-party login request from the openid, access_token and nickname held in a
 * QQUserInfo, and maps the reply to QQLoginResponse.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;
import android.text.TextUtils;

import com.cyroza.ecmall.business.login.bean.QQLoginInfo;
import com.cyroza.ecmall.business.login.bean.QQLoginResponse;
import com.cyroza.ecmall.business.login.bean.QQUserInfo;
import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseTask;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginTask extends BaseTask<QQLoginResponse> {
  private Context context;
  private QQLoginInfo qqLoginInfo;
  private QQUserInfo qqUserInfo;
  
  public QQLoginTask(Context context, QQUserInfo qqUserInfo) {
    super(context);
    this.qqUserInfo = qqUserInfo;
    this.context = context;
    // qqUserInfo is dereferenced here in the constructor, so it must not be null.
    this.qqLoginInfo = qqUserInfo.qqLoginInfo;
  }

  @Override
  public String getServerUrl() {
    return LoginUrls.QQ_LOGIN_URL;
  }

  @Override
  public String builder() {
    JSONObject jsonObject = new JSONObject();
    if(qqUserInfo != null) {
      try {
        // Both openid and access_token must be non-empty. If either one is empty, no field is
        // added and the body sent is {}.
        if(TextUtils.isEmpty(qqLoginInfo.openid) || TextUtils.isEmpty(qqLoginInfo.access_token)) {
          
        } else {
          jsonObject.put("openid", qqLoginInfo.openid);
          jsonObject.put("access_token", qqLoginInfo.access_token);
          // nickName is sent only together with the token pair.
          jsonObject.put("nickName", qqUserInfo.nickname);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return jsonObject.toString();
  }

  @Override
  public Class<QQLoginResponse> getTClass() {
    return QQLoginResponse.class;
  }

}
