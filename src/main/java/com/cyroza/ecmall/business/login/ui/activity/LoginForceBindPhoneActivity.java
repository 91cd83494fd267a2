/*
 * Asks the user to bind a mobile number by SMS code and reports the outcome to the caller through
 * the activity result. One click handler serves skip, send-code and submit. Skip finishes at once,
 * while the other two first require a valid mobile; send-code then requests a code and starts a
 * countdown on the button, and submit verifies the entered code. A verified code finishes with
 * result 1, and skip or back finishes with 404.
 */
package com.cyroza.ecmall.business.login.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyroza.ecmall.business.login.bean.BindPhoneCode;
import com.cyroza.ecmall.business.login.task.BindPhoneCodeTask;
import com.cyroza.ecmall.business.login.task.BindPhoneVerifyTask;
import com.cyroza.ecmall.business.login.util.SmsCodeCountdown;
import com.cyroza.ecmall.core.task.response.BaseResponse;
import com.cyroza.ecmall.core.ui.activity.AbsSubActivity;
import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.frame.util.RegexUtils;
import com.cyroza.mobile.frame.view.ToastUtils;

/**
 * 三方登录后的强制绑定手机：identifyLevel "2" 可跳过（返回 404），"3" 必须绑定；绑定成功返回 1
 */
public class LoginForceBindPhoneActivity extends AbsSubActivity implements View.OnClickListener {
    private EditText mobileEdit;
    private EditText codeEdit;
    private View getCodeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_force_bind_phone);
        mobileEdit = (EditText) findViewById(R.id.force_bind_mobile_edit);
        codeEdit = (EditText) findViewById(R.id.force_bind_code_edit);
        getCodeButton = findViewById(R.id.force_bind_get_code);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.force_bind_submit).setOnClickListener(this);
        View skip = findViewById(R.id.force_bind_skip);
        // Skip is shown only when the launching intent's identifyLevel is exactly "2"; any other
        // or missing value hides it.
        skip.setVisibility("2".equals(getIntent().getStringExtra("identifyLevel")) ? View.VISIBLE : View.GONE);
        skip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String mobile = mobileEdit.getText().toString().trim();
        // Skip is checked before the mobile check, so an empty or invalid number never blocks
        // leaving.
        if (v.getId() == R.id.force_bind_skip) {
            setResult(404);
            finish();
        } else if (!RegexUtils.isMobile(mobile)) {
            ToastUtils.showToast(this, R.string.phone_number_errors);
        } else if (v.getId() == R.id.force_bind_get_code) {
            new BindPhoneCodeTask(this, true, mobile) {
                @Override
                public void onPost(boolean isSuccess, BindPhoneCode result, String errMsg) {
                    super.onPost(isSuccess, result, errMsg);
                    // The countdown starts only when isSuccess is Y in any case; a null result
                    // shows no toast here.
                    if (result != null && "Y".equalsIgnoreCase(result.isSuccess)) {
                        ToastUtils.showToast(LoginForceBindPhoneActivity.this, R.string.login_msg_code_hit);
                        new SmsCodeCountdown(LoginForceBindPhoneActivity.this, getCodeButton).startCountdown();
                    } else if (result != null) {
                        ToastUtils.showToast(LoginForceBindPhoneActivity.this, result.failReason);
                    }
                }
            }.exec();
        } else if (TextUtils.isEmpty(codeEdit.getText())) {
            ToastUtils.showToast(this, R.string.input_check_code);
        } else {
            new BindPhoneVerifyTask(this, mobile, "1", codeEdit.getText().toString().trim()) {
                @Override
                public void onPost(boolean isSuccess, BaseResponse result, String errMsg) {
                    super.onPost(isSuccess, result, errMsg);
                    if (result != null && result.isSuccess()) {
                        // Result 1 tells the caller the number is bound, which the caller must
                        // tell apart from the 404 skip result.
                        setResult(1);
                        finish();
                    } else if (result != null) {
                        ToastUtils.showToast(LoginForceBindPhoneActivity.this, result.failReason);
                    }
                }
            }.exec();
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as skipping; the result is set before super so 404 is in place when the
        // activity finishes.
        setResult(404);
        super.onBackPressed();
    }
}
