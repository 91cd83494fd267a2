/*
 * Fetches the tags a post may choose from. load runs the request through RequestHelper with code
 * checking on, so only an answer with code 200 reaches onRequestSuccess and anything else goes to
 * onRequestFailure.
 */
package com.cyroza.mx.MMBoard.task.publish.request;

import android.content.Context;

import com.cyroza.mx.MMBoard.manger.net.NetCallback;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;

/**
 * Loads the tags a post may carry; reports 3000 with {data:["tag",...]}.
 */
public class TagsLoadTask {
    private final Context context;
    private final NetCallback callback;

    public TagsLoadTask(Context context, NetCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void load() {
        RequestHelper.send(context, RequestManger.getInstance(context).getHttpService().getTags(), callback, 3000, true, null);
    }
}
