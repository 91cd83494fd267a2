/*
 * Settings screen that shows and edits the server-side push preference through a switch, opens the
 * about, customer-service and password-help pages, and logs the user out. onCreate runs initView,
 * initListener and initData in that order. initListener needs the views that initView finds.
 * initData builds the loading dialog and presenter before it requests the push state with tag 200.
 * Switch changes go through updateMessageStatus, which either asks the user to enable system
 * notifications or sends a tag 300 update, and showData and showFailureMessage handle the
 * presenter's replies by those same tags. Leaving by back returns RESULT_OK or RESULT_CANCELED
 * depending on isLogout, while a successful logout returns RESULT_OK.
 */
package com.cyroza.mx.MMBoard.task.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.cyroza.ecmall.core.util.view.LoadingDialog;
import com.cyroza.mobile.frame.view.ToastUtils;
import com.cyroza.mobile.login.LoginManager;
import com.cyroza.mobile.login.LoginManagerInter;
import com.cyroza.mobile.login.LoginResult;
import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.task.jinxuan.activity.WebActivity;
import com.cyroza.mx.MMBoard.common.base.BaseActivity;
import com.cyroza.mx.MMBoard.common.util.IntentUtils;
import com.cyroza.mx.MMBoard.common.util.LoginUtils;
import com.cyroza.mx.MMBoard.common.util.NotificationsUtils;
import com.cyroza.mx.MMBoard.common.view.AlertIOSDialog;
import com.cyroza.mx.MMBoard.manger.net.CallBackView;
import com.cyroza.mx.MMBoard.task.mine.bean.LoginBean;
import com.cyroza.mx.MMBoard.task.mine.presenter.PushOperationPresenter;

import java.util.Map;

import org.json.JSONObject;

