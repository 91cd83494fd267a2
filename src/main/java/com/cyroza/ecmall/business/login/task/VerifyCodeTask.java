/*
 * Sends a single verification code as a JSON object with one "code" field to the verify-code URL,
 * and maps the reply onto BaseResponse.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;

import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseTask;
import com.cyroza.ecmall.core.task.response.BaseResponse;

import org.json.JSONObject;

/**
 * 验证验证码
 */
public class VerifyCodeTask extends BaseTask<BaseResponse> {
	private String code;
	
	@Override
	public String getServerUrl() {
		return  LoginUrls.VERIFY_CODE_URL;
	}

	public VerifyCodeTask(Context context, boolean showTip, String code) {
		super(context, showTip);
		this.code = code;
	}
	 
	@Override
	public String builder() {  
		JSONObject json = new JSONObject();
    	try {
			// JSONObject.put drops a null value, so a null code produces the body "{}".
			json.put("code", code);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public Class<BaseResponse> getTClass() {
		return BaseResponse.class;
	}

 

}
