/*
 * Runs a two-step phone activation screen: step 0 collects a mobile number and an SMS check code,
 * and step 1 shows the activated account and phone. The code button checks the number, starts a
 * background countdown thread and sends MobileLoginTask. The thread posts one tick per second to
 * countdownHandler, which calls updateCountdown to relabel the button and to lock or unlock the
 * number field and resending. The right title button sends ActivatePhoneTask in step 0; in step 1
 * it finishes with result code 104 and the activated number. Back finishes with that result once
 * activated; otherwise it asks for confirmation and finishes with 103.
 */
package com.cyroza.ecmall.business.login.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyroza.ecmall.business.login.task.ActivatePhoneTask;
import com.cyroza.ecmall.business.login.task.MobileLoginTask;
import com.cyroza.ecmall.business.login.bean.GetActivateCode;
import com.cyroza.ecmall.business.login.bean.PhoneActivation;
import com.cyroza.ecmall.core.app.GlobalConfig;
import com.cyroza.ecmall.core.ui.activity.AbsSubActivity;
import com.cyroza.ecmall.core.util.view.CustomDialogUtil;
import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.frame.util.NetUtils;
import com.cyroza.mobile.frame.view.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：账号激活
 */
public class ActivateAccountActivity extends AbsSubActivity implements TextWatcher, View.OnClickListener {
    /**
     * Step indices: 0 is the auth layout and STEP_SUCCESS is the success layout. STEP_COUNT sizes
     * the arrays below, which are indexed by step.
     */
    public static int STEP_SUCCESS = 1;
    public static int STEP_COUNT = 2;
    /**
     * Held per instance; initViews fills it with this activity's views each time it runs.
     */
    private LinearLayout[] stepLayouts = new LinearLayout[STEP_COUNT];
    private static final int[] stepLayoutIds = new int[]{
            R.id.activate_account_auth_user_layout, //缺省布局
            R.id.activate_account_resister_successful_layout //成功界面
    };
    /**
     * Right-button text per step: submit on step 0, finish on step 1.
     */
    private static int[] stepButtonTextIds = new int[]{
            R.string.submit,
            R.string.finish
    };

    private String mobile;

    private EditText mobileEdit;//电话
    private Button getAuthCodeButton;
    private EditText checkCodeEdit;//验证码
    private TextView successAuthOkText;
    private TextView successAccountText;
    private TextView successPhoneText;

    private TextView titleText;
    private Button rightButton;
    private Button backButton;

    /**
     * Set true only by a Y activation reply. It decides whether back finishes with the result or
     * asks for confirmation.
     */
    private boolean activated = false;//是否激活
    private String activatedMobile;

