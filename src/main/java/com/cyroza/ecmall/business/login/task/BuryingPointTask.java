/*
 * Posts tracking data, supplied as a ready-made string, to the burying-point URL as the unchanged
 * request body. The no-network hook is overridden empty, so a missing connection produces no
 * handling from this task.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;

import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseTask;
import com.cyroza.ecmall.core.task.response.BaseResponse;

public class BuryingPointTask extends BaseTask<BaseResponse> {

    private Context context;
    private String pointData;

    public BuryingPointTask(Context context, String pointData) {
        super(context, false, false);
        this.context = context;
        this.pointData = pointData;
    }

    @Override
    public String getServerUrl() {
        return LoginUrls.BURYING_POINT;
    }

    @Override
    public String builder() {
        return pointData;
    }

    @Override
    public void noNetError() {
    }
}
