/*
 * Requests getDiamondHistory with the fixed arguments "1" and "10" and reports to an MvpView,
 * which takes no request tag. On a 200 "code" the callback passes the "data" object to showData.
 * Every other outcome ends in showErrorMessage: a null body, another code, a JSON parse error or a
 * transport failure. Each finished request therefore produces one of those two view calls, and no
 * loading indicator is shown.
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

public class DiamondHistoryPresenter {
    private String TAG = DiamondHistoryPresenter.class.getSimpleName();

    private MvpView mvpView;
    private Context mContext;

    public DiamondHistoryPresenter(MvpView mvpView, Context mContext) {
        this.mvpView = mvpView;
        this.mContext = mContext;
    }

    public void getData() {
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        // The arguments are hard-coded strings, so repeated calls send identical requests.
        RequestManger.getInstance(mContext).doHttpRequest(httpService.getDiamondHistory("1", "10"), new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Retrofit leaves body() null for non-2xx HTTP statuses, so those end in
                // showErrorMessage too.
                if (response.body() == null) {
                    mvpView.showErrorMessage();
                } else {
                    String json = response.body().toString();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        Log.i(TAG, "jsonObject=" + jsonObject);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            mvpView.showData(jsonObject.optJSONObject("data"));
                        } else {
                            mvpView.showErrorMessage();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed body is reported the same way as a server error, so the view
                        // still gets a callback.
                        mvpView.showErrorMessage();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mvpView.showErrorMessage();
            }
        });

    }
}