    /**
     * A Handler built without a Looper binds to the thread that constructs the activity, so ticks
     * from the countdown thread reach the views on that thread. Message what 0 carries the
     * remaining seconds as an Integer.
     */
    private Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://更新重新获取倒计时
                    updateCountdown(((Integer) msg.obj).intValue());
                    break;
                default:
                    break;
            }
        }
    };

    private int step = 0;
    /**
     * Gates requestAuthCode. It is cleared while the countdown is between 59 and 45 seconds, and
     * set again at 0 or when activation is rejected.
     */
    private boolean canSendCode = true;
    /**
     * Kept so that a newer code request or an activation can cancel a pending one.
     */
    private MobileLoginTask authCodeTask = null;
    private Thread countdownThread = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // mobile stays null when the intent has no extra; it is used only to pre-fill the number
        // field.
        if (intent != null) {
            mobile = intent.getStringExtra("mobile");
        }

        setContentView(R.layout.activate_account);
        initViews();
        showToastRes(R.string.fill_phone_auth_info);
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.common_title_tv_text);
        titleText.setText(R.string.auth_account);
        titleText.setVisibility(View.VISIBLE);
        //返回
        backButton = (Button) findViewById(R.id.common_title_btn_back);
        backButton.setText(R.string.cancel);
        backButton.setOnClickListener(this);

        rightButton = (Button) findViewById(R.id.common_title_btn_right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        mobileEdit = (EditText) findViewById(R.id.activate_account_mobile_editText);
        mobileEdit.setText(mobile);
        mobileEdit.addTextChangedListener(this);
        //验证码
        getAuthCodeButton = (Button) findViewById(R.id.activate_account_get_mobile_auth_code_button);
        getAuthCodeButton.setOnClickListener(this);
        checkCodeEdit = (EditText) findViewById(R.id.activate_account_mobile_check_code_editText);
        checkCodeEdit.addTextChangedListener(new CheckCodeLengthWatcher());
        //步骤相关
        successAuthOkText = (TextView) findViewById(R.id.activate_account_success_auth_ok_textView);
        successAccountText = (TextView) findViewById(R.id.activate_account_success_account_textView);
        successPhoneText = (TextView) findViewById(R.id.activate_account_success_phone_number_textView);
        // Fills the layout array before showStep, which reads it.
        for (int i = 0; i < STEP_COUNT; i++)
            stepLayouts[i] = (LinearLayout) findViewById(stepLayoutIds[i]);
        showStep(step);
    }

    private void requestAuthCode() {
        // A request is refused while resending is locked, and also before any network call when
        // the number fails validation.
        if ( canSendCode == false ) {
            showToastRes(R.string.cannot_send_message);
            return;
        }
        if ( validatePhoneNumber() == false ) {
            return;
        }
        //发送验证码
        getAuthCodeButton.setText(R.string.login_gegain_check_code);//重新获取验证码
        // The countdown starts before the request is sent. A null or N reply stops it, which
        // resets the button at once.
        startCountdown();//计时开始
        // Any previous code request still referenced is cancelled and replaced.
        if ( authCodeTask != null ) {
            authCodeTask.cancel(true);
            authCodeTask = null;
        }
        authCodeTask = new MobileLoginTask(ActivateAccountActivity.this, false, mobileEdit.getText().toString(), "0") {
            public void onPost(boolean success, Object object, String paramAjaxStatus) {
                handleAuthCodeResult(success, (GetActivateCode) object, paramAjaxStatus);
            }

            public void handleAuthCodeResult(boolean success, GetActivateCode bean, String paramAjaxStatus) {
                super.onPost(success, bean, paramAjaxStatus);
                if ( bean == null ) {
                    ActivateAccountActivity.this.showToastRes(R.string.data_load_fail_exception);
                    stopCountdown();
                    return;
                }
                if ("N".equalsIgnoreCase(bean.isSuccess)) {
                    ActivateAccountActivity.this.showToast(bean.failReason);
                    stopCountdown();
                    return;
                }
                // Cleared on success, so activateAccount finds nothing to cancel.
                authCodeTask = null;
            }
        };
        authCodeTask.exec();
    }

    //激活账号
    private void activateAccount() {
        // Checks the network, then the number, then the check code, and stops at the first failure
        // with its own toast.
        if ( ! NetUtils.isNetAvailable(this) ) {
            showToastRes(R.string.net_exception);
            return;
        }
        if (!validatePhoneNumber() || !validateCheckCode()) {
            return;
        }
        //发送手机激活请求
        if ( authCodeTask != null ) {
            authCodeTask.cancel(true);
            authCodeTask = null;
        }
        new ActivatePhoneTask(ActivateAccountActivity.this, true,mobileEdit.getText().toString(), checkCodeEdit.getText().toString()) {
            public void onPost(boolean success, Object obj, String paramAjaxStatus) {
                handleActivationResult(success, (PhoneActivation) obj, paramAjaxStatus);
            }

            public void handleActivationResult(boolean success, PhoneActivation bean, String paramAjaxStatus) {
                super.onPost(success, bean, paramAjaxStatus);
                if ( bean == null ) {
                    ActivateAccountActivity.this.showToastRes(R.string.fail_to_activate_account);
                    activated = false;
                    return;
                }
                // Y moves to step 1, shows the login name and mobile after two tabs, stores the
                // mobile both locally and in GlobalConfig, and marks the screen as activated. N
                // shows the reason, allows resending again and resets the code button background.
                // Any other value changes nothing.
                if ("Y".equalsIgnoreCase(bean.isSuccess)) {
                    step = STEP_SUCCESS;
                    showStep(step);
                    updateSuccessText();
                    successAccountText.append("\t\t" + bean.loginName);
                    successPhoneText.append("\t\t" + bean.mobile);
                    activatedMobile = bean.mobile;
                    GlobalConfig.mobile = bean.mobile;
                    activated = true;
                    return;
                }
                if ("N".equalsIgnoreCase(bean.isSuccess)) {
                    ActivateAccountActivity.this.showToast(bean.getFailReason());
                    activated = false;
                    canSendCode = true;
                    getAuthCodeButton.setBackgroundResource(R.drawable.common_btn_bg_0_selector);
                    return;
                }
            }
        }.exec();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("mobileNum", activatedMobile);
        // Result code 104 with mobileNum carries the activated number back to the caller.
        setResult(104, intent);
        finish();
    }

    private void handleBack() {
        if ( activated ) {
            finishWithResult();
        } else {
            showCancelDialog();
        }
    }


    private void showCancelDialog() {
        CustomDialogUtil.showInfoDialog(ActivateAccountActivity.this, "提示",
                getString(R.string.cannot_complete_shipping_information), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which ) {
                        dialog.cancel();
                    }
                }, getString(R.string.confirm),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which ) {
                        dialog.dismiss();
                        // Confirming finishes with code 103 and the original intent; the other
                        // button only closes the dialog.
                        setResult(103, getIntent());
                        finish();
                    }
                });
    }

    /**
     * Hides every layout, shows only the one at index, and labels the right button from
     * stepButtonTextIds. On step 1 the back button is invisible, so the screen is left through the
     * right button or the back key.
     */
    void showStep(int index) {
        int count = stepLayouts.length;
        for ( int i = 0; i < count; i++ ) {
            stepLayouts[i].setVisibility(View.GONE);
            if ( index == i ) {
                stepLayouts[i].setVisibility(View.VISIBLE);
                rightButton.setText(stepButtonTextIds[i]);
            }
            if (index == 1) {
                backButton.setVisibility(View.INVISIBLE);
            } else {
                backButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Changes the texts only when step is STEP_SUCCESS; it is called right after showStep on
     * activation.
     */
    private void updateSuccessText() {
        if (step == STEP_SUCCESS) {
            successAuthOkText.setText(R.string.complete_verified);
            titleText.setText(R.string.validation_successful);
        }
    }

    private boolean validatePhoneNumber() {
        boolean isRightfulPhoneNumber = true;
        String phoneNumber = mobileEdit.getText().toString();
        if ( TextUtils.isEmpty(phoneNumber) ) {
            showToastRes(R.string.enter_your_phone_number);
            isRightfulPhoneNumber = false;
        } else {
            // Accepts exactly 11 digits starting with 1. For example, 13800138000 passes, while
            // 1380013800 (10 digits) or 23800138000 fails. An empty field gets its own message
            // first.
            Pattern p =  Pattern.compile("^(1[0-9]\\d{9})$");
            Matcher m = p.matcher(phoneNumber);
            if ( m.matches() == false ) {
                showToastRes(R.string.phone_number_errors);
                isRightfulPhoneNumber = false;
            }
        }
        return isRightfulPhoneNumber;
    }

    /**
     * Locks or unlocks a view through clickability and focusability only; its enabled state is not
     * changed.
     */
    private void setViewEnabled(View view, boolean enable) {
        view.setClickable(enable);
        view.setFocusable(enable);
        view.setFocusableInTouchMode(enable);
    }

    boolean validateCheckCode() {
        boolean validate = true;
        String checkCode = checkCodeEdit.getText().toString();
        if ( TextUtils.isEmpty(checkCode) ) {
            showToastRes(R.string.input_check_code);
            validate = false;
        }
        return validate;
    }

    /**
     * Ticks arrive from 120 down to 0, and each one disables the button and shows the seconds.
     * Ticks of 60 and above only relabel the button. From 59 down to 45, resending and editing the
     * number are locked. From 44 down, the number can be edited again. At 0 the button is
     * re-enabled and resending is allowed. For example, 50 locks the field, 30 unlocks it and 0
     * restores the button.
     */
    void updateCountdown(int remainingSecond) {
        getAuthCodeButton.setEnabled(false);
        getAuthCodeButton.setText(remainingSecond + "s");
        if ( remainingSecond >= 60 - 15 && remainingSecond < 60 ) {//此时段内不能重新获取，也不能修改手机号
            canSendCode = false;
            setViewEnabled(mobileEdit, false);
        } else if (remainingSecond < 60 - 15) {//可以修改手机号
            setViewEnabled(mobileEdit, true);
            if ( remainingSecond == 0 ) { // 点击重新获得验证码
                canSendCode = true;
                getAuthCodeButton.setText("重新获取");
                getAuthCodeButton.setEnabled(true);
            }
        }

    }
    //计时开始
    private void startCountdown() {
        // Interrupting the old thread makes its sleep throw, which ends its loop before a new
        // thread starts counting.
        if ( countdownThread != null ) {
            countdownThread.interrupt();
            countdownThread = null;
        }
        countdownThread = new Thread(new CountdownRunnable());
        countdownThread.start();

    }
    //计时停止
    private void stopCountdown() {
        if ( countdownThread != null ) {
            countdownThread.interrupt();
            countdownThread = null;
        }
        // Resets the button at once instead of waiting for the thread's final tick.
        updateCountdown(0);
    }

    @Override
    public void onClick(View v) {
        if ( v.getId() ==  R.id.common_title_btn_right ) {
            // What the right button does depends on the current step.
            if ( step == 0 ) {
                activateAccount();
            } else if ( step == 1 ) {
                finishWithResult();
            }
        } else if ( v.getId() ==  R.id.common_title_btn_back ) {
            handleBack();
        } else if ( v.getId() ==  R.id.activate_account_get_mobile_auth_code_button) {
            requestAuthCode();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    class CountdownRunnable implements Runnable {
        @Override
        public void run() {
            // Starting at 121 and decrementing before each post sends 120 first and 0 last, one
            // tick per second. An interrupt during sleep breaks the loop.
            int counter = 121;
            while ( counter > 0 ) {
                counter--;
                try {
                    countdownHandler.obtainMessage(0, Integer.valueOf(counter)).sendToTarget();
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    class CheckCodeLengthWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Pasting 1234567 leaves 123456. The setText call fires this watcher again, but the
            // text is then 6 characters long, so no further cut happens.
            String checkCode = checkCodeEdit.getText().toString();
            //验证码最多6位
            if (checkCode != null && checkCode.length() > 6) {
                checkCodeEdit.setText(checkCode.substring(0, 6));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private void showToastRes(int resId) {
        ToastUtils.showMiddleToast(this, null, getString(resId));
    }

    private void showToast(String message) {
        ToastUtils.showMiddleToast(this, null, message);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled by handleBack and not passed on to the superclass; other keys
        // are.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        stopCountdown();
        countdownHandler.removeMessages(0);
        super.onDestroy();
    }
}
