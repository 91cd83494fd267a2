/*
 * Runs the last step of password recovery: the new password is checked, encrypted and sent
 * together with the token from step 2. onCreate reads token, selectId, loginName and mobile from
 * the intent. submit runs validateInputs, encrypts both entries with DES using the key from
 * LoginConfig2 and sends them with ResetPasswordTask. A Y reply returns result code 2 and
 * finishes, which step 2 forwards upward, while the back button returns 3.
 */
package com.cyroza.ecmall.business.login.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.misarel.safekeyboard.PasswordEditText;
import com.cyroza.ecmall.business.login.bean.GetActivateCode;
import com.cyroza.ecmall.business.login.task.ResetPasswordTask;
import com.cyroza.ecmall.business.login.util.LoginConfig2;
import com.cyroza.ecmall.core.ui.activity.AbsSubActivity;
import com.cyroza.ecmall.core.util.crypto.DESUtils;
import com.cyroza.ecmall.core.util.view.LoadingDialog;
import com.cyroza.ecmall.core.widget.titleBar.template.TitleLeftTemplateBack;
import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.frame.util.NetUtils;
import com.cyroza.mobile.frame.view.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for the submit button and as the touch listener for both password
 * fields.
 */
public class RetrievePasswordStep3Activity extends AbsSubActivity implements View.OnClickListener, View.OnTouchListener {

    private Button submitButton; // Submit button
    private PasswordEditText newPasswordInput, confirmPasswordInput; // Password inputs
    /**
     * The plain values are filled by validateInputs and the encrypted ones by submit, just before
     * the task is built.
     */
    private String newPassword, confirmPassword, encryptedPassword, encryptedConfirmPassword;// Plain and encrypted passwords
    private LoadingDialog loadingDialog;

