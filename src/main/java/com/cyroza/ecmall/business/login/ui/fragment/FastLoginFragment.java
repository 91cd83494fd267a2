/*
 * Drives a phone-number SMS login screen: the user enters a mobile number, requests a code, may be
 * asked for an image captcha, and submits to log in through the hosting LoginActivity. Text
 * watchers on the number, code and captcha fields update shared flags such as mobileValid, and
 * updateSubmitState and updateGetCodeState read them to decide which buttons are enabled.
 * Requesting a code and submitting each build a FastLoginTask from the current field values. A
 * successful code request starts a countdown that sets countingDown and keeps the code button
 * disabled until the timer finishes. Quick-account tags are loaded once the view exists, and
 * tapping one opens that account's page.
 */
package com.cyroza.ecmall.business.login.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyroza.ecmall.business.login.LoginActivity;
import com.cyroza.ecmall.business.login.adapter.QuickAccountTagAdapter;
import com.cyroza.ecmall.business.login.task.FastLoginTask;
import com.cyroza.ecmall.business.login.task.QuickAccountListTask;
import com.cyroza.ecmall.business.login.bean.MyGomeQuickAccountAllBean;
import com.cyroza.ecmall.business.login.bean.MyGomeQuickAccountBean;
import com.cyroza.ecmall.business.login.bean.UserProfile;
import com.cyroza.ecmall.business.login.layout.ClearEditText;
import com.cyroza.ecmall.business.login.layout.CustomCaptchaLayout;
import com.cyroza.ecmall.business.login.util.QuickAccountHelper;
import com.cyroza.ecmall.business.login.util.PhoneNumberFormatWatcher;
import com.cyroza.ecmall.business.login.view.StoreLineView;
import com.cyroza.ecmall.core.widget.flowLayout.FlowLayout;
import com.cyroza.ecmall.core.widget.flowLayout.TagFlowLayout;
import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.frame.util.RegexUtils;
import com.cyroza.mobile.frame.view.ToastUtils;
import com.cyroza.mobile.login.LoginResult;

import java.util.List;
import java.util.Locale;

public class FastLoginFragment extends Fragment implements View.OnClickListener, TagFlowLayout.OnTagClickListener {
    /**
     * Passed to QuickAccountListTask to choose which quick-account list is fetched; the
     * registration screen passes the same value.
     */
    private String quickAccountType = "register";
    private CustomCaptchaLayout captchaLayout;
    private ClearEditText mobileEdit;
    private ClearEditText verifyCodeEdit;
    private Button getCodeButton;
    private Button submitButton;
    private LoginActivity loginActivity;
    /**
     * Holds the same list that is handed to the tag adapter, so a tag's position indexes straight
     * into it in onTagClick.
     */
    private List<MyGomeQuickAccountBean> quickAccounts;
    /**
     * Recomputed after every change to the mobile field; both button-state methods read it, so it
     * must be current before either runs.
     */
    private boolean mobileValid;
    private PhoneNumberFormatWatcher phoneWatcher;
    
    /**
     * Each first-input flag lets its field show the red underline once, the first time its text
     * length is exactly 1 after a change; later edits leave the line alone.
     */
    private boolean mobileFirstInput = true;
    private boolean codeFirstInput = true;
    private boolean captchaFirstInput = true;
    
