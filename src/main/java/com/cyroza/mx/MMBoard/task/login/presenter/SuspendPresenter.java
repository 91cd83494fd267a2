/*
 * Requests the suspend advertisement through the shared RequestManger and, when the reply
 * succeeds, turns its first ad entry into a StartUpBean. The bean is stored on the application's
 * login bean so other code can read it, and the ad's content object is then passed to the
 * CallBackView with the SUSPEND_SUCCESS flag. The view hears nothing when the reply has no body, a
 * code other than 200, no data object or an empty adContents array.
 */
package com.cyroza.mx.MMBoard.task.login.presenter;

import android.content.Context;

import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.manger.net.CallBackView;
import com.cyroza.mx.MMBoard.manger.net.HttpService;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;
import com.cyroza.mx.MMBoard.task.login.bean.StartUpBean;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuspendPresenter {
    private String TAG = SuspendPresenter.class.getSimpleName();
    private Context mContext;
    private CallBackView callBackView;
    /**
     * Flag handed to CallBackView.showData so a view that shares one callback can tell this result
     * from others.
     */
    public static final int SUSPEND_SUCCESS = 1000;
    public SuspendPresenter(Context context, CallBackView callBackView) {
        mContext = context;
        this.callBackView = callBackView;
    }

    public void getData() {
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        RequestManger.getInstance(mContext).doHttpRequest(httpService.suspend(), new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    // The Gson JsonObject is written back to text and parsed again with org.json,
                    // whose opt methods return null or empty values for missing keys instead of
                    // throwing.
                    String body = response.body().toString();
                    try {
                        JSONObject object = new JSONObject(body);
                        JSONObject dataObj = object.optJSONObject("data");
                        if (object.optInt("code") == 200 && dataObj != null) {
                            JSONArray array = dataObj.optJSONArray("adContents");
                            if (array != null && array.length() > 0 ) {
                                // Only the first ad is used and any further entries are ignored.
                                // Image, tracking and landing links come from its nested content
                                // object, while adId, p and q come from the entry itself.
                                JSONObject obj = array.optJSONObject(0);
                                JSONObject contentObj = obj.optJSONObject("content");
                                StartUpBean startUpBean = new StartUpBean();
                                startUpBean.setImpressionUrl(contentObj.optString("impressionUrl"));
                                startUpBean.setResourceUrl(contentObj.optString("image"));
                                startUpBean.setClickUrl(contentObj.optString("clickUrl"));
                                startUpBean.setLandPage(contentObj.optString("landingUrl"));
                                startUpBean.setAdId(obj.optString("adId"));
                                startUpBean.setP(obj.optString("p"));
                                startUpBean.setQ(obj.optString("q"));
                                // Stored before the view is told, so the view's handler can
                                // already read the bean from the application.
                                MainApplication.getInstance().loginBean.setSuspend(startUpBean);
                                callBackView.showData(contentObj, SUSPEND_SUCCESS);
                            }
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
