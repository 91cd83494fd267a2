/*
 * Carries the string fields of a verification-code response on top of BaseResponse: a
 * session-expiry flag, server time, fail code, success message and activation flag. Each field is
 * read and written through a plain getter and setter pair.
 */
package com.cyroza.ecmall.business.login.bean;

import com.cyroza.ecmall.core.task.response.BaseResponse;

import java.io.Serializable;

public class VerificationCodeBean extends BaseResponse implements Serializable {

	/**
	 * Kept as strings, so flags are compared as text rather than as booleans.
	 */
	private String isSessionExpired;
	private String serverTime;
	private String failCode;
	private String successMessage;
	private String isActivated;

	public String getIsSessionExpired() {
		return isSessionExpired;
	}

	public void setIsSessionExpired(String isSessionExpired) {
		this.isSessionExpired = isSessionExpired;
	}

	public String getIsActivated() {
		return isActivated;
	}

	public void setIsActivated(String isActivated) {
		this.isActivated = isActivated;
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public String getSuccessMessage() {
		return successMessage;
	}

	public void setSuccessMessage(String successMessage) {
		this.successMessage = successMessage;
	}

	public String getFailCode() {
		return failCode;
	}

	public void setFailCode(String failCode) {
		this.failCode = failCode;
	}

}
