/*
 * Sends one profile change, chosen by a type constant, to the matching service call and reports
 * the outcome to a CallBackView tagged with that same type. getData(type, params) shows loading,
 * builds the request in the switch and runs it through RequestManger. The callback hides loading,
 * then forwards the full response on a 200 "code" or passes the server's "msg" to
 * showFailureMessage otherwise. The name, gender and birthday types send a one-key JSON object,
 * while TYPE_HEADER treats params as a local file path and uploads that file as multipart form
 * data.
 */
package com.cyroza.mx.MMBoard.task.mine.presenter;

import android.content.Context;

import com.cyroza.mx.MMBoard.common.util.NumberUtil;
import com.cyroza.mx.MMBoard.manger.net.CallBackView;
import com.cyroza.mx.MMBoard.manger.net.HttpService;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;
import com.google.gson.JsonObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateUserInfo {

    /**
     * Each constant selects a request in getData and is echoed back as the tag on that request's
     * view callbacks.
     */
    public static final int TYPE_NAME = 100;
    public static final int TYPE_GENDER = 101;
    public static final int TYPE_BIRTHDAY = 102;
    public static final int TYPE_HEADER = 103;

    private CallBackView callBackView;
    private Context mContext;

    public UpdateUserInfo(CallBackView callBackView, Context mContext) {
        this.callBackView = callBackView;
        this.mContext = mContext;
    }

    /**
     * type is final because the anonymous callback captures it to tag its hideLoading, showData
     * and showFailureMessage calls.
     */
    public void getData(final int type,String params)
    {
        callBackView.showLoading(type);
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        // Each JSON case puts a single key, so TYPE_NAME with "abc" sends {"nikeName":"abc"}.
        JSONObject jsonObject = new JSONObject();
        Call<JsonObject> call = null;
        switch (type){
            case TYPE_NAME:
                try {
                    jsonObject.put("nikeName", params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // OkHttp encodes the string with the charset named in the media type, here UTF-8.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                call = httpService.updateNickName(requestBody);
                break;
            case TYPE_GENDER:
                try {
                    // Gender goes out as a JSON number rather than text, taken from
                    // NumberUtil.parseInt with 0 as its second argument.
                    jsonObject.put("gender", NumberUtil.parseInt(params,0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody requestBody1 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                call = httpService.updateGender(requestBody1);
                break;
            case TYPE_BIRTHDAY:
                try {
                    jsonObject.put("birthday", params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody requestBody2 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                call = httpService.updateBirthday(requestBody2);
                break;
            case TYPE_HEADER:
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                // params serves as both the part's file name and the path File reads, so the whole
                // path string, not just its last segment, becomes the name.
                builder.addFormDataPart("file", params, RequestBody.create(MediaType.parse("application/octet-stream"), new File(params)));
                MultipartBody multipartBody = builder.build();
                call = httpService.updateHeader(multipartBody);
                break;
        }

        RequestManger.getInstance(mContext).doHttpRequest(call, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Hiding first clears the indicator started by showLoading(type) on every
                // onResponse path.
                callBackView.hideLoading(type);
                if (response.body() == null) {
                    callBackView.showFailureMessage(null, type);
                } else {
                    String json = response.body().toString();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            callBackView.showData(jsonObject, type);
                        }else{
                            // optString yields "" when "msg" is missing, so the view may receive
                            // an empty message.
                            callBackView.showFailureMessage(jsonObject.optString("msg"), type);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed body still counts as a failure, so every path through
                        // onResponse ends in showData or showFailureMessage.
                        callBackView.showFailureMessage(null, type);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callBackView.hideLoading(type);
                callBackView.showFailureMessage(null, type);
            }
        });
    }
}
