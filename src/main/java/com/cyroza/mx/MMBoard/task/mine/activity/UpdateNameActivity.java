/*
 * Edits the user's nickname. The field is prefilled from the shared loginBean, and Save validates
 * the text and sends it with tag 100 through UpdateUserInfo. A reply then stores the new name
 * locally and closes the screen with RESULT_OK. The name field holds the text captured at Save
 * time, and both the request and the local update use it. The back button, the system back key and
 * a successful save all return RESULT_OK.
 */
package com.cyroza.mx.MMBoard.task.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyroza.mobile.frame.view.ToastUtils;
import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.base.BaseActivity;
import com.cyroza.mx.MMBoard.common.util.Utils;
import com.cyroza.mx.MMBoard.common.view.LoadingDialog;
import com.cyroza.mx.MMBoard.manger.net.CallBackView;
import com.cyroza.mx.MMBoard.task.mine.bean.LoginBean;
import com.cyroza.mx.MMBoard.task.mine.presenter.UpdateUserInfo;

import org.json.JSONObject;

/**
 * @Describe更改昵称功能
 */
public class UpdateNameActivity extends BaseActivity implements CallBackView, View.OnClickListener {

    private EditText et;
    private LoginBean loginBean;

    /**
     * Set only when Save is pressed; the same-named local variable in onCreate holds the prefilled
     * nickname instead.
     */
    private String name;

    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_update_name);
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.information_update_nickname));
        et = findViewById(R.id.et);
        loginBean = MainApplication.getInstance().loginBean;
        String name = loginBean.getNikeName();
        et.setText(name);

        et.requestFocus();
        // Places the cursor after the prefilled text so the user can edit from the end.
        et.setSelection(name.length());
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        // Created lazily on the first save and reused on later saves.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(UpdateNameActivity.this);
        }
        loadingDialog.show();
        UpdateUserInfo updateUserInfo = new UpdateUserInfo(UpdateNameActivity.this, this);
        updateUserInfo.getData(100, name);
    }

    @Override
    public void showLoading(Object tag) {

    }

    @Override
    public void hideLoading(Object tag) {
        // The dialog has no null check here; it exists because requests start only from initData,
        // which creates it first.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showData(JSONObject jsonObject, Object tag) {
        // A non-empty msg from the server is shown in place of the default success text.
        if (jsonObject != null && Utils.notEmpty(jsonObject.optString("msg"))) {
            ToastUtils.showToast(UpdateNameActivity.this, jsonObject.optString("msg"));
        } else {
            ToastUtils.showToast(UpdateNameActivity.this, getResources().getString(R.string.information_update_success));
        }
        // The name is stored locally whenever a reply reaches showData, whatever message the
        // server sent.
        loginBean.setNikeName(UpdateNameActivity.this, name);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showFailureMessage(String errorMsg, Object tag) {
        // The screen stays open and the name is not stored, so the user can press Save again.
        ToastUtils.showToast(UpdateNameActivity.this, getResources().getString(R.string.information_update_fail));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_save:
                name = et.getText().toString();
                // Only the trimmed text is checked, while the untrimmed text is sent: "  Tom " is
                // sent with its spaces, and "   " is rejected.
                if (!Utils.isEmpty(name.trim())) {
                    initData();
                } else {
                    ToastUtils.showToast(UpdateNameActivity.this, getResources().getString(R.string.information_nickname_null));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
