package com.cyroza.ecmall.business.login.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.cyroza.ecmall.business.login.util.StoreCallUtil;
import com.cyroza.ecmall.core.ui.activity.AbsSubActivity;
import com.cyroza.ecmall.login.R;

/**
 * 无法通过短信找回密码时，联系客服重置：拨打客服电话
 */
public class PasswordResetActivity extends AbsSubActivity implements View.OnClickListener {
    private static final String SERVICE_PHONE = "4000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_reset_activity);
        findViewById(R.id.password_reset_call).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        new StoreCallUtil().callPhoneWithPermission(this, SERVICE_PHONE);
    }
}
