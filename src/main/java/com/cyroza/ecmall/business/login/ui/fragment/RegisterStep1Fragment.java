/*
 * First step of phone registration: the user enters a mobile number, keeps the agreement box
 * checked and, when the server asks, fills an image captcha before requesting an SMS code.
 * onCreateView runs setup in a fixed order: read any number passed in the activity's intent, find
 * views, attach listeners and prefill that number, then start the quick-account and captcha-check
 * requests. Listeners update mobileValid, agreeChecked and captchaRequired, and updateGetCodeState
 * combines them to enable the button. A successful code request moves the host NewRegisterActivity
 * to the next step with the number; an already-registered number offers to send it back to the
 * login screen instead.
 */
package com.cyroza.ecmall.business.login.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cyroza.ecmall.business.login.task.CaptchaCheckTask;
import com.cyroza.ecmall.business.login.task.QuickAccountListTask;
import com.cyroza.ecmall.business.login.task.SendRegisterCodeTask;
import com.cyroza.ecmall.business.login.adapter.QuickAccountTagAdapter;
import com.cyroza.ecmall.business.login.bean.CheckNeedCaptcha;
import com.cyroza.ecmall.business.login.bean.MyGomeQuickAccountAllBean;
import com.cyroza.ecmall.business.login.bean.MyGomeQuickAccountBean;
import com.cyroza.ecmall.business.login.layout.ClearEditText;
import com.cyroza.ecmall.business.login.layout.CustomCaptchaLayout;
import com.cyroza.ecmall.business.login.ui.activity.NewRegisterActivity;
import com.cyroza.ecmall.business.login.util.QuickAccountHelper;
import com.cyroza.ecmall.business.login.util.PhoneNumberFormatWatcher;
import com.cyroza.ecmall.core.task.response.BaseResponse;
import com.cyroza.ecmall.core.util.KeyBoardUtils;
import com.cyroza.ecmall.core.util.view.CustomDialogUtil;
import com.cyroza.ecmall.core.widget.flowLayout.FlowLayout;
import com.cyroza.ecmall.core.widget.flowLayout.TagFlowLayout;
import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.frame.util.RegexUtils;
import com.cyroza.mobile.frame.view.ToastUtils;

import java.util.List;

/**
 * 注册第一步：获取手机验证码
 */
public class RegisterStep1Fragment extends Fragment implements TextWatcher, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, TagFlowLayout.OnTagClickListener {
    private ClearEditText mobileEdit; // 手机号码
    private Button getCodeButton; // 获取验证码按钮
    private CheckBox agreeCheck; // 同意协议
    private TagFlowLayout accountTagLayout; // 快速注册填充布局
    /**
     * Created on first use and reused afterwards, so repeated already-registered responses show
     * the same dialog instance.
     */
    private Dialog confirmDialog;
    private TextView accountTipText;
    private PhoneNumberFormatWatcher phoneWatcher;
    /**
     * Same list given to the tag adapter, so a tag's position indexes straight into it in
     * onTagClick.
     */
    private List<MyGomeQuickAccountBean> quickAccounts;
    /**
     * 是否需要图片验证码
     */
    private boolean captchaRequired = false;

    private boolean mobileValid = false; // 手机号码验证结果
    /**
     * Starts true and only changes through onCheckedChanged, so it reflects the checkbox from its
     * first state change onward.
     */
    private boolean agreeChecked = true; // 是否同意协议
    private CustomCaptchaLayout captchaLayout; // 图形验证码布局
    private String quickAccountType = "register";
    /**
     * Filled from the intent at start and overwritten with the trimmed, space-free field text on
     * each code request; that value is what step 2 and the login screen receive.
     */
    private String registerMobile; // 注册手机号码
    
    private SpannableString agreeSpannable = null;
    private QuickAccountTagAdapter adapter;

    public static RegisterStep1Fragment newInstance() {
        return new RegisterStep1Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container does not supply layout parameters for the
        // root. readRegisterMobile must run before bindListeners, which prefills the field from
        // registerMobile.
        View view = inflater.inflate(R.layout.new_register_step1_layout, null);
        readRegisterMobile();
        initViews(view);
        bindListeners();
        loadQuickAccounts();
        checkCaptchaRequired();
        return view;
    }

    private void loadQuickAccounts() {
        new QuickAccountListTask(getActivity(), false, quickAccountType) {
            @Override
            public void onQuickAccountLoaded(MyGomeQuickAccountAllBean quickAccountAllBean) {
                super.onQuickAccountLoaded(quickAccountAllBean);
                if (quickAccountAllBean == null) {
                    ToastUtils.showToast(RegisterStep1Fragment.this.getActivity(), R.string.data_load_fail_exception);
                    return;
                }
                quickAccounts = quickAccountAllBean.contentList;
                // Unlike the fast-login screen, there is no check that the fragment is still
                // attached before building the adapter.
                if (quickAccounts != null && quickAccounts.size() > 0) {
                    adapter = new QuickAccountTagAdapter(RegisterStep1Fragment.this.getActivity(), accountTagLayout, quickAccounts);
                    accountTagLayout.setAdapter(adapter);
                }
            }
        }.exec();
    }

