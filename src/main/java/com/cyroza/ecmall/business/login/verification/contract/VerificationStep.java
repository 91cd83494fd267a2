/*
 * Contract each verification step implements so its screen can load a phone, send a code, show
 * hints and pass on results.
 */
package com.cyroza.ecmall.business.login.verification.contract;

import android.content.Intent;

public interface VerificationStep {
    void loadPhone();

    void sendCode();

    void showHint();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
