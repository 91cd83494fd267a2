/*
 * Runs the second registration screen. It masks the mobile number passed in the arguments, starts
 * an SMS-code countdown, and copies the SMS code, password and recommend code into one shared
 * NewRegisterBean as the user types. Tapping the code button sends SendRegisterCodeTask; on
 * failure it either shows the image captcha at once or asks CaptchaCheckTask whether a captcha is
 * needed, and the captcha text is sent with the next request. Tapping submit checks the fields,
 * adds the device MAC and IMEI, and sends RegisterSubmitTask. A Y result with both session cookies
 * present marks the app as registered and logged in, stores auto-login, broadcasts the login and
 * may close the host activity with a result.
 */
package com.cyroza.ecmall.business.login.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.misarel.safekeyboard.PasswordEditText;
import com.cyroza.ecmall.business.login.bean.CheckNeedCaptcha;
import com.cyroza.ecmall.business.login.bean.NewRegisterBean;
import com.cyroza.ecmall.business.login.bean.UserProfile;
import com.cyroza.ecmall.business.login.layout.CustomCaptchaLayout;
import com.cyroza.ecmall.business.login.task.CaptchaCheckTask;
import com.cyroza.ecmall.business.login.task.RegisterSubmitTask;
import com.cyroza.ecmall.business.login.task.SendRegisterCodeTask;
import com.cyroza.ecmall.business.login.ui.activity.LoginHelper;
import com.cyroza.ecmall.business.login.ui.activity.NewRegisterActivity;
import com.cyroza.ecmall.business.login.util.PlusLoginUtils;
import com.cyroza.ecmall.business.login.util.SmsCodeCountdown;
import com.cyroza.ecmall.business.login.view.PasswordVisibleImageView;
import com.cyroza.ecmall.core.app.GlobalConfig;
import com.cyroza.ecmall.core.task.response.BaseResponse;
import com.cyroza.ecmall.core.util.KeyBoardUtils;
import com.cyroza.ecmall.core.util.PreferenceUtils;
import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.frame.util.MobileDeviceUtil;
import com.cyroza.mobile.frame.view.ToastUtils;

import java.util.Map;

/**
 * 描述：新版注册 第二步
 */
public class RegisterStepTwoFragment extends Fragment implements TextWatcher, View.OnClickListener {
    /**
     * Business type passed unchanged to every SendRegisterCodeTask.
     */
    private static String smsBizType = "11";
    private static String defaultBizType = "11";
    private TextView mobileText;
    private String mobile;
    private EditText codeEdit;
    private Button getCodeButton;
    private PasswordEditText passwordEdit;
    private EditText recommendCodeEdit;
    private Button submitButton;
    private SmsCodeCountdown smsCodeTimer;
    private View rootView;
    /**
     * Request body built up in steps: readArguments sets mobile and recommend code, onTextChanged
     * sets password and SMS code, and submitRegister overwrites the recommend code and adds device
     * fields just before sending.
     */
    private NewRegisterBean registerBean = new NewRegisterBean();
    private CustomCaptchaLayout captchaLayout;
    /**
     * Assigned in onCreateView on every call; setAutoLogin reads it, so it must run only after the
     * view has been created.
     */
    private SharedPreferences sharedPreferences;

    public static RegisterStepTwoFragment newInstance() {
        return new RegisterStepTwoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept when the view is re-created, so typed text, listeners and the
        // running countdown survive and setup runs only once. On reuse the view is first detached
        // from the parent it still holds, because returning a view that already has a parent makes
        // adding it fail.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.new_register_step2_layout, null);
            readArguments();
            initViews(rootView);
            bindListeners();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        sharedPreferences = PreferenceUtils.getSharePreferfence(getActivity().getApplicationContext());
        return rootView;
    }

