/*
 * Presenter for the code-entry screen. showHint wires the input listener and the styled hint from
 * the VerificationParams the screen was started with, and sendCode sends a code again to
 * params.phone. A completed code goes to submitCode, sometimes after a confirm dialog, and a valid
 * code opens either the phone-entry screen or UpgradeLoginPwdActivity for result with request 106.
 * When that request returns, onActivityResult passes 106 back and closes this screen. The
 * requestCode field, compared with 100, picks the "2" or "1" flag for both tasks.
 */
package com.cyroza.ecmall.business.login.verification.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyroza.ecmall.business.login.ui.activity.UpgradeLoginPwdActivity;
import com.cyroza.ecmall.business.login.util.ConfirmDialog;
import com.cyroza.ecmall.business.login.verification.VerificationLauncher;
import com.cyroza.ecmall.business.login.verification.contract.AbstractVerificationStep;
import com.cyroza.ecmall.business.login.verification.contract.VerificationCodeView;
import com.cyroza.ecmall.business.login.verification.model.VerificationCodeResponse;
import com.cyroza.ecmall.business.login.verification.task.SendVerificationCodeTask;
import com.cyroza.ecmall.business.login.verification.task.ValidateVerificationCodeTask;
import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.frame.view.ToastUtils;

import org.gome.widget.verification.VerificationAction;

public class VerifyPhoneStep
        extends AbstractVerificationStep {
    private final Context context;

    private final VerificationCodeView view;

    /**
     * Parameters from EXTRA_JUMP_PARAMS; sendCode reads params.phone without a null check, so it
     * needs non-null params.
     */
    private final VerificationLauncher.VerificationParams params;

    /**
     * Request code this screen was opened with; only whether it equals 100 matters, choosing flag
     * "2" over "1".
     */
    private int requestCode;

    public VerifyPhoneStep(Context context, VerificationCodeView view, VerificationLauncher.VerificationParams params,
                           int requestCode) {
        super();
        this.context = context;
        this.view = view;
        this.params = params;
        this.requestCode = requestCode;
    }

    @Override
    public void loadPhone() {

    }

    @Override
    public void sendCode() {
        new SendVerificationCodeTask(context, true, params.phone,
                100 == requestCode ? "2" : "1") {
            @Override
            public void onPost(boolean useCache, VerificationCodeResponse result, String errorMsg) {
                onSendCodeResult(useCache, (VerificationCodeResponse) result, errorMsg);
            }

            public void onSendCodeResult(boolean useCache, VerificationCodeResponse response, String errorMsg) {
                super.onPost(useCache, response, errorMsg);
                // On success the response's resultCode resets the expected code length, as
                // showHint does from params.resultCode.
                if (useCache && response != null) {
                    view.setCodeLength(response.resultCode);
                    Toast.makeText(mContext, "发送成功", Toast.LENGTH_LONG).show();
                } else {
                    ToastUtils.showToast(mContext, errorMsg);
                }
            }

        }.exec();
    }

    @Override
    public void showHint() {
        // With null params nothing is wired, so no input ever reaches submitCode, which reads
        // params unchecked.
        if (params != null) {
            view.showTip("输入短信验证码");
            view.setCodeChangedListener(params.typeId, new VerificationAction.OnVerificationCodeChangedListener() {
                @Override
                public void onVerCodeChanged(CharSequence newVerCode, int start, int before, int count) {
                }

                @Override
                public void onInputCompleted(CharSequence newVerText) {
                    // For typeCode "5410" the user must confirm first. The message is params.tip
                    // when present, otherwise a fixed string followed by the masked phone taken
                    // from params.message; cancel only closes the dialog and keeps the typed code.
                    if ("5410".equals(VerifyPhoneStep.this.params.typeCode)) {
                        String tips = !TextUtils.isEmpty(VerifyPhoneStep.this.params.tip) ?
                                VerifyPhoneStep.this.params.tip :
                                context.getString(R.string.member_card_modify_mobile_tips)
                                        + VerificationHelper.extractMaskedPhone(VerifyPhoneStep.this.params.message);
                        ConfirmDialog.showConfirmDialog(context, null, tips, "确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        submitCode();
                                    }
                                }, "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        submitCode();
                    }
                }
            });
            // bindCode is passed as the tip, so its text becomes the help icon's detail lines.
            VerificationHelper.applyPhoneHint(context, view, params.message, params.bindCode);
            view.setCodeLength(params.resultCode);
        }
    }

    /**
     * context must be an Activity; the result arrives in onActivityResult under request 106.
     */
    private void openUpgradeLoginPwd() {
        Intent upgradeLoginPwdIntent = new Intent(context, UpgradeLoginPwdActivity.class);
        ((Activity) context).startActivityForResult(upgradeLoginPwdIntent,
                106);
    }

    private void submitCode() {
        // Both flag arguments follow the same rule as sendCode: "2" when this screen was opened
        // with request 100, otherwise "1".
        new ValidateVerificationCodeTask(context, true, view.getCode(),
                100 == requestCode ? "2" : "1",
                100 == requestCode ? "2" : "1") {
            @Override
            public void onPost(boolean useCache, VerificationCodeResponse result, String errorMsg) {
                onValidateResult(useCache, (VerificationCodeResponse) result, errorMsg);
            }

            public void onValidateResult(boolean useCache, VerificationCodeResponse response, String errorMsg) {
                super.onPost(useCache, response, errorMsg);
                if (useCache && response != null) {
                    // For typeCode "5440" the verified code and the response tip go on to the
                    // phone-entry screen (type 100, request 106, no params); every other type
                    // opens UpgradeLoginPwdActivity.
                    if ("5440".equals(params.typeCode)) {
                        VerificationLauncher.startPhoneVerification(mContext, null,
                                "门店登录校验老手机号", view.getCode(), response.tip, 100, 106, null);
                    } else {
                        openUpgradeLoginPwd();
                    }
                } else {
                    ToastUtils.showToast(mContext, errorMsg);
                    // A failed check clears the entered code after the error toast.
                    view.clear();
                }
            }

        }.exec();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parameter shadows the requestCode field, so this checks the returned request. Any
        // result for 106 finishes the screen with result 106, passing that value on to whichever
        // screen started this one.
        if (requestCode == 106) {
            ((Activity) context).setResult(106);
            ((Activity) context).finish();
        }
    }
}
