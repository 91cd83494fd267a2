package com.cyroza.mx.MMBoard.task.publish.request;

import android.content.Context;

import com.cyroza.mx.MMBoard.manger.net.NetCallback;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;

/**
 * Loads one of my posts by id to edit it as a draft; reports 4000 with {data:{...}}.
 */
public class DetailLoadTask {
    private final Context context;
    private final NetCallback callback;
    private final int id;

    public DetailLoadTask(Context context, NetCallback callback, int id) {
        this.context = context;
        this.callback = callback;
        this.id = id;
    }

    public void load() {
        RequestHelper.send(context, RequestManger.getInstance(context).getHttpService().getContentDetail(id), callback, 4000, true, null);
    }
}
