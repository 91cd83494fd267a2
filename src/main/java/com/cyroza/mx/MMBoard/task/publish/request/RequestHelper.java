package com.cyroza.mx.MMBoard.task.publish.request;

import android.content.Context;

import com.cyroza.mx.MMBoard.manger.net.NetCallback;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs one request of the publish screens and reports it to a NetCallback under a tag: start,
 * then success with the whole answer (when its code is 200, or always when checkCode is false) or
 * failure with the server's message, then end.
 */
public class RequestHelper {

    public interface Transform {
        JSONObject apply(JSONObject answer);
    }

    public static void send(Context context, Call<JsonObject> call, final NetCallback callback, final int tag,
                            final boolean checkCode, final Transform transform) {
        callback.onRequestStart(tag);
        RequestManger.getInstance(context).doHttpRequest(call, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JSONObject answer = null;
                try {
                    answer = response.body() == null ? null : new JSONObject(response.body().toString());
                } catch (Exception e) {
                    answer = null;
                }
                if (answer != null && (!checkCode || answer.optInt("code") == 200)) {
                    callback.onRequestSuccess(transform == null ? answer : transform.apply(answer), tag);
                } else {
                    callback.onRequestFailure(answer == null ? "" : answer.optString("msg"), tag);
                }
                callback.onRequestEnd(tag);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onRequestFailure("", tag);
                callback.onRequestEnd(tag);
            }
        });
    }
}
