/*
 * View contract for a screen where the user enters a phone number.
 */
package com.cyroza.ecmall.business.login.verification.contract;

public interface PhoneNumberView {
    String getPhone();

    void showTip(CharSequence tip);

    void showPhone(CharSequence phone);
}
