/*
 * View contract for the code-entry screen that VerifyPhoneStep drives. It reads the typed code,
 * sets the expected code length, shows hints and detail lines, and reports completed input to a
 * listener.
 */
package com.cyroza.ecmall.business.login.verification.contract;

import java.util.List;

import org.gome.widget.verification.VerificationAction;

public interface VerificationCodeView {
    String getCode();

    void showTip(CharSequence tip);

    void showPhone(CharSequence phone);

    void setCodeLength(int length);

    void clear();

    void setCodeChangedListener(int typeId,
                                VerificationAction.OnVerificationCodeChangedListener listener);

    void showDetails(List<String> phoneDetail);
}
