package com.cyroza.ecmall.business.login.bean;

import com.cyroza.ecmall.core.task.response.BaseResponse;

/** 升级登录密码结果 */
public class UpgradeLoginPwdResponse extends BaseResponse {
}
