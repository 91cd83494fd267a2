/*
 * Sends Retrofit requests through the shared RequestManger service and hands the parsed results to
 * one CallBackView. Integer tags let a single view tell which request each callback belongs to.
 * Each public method builds one request and passes it with an anonymous Callback to doHttpRequest.
 * In onResponse it turns the Gson JsonObject body back into text and reparses it as an org.json
 * JSONObject, usually passing on only its "data" member. Only the video-data request drives
 * showLoading and hideLoading. The price request also reports failures, the rebate, guest-share
 * and video-detail requests report only successes, and the two tracking requests only log.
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

public class VideoPresenter {
    private CallBackView mCallBackView;
    private Context mContext ;
    /**
     * These tags are handed back with every showData or showFailureMessage call so one view can
     * route each result; getGuestSharedData uses the caller's type instead of a field.
     */
    private int videoTag = 300;
    private int rebateTag = 301;
    private int priceTag = 302;
    private int guestShareTag = 303;
    private int videoDetailTag = 304;

    public VideoPresenter(Context context, CallBackView callBackView) {
        this.mContext = context;
        this.mCallBackView = callBackView;
    }

    /**
     * 获取后台数据
     */
    public void getVideoData(String video_id) {
        // Loading is shown before the request, and every exit of the callback below calls
        // hideLoading with the same tag, so the indicator is always paired.
        mCallBackView.showLoading(videoTag);
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        RequestManger.getInstance(mContext).doHttpRequest(httpService.getVideoData(video_id), new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Retrofit leaves the body null for a non-2xx reply, so that case is treated as a
                // failure here.
                if (response.body() == null) {
                    mCallBackView.hideLoading(videoTag);
                    mCallBackView.showFailureMessage("", videoTag);
                    return;
                }

                // The Gson tree is serialised to text and reparsed so that showData can receive an
                // org.json JSONObject.
                String content = response.body().toString();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // optJSONObject returns null when "data" is missing or is not an object, so
                    // showData may receive null here without reaching the catch.
                    JSONObject dataJOBJ = jsonObject.optJSONObject("data");
                    // showData runs before hideLoading, so if showData throws, the catch still
                    // hides the loading and reports a failure for videoTag.
                    mCallBackView.showData(dataJOBJ,videoTag);
                    mCallBackView.hideLoading(videoTag);
                } catch (Exception e) {
                    e.printStackTrace();
                    mCallBackView.hideLoading(videoTag);
                    mCallBackView.showFailureMessage("", videoTag);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network and conversion errors end the same way as an empty body.
                mCallBackView.hideLoading(videoTag);
                mCallBackView.showFailureMessage("", videoTag);
            }
        });
    }

    /**
     * 返利接口
     */
    public void getReBateTag(String flight_job_id, String adId, String slotId) {
        // The three ad identifiers are always sent; at most one identity key is added below,
        // chosen by login status.
        Map<String,String> param = new HashMap<>();
        param.put("flightJobId", flight_job_id);
        param.put("adId", adId);
        param.put("slotId", slotId);

        // With no loginBean, or with a status other than 1 or 2, the request goes out with neither
        // guestId nor userId.
        if(MainApplication.getInstance().loginBean != null){
            int loginStatus = MainApplication.getInstance().loginBean.getLoginStatus();
            // 1: guest, 2: logged-in user
            if (loginStatus == 1) {
                String  guestId = GomeInfoManger.getInstance(mContext).getGuestId();
                param.put("guestId", guestId);
            } else if (loginStatus == 2) {
               String userId = MainApplication.getInstance().loginBean.getLoginResult().userId;
               param.put("userId",userId);
            }
        }

        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        RequestManger.getInstance(mContext).doHttpRequest(httpService.getRebateData(param), new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Only a non-null body reaches the view; a null body, a parse error or a network
                // failure gives the view no callback for rebateTag.
                if (response.body() != null) {
                    String responseStr = response.body().toString();

                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        mCallBackView.showData(dataJson, rebateTag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failure is only logged and the view is not told.
                Logger.i("xxx","ct:" + t);
            }

        });

    }


    /**
     * 获取商品的价格
     */
    public void getPricesData(String productidList, String cityId) {

        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        // Unlike the other requests, the whole response object is passed on rather than just its
        // "data" member.
        RequestManger.getInstance(mContext).doHttpRequest(httpService.getPricesData(productidList, cityId), new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // A null body is dropped silently here, while parse and network errors reach
                // showFailureMessage with priceTag.
                if (response.body() != null) {
                    String responseStr = response.body().toString();

                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        mCallBackView.showData(jsonObject, priceTag);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mCallBackView.showFailureMessage("", priceTag);
                    }
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mCallBackView.showFailureMessage("", priceTag);
            }
        });
    }

    /**
     * 中广-广告新媒体中间页曝光上报
     */
    public void getImpressMiddlePageData(String guestId, String ad_id,String slot_id,  String
            compiled_quotations, String slot_type) {

        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        // The reply to this exposure report is only logged; the view is never called.
        RequestManger.getInstance(mContext).doHttpRequest(httpService.getImpressMiddlePage(guestId, ad_id,slot_id,compiled_quotations, slot_type), new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.body() != null) {
                    String responseStr = response.body().toString();

                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        Log.i("xxx", "data:" + dataJson);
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
     * 中广-广告视频播放完成事件
     */
    public void getVideoCompleteData(String jobid, String ad_id,String slot_id) {

        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        // As with the exposure report, the completion result is only logged and the view is not
        // notified.
        RequestManger.getInstance(mContext).doHttpRequest(httpService.getVideoCompletedData(jobid, ad_id,slot_id), new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.body() != null) {
                    String responseStr = response.body().toString();

                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        Log.i("xxx", "data:" + dataJson);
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
     * 获取用户信息
     */
    public void getGuestSharedData(String guestId, final int type) {

        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        // The result is tagged with the caller's type rather than a field; type is final because
        // the anonymous callback captures it.
        RequestManger.getInstance(mContext).doHttpRequest(httpService.getGuestSharedData(guestId), new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.body() != null) {
                    String responseStr = response.body().toString();

                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        Log.i("xxx", "data:" + dataJson);
                        // dataJson may be null when the response has no "data" object.
                        mCallBackView.showData(dataJson, type);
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
     * 获取视频信息
     */
    public void getVideoDetailData(String videoId) {

        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        // Unlike getVideoData, this request shows no loading and reports no failures; only a
        // parsed body reaches the view.
        RequestManger.getInstance(mContext).doHttpRequest(httpService.getVideoDetailData(videoId), new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.body() != null) {
                    String responseStr = response.body().toString();

                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        Log.i("xxx", "data:" + dataJson);
                        mCallBackView.showData(dataJson, videoDetailTag);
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

}
