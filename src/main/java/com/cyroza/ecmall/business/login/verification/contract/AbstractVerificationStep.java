/*
 * Base for steps that declares onActivityResult abstract again, so each subclass must handle
 * returned screen results itself.
 */
package com.cyroza.ecmall.business.login.verification.contract;

import android.content.Intent;

public abstract class AbstractVerificationStep
        implements VerificationStep {
    // 页面返回结果由各阶段自行处理
    @Override
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