    private void readArguments() {
        // Requires the fragment to have been created with arguments holding
        // BUNDLE_REGISTER_MOBILE. The host is cast to NewRegisterActivity, whose referral code
        // pre-fills the bean.
        mobile = getArguments().getString("BUNDLE_REGISTER_MOBILE");
        registerBean.mobile = mobile;
        if (getActivity() != null) {
            registerBean.recommendCode = ((NewRegisterActivity) getActivity()).getReferralCode();
        }
    }

    private void initViews(View view) {
        TextView pageTitleTv = (TextView) view.findViewById(R.id.tv_page_title);
        pageTitleTv.setText("注册");
        mobileText = (TextView) view.findViewById(R.id.new_register_mobile_text);
        // Masks the middle digits. For 13812345678, substring(3) is 12345678, pre is the first
        // three characters 138, and the text shown is 138****5678. A number shorter than 7
        // characters makes substring(7) throw; the exception is caught and the text view is left
        // unset.
        try {
            String substring = mobile.substring(3);
            String pre = mobile.substring(0, mobile.length() - substring.length());
            String showMobile = pre + "****" + mobile.substring(7);
            mobileText.setText(showMobile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        codeEdit = (EditText) view.findViewById(R.id.new_register_code_edit);
        getCodeButton = (Button) view.findViewById(R.id.new_register_get_code_button);
        passwordEdit = (PasswordEditText) view.findViewById(R.id.new_register_password_edit);
        submitButton = (Button) view.findViewById(R.id.new_register_submit_button);
        KeyBoardUtils.showSoftKeyboard(getActivity(), codeEdit);
        recommendCodeEdit = (EditText) view.findViewById(R.id.new_register_relevance_phone_recommend_code);
        if (!TextUtils.isEmpty(registerBean.recommendCode)) {
            recommendCodeEdit.setText(registerBean.recommendCode);
        }
        // The countdown starts on the code button as soon as the screen is built, without any tap.
        // After that it restarts only after a confirmed resend.
        smsCodeTimer = new SmsCodeCountdown(getActivity(), getCodeButton);
        smsCodeTimer.startCountdown();
        captchaLayout = (CustomCaptchaLayout) view.findViewById(R.id.new_register_code);
        captchaLayout.setmCodeType("fastRegister");
        PasswordVisibleImageView eyeView = (PasswordVisibleImageView) view.findViewById(R.id.login_edit_visible);
        eyeView.setPasswordEditText(passwordEdit);
    }

    private void bindListeners() {
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The fragment is the single watcher for both fields; onTextChanged tells them apart by
        // which one has focus.
        codeEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
    }

    /**
     * Returns the text typed into the captcha layout, or an empty string when there is no layout.
     * requestSmsCode sends it with every code request, whether or not the captcha is visible.
     */
    private String getCaptchaCode() {
        return captchaLayout != null ? captchaLayout.getmCaptchaCodeEditText() : "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the field that holds focus is copied into registerBean. Password text is read
        // through PasswordEditText.getString, not getText. The button state is recomputed after
        // every change.
        if (passwordEdit.hasFocus()) {
            String text = passwordEdit.getString();
            registerBean.passWord = text;
        } else if (recommendCodeEdit.hasFocus()) {
            String referralCode = recommendCodeEdit.getText().toString().trim();
            registerBean.recommendCode = referralCode;
        } else if (codeEdit.hasFocus()) {
            String phoneVerifyCode = codeEdit.getText().toString().trim();
            registerBean.verifyCodeCode = phoneVerifyCode;
        }
        updateSubmitButton();
    }

    private void updateSubmitButton() {
        // Enabled only when an SMS code is present and the password has at least 6 characters. For
        // example, code 123456 with password abc12 stays disabled, and abc123 enables it. The
        // upper limit of 20 is checked only at submit.
        if (TextUtils.isEmpty(registerBean.verifyCodeCode)
                || TextUtils.isEmpty(registerBean.passWord) || registerBean.passWord.length() < 6) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.new_register_get_code_button) {
            requestSmsCode();
        } else if (v.getId() == R.id.new_register_submit_button) {
            submitRegister();
        }
    }

    private void requestSmsCode() {
        // Sends the mobile, the current captcha text and smsBizType; onPost casts the reply and
        // passes it to handleSendCodeResult.
        new SendRegisterCodeTask(getActivity(), mobile, getCaptchaCode(), smsBizType) {
            @Override
            public void onPost(boolean success, BaseResponse obj, String paramAjaxStatus) {
                handleSendCodeResult(success, (BaseResponse) obj, paramAjaxStatus);
            }

            public void handleSendCodeResult(boolean success, BaseResponse response, String paramAjaxStatus) {
                // A null response and any unrecognised fail code go through the base onPost and
                // then ask the server whether a captcha is required. E003 and E000 skip the base
                // handling and load a fresh captcha straight away.
                if (!success) {
                    if (response == null) {
                        super.onPost(success, response, paramAjaxStatus);
                        checkCaptchaNeeded();
                    } else {
                        String failCode = response.failCode;
                        if ("E003".equals(failCode)) {
                            captchaLayout.setVisibility(View.VISIBLE);
                            captchaLayout.getCaptcha();
                        } else if ("E000".equals(failCode)) {//图片验证码错误
                            String failReason = response.failReason;
                            // Uses a fixed message when the server sends no reason.
                            if (TextUtils.isEmpty(failReason)) {
                                failReason = "图片验证码错误，请重新输入！";
                            }
                            ToastUtils.showMiddleToast(RegisterStepTwoFragment.this.getActivity(), "", failReason);
                            captchaLayout.setVisibility(View.VISIBLE);
                            captchaLayout.getCaptcha();
                        } else {
                            super.onPost(success, response, paramAjaxStatus);
                            checkCaptchaNeeded();
                        }
                    }
                } else {
                    super.onPost(success, response, paramAjaxStatus);
                    ToastUtils.showMiddleToast(RegisterStepTwoFragment.this.getActivity(), "", "短信验证码已发送!");
                    // The countdown restarts only after a confirmed send.
                    smsCodeTimer.startCountdown();
                }
            }
        }.exec(true);
    }

    private void checkCaptchaNeeded() {
        // Sends the type c unchanged. A Y answer shows the captcha and loads a new image; a null
        // result or any other answer hides it.
        new CaptchaCheckTask(getActivity(), "c") {
            @Override
            public void onPost(boolean success, CheckNeedCaptcha o, String s) {
                handleCaptchaCheckResult(success, (CheckNeedCaptcha) o, s);
            }

            public void handleCaptchaCheckResult(boolean success, CheckNeedCaptcha check, String s) {
                super.onPost(success, check, s);
                if (check != null) {
                    if ("Y".equals(check.isNeedCaptcha)) {
                        captchaLayout.setVisibility(View.VISIBLE);
                        captchaLayout.getCaptcha();
                    } else {
                        captchaLayout.setVisibility(View.GONE);
                    }
                } else {
                    captchaLayout.setVisibility(View.GONE);
                }
                updateSubmitButton();
            }
        }.exec();
    }

    private boolean validatePassword(String password) {
        // Accepts 6 to 20 characters inclusive. A password of 5 or 21 characters shows the
        // input_right_password toast and stops the submission.
        if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 20) {
            ToastUtils.showMiddleToast(getActivity(), getString(R.string.input_right_password));
            return false;
        }
        return true;
    }

