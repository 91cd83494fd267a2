/*
 * Submits the login password to the upgrade-login-password URL and maps the reply onto
 * UpgradeLoginPwdResponse, with LoginHelper building the encrypted JSON body from the context and
 * password.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;

import com.cyroza.ecmall.business.login.bean.UpgradeLoginPwdResponse;
import com.cyroza.ecmall.business.login.ui.activity.LoginHelper;
import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseTask;

public class UpgradeLoginPwdTask extends BaseTask<UpgradeLoginPwdResponse>{
	private String loginPassword;
	/**
	 * Kept because builder needs the context when the body is built, after construction.
	 */
	private Context context;
	public UpgradeLoginPwdTask(Context context, String loginPassword) {
		super(context);
		this.loginPassword = loginPassword;
		this.context = context;
	}

	/**
	 * 返回用来请求的url
	 */
	@Override
	public String getServerUrl() {
		return LoginUrls.UPGRADE_LOGIN_PWD_URL;
	}

	@Override
	public String builder() { 
		String requestJson = LoginHelper.buildEncryptedPasswordJson(context, loginPassword);
		return requestJson;
	}
	
	/**
	 * 返回解析的类型
	 */
	@Override
	public Class<UpgradeLoginPwdResponse> getTClass() {
		return UpgradeLoginPwdResponse.class;
	}
}
