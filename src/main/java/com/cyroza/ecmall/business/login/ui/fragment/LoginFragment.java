/*
 * Drives the password login screen inside LoginActivity and hands successful logins to it through
 * handleLoginResult. Password login runs AutoLoginTask2 with the account, the secure-keyboard
 * password and, only while the captcha row is visible, its code; onRetry reruns the same flow.
 * Third-party entries come from ThirdLoginInfoTask. WeChat sends an auth request and is finished
 * in onResume once the global login flags are set, while QQ reports through qqLoginListener and
 * QQLoginTask. Both third-party routes end in loginWithProfile, and registration returns through
 * onActivityResult with request code 101.
 */
package com.cyroza.ecmall.business.login.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.cyroza.ecmall.business.login.LoginActivity;
import com.cyroza.ecmall.business.login.adapter.ThirdLoginAdapter;
import com.cyroza.ecmall.business.login.bean.QQLoginInfo;
import com.cyroza.ecmall.business.login.bean.QQLoginResponse;
import com.cyroza.ecmall.business.login.bean.QQUserInfo;
import com.cyroza.ecmall.business.login.bean.ThirdLogin;
import com.cyroza.ecmall.business.login.bean.ThirdLoginResponse;
import com.cyroza.ecmall.business.login.bean.UserProfile;
import com.cyroza.ecmall.business.login.layout.ClearEditText;
import com.cyroza.ecmall.business.login.layout.CustomCaptchaLayout;
import com.cyroza.ecmall.business.login.task.AutoLoginTask2;
import com.cyroza.ecmall.business.login.task.QQLoginTask;
import com.cyroza.ecmall.business.login.task.ThirdLoginInfoTask;
import com.cyroza.ecmall.business.login.task.UserProfileTask;
import com.cyroza.ecmall.business.login.ui.activity.LoginHelper;
import com.cyroza.ecmall.business.login.ui.activity.NewRegisterActivity;
import com.cyroza.ecmall.business.login.ui.activity.RetrievePasswordStep2Activity;
import com.cyroza.ecmall.business.login.util.LoginConfig2;
import com.cyroza.ecmall.business.login.view.PasswordVisibleImageView;
import com.cyroza.ecmall.core.app.GlobalConfig;
import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.frame.view.ToastUtils;
import com.cyroza.mobile.login.Constants;
import com.cyroza.mobile.login.LoginResult;
import com.misarel.safekeyboard.PasswordEditText;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.List;

/**
 * 账号密码登录：账号、安全键盘密码、服务端要求时的图形验证码；忘记密码、注册入口；服务端列出的三方登录（微信、QQ）
 */
