/*
 * Reads or changes a push setting through one entry point, getData(operation), which picks the
 * request by comparing operation with GET_PUSH or PUT_PUS and tags every CallBackView callback
 * with that same constant. GET_PUSH calls getPushStatus without a loading indicator; it forwards
 * "data" on a 200 "code" and reports a failure otherwise. PUT_PUS shows loading around pushSetting
 * and forwards the whole parsed response without checking "code", leaving success to the view. Any
 * other operation value sends no request and makes no callback.
 */
package com.cyroza.mx.MMBoard.task.mine.presenter;

import android.content.Context;

import com.cyroza.mx.MMBoard.manger.net.CallBackView;
import com.cyroza.mx.MMBoard.manger.net.HttpService;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushOperationPresenter {

    /**
     * Each value is both what getData must be given and the tag the view gets back, so changing
     * one affects callers and view matching alike.
     */
    public static final int GET_PUSH = 200;
    public static final int PUT_PUS = 300;

    private CallBackView callBackView;
    private Context mContext;

    public PushOperationPresenter(CallBackView callBackView, Context mContext) {
        this.callBackView = callBackView;
        this.mContext = mContext;
    }

    public void getData(int operation)
    {
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        if(operation == GET_PUSH){
            RequestManger.getInstance(mContext).doHttpRequest(httpService.getPushStatus(), new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() == null) {
                        callBackView.showFailureMessage(null, GET_PUSH);
                    } else {
                        String json = response.body().toString();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(json);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                callBackView.showData(jsonObject.optJSONObject("data"), GET_PUSH);
                            } else {
                                // A non-200 code is reported with a null message; the server's
                                // text is not passed on.
                                callBackView.showFailureMessage(null, GET_PUSH);
                            }
                        } catch (JSONException e) {
                            // A parse error on the read path produces no callback at all.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    callBackView.showFailureMessage(null, GET_PUSH);
                }
            });
        }else if(operation == PUT_PUS){
            callBackView.showLoading(PUT_PUS);
            RequestManger.getInstance(mContext).doHttpRequest(httpService.pushSetting(), new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // hideLoading runs first, so even a body that fails to parse clears the
                    // indicator.
                    callBackView.hideLoading(PUT_PUS);
                    if (response.body() == null) {
                        callBackView.showFailureMessage(null, PUT_PUS);
                    } else {
                        String json = response.body().toString();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(json);
                            // Any parseable body goes to showData whatever its "code", so the view
                            // receives error envelopes here too.
                            callBackView.showData(jsonObject, PUT_PUS);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    callBackView.hideLoading(PUT_PUS);
                    callBackView.showFailureMessage(null, PUT_PUS);
                }
            });
        }
    }
}
