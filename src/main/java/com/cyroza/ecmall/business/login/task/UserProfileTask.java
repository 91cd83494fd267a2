/*
 * Fetches the current user's profile with no body and parses it into a UserProfile; the class is
 * abstract, so a subclass handles the result.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;

import com.cyroza.ecmall.business.login.bean.UserProfile;
import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseTask;

/**
 *@title 获取用户信息
 */
public abstract class UserProfileTask extends BaseTask<UserProfile>{

	public UserProfileTask(Context context, boolean isLoading) {
		super(context, isLoading);
	}
	@Override
	public String getServerUrl() {
	   return LoginUrls.USER_PROFILE_URL;
	}

	@Override
	public String builder() {
		return null;
	}

	@Override
	public UserProfile parser(String string) {
		return UserProfile.parseUserProfile(string);
	}

	/**
	 * The empty override replaces the base no-network handling, so nothing happens here when
	 * offline.
	 */
	@Override
	public void noNetError() {
	}

}
