/*
 * Requests data from the service's getPickListEarnData endpoint and forwards the response's "data"
 * object to a CallBackView tagged with CHECK. getData() starts the call, and the callback logs the
 * raw response and body text, re-parses the Gson body with org.json and acts only when "code" is
 * 200. A null body, another code, a parse error or a transport failure leaves the view with no
 * callback.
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

public class CheckUpdate {
    public static final int CHECK = 5000;
    private CallBackView callBackView;
    private Context mContext;

    public CheckUpdate(CallBackView callBackView, Context mContext) {
        this.callBackView = callBackView;
        this.mContext = mContext;
    }

    public void getData() {
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        RequestManger.getInstance(mContext).doHttpRequest(httpService.getPickListEarnData(), new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Logging happens before any check, so a response with an empty body still appears
                // in the log.
                Log.i("CheckUpdate","response="+response);
                if (response.body() != null) {
                    String json = response.body().toString();
                    Log.i("CheckUpdate","jsonStr="+json);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            // Here "data" is not null-checked, so showData receives null when the
                            // field is missing or is not an object.
                            callBackView.showData(jsonObject.optJSONObject("data"), CHECK);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }
}
