/*
 * Sends a mobile number and verification code for checking and maps the reply onto BaseResponse,
 * with the target URL chosen by operateType. The values "0" to "3" select the activate-mobile,
 * third-party register, find-password and find-password-clear verify URLs, and any other value
 * goes to the generic mobile verify URL.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;

import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseTask;
import com.cyroza.ecmall.core.task.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneVerifyTask extends BaseTask<BaseResponse> {
	private String mobile;
	private String verifyCode;
	private String operateType="";


	public BindPhoneVerifyTask(Context context, String mobile, String operateType, String verifyCode) {
		super(context, true,true);
		this.mobile = mobile;
		this.operateType = operateType;
		this.verifyCode = verifyCode;
	}

	@Override
	public String builder() {
		JSONObject json = new JSONObject();
		try {
			json.put("mobile", mobile);
			json.put("verifyCode", verifyCode);
			// Only "1" leaves operateType out of the body; every other value is sent, including
			// ones that fall through to the default URL.
			if(!"1".equals(operateType)){
				json.put("operateType", operateType);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public String getServerUrl() {
		// Example: "5" matches none of the four branches and gives MOBILE_VERIFY_URL; a null
		// operateType throws here because equals is called on it.
		return operateType.equals("0") ? LoginUrls.ACTIVATE_MOBILE_URL :
				operateType.equals("1") ? LoginUrls.THIRD_REGISTER_VERIFY_URL:
						operateType.equals("2") ? LoginUrls.FIND_PASSWORD_VERIFY_URL:
								operateType.equals("3") ? LoginUrls.FIND_PASSWORD_CLEAR_VERIFY_URL:LoginUrls.MOBILE_VERIFY_URL;
	}

	/**
	 * 返回解析的类型
	 */
	@Override
	public Class<BaseResponse> getTClass() {
		return BaseResponse.class;
	}

}
