/*
 * Runs the second step of password recovery: the user enters a mobile number, requests a
 * verification code, types it in and moves on to step 3. onCreate binds the views and then asks
 * the server whether a captcha is needed, which sets needCaptcha and shows or hides captchaLayout.
 * sendPhoneCode checks the number and, when needed, the captcha. It then runs FindPasswordTask,
 * and on success stores mobile and loginName, sets codeSent and starts a worker thread that posts
 * the remaining seconds to countdownHandler. updateCountdownView uses those seconds to lock or
 * unlock the button and phone field. The next button runs submitPhoneCode, whose token opens step
 * 3, and result codes 2 or 3 coming back are passed up by finishing this screen.
 */
package com.cyroza.ecmall.business.login.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyroza.ecmall.business.login.bean.CheckNeedCaptcha;
import com.cyroza.ecmall.business.login.bean.FindPassWordEntity;
import com.cyroza.ecmall.business.login.layout.CustomCaptchaLayout;
import com.cyroza.ecmall.business.login.task.CaptchaCheckTask;
import com.cyroza.ecmall.business.login.task.FindPasswordStepOneTask;
import com.cyroza.ecmall.business.login.task.FindPasswordTask;
import com.cyroza.ecmall.business.login.util.PhoneNumberFormatWatcher;
import com.cyroza.ecmall.core.ui.activity.AbsSubActivity;
import com.cyroza.ecmall.core.util.PreferenceUtils;
import com.cyroza.ecmall.core.widget.titleBar.template.TitleLeftTemplateBack;
import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.frame.util.RegexUtils;
import com.cyroza.mobile.frame.view.ToastUtils;

/**
 * Password recovery verification activity.
 */
