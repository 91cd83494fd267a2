/*
 * Screen with a back title bar and a single call button. Every click on that button goes to
 * StoreCallUtil.callPhoneWithPermission with this activity and the fixed SERVICE_PHONE number.
 */
package com.cyroza.ecmall.business.login.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.cyroza.ecmall.business.login.util.StoreCallUtil;
import com.cyroza.ecmall.core.ui.activity.AbsSubActivity;
import com.cyroza.ecmall.core.widget.titleBar.template.TitleLeftTemplateBack;
import com.cyroza.ecmall.core.widget.titleBar.template.TitleMiddleTemplate;
import com.cyroza.ecmall.login.R;

/**
 * 收不到验证码时找回密码：拨打客服电话，由客服核实身份后重置密码；返回回到上一步
 */
public class PasswordResetActivity extends AbsSubActivity implements View.OnClickListener {
    public static final String SERVICE_PHONE = "4000000000";
    private final StoreCallUtil callUtil = new StoreCallUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_reset);
        addTitleLeft(new TitleLeftTemplateBack(this));
        addTitleMiddle(new TitleMiddleTemplate(this, getString(R.string.titile_forget_password)));
        findViewById(R.id.password_reset_call).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the call button is registered, so the handler does not check the view id.
        callUtil.callPhoneWithPermission(this, SERVICE_PHONE);
    }
}
