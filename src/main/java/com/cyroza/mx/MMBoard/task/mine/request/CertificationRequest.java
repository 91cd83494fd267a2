/*
 * Submits company certification details as a JSON request body and reports to a NetCallback under
 * tag 4002. It sends onRequestStart before the call and onRequestEnd before the single success or
 * failure callback. Success requires a body that parses with "code" 200, and passes on its "data"
 * object. Every other outcome is a failure, carrying the server's "msg" when a body was present
 * and null otherwise.
 */
package com.cyroza.mx.MMBoard.task.mine.request;

import android.content.Context;

import com.cyroza.mx.MMBoard.manger.net.NetCallback;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 提交企业认证资料(4002)
 */
public class CertificationRequest {
    public static final int SUBMIT = 4002;

    private Context mContext;
    private NetCallback callback;

    public CertificationRequest(Context mContext, NetCallback callback) {
        this.mContext = mContext;
        this.callback = callback;
    }

    public void submit(String companyName, String shortName, String bizLicenseNumber, String bizLicenseImg) {
        JSONObject param = new JSONObject();
        // In org.json, putting a null value removes the key, so a null argument leaves that field
        // out of the body.
        try {
            param.put("companyName", companyName);
            param.put("shortName", shortName);
            param.put("bizLicenseNumber", bizLicenseNumber);
            param.put("bizLicenseImg", bizLicenseImg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent as UTF-8 JSON text, for example {"companyName":"…","shortName":"…",…}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toString());
        callback.onRequestStart(SUBMIT);
        RequestManger manger = RequestManger.getInstance(mContext);
        manger.doHttpRequest(manger.getHttpService().submitCertification(body), new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                callback.onRequestEnd(SUBMIT);
                try {
                    // An empty body becomes a null object and falls through to the failure branch
                    // with a null message.
                    JSONObject jsonObject = response.body() == null ? null : new JSONObject(response.body().toString());
                    if (jsonObject != null && jsonObject.optInt("code") == 200) {
                        callback.onRequestSuccess(jsonObject.optJSONObject("data"), SUBMIT);
                    } else {
                        callback.onRequestFailure(jsonObject == null ? null : jsonObject.optString("msg"), SUBMIT);
                    }
                } catch (JSONException e) {
                    // A body that cannot be parsed is reported with a null message and no stack
                    // trace.
                    callback.onRequestFailure(null, SUBMIT);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onRequestEnd(SUBMIT);
                callback.onRequestFailure(null, SUBMIT);
            }
        });
    }
}
