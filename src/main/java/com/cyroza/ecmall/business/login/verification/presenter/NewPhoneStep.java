/*
 * Presenter for entering a new phone number. sendCode sends a code to the number in the view and,
 * on success, opens the code-entry screen for result with type 100 and request 106.
 * onActivityResult then closes this screen with result 106 unless the code screen returned -2.
 * loadPhone does nothing here.
 */
package com.cyroza.ecmall.business.login.verification.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyroza.ecmall.business.login.verification.VerificationLauncher;
import com.cyroza.ecmall.business.login.verification.contract.AbstractVerificationStep;
import com.cyroza.ecmall.business.login.verification.contract.PhoneNumberView;
import com.cyroza.ecmall.business.login.verification.model.VerificationCodeResponse;
import com.cyroza.ecmall.business.login.verification.task.SendVerificationCodeTask;
import com.cyroza.mobile.frame.view.ToastUtils;

public class NewPhoneStep
        extends AbstractVerificationStep {
    private final Context context;

    private final PhoneNumberView view;
    private String newPhone;
    /**
     * Masked form of the phone passed in by the caller, shown in hints and again after a code is
     * sent.
     */
    private String maskedPhone;

    public NewPhoneStep(Context context, PhoneNumberView view, String phone, String maskedPhone) {
        this.context = context;
        this.view = view;
        this.newPhone = phone;
        this.maskedPhone = maskedPhone;
    }

    @Override
    public void loadPhone() {

    }

    @Override
    public void sendCode() {
        // The flag "1" is the same value VerifyPhoneStep passes when its request code is not 100.
        new SendVerificationCodeTask(context, true, view.getPhone(), "1") {
            @Override
            public void onPost(boolean useCache, VerificationCodeResponse result, String errorMsg) {
                onSendCodeResult(useCache, (VerificationCodeResponse) result, errorMsg);
            }

            public void onSendCodeResult(boolean useCache, VerificationCodeResponse response, String errorMsg) {
                super.onPost(useCache, response, errorMsg);
                if (useCache && response != null) {
                    VerificationLauncher.VerificationParams params = new VerificationLauncher.VerificationParams();
                    params.typeId = response.typeId;
                    params.resultCode = response.resultCode;
                    // Here message holds the response's mobile text, which the code screen
                    // searches for a masked phone to highlight.
                    params.message = response.mobile;
                    params.phone = view.getPhone();
                    view.showPhone(maskedPhone);
                    VerificationLauncher.startCodeVerification(mContext, null,
                            "绑定新手机号", 100, 106, params);
                } else {
                    ToastUtils.showToast(mContext, errorMsg);
                }
            }

        }.exec();
    }

    @Override
    public void showHint() {
        view.showTip("输入新手机号码");
        view.showPhone(maskedPhone);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 106) {
            // A result of -2 keeps this screen open; any other result, including RESULT_CANCELED
            // (0), sets 106 and finishes the screen.
            switch (resultCode) {
                case -2:
                    break;

                default:
                    ((Activity) context).setResult(106);
                    ((Activity) context).finish();
                    break;
            }
        }
    }
}