public class RetrievePasswordStep2Activity extends AbsSubActivity implements
        View.OnClickListener {
    // Input field for phone number
    private EditText phoneInput;
    // Input field for verification code
    private EditText checkCodeInput;
    // Text view describing the phone check
    private TextView describeView;
    // Captcha layout for verification
    private CustomCaptchaLayout captchaLayout;
    // Text view for customer service
    private TextView customerServiceView;
    // Timer values (unused)
    private int elapsedSeconds = 0, countdownSeconds = 120;
    // Whether a code may be requested now, and whether a code was sent
    private boolean canGetCode = true, codeSent = false;
    // Layout holding the phone check views
    private LinearLayout checkedPhoneLayout;
    // Mobile number and login name
    private String mobile, loginName;
    // Phone number input helper
    private PhoneNumberFormatWatcher phoneNumberInputHelper;

    // Button to get verification code
    private Button getCodeButton;
    // Task to send the verification code
    private FindPasswordTask sendCodeTask = null;
    // Countdown thread and the value shown when the countdown is stopped
    private Thread countdownThread = null;
    /**
     * Starts at 0; stopCountdown passes it to updateCountdownView, where a value of 0 unlocks the
     * get-code button and the phone field.
     */
    public int countdownValue = 0;
    // Handler to update the countdown UI every second
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The only message kind is what 0, posted by CountdownRunnable with the remaining
            // seconds boxed as an Integer in obj. The handler is created with the activity on the
            // main thread, so its messages may touch views.
            switch (msg.what) {
                case 0:
                    updateCountdownView((Integer) msg.obj);
                    break;
            }
        }
    };
    // Selected recovery type passed to the next step
    private String selectId = "0";
    /**
     * Set by the captcha check and by an E003 reply; sendPhoneCode demands a captcha entry only
     * while this is true.
     */
    private boolean needCaptcha = false; // true-need captcha, false-no captcha
    private Button nextButton;

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checked_phone);
        getWindow().setBackgroundDrawable(null);
        initViews();
        initData();
        // Runs after initViews because the callback shows or hides captchaLayout, which must
        // already be bound.
        checkCaptchaNeeded();
    }

    /**
     * Task to check need captcha.
     */
    private void checkCaptchaNeeded() {
        CaptchaCheckTask checkeCaptchaTask = new CaptchaCheckTask(
                RetrievePasswordStep2Activity.this, "c") {
            @Override
            public void onPost(boolean isSuccess, CheckNeedCaptcha res, String errorMessage) {
                // The untyped result is cast and handed to handleCaptchaCheckResult.
                handleCaptchaCheckResult(isSuccess, (CheckNeedCaptcha) res, errorMessage);
            }

            public void handleCaptchaCheckResult(boolean isSuccess,
                                                 CheckNeedCaptcha result, String errorMessage) {
                // The base class handling runs first, before the captcha state is changed.
                super.onPost(isSuccess, result, errorMessage);
                if (result != null) {
                    // Only the exact string Y turns the captcha on; any other value, including
                    // null, hides the layout.
                    if ("Y".equals(result.isNeedCaptcha)) {
                        needCaptcha = true;
                        captchaLayout.setVisibility(View.VISIBLE);
                        // A captcha is requested as soon as the layout becomes visible, so the
                        // user has one to type.
                        captchaLayout.getCaptcha();
                    } else {
                        needCaptcha = false;
                        captchaLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A null result clears needCaptcha but leaves the layout's visibility as it
                    // was.
                    needCaptcha = false;
                }
            }
        };
        checkeCaptchaTask.exec();
    }

    /**
     * Initialize the view
     */
    void initViews() {
        initTitleBar6();
        checkedPhoneLayout = (LinearLayout) findViewById(R.id.checked_phone);
        checkedPhoneLayout.setVisibility(View.VISIBLE);
        phoneInput = (EditText) findViewById(R.id.checked_phone_num);
        // The watcher formats the phone field, and every read of the number goes through
        // getTextWithoutSpaces so the formatting spaces are removed before validation and sending.
        phoneNumberInputHelper = new PhoneNumberFormatWatcher(phoneInput);
        checkCodeInput = (EditText) findViewById(R.id.check_phone_check_code);
        getCodeButton = (Button) findViewById(R.id.get_check_phone_code_btn);
        getCodeButton.setOnClickListener(this);

        nextButton = (Button) findViewById(R.id.next_step_check_phone_btn);
        nextButton.setOnClickListener(this);

        describeView = (TextView) findViewById(R.id.check_phone_describe);
        captchaLayout = (CustomCaptchaLayout) findViewById(R.id.new_getPassword_code);
        captchaLayout.setmCodeType("forgetPwd");

        customerServiceView = (TextView) findViewById(R.id.tv_customer_service);
        customerServiceView.setOnClickListener(this);

    }

    /**
     * Initialize the title bar for this activity.
     */
    private void initTitleBar6() {
        addTitleLeft(new TitleLeftTemplateBack(this,
                new TitleLeftTemplateBack.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Result code 3 is also what step 3's back button returns, and
                        // onActivityResult forwards 3 upward, so backing out at any step closes
                        // the whole flow.
                        setResult(3);
                        finish();
                    }
                }));
        setHideLine(true);
        TextView titleTv = (TextView) findViewById(R.id.tv_page_title);
        titleTv.setText(R.string.titile_forget_password);
    }

    /**
     * Get the captcha code input value.
     *
     * @return captcha code
     */
    private String getCaptchaCode() {
        return captchaLayout.getmCaptchaCodeEditText();
    }

    /**
     * Initialize the data for this activity.
     */
    void initData() {

    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        // Checks run in order and stop at the first failure: empty number, malformed number, empty
        // code, then no code sent yet.
        if (v.getId() == R.id.next_step_check_phone_btn) { // Submit phone number and check code
            String phone = phoneNumberInputHelper.getTextWithoutSpaces().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showMiddleToast(this, null, getString(R.string.login_input_mobile));
            } else if (!RegexUtils.isMobile(phoneNumberInputHelper.getTextWithoutSpaces().trim())) {
                ToastUtils.showMiddleToast(this, null, getString(R.string.phone_recharge_num_error));
            } else if ("".equals(checkCodeInput.getText().toString().trim())) {
                ToastUtils.showMiddleToast(this, null, getString(R.string.login_msg_code_hit));
            } else if (!codeSent) {
                ToastUtils.showMiddleToast(this, null, getString(R.string.find_password_get_phone_code));
            } else {
                // The task uses mobile and loginName as stored by the last sendPhoneCode, not the
                // number now in the field; the field stays disabled while the countdown runs.
                submitPhoneCode(checkCodeInput.getText().toString());
            }
        } else if (v.getId() == R.id.get_check_phone_code_btn) { // Get verification code
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCodeButton.getWindowToken(), 0);
            // The keyboard is hidden first, so that toasts and the captcha are not covered by it.
            sendPhoneCode();
        } else if (v.getId() == R.id.common_title_btn_right) {
            finish();
        } else if (v.getId() == R.id.tv_customer_service) {
            boolean isAllowLocation = true;
            // Stores true under the key isAllowLocation before opening the reset screen.
            PreferenceUtils.setBooleanValue("isAllowLocation", isAllowLocation);
            Intent intent = new Intent(RetrievePasswordStep2Activity.this.getApplicationContext(), PasswordResetActivity.class);
            // Request code 101; its result goes through onActivityResult just as step 3's does.
            startActivityForResult(intent, 101);
        }
    }

    /**
     * Submit the phone number and verification code.
     *
     * @param checkCode verification code
     */
    void submitPhoneCode(String checkCode) {
        FindPasswordStepOneTask task = new FindPasswordStepOneTask(
                RetrievePasswordStep2Activity.this, true, mobile, loginName, checkCode) {
            @Override
            public void onPost(boolean isSuccess, Object res, String errorMessage) {
                // The untyped result is cast to the step-one entity before handling.
                handleStep1Result(isSuccess, (FindPassWordEntity.FindPasswordStep1) res, errorMessage);
            }

            public void handleStep1Result(boolean isSuccess, FindPassWordEntity.FindPasswordStep1 result, String errorMessage) {
                super.onPost(isSuccess, result, errorMessage);
                // Null means no usable reply, so a network error toast is shown and the screen
                // stays as it is.
                if (result == null) {
                    ToastUtils.showMiddleToast(RetrievePasswordStep2Activity.this, null,
                            RetrievePasswordStep2Activity.this.getString(R.string.net_exception));
                } else if (!TextUtils.isEmpty(result.token)) {
                    //Successfully, go to step 3
                    Intent intent = new Intent(RetrievePasswordStep2Activity.this,
                            RetrievePasswordStep3Activity.class);
                    // A non-empty token means success; it goes to step 3 with selectId, loginName
                    // and mobile, which step 3 sends with the reset request.
                    intent.putExtra("token", result.token);
                    intent.putExtra("selectId", selectId);
                    intent.putExtra("loginName", loginName);
                    intent.putExtra("mobile", mobile);
                    // Request code 100; step 3 returns 2 on success and 3 on back, and both are
                    // handled in onActivityResult.
                    RetrievePasswordStep2Activity.this.startActivityForResult(intent, 100);
                } else if (!TextUtils.isEmpty(result.failReason)) {
                    // With no token, the server's failReason is shown if there is one.
                    ToastUtils.showMiddleToast(RetrievePasswordStep2Activity.this, null, result.failReason);
                } else {
                    // Fallback message shown when the reply has neither a token nor a failReason.
                    ToastUtils.showMiddleToast(RetrievePasswordStep2Activity.this, null, "数据连接失败");
                }
            }
        };
        task.exec();
    }

    /** {@inheritDoc} */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 2 and 3 close this screen and pass the code to its caller; any other
        // code keeps it open.
        switch (resultCode) {
            case 2:
            case 3:
                setResult(resultCode);
                finish();
                break;
        }
        // Runs for every returning result: the countdown thread is interrupted, the button and
        // phone field are reset from countdownValue, and the typed code is cleared.
        stopCountdown();
        checkCodeInput.setText("");
    }

    /**
     * Request a verification code for the entered phone number.
     */
    private void sendPhoneCode() {
        // Stores the number for submitPhoneCode; loginName starts as the number and is replaced by
        // userName from a successful reply.
        mobile = phoneNumberInputHelper.getTextWithoutSpaces().trim();
        loginName = mobile;
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showMiddleToast(this, null, getString(R.string.login_input_mobile));
            return;
        }
        if (!RegexUtils.isMobile(mobile)) {
            ToastUtils.showMiddleToast(this, null, getString(R.string.phone_recharge_num_error));
            return;
        }
        // The captcha entry is checked only while needCaptcha is true.
        if (needCaptcha && TextUtils.isEmpty(getCaptchaCode())) {
            ToastUtils.showMiddleToast(this, null, "验证码不能为空");
            return;
        }

        // canGetCode is false while updateCountdownView is showing a positive count.
        if (!canGetCode) {
            ToastUtils
                    .showMiddleToast(this, null, getString(R.string.cannot_send_message));
            return;
        }
        // The success branch sets the field back to null, so only a task that is still pending or
        // that failed is cancelled here before a new one starts.
        if (sendCodeTask != null) {
            sendCodeTask.cancel(true);
            sendCodeTask = null;
        }
        sendCodeTask = new FindPasswordTask(RetrievePasswordStep2Activity.this, true,
                mobile, getCaptchaCode()) {
            @Override
            public void onPost(boolean isSuccess, Object res, String errorMessage) {
                handleSendCodeResult(isSuccess, (FindPassWordEntity.FindPasswordStep1) res, errorMessage);
            }

            public void handleSendCodeResult(boolean isSuccess, FindPassWordEntity.FindPasswordStep1 result, String errorMessage) {
                super.onPost(isSuccess, result, errorMessage);
                // When there is no reply, the captcha requirement is checked again so that a newly
                // required captcha appears.
                if (result == null) {
                    ToastUtils.showMiddleToast(RetrievePasswordStep2Activity.this, null,
                            RetrievePasswordStep2Activity.this.getString(R.string.data_load_fail_exception));
                    checkCaptchaNeeded();
                } else if ("E003".equals(result.failCode)) {
                    needCaptcha = true;
                    captchaLayout.setVisibility(View.VISIBLE);
                    captchaLayout.getCaptcha();
                    if (!TextUtils.isEmpty(result.failReason)) {
                        ToastUtils.showMiddleToast(RetrievePasswordStep2Activity.this, null, result.failReason);
                    }
                } else if ("N".equalsIgnoreCase(result.isSuccess)) {
                    // An explicit N shows the reason and checks the captcha requirement again.
                    ToastUtils.showMiddleToast(RetrievePasswordStep2Activity.this, null, result.failReason);
                    checkCaptchaNeeded();
                } else {
                    ToastUtils.showMiddleToast(RetrievePasswordStep2Activity.this, null, result.successMessage);
                    // This branch is the only place that sets codeSent and starts the countdown.
                    codeSent = true;
                    startCountdown();
                    // The user name from the server replaces the number as loginName for the
                    // step-one submit.
                    loginName = result.userName;
                    sendCodeTask = null;
                }
            }
        };
        sendCodeTask.exec();
    }

    /** {@inheritDoc} */
    @Override
    protected void onDestroy() {
        stopCountdown();
        // Removing queued messages keeps a count that is still pending from updating views after
        // destruction.
        countdownHandler.removeMessages(0);
        super.onDestroy();
    }

    /**
     * Stop and clear countdown timer.
     */
    private void stopCountdown() {
        if (countdownThread != null) {
            // Interrupting ends the thread's sleep, which breaks its loop.
            countdownThread.interrupt();
            countdownThread = null;
        }
        // Resets the button and phone field from countdownValue once the thread is dropped.
        updateCountdownView(countdownValue);
    }

    /**
     * Start countdown thread.
     */
    private void startCountdown() {
        // A countdown that is already running is interrupted first, so only the new thread keeps
        // counting.
        if (countdownThread != null) {
            countdownThread.interrupt();
            countdownThread = null;
        }
        countdownThread = new Thread(new CountdownRunnable());
        countdownThread.start();
    }

    /**
     * Update the UI based on countdown value.
     *
     * @param count countdown time
     */
    void updateCountdownView(int count) {
        // A positive count locks the button and phone field and shows the seconds, for example 59
        // shows as 59s. A count of 0 unlocks them and restores the label, and a negative count
        // changes nothing.
        if (count > 0) {
            canGetCode = false;
            getCodeButton.setText(count + "s");
            getCodeButton.setEnabled(false);
            phoneInput.setEnabled(false);
        } else if (count == 0) {
            canGetCode = true;
            getCodeButton.setText(getString(R.string.login_gegain_check_code));
            getCodeButton.setEnabled(true);
            phoneInput.setEnabled(true);
        }
    }

    /**
     * Runnable to start countdown.
     */
    class CountdownRunnable implements Runnable {
        @Override
        public void run() {
            // Each pass decrements and then posts before a one-second sleep, so the first message
            // carries 59 and the last carries 0, and the button unlocks about 59 seconds after the
            // start.
            int remaining = 60;
            while (remaining > 0) {
                remaining--;
                try {
                    countdownHandler.obtainMessage(0, remaining).sendToTarget();
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }
}