    private void readRegisterMobile() {
        // Reads the host's intent directly, so the fragment must be attached when onCreateView
        // runs.
        Intent i = getActivity().getIntent();
        if (i != null && i.hasExtra("BUNDLE_REGISTER_MOBILE")) {
            registerMobile = i.getStringExtra("BUNDLE_REGISTER_MOBILE");
        }
    }

    private void initViews(View view) {
        ((TextView) view.findViewById(R.id.tv_page_title)).setText("注册");
        mobileEdit = (ClearEditText) view.findViewById(R.id.new_register_mobile_edit);
        phoneWatcher = new PhoneNumberFormatWatcher(mobileEdit);
        getCodeButton = (Button) view.findViewById(R.id.new_register_get_code_button);
        agreeCheck = (CheckBox) view.findViewById(R.id.new_register_agree_check);
        accountTagLayout = (TagFlowLayout) view.findViewById(R.id.new_register_agree_text);
        captchaLayout = (CustomCaptchaLayout) view.findViewById(R.id.new_register_code);
        captchaLayout.setmCodeType("fastRegister");
        accountTipText = (TextView) view.findViewById(R.id.txtaccounttip);
        agreeSpannable = new SpannableString(getResources().getString(R.string.login_upgrage_login_account_agree));
        accountTipText.setText(agreeSpannable);
        KeyBoardUtils.showSoftKeyboard(getActivity(), mobileEdit);
        // Each captcha edit re-evaluates the get-code button, because captcha text is required
        // while captchaRequired is true.
        captchaLayout.setCodeEditTextChangedListener(new CustomCaptchaLayout.OnCaptchaTextChangedListener() {
            @Override
            public void onCaptchaTextChanged() {
                updateGetCodeState();
            }
        });
    }

    /**
     * The argument "c" is passed to the check as is. handleCaptchaCheck runs the base onPost
     * first; only an isNeedCaptcha exactly equal to "Y" (case-sensitive) shows the captcha and
     * fetches an image, while any other value or a null result hides it, and the button state is
     * recomputed in every case.
     */
    private void checkCaptchaRequired() {
        new CaptchaCheckTask(getActivity(), "c") {
            @Override
            public void onPost(boolean success, CheckNeedCaptcha result, String error) {
                handleCaptchaCheck(success, (CheckNeedCaptcha) result, error);
            }

            public void handleCaptchaCheck(boolean success, CheckNeedCaptcha checkNeedCaptcha, String error) {
                super.onPost(success, checkNeedCaptcha, error);
                if (checkNeedCaptcha != null) {
                    if ("Y".equals(checkNeedCaptcha.isNeedCaptcha)) {
                        captchaRequired = true;
                        captchaLayout.setVisibility(View.VISIBLE);
                        captchaLayout.getCaptcha();
                    } else {
                        captchaRequired = false;
                        captchaLayout.setVisibility(View.GONE);
                    }
                } else {
                    captchaRequired = false;
                    captchaLayout.setVisibility(View.GONE);
                }
                updateGetCodeState();
            }
        }.exec();
    }

    private void bindListeners() {
        getCodeButton.setOnClickListener(this);
        accountTagLayout.setOnTagClickListener(this);
        accountTagLayout.setMaxSelectCount(1);
        // The fragment itself is the mobile field's TextWatcher, so edits are handled in
        // afterTextChanged below.
        mobileEdit.addTextChangedListener(this);
        agreeCheck.setOnCheckedChangeListener(this);
        // Set after the watcher is attached so the prefilled text passes through afterTextChanged,
        // which validates it only if the field already has focus.
        if (!TextUtils.isEmpty(registerMobile))
            mobileEdit.setText(registerMobile);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only edits made while the field has focus update mobileValid; text set while it is
        // unfocused leaves the previous validity in place.
        if (mobileEdit.hasFocus()) {
            String mobile = phoneWatcher.getTextWithoutSpaces();
            mobileValid = !TextUtils.isEmpty(mobile) && RegexUtils.isMobile(mobile);
            updateGetCodeState();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateAgreeState();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.new_register_get_code_button) {
            requestSmsCode();
        }
    }

