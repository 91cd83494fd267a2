/*
 * Loads task and diamond data through five independent requests and routes each result to one
 * shared CallBackView. Every method takes the HttpService from the RequestManger singleton, builds
 * its call and runs it through doHttpRequest. Each method tags every view callback with its own
 * number, so the view can tell the results apart. None of them checks a code field: showData gets
 * either the whole reparsed response or its data object. Only getBaseTaskData and
 * getAvalDiamondData show and hide a loading state, and the methods differ in what they report
 * when a body is missing or a request fails.
 */
package com.cyroza.mx.MMBoard.task.renwu.presenter;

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

public class TaskPresenter {

    /**
     * The tags 600 to 604 go with every CallBackView call; each request method uses exactly one of
     * them.
     */
    private int baseTaskTag = 600;
    private int exclusiveTaskTag = 601;
    private int avalDiamondTag = 602;
    private int getDiamondTag = 603;
    private int diamondTotalTag = 604;
    private CallBackView mCallBackView;
    private Context mContext;
    /**
     * Unlike the MvpView presenters, the Context comes first and the view second.
     */
    public TaskPresenter(Context context,CallBackView callBackView){
        this.mContext = context;
        this.mCallBackView = callBackView;
    }

    public void getBaseTaskData(){
        // Loading is shown before the request starts and is hidden again on each handled outcome
        // below: null body, success, parse error or transport failure.
        mCallBackView.showLoading(baseTaskTag);
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        Call<JsonObject> call = httpService.getBaseTaskData();
        RequestManger.getInstance(mContext).doHttpRequest(call, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.body() == null){
                    mCallBackView.hideLoading(baseTaskTag);
                    // The failure message is empty; the tag alone tells the view which request
                    // failed.
                    mCallBackView.showFailureMessage("",baseTaskTag);
                }else{
                    String json = response.body().toString();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // showData runs before hideLoading, so the view already holds the result
                        // when loading ends. Only JSONException is caught, so anything else thrown
                        // by showData leaves the callback.
                        mCallBackView.showData(jsonObject,baseTaskTag);
                        mCallBackView.hideLoading(baseTaskTag);
                    } catch (JSONException e) {
                        mCallBackView.hideLoading(baseTaskTag);
                        mCallBackView.showFailureMessage("",baseTaskTag);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mCallBackView.hideLoading(baseTaskTag);
                mCallBackView.showFailureMessage("",baseTaskTag);
            }
        });
    }

    public void getExclusiveTaskData(){
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        Call<JsonObject> call = httpService.getExclusiveTaskData();
        RequestManger.getInstance(mContext).doHttpRequest(call, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A null body is ignored here: neither data nor a failure reaches the view.
                if(response.body() != null){
                    String json = response.body().toString();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        mCallBackView.showData(jsonObject,exclusiveTaskTag);
                    } catch (Exception e) {
                        mCallBackView.showFailureMessage("",exclusiveTaskTag);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mCallBackView.showFailureMessage("",exclusiveTaskTag);
            }
        });
    }

    public void getAvalDiamondData(){
        mCallBackView.showLoading(avalDiamondTag);
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        Call<JsonObject> call = httpService.getAvalDiamondData();
        RequestManger.getInstance(mContext).doHttpRequest(call, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.body() == null){
                    mCallBackView.hideLoading(avalDiamondTag);
                    mCallBackView.showFailureMessage("",avalDiamondTag);
                }else{
                    String json = response.body().toString();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        mCallBackView.showData(jsonObject,avalDiamondTag);
                        mCallBackView.hideLoading(avalDiamondTag);
                    } catch (Exception e) {
                        mCallBackView.hideLoading(avalDiamondTag);
                        mCallBackView.showFailureMessage("",avalDiamondTag);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mCallBackView.hideLoading(avalDiamondTag);
                mCallBackView.showFailureMessage("",avalDiamondTag);
            }
        });
    }

    public void getDiamondData(int id){
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        // The id is passed to the server unchanged; the response's data object, or null when it is
        // missing, goes to showData.
        Call<JsonObject> call = httpService.getDiamondById(id);
        RequestManger.getInstance(mContext).doHttpRequest(call, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // As in getExclusiveTaskData, a null body produces no callback at all.
                if(response.body() != null){
                    String json = response.body().toString();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject data = jsonObject.optJSONObject("data");
                        mCallBackView.showData(data,getDiamondTag);
                    } catch (Exception e) {
                        mCallBackView.showFailureMessage("",getDiamondTag);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mCallBackView.showFailureMessage("",getDiamondTag);
            }
        });
    }

    public void getDiamondAndEnergyData(){
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        Call<JsonObject> call = httpService.getPickListEarnData();
        RequestManger.getInstance(mContext).doHttpRequest(call, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // This request reports nothing but success: a null body, a JSONException or a
                // transport failure leaves the view without any callback.
                if(response.body() != null){
                    String json = response.body().toString();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // optJSONObject gives null when data is missing, so showData may receive
                        // null for this tag.
                        JSONObject data = jsonObject.optJSONObject("data");
                        mCallBackView.showData(data,diamondTotalTag);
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
