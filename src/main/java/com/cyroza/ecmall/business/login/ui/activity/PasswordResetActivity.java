package com.cyroza.ecmall.business.login.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.cyroza.ecmall.business.login.util.StoreCallUtil;
import com.cyroza.ecmall.core.ui.activity.AbsSubActivity;
import com.cyroza.ecmall.core.widget.titleBar.template.TitleLeftTemplateBack;
import com.cyroza.ecmall.core.widget.titleBar.template.TitleMiddleTemplate;
import com.cyroza.ecmall.login.R;

/**
 * 收不到验证码时找回密码：拨打客服电话重置。返回键结果 3（取消），与找回密码各步一致
 */
public class PasswordResetActivity extends AbsSubActivity implements View.OnClickListener {
    public static final String SERVICE_PHONE = "4000000000";
    private final StoreCallUtil callUtil = new StoreCallUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_reset);
        addTitleLeft(new TitleLeftTemplateBack(this, new TitleLeftTemplateBack.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
        addTitleMiddle(new TitleMiddleTemplate(this, getString(R.string.titile_forget_password)));
        findViewById(R.id.password_reset_call).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        callUtil.callPhoneWithPermission(this, SERVICE_PHONE);
    }

    @Override
    public void onBackPressed() {
        setResult(3);
        finish();
    }
}
