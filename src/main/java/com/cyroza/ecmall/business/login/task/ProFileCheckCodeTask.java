/*
 * Posts codeType as a one-field JSON body to the profile check-code URL and maps the reply to
 * ProFileCheckodeResponse through getTClass.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;

import com.cyroza.ecmall.business.login.bean.ProFileCheckodeResponse;
import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title 按 codeType 请求校验结果
 */
public class ProFileCheckCodeTask extends BaseTask<ProFileCheckodeResponse> {
   private String codeType;
   public ProFileCheckCodeTask(Context context, boolean isLoading, String codeType) {
     super(context, isLoading);
        this.codeType = codeType;
   }
   
   @Override
   public String getServerUrl() {
     return LoginUrls.PROFILE_CHECK_CODE_URL;
   }
   
   @Override
   public String builder() {
     JSONObject jsonObject = new JSONObject();
     try {
       // A null codeType removes the key and leaves {} as the body. The catch only logs, so the
       // request is still sent.
       jsonObject.put("codeType", codeType);
     } catch (JSONException e) {
       e.printStackTrace();
     } 
     return jsonObject.toString();
   }

   @Override
   public Class<ProFileCheckodeResponse> getTClass() {
     return ProFileCheckodeResponse.class;
   }
}
