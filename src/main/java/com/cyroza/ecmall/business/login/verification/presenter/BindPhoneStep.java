/*
 * Presenter for the screen that sends a code to a phone for binding. loadPhone fetches the bound
 * number and keeps it in mobile for showHint. sendCode sends a code to the number in the view and,
 * on success, opens the code-entry screen for result with request 100; onActivityResult handles
 * that request by closing the host activity.
 */
package com.cyroza.ecmall.business.login.verification.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyroza.ecmall.business.login.verification.VerificationLauncher;
import com.cyroza.ecmall.business.login.verification.contract.PhoneNumberView;
import com.cyroza.ecmall.business.login.verification.contract.VerificationStep;
import com.cyroza.ecmall.business.login.verification.model.BindPhoneResponse;
import com.cyroza.ecmall.business.login.verification.model.VerificationCodeResponse;
import com.cyroza.ecmall.business.login.verification.task.LoadBindPhoneTask;
import com.cyroza.ecmall.business.login.verification.task.SendBindPhoneCodeTask;
import com.cyroza.mobile.frame.view.ToastUtils;

public class BindPhoneStep
        implements VerificationStep {
    /**
     * Must be the host Activity, because onActivityResult casts it in order to finish the screen.
     */
    private final Context context;

    private final PhoneNumberView view;

    /**
     * Null until loadPhone succeeds, so calling showHint before that shows a null phone.
     */
    private String mobile;

    public BindPhoneStep(Context context, PhoneNumberView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 100, the one sendCode launches, is handled; the host finishes whether or
        // not the result is 10001.
        if (requestCode == 100) {
            if (resultCode == 10001) {
                ((Activity) context).finish();
            } else {
                // 回退之前界面结束当前界面
                ((Activity) context).finish();
            }
        }
    }

    @Override
    public void sendCode() {
        new SendBindPhoneCodeTask(context, true, view.getPhone()) {
            @Override
            public void onPost(boolean useCache, VerificationCodeResponse result, String errorMsg) {
                onSendCodeResult(useCache, (VerificationCodeResponse) result, errorMsg);
            }

            public void onSendCodeResult(boolean useCache, VerificationCodeResponse response, String errorMsg) {
                // Runs the base task's onPost before the success check; a result counts as success
                // only when useCache is true and response is non-null.
                super.onPost(useCache, response, errorMsg);
                if (useCache && response != null) {
                    // Copies typeId, resultCode, bindCode and the success message from the
                    // response and reads the phone from the view again, so the code screen
                    // receives them in EXTRA_JUMP_PARAMS.
                    VerificationLauncher.VerificationParams params = new VerificationLauncher.VerificationParams();
                    params.typeId = response.typeId;
                    params.resultCode = response.resultCode;
                    params.message = response.successMessage;
                    params.bindCode = response.bindCode;
                    params.phone = BindPhoneStep.this.view.getPhone();
                    // No fragment is given, so mContext must be an Activity for the start for
                    // result, with type 1 and request 100, to happen.
                    VerificationLauncher.startCodeVerification(mContext, null,
                            "绑定新手机号", 1, 100, params);
                } else {
                    ToastUtils.showToast(mContext, errorMsg);
                }
            }

        }.exec();
    }

    @Override
    public void loadPhone() {
        new LoadBindPhoneTask(context, true) {
            @Override
            public void onPost(boolean useCache, Object result, String errorMsg) {
                // The task delivers an untyped result; the cast assumes it is a BindPhoneResponse.
                onResult(useCache, (BindPhoneResponse) result, errorMsg);
            }

            @Override
            public void onResult(boolean useCache, BindPhoneResponse response, String errorMsg) {
                super.onResult(useCache, response, errorMsg);
                if (useCache && response != null) {
                    mobile = response.bindPhone;
                    view.showPhone(mobile);
                } else {
                    ToastUtils.showToast(mContext, errorMsg);
                }
            }
        }.exec();
    }

    @Override
    public void showHint() {
        view.showTip("输入手机号码");
        view.showPhone(mobile);
    }
}
