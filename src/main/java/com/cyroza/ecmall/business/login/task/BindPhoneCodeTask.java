/*
 * Requests a phone-binding verification code for a mobile number from the bind-phone-code URL, and
 * maps the reply onto BindPhoneCode.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;

import com.cyroza.ecmall.business.login.bean.BindPhoneCode;
import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneCodeTask extends BaseTask<BindPhoneCode> {
	private String mobile;

	public BindPhoneCodeTask(Context context, boolean showTip, String mobile) {
		super(context, showTip);
		this.mobile = mobile;
	}

	@Override
	public String getServerUrl() {
		return LoginUrls.BIND_PHONE_CODE_URL;
	}

	@Override
	public String builder() {
		JSONObject json = new JSONObject();
		try {
			json.put("mobile", mobile);
			// Every request from this task carries the fixed operateType string "17" next to the
			// mobile number.
			json.put("operateType","17");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public Class<BindPhoneCode> getTClass() {
		return BindPhoneCode.class;
	}

}
