package com.cyroza.ecmall.business.login.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.misarel.safekeyboard.PasswordEditText;
import com.cyroza.ecmall.business.login.LoginActivity;
import com.cyroza.ecmall.business.login.bean.UpgradeLoginPwdResponse;
import com.cyroza.ecmall.business.login.bean.UserProfile;
import com.cyroza.ecmall.business.login.task.UpgradeLoginPwdTask;
import com.cyroza.ecmall.business.login.task.UserProfileTask;
import com.cyroza.ecmall.business.login.util.PlusLoginUtils;
import com.cyroza.ecmall.business.login.verification.presenter.VerificationHelper;
import com.cyroza.ecmall.business.login.view.PasswordVisibleImageView;
import com.cyroza.ecmall.business.login.view.StoreLineView;
import com.cyroza.ecmall.core.app.GlobalConfig;
import com.cyroza.ecmall.core.ui.activity.AbsSubActivity;
import com.cyroza.ecmall.core.widget.titleBar.template.TitleRightTemplateImage;
import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.frame.view.ToastUtils;

import java.util.Map;

/**
 * upgrade 会员帐号 登录密码
 */
public class UpgradeLoginPwdActivity extends AbsSubActivity implements View.OnClickListener {
    private Context context;
    private PasswordEditText passwordEdit;//密码输入框
    private Button bindButton;//完成并登录banding
    private StoreLineView lineView;
    private boolean lineAnimPending = true;// 线条动画标识， 第一次输入的时候执行

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_login_pwd);

        initViews();
        context = this;
    }

    private void initViews() {
        initTitleBar();
        passwordEdit = (PasswordEditText) findViewById(R.id.store_login_password_edit);
        PasswordVisibleImageView pwdVisibleImg = (PasswordVisibleImageView) findViewById(R.id.store_login_edit_visible);
        pwdVisibleImg.setPasswordEditText(passwordEdit);
        bindButton = (Button) findViewById(R.id.store_member_bind);
        lineView = (StoreLineView) findViewById(R.id.store_line_view);

        bindButton.setOnClickListener(this);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (passwordEdit.hasFocus() && lineAnimPending) {
                    if (passwordEdit.getText().toString().length() == 1) {
                        lineAnimPending = false;
                        lineView.showRedLine();
                    }
                }
                updateButtonState();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 初始化title
     */
    private void initTitleBar() {
        addTitleRight(new TitleRightTemplateImage(this, R.drawable.title_bar_close, new TitleRightTemplateImage.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerificationHelper.showCancelUpgradeDialog(context);
            }
        }));
        setHideLine(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.store_member_bind) {
            new UpgradeLoginPwdTask(this, passwordEdit.getString()) {
                @Override
                public void onPost(boolean netResult, Object model, String errCode) {
                    handleBindResult(netResult, (UpgradeLoginPwdResponse) model, errCode);
                }

                public void handleBindResult(boolean netResult, UpgradeLoginPwdResponse model, String errCode) {
                    super.onPost(netResult, model, errCode);
                    if (netResult) {
                        loginWithProfile();
                    } else {
                        ToastUtils.showToast(context, errCode);
                    }
                }
            }.exec();
        }
    }

    /**
     * 密码不为空时按钮可用，否则置灰
     */
    private void updateButtonState() {
        boolean isSufficientLength = passwordEdit.getText().length() > 0;
        bindButton.setEnabled(isSufficientLength);
    }

    private void loginWithProfile() {
        new UserProfileTask(context, true) {
            @Override
            public void onPost(boolean b, Object o, String s) {
                handleProfileResult(b, (UserProfile) o, s);
            }

            public void handleProfileResult(boolean result, UserProfile userProfile, String s) {
                super.onPost(result, userProfile, s);
                if (userProfile == null) {
                    ToastUtils.showMiddleToast(context, "", context.getString(R.string.data_load_fail_exception));
                } else if (!TextUtils.isEmpty(userProfile.failReason)) {
                    ToastUtils.showToast(context, userProfile.failReason);
                } else {
                    Map cookiesMap = GlobalConfig.getInstance().cookieMap;
                    String USER_ID = (String) cookiesMap.get("DYN_USER_ID");
                    String Scn = (String) cookiesMap.get("SCN");
                    if ("Y".equals(userProfile.isSuccess) && !TextUtils.isEmpty(USER_ID) && !TextUtils.isEmpty(Scn)) {
                        LoginHelper.onLoginSuccess(context);
                        GlobalConfig.isThreadLogin = true;
                        GlobalConfig.isLogin = true;
                        LoginActivity.setAutoLogin(true);
                        PlusLoginUtils.sendLoginPlusBroadcast(context, USER_ID, Scn, Scn, userProfile.nickName, userProfile.memberIcon, false);
                        UpgradeLoginPwdActivity.this.setResult(106);
                        UpgradeLoginPwdActivity.this.finish();
                    } else {
                        ToastUtils.showMiddleToast(context, null, "数据连接失败");
                    }
                }
            }

        }.exec();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 106) {
            setResult(106);
            finish();
        }
    }
}