/**
 * @Describe配置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CallBackView, LoginManager.LoginListener {

    private String TAG = SettingActivity.class.getSimpleName();

    private SwitchView sw;
    private RelativeLayout rl_password;
    private TextView tv_out;
    /*退出*/
    private boolean isLogout = false;

    /**
     * Built in initData and used for both the tag 200 fetch of the push setting and the tag 300
     * update sent from updateMessageStatus.
     */
    private PushOperationPresenter pushOperationPresenter;
    /*自定义客服*/
    private String custom_url = "https://static.cdn.example/static/html/customerservice.html";

    /**
     * Created in initData before the first request, because showLoading and hideLoading use it
     * without a null check.
     */
    private LoadingDialog loadingDialog;

    /**
     * Shared application-wide login state; a loginStatus of 2 reveals the logout and password
     * rows, otherwise they keep the visibility set in the layout.
     */
    private LoginBean loginBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_setting);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.setting_title));
        sw = findViewById(R.id.sw);
        tv_out = findViewById(R.id.tv_out);
        rl_password = findViewById(R.id.rl_password);
        loginBean = MainApplication.getInstance().loginBean;
        if (loginBean.getLoginStatus() == 2) {
            //已登录
            tv_out.setVisibility(View.VISIBLE);
            rl_password.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        loadingDialog = new LoadingDialog(SettingActivity.this);
        pushOperationPresenter = new PushOperationPresenter(SettingActivity.this, SettingActivity.this);
        // Tag 200 asks for the current push setting; the reply arrives in showData, which sets the
        // switch position from it.
        pushOperationPresenter.getData(200);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.tv_out).setOnClickListener(this);
        findViewById(R.id.custom_about).setOnClickListener(this);
        rl_password.setOnClickListener(this);

        // Both directions run the same check, so updateMessageStatus decides from the switch's
        // current state rather than from which callback fired.
        sw.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                updateMessageStatus();
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                updateMessageStatus();
            }
        });
    }

    void updateMessageStatus() {
        boolean isOpen = NotificationsUtils.isNotificationEnabled(SettingActivity.this);
        // The dialog appears only when system notifications are disabled for the app and the
        // switch currently reads off. Both of its buttons leave the switch off, and no update is
        // sent. In every other case the change goes to the server with tag 300, and showData moves
        // the switch only once the server accepts it.
        if (!isOpen && !sw.isOpened()) {
            new AlertIOSDialog(SettingActivity.this)
                    .builder()
                    .setMsg("请在系统设置中打开“通知权限”")
                    .setNegativeButton("去设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtils.goSetting(SettingActivity.this);
                            // Opening the system settings does not turn the switch on; the user
                            // must toggle it again after granting the permission.
                            sw.setOpened(false);
                        }
                    })
                    .setPositiveButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sw.setOpened(false);
                        }
                    })
                    .show();
        } else {
            //更新后台推送状态
            pushOperationPresenter.getData(300);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                // Same result choice as onBackPressed, so both ways of leaving report logout to
                // the caller identically.
                if (isLogout) {
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
                break;
            case R.id.rl_about://关于
                intent = new Intent(SettingActivity.this, AboutMMBActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_out://退出
                // Only the positive button calls logout; the negative button just closes the
                // dialog.
                new AlertIOSDialog(SettingActivity.this)
                        .builder()
                        .setMsg(getResources().getString(R.string.setting_logout_toast))
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setPositiveButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                logout();
                            }
                        })
                        .show();
                break;
            case R.id.rl_password:
                // The resource text contains HTML markup, so Html.fromHtml parses it before it is
                // shown.
                String str = getResources().getString(R.string.setting_password_toast);
                new AlertIOSDialog(SettingActivity.this)
                        .builder()
                        .setMsg(Html.fromHtml(str))
                        .setNegativeButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setPositiveButton("下载国美app", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentUtils.intentWeb(SettingActivity.this, "https://www.shop.example/");
                            }
                        })
                        .show();
                break;
            case R.id.custom_about:
                intent = new Intent(this, WebActivity.class);
                // WebActivity reads the page address from the land_url extra.
                intent.putExtra("land_url", custom_url);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a login manager only to log out; this activity is passed as its LoginListener, whose
     * cookie, response and header callbacks are empty below.
     */
    void logout() {
        LoginManager.setDebug(false);
        LoginManager loginManager = LoginUtils.initMMBoardLogin(this, "", this);
        loginManager.logout(SettingActivity.this, new LoginManagerInter.LogoutListener() {
            @Override
            public void onResult(boolean logoutSuccess) {
                if (logoutSuccess) {
                    // The result is set before finish so the caller receives RESULT_OK. The shared
                    // loginBean is cleared afterwards, using this activity as its context.
                    setResult(RESULT_OK);
                    finish();
                    MainApplication.getInstance().loginBean.logout(SettingActivity.this);
                } else {
                    ToastUtils.showToast(SettingActivity.this, "退出失败");
                }
            }
        });
    }

    @Override
    public void showLoading(Object tag) {
        loadingDialog.show();
    }

    @Override
    public void hideLoading(Object tag) {
        // The isShowing check avoids dismissing a dialog that was never shown or is already
        // closed.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showData(JSONObject jsonObject, Object tag) {
        // Tags are the ints given to getData: 200 for the fetch and 300 for the update. A tag that
        // is not an Integer would throw ClassCastException on this cast.
        if ((int) tag == 200) {
            int isPush = jsonObject.optInt("isPush");
            // isPush of 0 turns the switch on and any other value turns it off; optInt also
            // returns 0 when the key is absent, so a reply without isPush shows the switch on.
            sw.setOpened(isPush == 0);
        } else if ((int) tag == 300) {
            int code = jsonObject.optInt("code");
            // Only a code of 200 counts as success. Any other code produces no toast and leaves
            // the switch where it is.
            if (code == 200) {
                ToastUtils.showMiddleToast(SettingActivity.this, getResources().getString(R.string.update_success));
                // Inverts the switch only after the server confirms, so a rejected or failed
                // update keeps it in its previous position.
                sw.setOpened(sw.isOpened() ? false : true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isLogout) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    @Override
    public void showFailureMessage(String errorMsg, Object tag) {
        // Only failed updates are reported; a failed initial tag 200 fetch is silent and leaves
        // the switch at its layout default.
        if ((int) tag == 300) {
            ToastUtils.showMiddleToast(SettingActivity.this, getResources().getString(R.string.update_error));
        }
    }

    /**
     * The LoginListener callbacks are left empty here; logout depends only on the LogoutListener
     * result.
     */
    @Override
    public void updateCookie(Map<String, String> cookies) {

    }

    @Override
    public void updateResponse(LoginResult result) {

    }

    @Override
    public void updateHeader(String str) {

    }

}
