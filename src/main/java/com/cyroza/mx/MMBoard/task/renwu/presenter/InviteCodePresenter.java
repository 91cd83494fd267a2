/*
 * Sends an invite code to the server for checking and reports the verdict to an MvpView. getData
 * wraps the upper-cased code in a JSON object under the key code and posts it as a UTF-8 JSON body
 * through the RequestManger singleton's HttpService. A reply with code 200 passes its data object
 * to showData, and any other code passes the server's msg text to showFailureMessage. A missing
 * body, unparsable text or a transport failure call showErrorMessage.
 */
package com.cyroza.mx.MMBoard.task.renwu.presenter;

import android.content.Context;

import com.cyroza.mx.MMBoard.manger.net.HttpService;
import com.cyroza.mx.MMBoard.manger.net.MvpView;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//验证邀请码
public class InviteCodePresenter {

    private MvpView mvpView;
    private Context mContext;
    private String TAG = InviteCodePresenter.class.getSimpleName();

    public InviteCodePresenter(MvpView mvpView,Context context){
        this.mvpView = mvpView;
        this.mContext = context;
    }

    public void getData(String invitecode){
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();

        JSONObject jsonObject =new JSONObject();
        try {
            // Locale.ROOT keeps the upper-casing independent of the device language, so "abc" is
            // always sent as "ABC". A null invitecode throws here before any request is made.
            jsonObject.put("code",invitecode.toUpperCase(Locale.ROOT));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType  = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType,jsonObject.toString());
        Call<JsonObject> task = httpService.verifyInviteCode(requestBody);
        RequestManger.getInstance(mContext).doHttpRequest(task, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if(response.body() == null){
                    mvpView.showErrorMessage();
                }else{
                    String json = response.body().toString();
                    try {
                        // This jsonObject is the parsed reply, not the request body built above;
                        // only its code field decides the outcome.
                        JSONObject jsonObject = new JSONObject(json);
                        if(jsonObject.optInt("code")==200){
                            JSONObject data = jsonObject.optJSONObject("data");
                            mvpView.showData(data);
                        }else{
                            // optString returns an empty string when msg is absent, so the view
                            // may get an empty message.
                            mvpView.showFailureMessage(jsonObject.optString("msg"));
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
