/*
 * Lets the user submit a six-character invitation code made of letters and digits, sends it
 * through InviteCodePresenter and gets the outcome back through the MvpView callbacks. A valid
 * entry shows the loading dialog, hides the keyboard and starts the request. showData reveals the
 * success panel and sets isSuccess, while the two failure callbacks dismiss the dialog and show an
 * error toast. Leaving by the success button, the back icon or the system back key returns
 * RESULT_OK only after a success, so the caller knows whether to refresh.
 */
package com.cyroza.mx.MMBoard.task.renwu.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyroza.mobile.frame.view.ToastUtils;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.base.BaseActivity;
import com.cyroza.mx.MMBoard.common.util.Utils;
import com.cyroza.mx.MMBoard.common.view.LoadingDialog;
import com.cyroza.mx.MMBoard.manger.net.MvpView;
import com.cyroza.mx.MMBoard.task.renwu.presenter.InviteCodePresenter;

import org.json.JSONObject;

public class InvitationCodeActivity extends BaseActivity implements View.OnClickListener, MvpView {
    private String TAG = InvitationCodeActivity.class.getSimpleName();
    private EditText et;
    private RelativeLayout rl_success;
    /**
     * Set only in showData; it decides whether leaving the screen reports RESULT_OK.
     */
    private boolean isSuccess = false;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_task_invite_yzm);
        rl_success = (RelativeLayout) findViewById(R.id.rl_success);
        et = (EditText) findViewById(R.id.et);
        loadingDialog = new LoadingDialog(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.task_info));
        initListener();
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.button_success).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // The code is checked before any request and must be exactly six ASCII letters or
                // digits. "ab12CD" passes, while "ab12C" (too short) or "ab 12C" (contains a
                // space) only shows a toast and sends nothing.
                String code = et.getText().toString();
                String regex = "^[a-zA-Z0-9]+$";
                boolean isletter = false;
                if (code.matches(regex) && code.length() == 6)
                    isletter = true;
                if (Utils.isEmpty(code) || !isletter) {
                    ToastUtils.showToast(this, "请输入正确验证码");
                } else {
                    loadingDialog.show();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    // A new presenter is built for each submission. Its answer arrives through
                    // showData, showFailureMessage or showErrorMessage on this activity, and each
                    // of these dismisses the loading dialog.
                    new InviteCodePresenter(this, this).getData(code);
                }
                break;
            case R.id.button_success:
            // The success panel's button and the back icon share this exit path, so either one
            // reports RESULT_OK after a successful submission.
            case R.id.iv_back:
                if (isSuccess) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Matches the click exit, so the system back key also reports success to the caller.
        if (isSuccess) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // The isShowing check skips dismissing a dialog that is already closed.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showData(JSONObject data) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Any reply that reaches showData counts as success; the returned JSON content is never
        // read.
        isSuccess = true;
        rl_success.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFailureMessage(String message) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Falls back to the generic invitation-code error string when the server message is empty.
        ToastUtils.showToast(this, Utils.isEmpty(message) ? getResources().getString(R.string.task_invitation_code_error) : message);
    }

    @Override
    public void showErrorMessage() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.showToast(this, getResources().getString(R.string.task_invitation_code_error));
    }
}
