/*
 * Runs one main JSON request by id and several auxiliary requests (rebate, prices, middle page,
 * shared data), reporting results to a CallBackView with an integer tag. Each method obtains
 * HttpService from the RequestManger singleton, makes a Retrofit call, and passes it to
 * doHttpRequest with an anonymous Callback. Inside, the Gson body is turned back into text and
 * parsed as an org.json JSONObject. Only getQinDanData manages the loading indicator and reports
 * failures. The rebate, price and shared-data requests deliver only successes, and the middle-page
 * request just logs.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.presenter;

import android.content.Context;
import android.util.Log;

import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.common.util.GomeInfoManger;
import com.cyroza.mx.MMBoard.common.util.Logger;
import com.cyroza.mx.MMBoard.manger.net.CallBackView;
import com.cyroza.mx.MMBoard.manger.net.HttpService;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QinDanPresenter {
    private Context mContext;
    private CallBackView mCallBackView;

    /**
     * Tags 400 to 403 label callbacks so the shared view knows which request answered.
     */
    private int qinDanTag = 400;
    private int rebateTag = 401;
    private int priceTag = 402;
    private int shareTag = 403;

    /**
     * Both values stay for the presenter's life; the context is used only for the RequestManger
     * and GomeInfoManger lookups.
     */
    public QinDanPresenter(Context context, CallBackView callBackView) {
        this.mContext = context;
        this.mCallBackView = callBackView;
    }

    //清单网络请求
    public void getQinDanData(String id) {
        // Loading starts before the request; success, null body, exception and transport failure
        // all call hideLoading with qinDanTag.
        mCallBackView.showLoading(qinDanTag);
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        Call<JsonObject> getProductData = httpService.getQinDanData(id);
        RequestManger.getInstance(mContext).doHttpRequest(getProductData, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Retrofit gives a null body for non-2xx responses, so that takes the failure
                // path.
                if (response.body() == null) {
                    mCallBackView.hideLoading(qinDanTag);
                    mCallBackView.showFailureMessage("", qinDanTag);
                } else {
                    String data = response.body().toString();
                    try {
                        JSONObject o = new JSONObject(data);
                        // A missing or non-object "data" becomes null via optJSONObject and is
                        // still delivered as data.
                        JSONObject time = o.optJSONObject("data");
                        mCallBackView.showData(time, qinDanTag);
                        mCallBackView.hideLoading(qinDanTag);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mCallBackView.hideLoading(qinDanTag);
                        mCallBackView.showFailureMessage("", qinDanTag);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mCallBackView.hideLoading(qinDanTag);
                mCallBackView.showFailureMessage("", qinDanTag);
            }
        });
    }

    /**
     * Placement ids are always included; one identity key may be added from the login state.
     */
    public void getReBateTag(String flight_job_id, String adId, String slotId) {
        Map<String, String> map = new HashMap<>();
        map.put("flightJobId", flight_job_id);
        map.put("adId", adId);
        map.put("slotId", slotId);

        // No loginBean means no identity key. Status 1 uses the guest id from GomeInfoManger,
        // status 2 the userId from the login result, and any other value sends neither.
        if (MainApplication.getInstance().loginBean!=null) {
            int loginStatus = MainApplication.getInstance().loginBean.getLoginStatus();
            if (loginStatus == 1) {
                String guestId = GomeInfoManger.getInstance(mContext).getGuestId();
                map.put("guestId", guestId);
            } else if(loginStatus == 2) {
                String userId = MainApplication.getInstance().loginBean.getLoginResult().userId;
                map.put("userId", userId);
            }
        }

        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        Call<JsonObject> getRebateData = httpService.getRebateData(map);
        RequestManger.getInstance(mContext).doHttpRequest(getRebateData, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only a non-null, parseable body reaches the view; there is no loading state or
                // failure callback for rebateTag.
                if (response.body() != null) {
                    String data = response.body().toString();
                    try {
                        JSONObject o = new JSONObject(data);
                        JSONObject time = o.optJSONObject("data");
                        mCallBackView.showData(time, rebateTag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure is only logged through Logger; the view gets no callback.
                Logger.i("xxx", "ct:" + t);
            }
        });
    }

    /**
     * Requests prices for the ids in one area code.
     */
    public void getPricesData(String ids, String areaCode) {
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        Call<JsonObject> getRebateData = httpService.getPricesData(ids, areaCode);
        RequestManger.getInstance(mContext).doHttpRequest(getRebateData, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    String data = response.body().toString();
                    try {
                        JSONObject o = new JSONObject(data);
                        // The whole top-level object is delivered under priceTag, not its "data"
                        // member.
                        mCallBackView.showData(o, priceTag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * The response is parsed and logged under "xxx" but never reaches the view.
     */
    public void getImpressMiddlePageData(String q, String flight_job_id, String slotId, String slotType, String sourceType) {
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        Call<JsonObject> getRebateData = httpService.getImpressMiddlePage(q, flight_job_id, slotId, slotType, sourceType);
        RequestManger.getInstance(mContext).doHttpRequest(getRebateData, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    String data = response.body().toString();
                    try {
                        JSONObject o = new JSONObject(data);
                        JSONObject time = o.optJSONObject("data");
                        Log.i("xxx", "data:" + time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.i("xxx", "datat:" + t);
            }
        });
    }

    /**
     * type becomes the callback tag so the caller can route each shared-data reply; it is final
     * for capture by the anonymous class.
     */
    public void getGuestSharedData(String guestId, final int type) {
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        Call<JsonObject> getRebateData = httpService.getGuestSharedData(guestId);
        RequestManger.getInstance(mContext).doHttpRequest(getRebateData, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    String data = response.body().toString();
                    try {
                        JSONObject o = new JSONObject(data);
                        JSONObject time = o.optJSONObject("data");
                        // The extracted object is logged, then delivered; it may be null if "data"
                        // is absent.
                        Log.i("xxx", "data:" + time);
                        mCallBackView.showData(time, type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures are only logged; the view gets no callback for this tag.
                Log.i("xxx", "datat:" + t);
            }
        });
    }

}
