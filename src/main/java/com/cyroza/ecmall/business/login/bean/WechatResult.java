/*
 * Extends BaseResponse with one string field, identifyLevel.
 */
package com.cyroza.ecmall.business.login.bean;

import com.cyroza.ecmall.core.task.response.BaseResponse;

public class WechatResult extends BaseResponse {
	public String identifyLevel;
}