    private void submitRegister() {
        // The SMS code is checked from the field itself, before the password rule runs.
        if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
            ToastUtils.showMiddleToast(getActivity(), getResources().getString(R.string.login_msg_code_hit));
            return;
        }
        if (validatePassword(registerBean.passWord)) {
            // The recommend code is read again from its field at submit time and replaces whatever
            // readArguments or onTextChanged stored; an empty field sends an empty string.
            if (recommendCodeEdit != null && recommendCodeEdit.getText() != null && !TextUtils.isEmpty(recommendCodeEdit.getText().toString())) {
                registerBean.recommendCode = recommendCodeEdit.getText().toString();
            } else {
                registerBean.recommendCode = "";
            }
            registerBean.phoneMac = MobileDeviceUtil.getInstance(getActivity().getApplicationContext()).getMacAddress();
            registerBean.phoneImei = MobileDeviceUtil.getInstance(getActivity().getApplicationContext()).getMobileImei();
            new RegisterSubmitTask(getActivity(), registerBean) {
                @Override
                public void onPost(boolean success, Object o, String s) {
                    handleRegisterResult(success, (UserProfile) o, s);
                }

                public void handleRegisterResult(boolean success, UserProfile profile, String from) {
                    super.onPost(success, profile, from);
                    // A null profile shows the generic load-failure toast. N clears the global
                    // register and login flags and shows the server's reason when it is not empty.
                    // Y still needs session cookies. Any other isSuccess value does nothing.
                    if (profile == null) {
                        ToastUtils.showMiddleToast(RegisterStepTwoFragment.this.getActivity(), "",
                                RegisterStepTwoFragment.this.getString(R.string.data_load_fail_exception));
                    } else {
                        String isSuccess = profile.isSuccess;
                        if ("N".equalsIgnoreCase(isSuccess)) {
                            String reason = profile.failReason;
                            GlobalConfig.isRegister = false;
                            GlobalConfig.isLogin = false;
                            if (reason != null && !reason.equals("")) {
                                ToastUtils.showMiddleToast(RegisterStepTwoFragment.this.getActivity(), null, reason);
                            }
                        } else if ("Y".equalsIgnoreCase(isSuccess)) {
                            Map cookies = GlobalConfig.getInstance().cookieMap;
                            // Success needs the global cookie map to hold both DYN_USER_ID and
                            // SCN. loginId is the same value as scn, so an empty SCN alone is
                            // enough to trigger the 登录失败 toast.
                            String dynUserId = (String) cookies.get("DYN_USER_ID");
                            String scn = (String) cookies.get("SCN");
                            String loginId = scn;
                            if (TextUtils.isEmpty(dynUserId) || TextUtils.isEmpty(scn) || TextUtils.isEmpty(loginId)) {
                                ToastUtils.showMiddleToast(RegisterStepTwoFragment.this.getActivity(), null, "登录失败");
                            } else {
                                onRegisterSuccess(profile, dynUserId, scn);
                            }
                        }
                    }
                }
            }.exec(true);
        }
    }

    private void onRegisterSuccess(UserProfile profile, String dynUserId, String scn) {
        ToastUtils.showMiddleToast(getActivity(), "注册成功");
        GlobalConfig.isRegister = true;
        GlobalConfig.isLogin = true;
        // isLogin was set true on the line above, so this block always runs.
        if (GlobalConfig.isLogin) {
            setAutoLogin(true);
            LoginHelper.clearFirstLoginFlag(getActivity());
            // scn is passed for two arguments, right after the user id.
            PlusLoginUtils.sendLoginPlusBroadcast(getActivity(), dynUserId, scn, scn, profile.nickName, profile.memberIcon, true);
            // The host activity is closed with the login result only when the account is reported
            // as activated. Otherwise the screen stays open after the success toast.
            if ("Y".equalsIgnoreCase(profile.isActivated)) {//手机已经激活
                ((NewRegisterActivity) getActivity()).finishWithResult(profile.getLoginResult(true));
            }
        }
    }

    /**
     * 设置自动登录
     */
    public void setAutoLogin(boolean isAutoLogin) {
        // commit() writes synchronously; sharedPreferences must already have been set in
        // onCreateView.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isAutoLogin", isAutoLogin);
        editor.commit();
    }
}
