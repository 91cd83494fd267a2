/*
 * Loads getHeroicListData for an MvpView, with showLoading before the request and hideLoading on
 * each completion. Unlike DiamondHistoryPresenter and MessageListPresenter, it hands the whole
 * parsed response, not only "data", to showData on a 200 "code", and passes the server's "msg" to
 * showFailureMessage for any other code. A null body or transport failure calls showErrorMessage,
 * while a JSON parse error sends the exception's text to showFailureMessage.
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

public class HeroicListPresenter {
    private String TAG = HeroicListPresenter.class.getSimpleName();

    private MvpView mView;
    private Context mContext;

    public HeroicListPresenter(MvpView mView, Context mContext) {
        this.mView = mView;
        this.mContext = mContext;
    }

    public void getData(){
        mView.showLoading();
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        RequestManger.getInstance(mContext).doHttpRequest(httpService.getHeroicListData(), new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // hideLoading runs before any check, so the indicator clears even when parsing
                // fails.
                mView.hideLoading();
                if (response.body() == null) {
                    mView.showErrorMessage();
                } else {
                    String json = response.body().toString();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                        Log.i(TAG,"json="+json);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            // The full envelope reaches the view, so "code", "msg" and "data" are
                            // all available to it.
                            mView.showData(jsonObject);
                        }else{
                            // optString yields "" when "msg" is absent, so the view may receive an
                            // empty message.
                            mView.showFailureMessage(jsonObject.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if(e != null){
                            mView.showFailureMessage(e.toString());
                        }else{
                            mView.showErrorMessage();
                        }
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