public class LoginFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach by casting the host, so this fragment must only be attached to
     * LoginActivity; any other host makes the cast throw.
     */
    private LoginActivity loginActivity;
    private ClearEditText accountEdit;
    private PasswordEditText passwordEdit;
    private CustomCaptchaLayout captchaLayout;
    /** 已去微信授权：回到本页时若已登录，取用户信息并返回登录结果 */
    private boolean wechatLoginStarted;

    /** QQ 授权结果，由 LoginActivity.onActivityResult 经 Tencent 转交 */
    public IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // A missing openid, access_token or nickname reads as an empty string, and QQLoginTask
            // still runs with it.
            JSONObject json = (JSONObject) response;
            QQUserInfo userInfo = new QQUserInfo();
            userInfo.qqLoginInfo = new QQLoginInfo();
            userInfo.qqLoginInfo.openid = json.optString("openid");
            userInfo.qqLoginInfo.access_token = json.optString("access_token");
            userInfo.nickname = json.optString("nickname");
            new QQLoginTask(getActivity(), userInfo) {
                @Override
                public void onPost(boolean isSuccess, QQLoginResponse result, String errMsg) {
                    super.onPost(isSuccess, result, errMsg);
                    // Only an isSuccess of Y in any case moves on to fetching the profile;
                    // loginWithProfile then sets the global login flags.
                    if (result != null && "Y".equalsIgnoreCase(result.isSuccess)) {
                        loginWithProfile();
                    } else if (result != null) {
                        ToastUtils.showToast(getActivity(), result.failReason);
                    }
                }
            }.exec();
        }

        @Override
        public void onError(UiError error) {
            ToastUtils.showToast(getActivity(), error.errorMessage);
        }

        @Override
        public void onCancel() {
            ToastUtils.showToast(getActivity(), R.string.errcode_cancel);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Caches the host once so later callbacks, including task results, can report login
        // results through it.
        loginActivity = (LoginActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_fragment, parent, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accountEdit = (ClearEditText) view.findViewById(R.id.login_account_edit);
        passwordEdit = (PasswordEditText) view.findViewById(R.id.login_password_edit);
        ((PasswordVisibleImageView) view.findViewById(R.id.login_edit_visible)).setPasswordEditText(passwordEdit);
        captchaLayout = (CustomCaptchaLayout) view.findViewById(R.id.login_code_layout);
        // Tags this layout's captcha requests with the "login" type, the same type passed to
        // AutoLoginTask2.
        captchaLayout.setmCodeType("login");
        view.findViewById(R.id.login_submit).setOnClickListener(this);
        view.findViewById(R.id.login_forget_password).setOnClickListener(this);
        view.findViewById(R.id.login_register).setOnClickListener(this);
        // Runs on every view creation; the grid is filled asynchronously and stays empty if the
        // task does not report success.
        loadThirdLogins((GridView) view.findViewById(R.id.login_third_grid));
    }

    @Override
    public void onResume() {
        super.onResume();
        // All three must hold: the WeChat flow was started here, and the global flags show a
        // completed third-party login. The flag is cleared first so later resumes do not fetch the
        // profile again.
        if (wechatLoginStarted && GlobalConfig.isThreadLogin && GlobalConfig.isLogin) {
            wechatLoginStarted = false;
            loginWithProfile();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_submit) {
            login();
        } else if (id == R.id.login_forget_password) {
            startActivity(new Intent(getActivity(), RetrievePasswordStep2Activity.class));
        } else if (id == R.id.login_register) {
            // Request code 101 is matched in onActivityResult to pick up the registration outcome.
            startActivityForResult(new Intent(getActivity(), NewRegisterActivity.class), 101);
        }
    }

    /** 服务端列出的三方登录入口，点击入口按名称发起微信或 QQ 登录 */
    private void loadThirdLogins(final GridView thirdGrid) {
        new ThirdLoginInfoTask(getActivity(), false) {
            @Override
            public void onPost(boolean isSuccess, Object result, String errMsg) {
                super.onPost(isSuccess, result, errMsg);
                if (result != null && "Y".equalsIgnoreCase(((ThirdLoginResponse) result).isSuccess)) {
                    final List<ThirdLogin> thirdLogins = ((ThirdLoginResponse) result).thirdLoginList;
                    ThirdLoginAdapter adapter = new ThirdLoginAdapter(getActivity(), thirdLogins);
                    adapter.setListener(new ThirdLoginAdapter.OnThirdLoginClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            thirdLogin(thirdLogins.get(position).loginName);
                        }
                    });
                    // One column per entry keeps all entries in a single row; for example, two
                    // entries give two columns.
                    thirdGrid.setNumColumns(thirdLogins.size());
                    thirdGrid.setAdapter(adapter);
                }
            }
        }.exec();
    }

    private void thirdLogin(String loginName) {
        // Only an exact "微信" name or a case-insensitive "QQ" starts a flow; any other name from
        // the server is ignored.
        if ("微信".equals(loginName)) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "login";
            // Set before sending so that onResume can finish the login when the user comes back.
            wechatLoginStarted = true;
            WXAPIFactory.createWXAPI(getActivity(), LoginConfig2.getInstance().weixinAppid).sendReq(req);
        } else if ("QQ".equalsIgnoreCase(loginName)) {
            // The QQ app id and scope come from LoginConfig2, which must be filled before this
            // runs.
            Tencent.createInstance(LoginConfig2.getInstance().qqAppid, getActivity())
                    .login(this, LoginConfig2.getInstance().qqScope, qqLoginListener);
        }
    }

    /** 注册页返回 108：带登录结果时登录完成；带手机号（已注册）时填入账号 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code, result code 108 and non-null data must all match; otherwise the result
        // is ignored.
        if (requestCode == 101 && resultCode == NewRegisterActivity.RESULT_REGISTER && data != null) {
            LoginResult result = (LoginResult) data.getSerializableExtra(Constants.JUMP_LOGIN_RESULT_KEY);
            if (result != null) {
                // A LoginResult takes precedence over the mobile extra when both are present.
                loginActivity.handleLoginResult(result);
            } else if (data.hasExtra("BUNDLE_REGISTER_MOBILE")) {
                accountEdit.setText(data.getStringExtra("BUNDLE_REGISTER_MOBILE"));
            }
        }
    }

    private void login() {
        final String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getString();
        // The captcha is read only while its row is visible; when the row is hidden, an empty
        // string is sent and not validated.
        String captcha = captchaLayout.getVisibility() == View.VISIBLE ? captchaLayout.getmCaptchaCodeEditText() : "";
        // Checks run in the order account, password, captcha, and only the first one that fails is
        // toasted.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(getActivity(), R.string.login_non_user);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getActivity(), R.string.login_non_password);
        } else if (captchaLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(captcha)) {
            ToastUtils.showToast(getActivity(), R.string.input_check_code_login);
        } else {
            new AutoLoginTask2(getActivity(), true, account, password, captcha, captchaLayout, "login") {
                @Override
                public void handleLoginResult(boolean isSuccess, UserProfile userProfile, String url) {
                    super.handleLoginResult(isSuccess, userProfile, url);
                    // The result is forwarded only when a profile came back and the global isLogin
                    // flag is set after the base handling.
                    if (userProfile != null && GlobalConfig.isLogin) {
                        loginActivity.handleLoginResult(userProfile.getLoginResult(true));
                    }
                }

                @Override
                public void onRetry() {
                    // Calling login again rereads all three inputs, so a freshly entered captcha
                    // is picked up.
                    login();
                }
            }.exec();
        }
    }

    /** 三方登录得到会话后取用户信息，把登录结果交给登录页 */
    private void loginWithProfile() {
        new UserProfileTask(getActivity(), true) {
            @Override
            public void onPost(boolean isSuccess, UserProfile profile, String errMsg) {
                super.onPost(isSuccess, profile, errMsg);
                if (profile != null && "Y".equalsIgnoreCase(profile.isSuccess)) {
                    // Runs the shared success step, then marks the session as a logged-in
                    // third-party one before handing the result to LoginActivity.
                    LoginHelper.onLoginSuccess(getActivity());
                    GlobalConfig.isThreadLogin = true;
                    GlobalConfig.isLogin = true;
                    loginActivity.handleLoginResult(profile.getLoginResult(true));
                } else if (profile != null) {
                    ToastUtils.showToast(getActivity(), profile.failReason);
                }
            }
        }.exec();
    }

    /** 重新获取图形验证码 */
    public void refreshCaptcha() {
        // The guard covers calls made before onViewCreated binds the layout. Otherwise this shows
        // the captcha row and requests a new image, so the next login sends a code.
        if (captchaLayout != null) {
            captchaLayout.setVisibility(View.VISIBLE);
            captchaLayout.getCaptcha();
        }
    }
}
