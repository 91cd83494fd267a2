/*
 * Hosts the two registration fragments in one container and hands a finished login result back to
 * the caller. Step one is added on first creation. nextStep replaces it with step two and records
 * the swap on the back stack, and finishWithResult returns result code 108 with the LoginResult
 * extra.
 */
package com.cyroza.ecmall.business.login.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cyroza.ecmall.business.login.ui.fragment.RegisterStep1Fragment;
import com.cyroza.ecmall.business.login.ui.fragment.RegisterStepTwoFragment;
import com.cyroza.ecmall.core.ui.activity.AbsSubActivity;
import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.login.Constants;
import com.cyroza.mobile.login.LoginResult;

/**
 * 新用户注册：第一步手机号与短信验证码，第二步设置密码与推荐码
 */
public class NewRegisterActivity extends AbsSubActivity {
    public static final int RESULT_REGISTER = 108;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_register_activity);
        // Skipped on recreation, because the fragment manager restores the fragments and adding
        // again would stack a second step one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.new_register_container, new RegisterStep1Fragment()).commit();
        }
    }

    public void nextStep(Bundle bundle) {
        Fragment step2 = new RegisterStepTwoFragment();
        step2.setArguments(bundle);
        // addToBackStack lets back return to step one instead of closing the activity.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.new_register_container, step2).addToBackStack(null).commit();
    }

    public void goback() {
        finish();
    }

    /** 注册时填写的推荐码（由启动方传入） */
    public String getReferralCode() {
        return getIntent().getStringExtra("referralCode");
    }

    public void finishWithResult(LoginResult result) {
        Intent intent = new Intent();
        intent.putExtra(Constants.JUMP_LOGIN_RESULT_KEY, result);
        setResult(RESULT_REGISTER, intent);
        finish();
    }
}
