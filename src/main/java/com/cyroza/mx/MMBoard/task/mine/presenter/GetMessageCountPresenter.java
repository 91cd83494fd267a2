/*
 * Fetches the unread-message count on each getData call and reports to a CallBackView under tag
 * 5000. When the parsed body has "code" 200, its "data" object goes to showData, possibly null. A
 * non-200 code sends the server's "msg" to showFailureMessage. An empty body, a JSON parse error
 * or a transport failure calls showFailureMessage with a null message.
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
 * 未读消息数(result)
 */
public class GetMessageCountPresenter {
    /**
     * The tag lets a view that handles several presenters tell this result apart.
     */
    public static final int GET_MESSAGE_COUNT = 5000;

    private CallBackView callBackView;
    private Context mContext;

    public GetMessageCountPresenter(CallBackView callBackView, Context mContext) {
        this.callBackView = callBackView;
        this.mContext = mContext;
    }

    public void getData() {
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        RequestManger.getInstance(mContext).doHttpRequest(httpService.getMessageCount(), new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Non-2xx responses arrive without a body in Retrofit and are reported here with
                // no message.
                if (response.body() == null) {
                    callBackView.showFailureMessage(null, GET_MESSAGE_COUNT);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.optInt("code") == 200) {
                            callBackView.showData(jsonObject.optJSONObject("data"), GET_MESSAGE_COUNT);
                        } else {
                            callBackView.showFailureMessage(jsonObject.optString("msg"), GET_MESSAGE_COUNT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBackView.showFailureMessage(null, GET_MESSAGE_COUNT);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callBackView.showFailureMessage(null, GET_MESSAGE_COUNT);
            }
        });
    }
}
