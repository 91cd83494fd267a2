/*
 * Fetches one page of getMessageList data for an MvpView, with a loading indicator around the
 * request. getData(page) sends the page number and a fixed 20 as strings. The callback hides
 * loading, then calls showData with "data" on a 200 "code", or showErrorMessage for a null body,
 * another code or a transport failure. A JSON parse error is only printed, so the view gets
 * hideLoading but neither result call.
 */
package com.cyroza.mx.MMBoard.task.mine.presenter;

import android.content.Context;
import android.util.Log;

import com.cyroza.mx.MMBoard.manger.net.HttpService;
import com.cyroza.mx.MMBoard.manger.net.MvpView;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageListPresenter {
    private String TAG = MessageListPresenter.class.getSimpleName();

    private MvpView mView;
    private Context mContext;

    public MessageListPresenter(MvpView mView, Context mContext) {
        this.mView = mView;
        this.mContext = mContext;
    }

    public void getData(int page){
        mView.showLoading();
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        // Page 3 goes out as "3" and "20"; callers choose only the page, since the 20 is fixed
        // here.
        RequestManger.getInstance(mContext).doHttpRequest(httpService.getMessageList(page+"",20+""), new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Hiding first means the indicator clears on every onResponse path, including the
                // parse-error one.
                mView.hideLoading();
                if (response.body() == null) {
                    mView.showErrorMessage();
                } else {
                    String json = response.body().toString();
                    Log.i(TAG,"jsonStr="+json);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            mView.showData(jsonObject.optJSONObject("data"));
                        } else {
                            mView.showErrorMessage();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mView.hideLoading();
                mView.showErrorMessage();
            }
        });
    }
}