    // Token from previous step
    private String token;
    private String selectId;
    /**
     * Sent with the reset request and also compared against the new password, which must differ
     * from it.
     */
    private String loginName;
    private String mobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_new_password);

        Intent intent = getIntent();
        // Any extra that is missing is read as null.
        token = intent.getStringExtra("token");
        selectId = intent.getStringExtra("selectId");
        loginName = intent.getStringExtra("loginName");
        mobile = intent.getStringExtra("mobile");

        initTitleBar7();
        initViews();
        loadingDialog = null;
    }

    /**
     * Initialize the title bar.
     */
    private void initTitleBar7() {
        addTitleLeft(new TitleLeftTemplateBack(this,
                new TitleLeftTemplateBack.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Result code 3 makes step 2 finish as well, passing 3 further up.
                        setResult(3);
                        finish();
                    }
                }));
        setHideLine(true);
        TextView titleTv = (TextView) findViewById(R.id.tv_page_title);
        titleTv.setText(R.string.login_setting_password);
    }

    /**
     * Initialize the views for the activity.
     */
    private void initViews() {
        newPasswordInput = (PasswordEditText) findViewById(R.id.set_new_password);
        newPasswordInput.setOnTouchListener(this);

        confirmPasswordInput = (PasswordEditText) findViewById(R.id.set_agin_new_password);
        confirmPasswordInput.setOnTouchListener(this);

        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
    }


    /**
     * Get the new password input value.
     *
     * @return the new password input value
     */
    private String getNewPassword() {
        // When the visible text is blank the result is the empty string; otherwise the value comes
        // from the field's getString and is trimmed.
        return newPasswordInput.getText().toString().trim().equals("") ? "" : newPasswordInput.getString().trim();
    }

    /**
     * Get the confirm password input value.
     *
     * @return the confirm password input value
     */
    private String getConfirmPassword() {
        // Works the same way as getNewPassword, for the confirmation field.
        return confirmPasswordInput.getText().toString().trim().equals("") ? "" : confirmPasswordInput.getString().trim();
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_button) {
            submit();
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Touching either field focuses it and gives it a text password input type before the
        // touch is handled.
        if (view.getId() == R.id.set_new_password) {
            newPasswordInput.requestFocus();
            newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (view.getId() == R.id.set_agin_new_password) {
            confirmPasswordInput.requestFocus();
            confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Returning false lets the field handle the touch as usual after this.
        return false;
    }


    public boolean isAllNumeric(String str) {
        // Anchored pattern: 123456 gives true, 12345a gives false, and an empty string gives
        // false.
        Matcher m = Pattern.compile("^[0-9]+$").matcher(str);
        return m.matches();
    }

    /**
     * Check if the password contains repeating characters.
     * @param password      password to be checked
     * @return  true if it contains repeating characters, false otherwise
     */
    private boolean hasRepeatingChars(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        // matches needs the whole string to be one letter, digit or underscore followed by 5 to 19
        // more copies of it, that is 6 to 20 of the same character. For example, aaaaaa gives true
        // and aaaaab gives false.
        Matcher m = Pattern.compile("([0-9a-zA-Z_])\\1{5,19}").matcher(password);
        return m.matches();
    }

    /**
     * Validate the entered password.
     * @param password password to be checked
     * @return true when password are valid
     */
    public boolean validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showMiddleToast(this, null, getString(R.string.login_input_password));
            return false;
        }

        // Length is counted after trimming, and 6 to 20 inclusive passes; for example, 5
        // characters is refused.
        int newPasswordLength = password.trim().length();
        if (newPasswordLength < 6 || newPasswordLength > 20) {
            ToastUtils.showMiddleToast(this, null, getString(R.string.input_right_password));
            return false;
        }

        if (hasRepeatingChars(password)) {
            ToastUtils.showMiddleToast(this, null, getString(R.string.password_cannot_be_same_character));
            return false;
        }
        if (isAllNumeric(password)) {
            ToastUtils.showMiddleToast(this, null, getString(R.string.password_cannot_be_numbers));
            return false;
        }
        // Exact, case-sensitive comparison with the login name received from step 2.
        if(password.equals(loginName)){
            ToastUtils.showMiddleToast(this,null,getString(R.string.password_cannot_be_same_account_name));
            return false;
        }
        return true;
    }

    public boolean isConfirmNotEmpty(String confirm) {
        if (confirm == null || confirm.equals("")) {
            ToastUtils.showMiddleToast(this, null, getString(R.string.login_input_confirm_password));
            return false;
        }
        return true;
    }

    /**
     * Check if password an confirm password "match" or not. Compares their values.
     * @param password password
     * @param confirm confirm password
     * @return true when both match.
     */
    private boolean passwordsMatch(String password, String confirm) {
        // Null or empty values return false without a toast; an empty confirmation has already
        // been reported by isConfirmNotEmpty.
        if (password == null || confirm == null || password.equals("") || confirm.equals("")) {
            return false;
        }
        // Case-sensitive comparison of the two trimmed entries.
        if (!password.equals(confirm)) {
            ToastUtils.showMiddleToast(this, null, getString(R.string.login_pwd_confirm_err));
            return false;
        }
        return true;
    }

    /**
     * Check if Network is available or not.
     * @return true if the network is available
     */
    public boolean isNetworkAvailable2() {
        boolean flag = NetUtils.isNetAvailable(this);
        if (!flag) {
            // The toast is shown only when there is no network; the caller just uses the flag.
            ToastUtils.showMiddleToast(this, null, getString(R.string.login_non_network));
        }
        return flag;
    }

    /**
     * Validate new and confirm password.
     *
     * @return true if the password and confirm password are valid, false otherwise
     */
    private boolean validateInputs() {
        newPassword = getNewPassword();
        confirmPassword = getConfirmPassword();
        // && short-circuits, so the checks run left to right and only the first failure shows its
        // toast: network, password rules, empty confirmation, then match.
        return isNetworkAvailable2() && validatePassword(newPassword) && isConfirmNotEmpty(confirmPassword) && passwordsMatch(newPassword,confirmPassword);
    }


    /**
     * Handle Submission of new and confirm password with error handling.
     */
    public void submit() {
        if (!validateInputs()) {
            return;
        }
        try {
            // Both entries are encrypted with the same key from LoginConfig2; an exception here is
            // printed and does not stop the request below.
            encryptedPassword = DESUtils.encryptDES(newPassword, LoginConfig2.getInstance().desKey);
            encryptedConfirmPassword = DESUtils.encryptDES(confirmPassword, LoginConfig2.getInstance().desKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The token is given in two argument positions of the task, along with mobile, loginName
        // and both encrypted values.
        ResetPasswordTask task = new ResetPasswordTask(this, true, mobile, token, loginName, encryptedPassword, encryptedConfirmPassword, token) {
            @Override
            public void onPost(boolean isSuccess, Object returnData, String errorMessage) {
                // The base class handling runs before the reply is examined.
                super.onPost(isSuccess, returnData, errorMessage);
                handleResetResult(isSuccess,(GetActivateCode) returnData,errorMessage);
            }

            public void handleResetResult(boolean isSuccess, GetActivateCode result, String errorMessage) {
                // Null means the reply could not be read, so a load failure toast is shown and the
                // screen stays open.
                if (result == null) {
                    ToastUtils.showMiddleToast(RetrievePasswordStep3Activity.this, null, RetrievePasswordStep3Activity.this.getString(R.string.data_load_fail_exception));
                } else if ("N".equalsIgnoreCase(result.isSuccess)) {
                    // N shows the server's reason and keeps the screen open for another try.
                    ToastUtils.showMiddleToast(RetrievePasswordStep3Activity.this, null, result.failReason);
                } else if ("Y".equalsIgnoreCase(result.isSuccess)) {
                    ToastUtils.showMiddleToast(RetrievePasswordStep3Activity.this, null, RetrievePasswordStep3Activity.this.getString(R.string.login_new_passoword_ok));
                    // Only a Y reply sets result code 2, which step 2 forwards to its caller
                    // before finishing; any other value shows nothing.
                    RetrievePasswordStep3Activity.this.setResult(2);
                    RetrievePasswordStep3Activity.this.finish();
                }
            }
        };
        task.exec();
    }
}
