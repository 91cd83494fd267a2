/*
 * First step of password recovery: sends mobile, login name and verification code over HTTPS to
 * the find-password verify URL and parses the reply into a FindPasswordStep1. FindPassWordEntity
 * both builds the JSON body from the map and parses the reply.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;

import com.cyroza.ecmall.business.login.bean.FindPassWordEntity;
import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseHttpsTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码校验验证码
 */
public class FindPasswordStepOneTask extends BaseHttpsTask {
	private String mobile;
	private String loginName;
	private String verifyCode;

	@Override
	public String getServerUrl() {
		return LoginUrls.FIND_PASSWORD_VERIFY_URL;
	}

	public FindPasswordStepOneTask(Context context, boolean showTip,
			String mobile, String loginName, String verifyCode) {
		super(context, showTip);
		this.mobile = mobile;
		this.loginName = loginName;
		this.verifyCode = verifyCode;
	}

	@Override
	public String builder() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("loginName", loginName);
		map.put("verifyCode", verifyCode);
		return FindPassWordEntity.createRequestJson(map);
	}

	@Override
	public Object parser(String json) {
		return parseStep1Result(json);
	}

	/**
	 * Public so a reply can be parsed with the same logic the task uses, without running the task.
	 */
	public FindPassWordEntity.FindPasswordStep1 parseStep1Result(String json) {

		return FindPassWordEntity.parseStep1Json(json);
	}
}
