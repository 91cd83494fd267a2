/*
 * Collects device attributes into the request JSON, sends them to the fingerprint endpoint, parses
 * the reply as DeviceInfoResponse and stores its data field through PreferenceUtils when the call
 * succeeds. BaseTask decides success from the reply's isSuccess flag, so a reply without "Y"
 * stores nothing.
 */
package com.cyroza.ecmall.core.task;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cyroza.ecmall.core.app.AppConstants;
import com.cyroza.ecmall.core.task.response.DeviceInfoResponse;
import com.cyroza.ecmall.core.util.DeviceFingerprintUtils;
import com.cyroza.ecmall.core.util.PreferenceUtils;

/**
 * 上传设备信息，换取设备指纹（返回的 data）并保存
 */
public class DeviceInfoTask extends BaseTask<DeviceInfoResponse> {

    public DeviceInfoTask(Context context, boolean isShowLoading) {
        super(context, isShowLoading);
    }

    @Override
    public String getServerUrl() {
        return AppConstants.URL_DEVICE_FINGERPRINT_URL;
    }

    @Override
    public void builderJSON(JSONObject json) {
        json.put("appVersion", DeviceFingerprintUtils.getAppVersionName(mContext));
        json.put("language", DeviceFingerprintUtils.getDeviceLanguage());
        json.put("netType", DeviceFingerprintUtils.getDeviceNetType(mContext));
        json.put("mac", DeviceFingerprintUtils.getDeviceMac(mContext));
        json.put("ip", DeviceFingerprintUtils.getLocalIpAddress());
        json.put("manufacturer", DeviceFingerprintUtils.getPhoneManufacturer());
        json.put("deviceType", DeviceFingerprintUtils.getDeviceType());
        json.put("deviceId", DeviceFingerprintUtils.getDeviceId(mContext));
        json.put("osVersion", DeviceFingerprintUtils.getDeviceSoftwareVersion(mContext));
        json.put("root", DeviceFingerprintUtils.getDeviceRootState());
        json.put("collectTime", DeviceFingerprintUtils.getSystemTime(System.currentTimeMillis()));
    }

    @Override
    public Class<DeviceInfoResponse> getTClass() {
        return DeviceInfoResponse.class;
    }

    @Override
    public void onPost(boolean isSuccess, DeviceInfoResponse result, String errorMessage) {
        // The super call keeps the failure toast for tasks created with isShowLoading true.
        super.onPost(isSuccess, result, errorMessage);
        // A null result never reaches here with isSuccess true, because BaseTask only counts
        // success through response.isSuccess() on a non-null BaseResponse. An empty data value
        // leaves the stored fingerprint unchanged.
        if (isSuccess && !TextUtils.isEmpty(result.data)) {
            PreferenceUtils.setDeviceFingerprint(result.data);
        }
    }
}
