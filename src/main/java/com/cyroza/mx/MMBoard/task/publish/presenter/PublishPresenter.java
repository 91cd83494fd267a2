package com.cyroza.mx.MMBoard.task.publish.presenter;

import android.content.Context;

import com.cyroza.mx.MMBoard.manger.net.NetCallback;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;
import com.cyroza.mx.MMBoard.task.publish.request.RequestHelper;

/**
 * My posts: a page of the list (700, {data:{list:[...]}}) and deleting one (701, {code,msg}
 * whatever the code, so the screen can tell the user).
 */
public class PublishPresenter {
    private final Context context;
    private final NetCallback callback;

    public PublishPresenter(Context context, NetCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void loadPublishList(int page, int pageSize, boolean showTips) {
        NetCallback target = showTips ? callback : new NetCallback() {
            // a pull-to-refresh shows its own progress, so only the answer goes to the screen
            @Override
            public void onRequestStart(Object tag) {
            }

            @Override
            public void onRequestEnd(Object tag) {
            }

            @Override
            public void onRequestSuccess(org.json.JSONObject data, Object tag) {
                callback.onRequestSuccess(data, tag);
            }

            @Override
            public void onRequestFailure(String msg, Object tag) {
                callback.onRequestFailure(msg, tag);
            }
        };
        RequestHelper.send(context, RequestManger.getInstance(context).getHttpService().getPublishList(page, pageSize),
                target, 700, true, null);
    }

    public void deleteContent(int contentId) {
        RequestHelper.send(context, RequestManger.getInstance(context).getHttpService().deleteContent(contentId),
                callback, 701, false, null);
    }
}
