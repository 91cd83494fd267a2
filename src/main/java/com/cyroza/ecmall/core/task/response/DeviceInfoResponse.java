/*
 * Adds the data field to BaseResponse's common reply fields.
 */
package com.cyroza.ecmall.core.task.response;

/**
 * 设备指纹接口的返回，data 为设备指纹
 */
public class DeviceInfoResponse extends BaseResponse {

    public String data;
}
