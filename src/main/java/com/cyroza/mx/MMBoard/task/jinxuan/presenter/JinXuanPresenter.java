/*
 * Fetches carousel, list, earnings and rebate data and sends tracking pings, reporting results to
 * a CallBackView. Each fetch builds a Call from the shared HttpService and passes it to request.
 * request can bracket the call with showLoading and hideLoading, converts the body to an org.json
 * object, and calls showData or showFailureMessage with that fetch's tag. Pings go through
 * impressAndClick and only log their outcome.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.presenter;

import android.content.Context;

import com.cyroza.mx.MMBoard.common.util.Logger;
import com.cyroza.mx.MMBoard.common.util.Utils;
import com.cyroza.mx.MMBoard.manger.net.CallBackView;
import com.cyroza.mx.MMBoard.manger.net.HttpService;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;
import com.google.gson.JsonObject;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 精选: 轮播图、列表、返利、赚取数据, 以及广告曝光/点击上报
 */
public class JinXuanPresenter {
    private String TAG = JinXuanPresenter.class.getSimpleName();
    /**
     * These values are passed back as the tag, so one CallBackView can tell which fetch a result
     * belongs to.
     */
    public static final int CAROUSEL_TAG = 100;
    public static final int LIST_TAG = 101;
    public static final int EARN_TAG = 102;
    public static final int REBATE_TAG = 103;
    private Context mContext;
    private CallBackView mCallBackView;

    public JinXuanPresenter(Context context, CallBackView callBackView) {
        mContext = context;
        mCallBackView = callBackView;
    }

    /** 曝光/点击上报 */
    public void impressAndClick(String url) {
        // Nothing is sent when Utils.isEmpty reports the URL as empty.
        if (Utils.isEmpty(url)) {
            return;
        }
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        // The response code or error is only logged; the view is never told.
        RequestManger.getInstance(mContext).doHttpRequest(httpService.getImpressData(url), new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Logger.i(TAG, "impress:" + response.code());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Logger.i(TAG, "impress:" + t);
            }
        });
    }

    public void getCarouselData() {
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        request(httpService.getCarouselData(), CAROUSEL_TAG, false, true);
    }

    /**
     * 精选列表: adIds 为空时取第一页(返回其余 id 列表), 否则取这些 id 的内容
     */
    public void getListData(String adIds, boolean showLoading) {
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        request(httpService.getListData(adIds), LIST_TAG, showLoading, true);
    }

    public void getEarnData() {
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        request(httpService.getPickListEarnData(), EARN_TAG, false, true);
    }

    /** 列表返利数据(回调整个返回体, data 为数组) */
    public void getRebateData(Map<String, String> params) {
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        request(httpService.getListRebateData(params), REBATE_TAG, false, false);
    }

    /**
     * showLoading controls both the showLoading call and the matching hideLoading on either
     * outcome. onlyData chooses whether the view gets the body's data object or the whole body.
     */
    private void request(Call<JsonObject> call, final int tag, final boolean showLoading, final boolean onlyData) {
        if (showLoading) {
            mCallBackView.showLoading(tag);
        }
        RequestManger.getInstance(mContext).doHttpRequest(call, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (showLoading) {
                    mCallBackView.hideLoading(tag);
                }
                JSONObject data = null;
                if (response.body() != null) {
                    try {
                        // The Gson tree is turned into text and reparsed because the view takes
                        // org.json objects. A parse failure leaves data null.
                        JSONObject body = new JSONObject(response.body().toString());
                        // For example, given a body of {"data":{...}} with onlyData set, the inner
                        // object is passed on. If data is missing or is not an object,
                        // optJSONObject yields null.
                        data = onlyData ? body.optJSONObject("data") : body;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (data != null) {
                    mCallBackView.showData(data, tag);
                } else {
                    // A null body, an unparsable body and a missing data object all end here with
                    // an empty message.
                    mCallBackView.showFailureMessage("", tag);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (showLoading) {
                    mCallBackView.hideLoading(tag);
                }
                // A null Throwable message becomes an empty string, so the view never receives
                // null.
                mCallBackView.showFailureMessage(t.getMessage() == null ? "" : t.getMessage(), tag);
            }
        });
    }
}
