/*
 * Resets a password over HTTPS using a mobile verification code. builder signs the mobile number
 * and code with LoginHelper's sign key, then passes the signature, login name, mobile, both
 * password entries and the captcha token to Register to build the body. Login.parseJsonMobile
 * parses the reply into a GetActivateCode.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;

import com.cyroza.ecmall.business.login.bean.GetActivateCode;
import com.cyroza.ecmall.business.login.bean.Login;
import com.cyroza.ecmall.business.login.bean.Register;
import com.cyroza.ecmall.business.login.ui.activity.LoginHelper;
import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseHttpsTask;

/**
 * 通过验证码方式重置密码
 */
public class ResetPasswordTask extends BaseHttpsTask {
	private String mobile;
	private String verifyCode;
	private String loginName;
	private String newPassword;
	private String confirmPassword;
	/**
	 * Holds the constructor's captcha argument, sent as the last value to Register.
	 */
	private String captchaToken;

	@Override
	public String getServerUrl() {
		return LoginUrls.RESET_PASSWORD_URL;
	}

	public ResetPasswordTask(Context context, boolean showTip, String mobile,
			String verifyCode, String loginName, String newPassword,
			String confirmPassword, String captcha) {
		super(context, showTip);
		this.mobile = mobile;
		this.verifyCode = verifyCode;
		this.loginName = loginName;
		this.newPassword = newPassword;
		this.confirmPassword = confirmPassword;
		this.captchaToken = captcha;
	}

	@Override
	public String builder() {
		// The signature is computed from mobile and verifyCode only; the other values are passed
		// to Register next to it.
		String key = LoginHelper.getSignKey();
		String signature = LoginHelper.buildSign(mobile, verifyCode, key);
		// confirmPassword is passed on as given, and this class does not compare it with
		// newPassword.
		return Register.createRequestNewPassword(loginName, mobile,
				newPassword, confirmPassword, signature, captchaToken);
	}

	@Override
	public Object parser(String json) {
		return parseResult(json);
	}
	public GetActivateCode parseResult(String json) {
		 
		return Login.parseJsonMobile(json);
	}

}
