/*
 * Base for network tasks built on BaseHttpTask. onExecStart shows a loading dialog through onPre,
 * onExecStop dismisses it, and onExecPost turns the raw result into a success flag and a message
 * for onPost. Subclasses override onPost to use the result and call super to keep the failure
 * toast. Cancelling the loading dialog cancels the task.
 */
package com.cyroza.ecmall.core.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.cyroza.ecmall.core.task.response.BaseResponse;
import com.cyroza.ecmall.core.util.view.LoadingDialog;
import com.cyroza.ecmall.core.util.view.ToastUtils;
import com.cyroza.ecmall.net.task.BaseHttpTask;

/**
 * 网络任务基类：请求中显示加载框，结束后回调 onPost(是否成功, 结果, 错误信息)，失败时提示错误
 */
public abstract class BaseTask<T> extends BaseHttpTask<T> {

    public static final String NO_NETWORK = "网络连接失败，请检查网络";

    /**
     * When false, neither the loading dialog nor the failure toast appears.
     */
    protected boolean isShowLoading;
    private LoadingDialog mLoadingDialog;

    public BaseTask(Context context) {
        this(context, true);
    }

    public BaseTask(Context context, boolean isShowLoading) {
        super(context);
        this.isShowLoading = isShowLoading;
    }

    public BaseTask(Context context, boolean isShowLoading, boolean isPostBody) {
        this(context, isShowLoading);
        // Assigned after this(...) so the inherited isPostBody flag keeps the caller's value.
        this.isPostBody = isPostBody;
    }

    @Override
    protected void onExecStart() {
        onPre();
    }

    @Override
    protected void onExecStop() {
        // The dialog may already be closed, for example after the user cancelled it. The reference
        // is cleared either way, so onPre starts from no dialog.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    @Override
    protected void onExecPost(T result) {
        // Without a BaseResponse, any non-null result counts as success and the message is the
        // inherited mMessage.
        boolean success = result != null;
        String message = mMessage;
        if (result instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) result;
            success = response.isSuccess();
            // A failed response with no failReason keeps mMessage. For example, isSuccess "N" with
            // failReason "out of stock" gives onPost(false, result, "out of stock").
            if (!success && !TextUtils.isEmpty(response.failReason)) {
                message = response.failReason;
            }
        }
        onPost(success, result, message);
    }

    public void onPre() {
        // Only a live Activity can host the dialog, so an application context or a finishing
        // activity gets no dialog.
        if (isShowLoading && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mLoadingDialog = LoadingDialog.show(mContext, null, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }
    }

    /**
     * 请求结束后在主线程回调；失败且显示加载框的任务提示错误信息
     */
    public void onPost(boolean isSuccess, T result, String errorMessage) {
        // Tasks with isShowLoading false fail without a toast, and ToastUtils also skips an empty
        // message.
        if (!isSuccess && isShowLoading) {
            ToastUtils.showToast(mContext, errorMessage);
        }
    }

    @Override
    public void noNetError() {
        ToastUtils.showToast(mContext, NO_NETWORK);
    }
}
