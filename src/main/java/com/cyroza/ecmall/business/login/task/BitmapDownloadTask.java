/*
 * Downloads an image in the background by joining AppConstants.SERVER_URL and imagePath and
 * passing that URL to Login.downloadNetworkBitmap, so the task's result is the Bitmap.
 * getServerUrl returns null because this work does not go through the normal request URL.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyroza.ecmall.business.login.bean.Login;
import com.cyroza.ecmall.core.app.AppConstants;
import com.cyroza.ecmall.core.task.BaseTask;

public class BitmapDownloadTask extends BaseTask{

    private String imagePath;

    public BitmapDownloadTask(Context context, boolean showTip, String imagePath) {
        super(context, showTip);
        this.imagePath = imagePath;
    }

    @Override
    public String getServerUrl() {
        return null;
    }

    /**
     * Both doInBackground overloads end in downloadBitmap, so either entry point produces the same
     * result.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return downloadBitmap((Void[]) params);
    }

    @Override
    protected Object doInBackground(Void... params) {
        return downloadBitmap(params);
    }

    protected Bitmap downloadBitmap(Void... params) {
        return Login.downloadNetworkBitmap(AppConstants.SERVER_URL + imagePath);
    }
}
