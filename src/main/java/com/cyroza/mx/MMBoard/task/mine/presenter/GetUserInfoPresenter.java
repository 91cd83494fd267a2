/*
 * Fetches getUserInfo data, passes it to a CallBackView under GET_USER_INFO, and copies the
 * nickname and image path into the LoginBean held by MainApplication. Every view call is guarded
 * because callBackView may be null, which lets the presenter refresh LoginBean with no screen
 * attached. getData() shows loading and issues the call, and the callback hides loading and, on a
 * 200 "code", notifies the view before updating LoginBean. A null body or transport failure
 * reports a failure with a null message, while other codes and parse errors only hide the
 * indicator.
 */
package com.cyroza.mx.MMBoard.task.mine.presenter;

import android.content.Context;
import android.util.Log;

import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.common.util.Utils;
import com.cyroza.mx.MMBoard.manger.net.CallBackView;
import com.cyroza.mx.MMBoard.manger.net.HttpService;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;
import com.cyroza.mx.MMBoard.task.mine.bean.LoginBean;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetUserInfoPresenter {
    /**
     * Tag sent with every view callback from this presenter.
     */
    public static final int GET_USER_INFO = 3000;
    private String TAG = GetUserInfoPresenter.class.getSimpleName();

    private CallBackView callBackView;
    private Context mContext;

    public GetUserInfoPresenter(CallBackView callBackView, Context mContext) {
        this.callBackView = callBackView;
        this.mContext = mContext;
    }

    public void getData()
    {
        if (callBackView != null) {
            callBackView.showLoading(GET_USER_INFO);
        }
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        RequestManger.getInstance(mContext).doHttpRequest(httpService.getUserInfo(), new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(callBackView != null) {
                    callBackView.hideLoading(GET_USER_INFO);
                }
                if (response.body() == null) {
                    if (callBackView != null) {
                        callBackView.showFailureMessage(null, GET_USER_INFO);
                    }
                } else {
                    String json = response.body().toString();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                        Log.i(TAG, "jsonObject=" + jsonObject);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            JSONObject bean = jsonObject.optJSONObject("data");
                            if (callBackView != null) {
                                callBackView.showData(bean, GET_USER_INFO);
                            }
                            // The view is notified first, so a view that reads LoginBean inside
                            // showData still sees the previous nickname and icon.
                            LoginBean loginBean = MainApplication.getInstance().loginBean;
                            // Each field is copied only when "data" exists and Utils.notEmpty
                            // accepts the optString value, so a rejected value leaves the stored
                            // one as it was; the server key "nickName" feeds setNikeName.
                            if (bean != null && Utils.notEmpty(bean.optString("nickName"))) {
                                loginBean.setNikeName(mContext, bean.optString("nickName"));
                            }
                            if (bean != null && Utils.notEmpty(bean.optString("imagePath"))) {
                                loginBean.setMemberIcon(mContext, bean.optString("imagePath"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (callBackView != null) {
                    callBackView.hideLoading(GET_USER_INFO);
                    callBackView.showFailureMessage(null, GET_USER_INFO);
                }
            }
        });
    }
}