    /**
     * True from the start of a countdown until the timer's onFinish, and keeps the get-code button
     * disabled for that time even when the number is valid.
     */
    private boolean countingDown;
    private StoreLineView mobileLineView;
    private StoreLineView codeLineView;
    private TagFlowLayout proParentLayout;
    /**
     * Kept so onDestroy can cancel a running countdown; it is replaced each time startCountDown
     * runs with a positive value.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a LoginActivity, and the submit flow later hands its
        // LoginResult to this reference.
        loginActivity = (LoginActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.login_fast_fragment, parent, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        proParentLayout = (TagFlowLayout) view.findViewById(R.id.fast_login_pro_parent);
        proParentLayout.setOnClickListener(this);
        proParentLayout.setOnTagClickListener(this);
        // Limits the tag layout to one selected tag; onTagClick opens a page directly and this
        // class never reads the selection.
        proParentLayout.setMaxSelectCount(1);
        mobileEdit = (ClearEditText) view.findViewById(R.id.fast_login_mobile_number);
        verifyCodeEdit = (ClearEditText) view.findViewById(R.id.fast_login_verify_code);
        getCodeButton = (Button) view.findViewById(R.id.fast_login_get_code);

        mobileLineView = (StoreLineView) view.findViewById(R.id.phone_line_view);

        codeLineView = (StoreLineView) view.findViewById(R.id.verify_code_line_view);

        captchaLayout = (CustomCaptchaLayout) view.findViewById(R.id.fast_login_code);
        captchaLayout.setmCodeType("fastLogin");
        // The captcha starts hidden and only appears after the server reports isNeedCaptcha on a
        // code request, which switches updateSubmitState to its stricter branch.
        captchaLayout.setVisibility(View.GONE);

        // Everywhere the number is validated or sent, it is read through this watcher with spaces
        // removed, so display spacing never reaches RegexUtils or the login task.
        phoneWatcher = new PhoneNumberFormatWatcher(mobileEdit);
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tests the field's total length, not the size of the change, so pasting several
                // characters into an empty field skips the red line until some later change leaves
                // exactly one character.
                if (mobileFirstInput && mobileEdit.getText().toString().length() == 1) {
                    mobileFirstInput = false;
                    mobileLineView.showRedLine();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String mobile = phoneWatcher.getTextWithoutSpaces();
                // Empty text counts as invalid without calling the regex; both buttons are then
                // refreshed because each depends on mobileValid.
                mobileValid = !TextUtils.isEmpty(mobile) && RegexUtils.isMobile(mobile);
                updateSubmitState();
                updateGetCodeState();
            }
        });

        captchaLayout.setCodeEditTextChangedListener(new CustomCaptchaLayout.OnCaptchaTextChangedListener() {
            @Override
            public void onCaptchaTextChanged() {
                // Applies the same first-input rule to the captcha's own underline; only the
                // submit state is refreshed because the get-code button does not depend on captcha
                // text.
                if (captchaFirstInput && captchaLayout.getmCaptchaCodeEditText().length() == 1) {
                    captchaFirstInput = false;
                    captchaLayout.getmCaptchaCodeLineView().showRedLine();
                }
                updateSubmitState();
            }
        });

        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (codeFirstInput && verifyCodeEdit.getText().toString().length() == 1) {
                    codeFirstInput = false;
                    codeLineView.showRedLine();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the submit button depends on the SMS code, so the get-code state is not
                // recomputed here.
                updateSubmitState();
            }
        });
        submitButton = (Button) view.findViewById(R.id.fast_login_submit);

        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        loadQuickAccounts();
    }

    /**
     * Submit needs a valid number and a non-empty SMS code, plus a non-empty captcha while the
     * captcha layout is visible. Example: valid number, code "123456" and a visible but empty
     * captcha give disabled; with the captcha hidden the same inputs give enabled. A visibility
     * change alone does not rerun this check; it runs on the next edit of the mobile, code or
     * captcha field.
     */
    private void updateSubmitState() {
        if (captchaLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(captchaLayout.getmCaptchaCodeEditText())
                    || TextUtils.isEmpty(verifyCodeEdit.getText().toString())
                    || !mobileValid) {
                submitButton.setEnabled(false);
            } else {
                submitButton.setEnabled(true);
            }
        } else {
            if (TextUtils.isEmpty(verifyCodeEdit.getText().toString())
                    || !mobileValid) {
                submitButton.setEnabled(false);
            } else {
                submitButton.setEnabled(true);
            }
        }

    }

    /**
     * A null bean shows a load-failure toast and leaves the tag row empty; a null or empty list,
     * or a fragment no longer attached to an activity, just skips setting the adapter.
     */
    private void loadQuickAccounts() {
        new QuickAccountListTask(getActivity(), false, quickAccountType) {
            @Override
            public void onQuickAccountLoaded(MyGomeQuickAccountAllBean quickAccountAllBean) {
                super.onQuickAccountLoaded(quickAccountAllBean);
                if (quickAccountAllBean == null) {
                    ToastUtils.showToast(FastLoginFragment.this.getActivity(), R.string.data_load_fail_exception);
                    return;
                }
                // Stored before the checks so onTagClick reads the same list the adapter shows.
                quickAccounts = quickAccountAllBean.contentList;
                if (quickAccounts != null && quickAccounts.size() > 0 && FastLoginFragment.this.getActivity() != null) {
                    QuickAccountTagAdapter adapter = new QuickAccountTagAdapter(FastLoginFragment.this.getActivity(), proParentLayout, quickAccountAllBean.contentList);
                    proParentLayout.setAdapter(adapter);
                }
            }
        }.exec();
    }

    @Override
    public void onClick(View v) {
        // Clicks on the tag layout also arrive here but match neither id, so they do nothing.
        int id = v.getId();
        if (id == R.id.fast_login_get_code) {
            // An empty captcha is sent whenever the layout is hidden, so text left in a hidden
            // captcha field is never used.
            String captchaCode1 = "";
            if (captchaLayout.getVisibility() == View.VISIBLE) {
                captchaCode1 = captchaLayout.getmCaptchaCodeEditText();
            }
            // The current SMS code field is sent even when only requesting a code; the last
            // argument is "1" here and "2" for submit, and is the only argument that differs
            // between the two requests.
            FastLoginTask fastLoginGetCodeTask = new FastLoginTask(getActivity(),
                    phoneWatcher.getTextWithoutSpaces(),
                    verifyCodeEdit.getText().toString(),
                    captchaCode1, "1") {
                @Override
                public void onPost(boolean success, Object result, String error) {
                    // The untyped result is cast to UserProfile and routed through onLoginResult,
                    // whose base version runs before the checks below.
                    UserProfile loginBean = (UserProfile) result;
                    onLoginResult(success, loginBean, error);
                }

                @Override
                public void onLoginResult(boolean success, UserProfile userProfile, String error) {
                    super.onLoginResult(success, userProfile, error);
                    // A null profile ends after the base handling. A captcha demand shows the
                    // layout and fetches an image without starting a countdown, so the user can
                    // request again once the captcha is filled; otherwise isSuccess is compared to
                    // "Y" ignoring case.
                    if (userProfile != null) {
                        if (userProfile.isNeedCaptcha) {
                            captchaLayout.setVisibility(View.VISIBLE);
                            captchaLayout.getCaptcha();
                        } else {
                            if ("Y".equalsIgnoreCase(userProfile.isSuccess)) {
                                captchaLayout.setVisibility(View.GONE);
                                ToastUtils.showToast(FastLoginFragment.this.getActivity(), "短信验证码已发送!");
                                // A successful send locks the button for a 120-second countdown.
                                startCountDown(120);
                            } else {
                                ToastUtils.showToast(FastLoginFragment.this.getActivity(), userProfile.failReason);
                            }
                        }

                    }
                }
            };
            fastLoginGetCodeTask.exec();
        } else if (id == R.id.fast_login_submit) {
            String captchaCode2 = "";
            if (captchaLayout.getVisibility() == View.VISIBLE) {
                captchaCode2 = captchaLayout.getmCaptchaCodeEditText();
            }
            FastLoginTask fastLoginTask = new FastLoginTask(getActivity(),
                    phoneWatcher.getTextWithoutSpaces(),
                    verifyCodeEdit.getText().toString(),
                    captchaCode2, "2") {

                @Override
                protected void onLoginSuccess(LoginResult result) {
                    // Only success is overridden; failures are left to FastLoginTask's own
                    // handling.
                    loginActivity.handleLoginResult(result);
                }
            };
            fastLoginTask.exec();
        }
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // position comes from the adapter built on quickAccounts, so it indexes the matching bean.
        MyGomeQuickAccountBean quickAccount = quickAccounts.get(position);
        QuickAccountHelper.openQuickAccountPage(getActivity(), quickAccount);
        return true;
    }

    public void startCountDown(final int seconds) {
        // Zero or a negative value skips the timer and restores the button at once, enabling it
        // only if the number is valid.
        if (seconds <= 0) {
            countingDown = false;
            getCodeButton.setText("获取验证码");
            updateGetCodeState();
        } else {
            countingDown = true;
            getCodeButton.setEnabled(false);
            // Shows the starting seconds, e.g. "120s" for 120.
            getCodeButton.setText(String.format(Locale.CHINA, "%ds", seconds));

            countDownTimer = new CountDownTimer(seconds * 1000, 1000L) {
                // The label counts ticks rather than reading millisUntilFinished, so it drops by
                // one on each tick from the starting value.
                private int remaining = seconds;

                @Override
                public void onTick(long millisUntilFinished) {
                    remaining--;
                    getCodeButton.setText(String.format(Locale.CHINA, "%ds", remaining));
                }

                @Override
                public void onFinish() {
                    // Clearing the flag before updateGetCodeState lets the button re-enable if the
                    // number is still valid.
                    countingDown = false;
                    getCodeButton.setText("获取验证码");
                    updateGetCodeState();
                }
            };
            countDownTimer.start();
        }
    }

    public void updateGetCodeState() {
        getCodeButton.setEnabled(mobileValid && !countingDown);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further timer callbacks from writing to the button after the fragment
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
