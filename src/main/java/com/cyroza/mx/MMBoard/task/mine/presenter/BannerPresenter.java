/*
 * Fetches the banner payload through the shared RequestManger and hands the response's "data"
 * object to a CallBackView tagged with GET_BANNER. getData() builds the call, and the anonymous
 * Retrofit callback turns the Gson body back into text and re-parses it with org.json. Only a
 * "code" of 200 together with a non-null "data" object reaches the view. A null body, another
 * code, a parse error or a transport failure produces no callback, so the view hears nothing in
 * those cases.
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

public class BannerPresenter {
    /**
     * Tag passed with showData so a view serving several presenters can tell this result apart.
     */
    public static final int GET_BANNER = 1002;
    private String TAG = BannerPresenter.class.getSimpleName();

    private CallBackView callBackView;
    private Context mContext;

    public BannerPresenter(Context mContext,CallBackView callBackView) {
        this.mContext = mContext;
        this.callBackView = callBackView;
    }

    public void getData()
    {
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        RequestManger.getInstance(mContext).doHttpRequest(httpService.banner(), new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    String json = response.body().toString();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                        JSONObject bean = jsonObject.optJSONObject("data");
                        // optInt returns 0 when "code" is missing or not numeric, which fails the
                        // 200 check.
                        int code = jsonObject.optInt("code");
                        if (code == 200 && bean != null) {
                            callBackView.showData(bean, GET_BANNER);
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