    /**
     * Enabled needs a valid number and agreement, plus a non-empty captcha when captchaRequired is
     * true. Example: valid number, box checked, captcha required but empty gives disabled; typing
     * one captcha character fires onCaptchaTextChanged and enables it.
     */
    private void updateGetCodeState() {
        if (captchaRequired) {
            if (mobileValid && agreeChecked && !TextUtils.isEmpty(currentCaptcha())) {
                getCodeButton.setEnabled(true);
            } else {
                getCodeButton.setEnabled(false);
            }
        } else if (mobileValid && agreeChecked) {
            getCodeButton.setEnabled(true);
        } else {
            getCodeButton.setEnabled(false);
        }
    }

    /**
     * checkbox选中状态改变，判断是否允许“获取验证码”
     */
    private void updateAgreeState() {
        agreeChecked = agreeCheck.isChecked();
        updateGetCodeState();
    }

    /**
     * 请求获取验证码
     */
    private void requestSmsCode() {
        // Spaces are removed, then the result is trimmed; storing it before sending means every
        // later handler uses the same number.
        registerMobile = phoneWatcher.getTextWithoutSpaces().trim();
        sendRegisterCode();
    }

    /**
     * Returns "" while the captcha is hidden, so leftover text in a hidden layout is neither sent
     * nor counted by updateGetCodeState.
     */
    private String currentCaptcha() {
        String captcha = "";
        if (captchaLayout.getVisibility() == View.VISIBLE) {
            captcha = captchaLayout.getmCaptchaCodeEditText();
        }
        return captcha;
    }

    /**
     * 获取注册验证码
     */
    private void sendRegisterCode() {
        // "11" is passed to the task as is, and exec is called with true.
        new SendRegisterCodeTask(getActivity(), registerMobile, currentCaptcha(), "11") {
            @Override
            public void onPost(boolean success, BaseResponse result, String error) {
                BaseResponse baseResponse = (BaseResponse) result;
                handleSendCodeResult(success, baseResponse, error);
            }

            public void handleSendCodeResult(boolean success, BaseResponse baseResponse, String error) {
                // failCode is read only from a non-null response; otherwise the code stays "",
                // which matches neither known code and falls to the generic branch.
                if (!success) {
                    String code = "";
                    if (baseResponse != null) {
                        code = baseResponse.failCode;
                    }
                    // This branch skips the base onPost, so only the dialog is shown.
                    if ("E0002".equals(code)) { // 账号已存在
                        showAccountExistsDialog();
                    } else if ("E003".equals(code)) {
                        // After the base handling, a captcha is required from now on; the layout
                        // is shown with a fresh image and the final updateGetCodeState disables
                        // the button until captcha text is entered.
                        super.onPost(success, baseResponse, error); // 根据错误直接显示错误信息
                        captchaRequired = true;
                        captchaLayout.setVisibility(View.VISIBLE);
                        captchaLayout.getCaptcha();
                    } else { // 其他error，提示错误信息即可
                        super.onPost(success, baseResponse, error);
                        // A visible captcha gets a fresh image so the next request does not reuse
                        // the one just submitted.
                        if (captchaLayout.getVisibility() == View.VISIBLE) {
                            captchaLayout.getCaptcha();
                        }
                    }
                } else {
                    ToastUtils.showMiddleToast(RegisterStep1Fragment.this.getActivity(), "", "短信验证码已发送!");
                    proceedToStep2();
                }
                // Runs after every outcome so the button reflects any change to captchaRequired.
                updateGetCodeState();
            }
        }.exec(true);
    }

    private void showAccountExistsDialog() {
        if (confirmDialog != null) {
            confirmDialog.show();
        } else {
            confirmDialog = CustomDialogUtil.showInfoDialog(getActivity(), "温馨提示", "手机号码已注册，是否直接登录?", "否",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, "是", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The dialog is dismissed before the activity is sent back.
                            finishWithMobile();
                        }
                    });
        }
    }

    /**
     * 往登录页传递手机号并返回
     */
    private void finishWithMobile() {
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_REGISTER_MOBILE", registerMobile);
        // Result code 108 carries the number back to the caller. The cast on the next call
        // requires the host to be a NewRegisterActivity, while proceedToStep2 checks the type
        // first.
        getActivity().setResult(108, intent);
        ((NewRegisterActivity) getActivity()).goback();
    }

    /**
     * 正常注册流程，下一步
     */
    private void proceedToStep2() {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_REGISTER_MOBILE", registerMobile);
        FragmentActivity activity = getActivity();
        // With any other host, a successful send ends at the toast and no step change happens.
        if (activity instanceof NewRegisterActivity) {
            ((NewRegisterActivity) activity).nextStep(bundle);
        }
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // The keyboard is hidden before leaving, and position indexes quickAccounts to find the
        // tapped account.
        KeyBoardUtils.hideSoftKeyboardNotClear(getActivity(), mobileEdit);
        MyGomeQuickAccountBean quickAccountBean = quickAccounts.get(position);
        QuickAccountHelper.openQuickAccountPage(getActivity(), quickAccountBean);
        return true;
    }
}
