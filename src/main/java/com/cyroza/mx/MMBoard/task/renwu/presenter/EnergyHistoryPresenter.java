/*
 * Requests the energy history from the server and reports the outcome to an MvpView. getData gets
 * the HttpService from the RequestManger singleton, builds the call and hands it to doHttpRequest
 * with a callback. Only a body whose code field is 200 reaches showData, and what showData gets is
 * the data object. A missing body, any other code, unparsable text or a transport failure all end
 * in showErrorMessage.
 */
package com.cyroza.mx.MMBoard.task.renwu.presenter;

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

public class EnergyHistoryPresenter {

    private MvpView mvpView;
    private Context mContext;
    private String TAG = EnergyHistoryPresenter.class.getSimpleName();

    public EnergyHistoryPresenter(MvpView mvpView,Context context){
        this.mvpView = mvpView;
        this.mContext = context;
    }

    public void getData(){
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        // Both string arguments are fixed, so every call sends the same request.
        Call<JsonObject> task = httpService.getEnergyHistory("1","10");

        RequestManger.getInstance(mContext).doHttpRequest(task, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if(response.body() == null){
                    mvpView.showErrorMessage();
                }else{
                    // The Gson body is turned back into text and reparsed as an org.json object,
                    // so optInt and optJSONObject can be used on it.
                    String json = response.body().toString();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        Log.i(TAG,"jsonObject="+jsonObject);
                        if(jsonObject.optInt("code")==200){
                            JSONObject data = jsonObject.optJSONObject("data");
                            mvpView.showData(data);
                        }else{
                            mvpView.showErrorMessage();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mvpView.showErrorMessage();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                mvpView.showErrorMessage();
            }
        });

    }



}
