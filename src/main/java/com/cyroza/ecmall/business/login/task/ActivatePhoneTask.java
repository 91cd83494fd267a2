/*
 * Sends a mobile number and verification code to the activate-mobile URL and turns the reply into
 * a PhoneActivation, with Register building the body and parsing the response.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;

import com.cyroza.ecmall.business.login.bean.PhoneActivation;
import com.cyroza.ecmall.business.login.bean.Register;
import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseTask;

public class ActivatePhoneTask extends BaseTask{
	private String mobile;
	private String verifyCode; 
	public ActivatePhoneTask(Context context, boolean showTip, String mobile, String verifyCode) {
		super(context,showTip);
		this.mobile = mobile;
		this.verifyCode = verifyCode;
	}
	@Override
	public String getServerUrl() {
		return LoginUrls.ACTIVATE_MOBILE_URL;
	}
	@Override
	public String builder() {
		return Register.createActivateMobile(mobile, verifyCode);
	}
	@Override
	public Object parser(String json) {
		// Delegates to the public parsePhoneActivation, so a caller can parse a reply with the
		// same logic without running the task.
		return parsePhoneActivation(json);
	}
	public PhoneActivation parsePhoneActivation(String json){
		return Register.parseActivateMobile(json);
	}
}
