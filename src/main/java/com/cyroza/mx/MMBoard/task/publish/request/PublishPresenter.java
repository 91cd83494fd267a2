/*
 * Sends a PublishContentBean to the server. Gson turns the whole bean into the JSON request body,
 * and RequestHelper runs the call, reporting start, success or failure, then end to the callback.
 */
package com.cyroza.mx.MMBoard.task.publish.request;

import android.content.Context;

import com.cyroza.mx.MMBoard.manger.net.NetCallback;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;
import com.cyroza.mx.MMBoard.task.publish.bean.PublishContentBean;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Sends a post (new, or a draft again when it carries an id) as JSON; reports 2000.
 */
public class PublishPresenter {
    private final Context context;
    private final NetCallback callback;

    public PublishPresenter(Context context, NetCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void publish(PublishContentBean bean) {
        // By default Gson leaves out null fields, so id is absent from a new post and sent only
        // after setId.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
        RequestHelper.send(context, RequestManger.getInstance(context).getHttpService().publishContent(body), callback, 2000, true, null);
    }
}
