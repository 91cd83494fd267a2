/*
 * Calls the logout URL with no body, turns the reply into a Boolean by comparing the parsed logout
 * status with Y, and reports it to the subclass through logoutListener. The static loginOutclear
 * is independent of the request. It wipes the global user state, the WebView cookies, the stored
 * cookie map and related preferences.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.cyroza.ecmall.business.login.LoginActivity;
import com.cyroza.ecmall.business.login.bean.Login;
import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.app.GlobalConfig;
import com.cyroza.ecmall.core.task.BaseTask;
import com.cyroza.ecmall.core.util.PreferenceUtils;

import java.util.HashMap;

/** 
  * <p/>退出时获取网络签退、清空本地变量和sp 
  */
public abstract class LogoutTask extends BaseTask<Boolean> {
     private Context context;
     
     public LogoutTask(Context context, boolean isLoading) {
          super(context, isLoading);
          this.context = context;
     }
     
     @Override
     public String getServerUrl() {
          return LoginUrls.LOGOUT_URL;
     }
     
     @Override
     public String builder() {
          return null;
     }
     
     @Override
     public Boolean parser(String response) {
          // Only an exact, case-sensitive Y counts as success.
          return "Y".equals(Login.parseJsonLoginOut(response));
     }
     
     public abstract void logoutListener(boolean isSuccess);
     
     @Override
     public void onPost(boolean isSuccess, Boolean result, String response) {
          // A null result, such as from a failed request, is reported as false.
          logoutListener(result != null && result);
     }
     
     /**
      *  清空本地登录信息和cookies
      */
     public static void loginOutclear(Context context) {
          GlobalConfig.cleanUserInfo();
          GlobalConfig.getInstance().clearUserInfo();
          // Cookie removal is best effort. Any exception is caught and ignored so the rest of the
          // reset still runs.
          try {
               CookieSyncManager.createInstance(context);
               CookieSyncManager.getInstance().startSync();
               CookieManager.getInstance().removeSessionCookie();
        CookieManager.getInstance().removeAllCookie();
          } catch (Exception e) {
          }
          GlobalConfig globalConfig = GlobalConfig.getInstance();
          globalConfig.cookieInfo = "";
          globalConfig.userConfirm = "";
          globalConfig.userId = "";
          // -1 is the reset value for shop status and shop id, matching the shop_status preference
          // written below.
          globalConfig.shopStatus = -1;
          globalConfig.shopId = -1L;
          globalConfig.cookieMap.clear();
          LoginActivity.setAutoLogin(false);
          // Stores the current GlobalConfig.isThreadLogin value instead of forcing false.
          PreferenceUtils.setBooleanValue("third_login_flag", GlobalConfig.isThreadLogin);
          // An empty map overwrites the persisted cookie map.
          PreferenceUtils.setObjectInfo(new HashMap<String, String>(), "gome_cookie");
          PreferenceUtils.setIntValue("shop_status", -1);
     }
}
