/*
 * Fetches one page of getRecordList data for a CallBackView, wrapping the request in showLoading
 * and hideLoading and tagging every callback with GET_RECORD. A null body or transport failure
 * calls showFailureMessage with a null message, and a "code" of 200 forwards the "data" object to
 * showData. Other codes and JSON parse errors hide the indicator but send nothing further, so the
 * view gets no result for them.
 */
package com.cyroza.mx.MMBoard.task.mine.presenter;

import android.content.Context;
import android.util.Log;

import com.cyroza.mx.MMBoard.manger.net.CallBackView;
import com.cyroza.mx.MMBoard.manger.net.HttpService;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetRecordPresenter {


    public static final int GET_RECORD = 3000;
    private CallBackView callBackView;
    private Context mContext;

    public GetRecordPresenter(CallBackView callBackView, Context mContext) {
        this.callBackView = callBackView;
        this.mContext = mContext;
    }

    public void getData(int page, int pageSize)
    {
        callBackView.showLoading(GET_RECORD);
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        // Both ints go out as strings: page 2 with pageSize 20 becomes "2" and "20".
        RequestManger.getInstance(mContext).doHttpRequest(httpService.getRecordList(page+"",pageSize+""), new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Hiding before the body is examined keeps each showLoading paired with a
                // hideLoading on every path through onResponse.
                callBackView.hideLoading(GET_RECORD);
                if (response.body() == null) {
                    callBackView.showFailureMessage(null, GET_RECORD);
                } else {
                    String json = response.body().toString();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                        Log.i("Record","jsonObject="+jsonObject);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            callBackView.showData(jsonObject.optJSONObject("data"), GET_RECORD);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callBackView.hideLoading(GET_RECORD);
                callBackView.showFailureMessage(null, GET_RECORD);
            }
        });
    }
}
