/*
 * Sends one ranking request and splits a successful answer into two showData calls: the top entry
 * under tag 2000, then the caller's own entry under tag 1000. Either value is null when "data" or
 * its "top" or "mine" object is missing. Every failure, whether from an empty body, a non-200
 * code, a parse error or the transport, is reported only under 1000, so a view waiting on 2000
 * gets no callback when the request fails.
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

/**
 * 财富榜：第一名(tag 2000)和我的排名(tag 1000)
 */
public class GetMinePresenter {
    public static final int GET_TOP = 2000;
    public static final int GET_MINE = 1000;

    private CallBackView callBackView;
    private Context mContext;

    public GetMinePresenter(CallBackView callBackView, Context mContext) {
        this.callBackView = callBackView;
        this.mContext = mContext;
    }

    public void getData() {
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        RequestManger.getInstance(mContext).doHttpRequest(httpService.getMineRank(), new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() == null) {
                    callBackView.showFailureMessage(null, GET_MINE);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.optInt("code") == 200) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            // 第一名(无则为 null)和我的排名(未上榜为 null)
                            callBackView.showData(data == null ? null : data.optJSONObject("top"), GET_TOP);
                            // This call comes after the top entry, so a view that uses both
                            // receives the top entry first.
                            callBackView.showData(data == null ? null : data.optJSONObject("mine"), GET_MINE);
                        } else {
                            // Failures are tagged only with 1000, never with 2000.
                            callBackView.showFailureMessage(jsonObject.optString("msg"), GET_MINE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBackView.showFailureMessage(null, GET_MINE);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callBackView.showFailureMessage(null, GET_MINE);
            }
        });
    }
}
