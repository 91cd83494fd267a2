/*
 * Runs two certification calls, one that fetches the current info and one that cancels it, through
 * a single shared request routine that reports to a NetCallback. Each call sends onRequestStart
 * and then onRequestEnd under its tag (4002 for info, 4001 for cancel), followed by exactly one
 * success or failure callback. Success needs a body that parses and has "code" 200; its "data"
 * object is then passed on and may be null.
 */
package com.cyroza.mx.MMBoard.task.mine.presenter;

import android.content.Context;

import com.cyroza.mx.MMBoard.manger.net.HttpService;
import com.cyroza.mx.MMBoard.manger.net.NetCallback;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 企业认证：查询认证信息(4002)、取消认证(4001)
 */
public class CertificationPresenter {
    /**
     * These tags are passed with every callback so that one listener can tell which call finished.
     */
    public static final int CANCEL = 4001;
    public static final int GET_INFO = 4002;

    private Context mContext;
    private NetCallback callback;

    public CertificationPresenter(Context mContext, NetCallback callback) {
        this.mContext = mContext;
        this.callback = callback;
    }

    public void getCertificationInfo() {
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        request(httpService.getCertificationInfo(), GET_INFO);
    }

    public void cancelCertification() {
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        request(httpService.cancelCertification(), CANCEL);
    }

    private void request(Call<JsonObject> call, final int tag) {
        // Start is signalled before the call is queued. In both outcomes, end fires before success
        // or failure, so progress UI can be hidden first.
        callback.onRequestStart(tag);
        RequestManger.getInstance(mContext).doHttpRequest(call, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                callback.onRequestEnd(tag);
                // Retrofit gives no body for non-2xx responses, so those are reported as network
                // failures here.
                if (response.body() == null) {
                    callback.onRequestFailure("网络请求失败", tag);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // optInt returns 0 when "code" is missing, so such a body counts as a failure
                    // and carries its "msg", or an empty string if there is none.
                    if (jsonObject.optInt("code") == 200) {
                        callback.onRequestSuccess(jsonObject.optJSONObject("data"), tag);
                    } else {
                        callback.onRequestFailure(jsonObject.optString("msg"), tag);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onRequestFailure("数据解析失败", tag);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onRequestEnd(tag);
                callback.onRequestFailure("网络请求失败", tag);
            }
        });
    }
}
