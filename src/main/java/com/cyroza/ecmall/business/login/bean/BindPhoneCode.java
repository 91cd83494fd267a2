package com.cyroza.ecmall.business.login.bean;

import com.cyroza.ecmall.core.task.response.BaseResponse;

/** 绑定手机发送验证码结果，failCode "400" 时需同时设置密码 */
public class BindPhoneCode extends BaseResponse {
}
