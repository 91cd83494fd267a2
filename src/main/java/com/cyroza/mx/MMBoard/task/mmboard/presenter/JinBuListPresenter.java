/*
 * Fetches the brand progress ranking data that JinBuFragment shows, reporting to an MvpView. It
 * follows the same sequence as the other two list presenters and differs only in the service call
 * used. Loading is shown, then hidden in both callbacks. Code 200 goes to showData, other codes
 * and parse errors to showFailureMessage, and an empty body or failed call to showErrorMessage.
 */
package com.cyroza.mx.MMBoard.task.mmboard.presenter;

import android.content.Context;

import com.cyroza.mx.MMBoard.manger.net.HttpService;
import com.cyroza.mx.MMBoard.manger.net.MvpView;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JinBuListPresenter {
    private String TAG = JinBuListPresenter.class.getSimpleName();
    private MvpView mView;
    private Context mContext;

    public JinBuListPresenter(MvpView view, Context context) {
        this.mView = view;
        this.mContext = context;
    }

    public void getData() {
        // Shown before the request; hidden at the start of each callback.
        mView.showLoading();
        HttpService service = RequestManger.getInstance(mContext).getHttpService();
        RequestManger.getInstance(mContext).doHttpRequest(service.getBrandUp(), new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                mView.hideLoading();
                // An empty body goes to showErrorMessage; in JinBuFragment that only has an effect
                // during a pull-to-refresh.
                if (response.body() == null) {
                    mView.showErrorMessage();
                } else {
                    // Reparsed from the Gson object's text so the view gets an org.json
                    // JSONObject.
                    String str = response.body().toString();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(str);
                        // A response of {"code":200,"data":[...]} goes to showData, while
                        // {"msg":"x"} with no code reads as 0 and reaches showFailureMessage with
                        // "x".
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            mView.showData(jsonObject);
                        } else {
                            mView.showFailureMessage(jsonObject.optString("msg"));
                        }
                    } catch (JSONException e1) {
                        // Malformed JSON is reported as a failure carrying the exception text.
                        e1.printStackTrace();
                        if (e1 != null) {
                            mView.showFailureMessage(e1.toString());
                        } else {
                            mView.showErrorMessage();
                        }
                    }

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed request, such as a network error, ends in the generic error call with
                // no message.
                mView.hideLoading();
                mView.showErrorMessage();
            }
        });
    }
}
