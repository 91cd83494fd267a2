/*
 * Sends an account, password and code login request and reacts to the parsed UserProfile. The
 * framework calls builder for the body, parser to turn the reply into a UserProfile, then onPost,
 * which hands it to handleLoginResult. On success it marks the app logged in, turns on auto-login,
 * clears a stored error account for this user and broadcasts the user id and SCN read from the
 * global cookie map. On failure it shows a captcha, a register prompt, a retry dialog or a toast.
 * Subclasses supply onRetry, which runs when the user confirms the E001 dialog.
 */
package com.cyroza.ecmall.business.login.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyroza.ecmall.business.login.LoginActivity;
import com.cyroza.ecmall.business.login.bean.UserProfile;
import com.cyroza.ecmall.business.login.ui.activity.LoginHelper;
import com.cyroza.ecmall.business.login.ui.activity.NewRegisterActivity;
import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.business.login.util.PlusLoginUtils;
import com.cyroza.ecmall.core.app.GlobalConfig;
import com.cyroza.ecmall.core.task.BaseHttpsTask;
import com.cyroza.ecmall.core.util.PreferenceUtils;
import com.cyroza.ecmall.core.util.view.CustomDialogUtil;
import com.cyroza.ecmall.http.core.HttpResponse;
import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.frame.view.ToastUtils;

import java.util.HashMap;

/**
 * @category 登录任务
 */
public abstract class AutoLoginTask2 extends BaseHttpsTask {

    /**
     * Filled from the DYN_USER_ID cookie only after a successful login, then passed to the login
     * broadcast.
     */
    private String userId;

    /**
     * Read from the SCN cookie on success and passed twice in the broadcast's argument list.
     */
    private String scn;
    private String account;
    private String password;
    private String code;
    private Context context;
    private String source;
    /**
     * Made visible when the server asks for a captcha, so it must not be null on that path.
     */
    private RelativeLayout captchaView;
    /**
     * Register prompt, built on the first E002 failure and reused on later ones.
     */
    private Dialog dialog;

    /**
     * handleLoginResult casts context to LoginActivity on the captcha path, and goToRegister casts
     * it to Activity, so context must be such an activity for those paths.
     */
    public AutoLoginTask2(Context context, boolean isLoading, String account, String password, String code, RelativeLayout captchaView, String source) {
        super(context, isLoading);
        this.source = source;
        this.context = context;
        this.account = account;
        this.password = password;
        this.code = code;
        this.captchaView = captchaView;
    }

    @Override
    public String getServerUrl() {
        return LoginUrls.LOGIN_URL;
    }

    @Override
    public String builder() {
        // Uses the shared login parameter builder with the fixed mode string
        // autoLoginWithinOneWeek.
        return LoginHelper.buildLoginParams(context, account, password, code, "autoLoginWithinOneWeek", source);
    }

    @Override
    public Object parser(String result) {
        return parseUserProfile(result);
    }

    public UserProfile parseUserProfile(String result) {
        return UserProfile.parseUserProfile(result);
    }



    @Override
    public void onPost(boolean isSuccess, Object t, String source) {
        // parser produces a UserProfile, so the cast matches what this task yields; a null result
        // stays null.
        handleLoginResult(isSuccess, (UserProfile) t, source);
    }

    public void handleLoginResult(boolean isSuccess, UserProfile userProfile, String url) {
        // Base handling runs before the null check, so it sees failed and empty results too.
        super.onPost(isSuccess, userProfile, url);
        // A null profile gets only a network-error toast and leaves the login state untouched.
        if (userProfile == null) {
            ToastUtils.showMiddleToast(context, null, context.getString(R.string.net_exception));
            return;
        }
        // E001 shows a dialog whose confirm button calls onRetry. Execution carries on, and the
        // last branch skips the toast for E001, so this dialog is the only message.
        if ("E001".equalsIgnoreCase(userProfile.failCode)) {
            CustomDialogUtil.showInfoDialog(context, "提示", userProfile.failReason,
             context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AutoLoginTask2.this.onRetry();
                }
           });
        }

        // Stays empty unless isSuccess is N. If isSuccess is neither Y nor N, GlobalConfig.isLogin
        // keeps its previous value and decides the branch below.
        String failReason = "";
        String str = userProfile.isSuccess;
        if ("Y".equalsIgnoreCase(str)) {
            GlobalConfig.isLogin = true;
        } else if ("N".equalsIgnoreCase(str)) {
            failReason = userProfile.failReason;
            // A failure whose reason equals the already-logged-in string resource counts as a
            // success.
            if (context.getString(R.string.login_user_is_logged).equalsIgnoreCase(userProfile.failReason)) {
                GlobalConfig.isLogin = true;
            } else {
                // Captcha path: show the captcha view, reset the login fragment and remember this
                // account as errorName.
                if (userProfile.isNeedCaptcha) {
                    captchaView.setVisibility(View.VISIBLE);
                    ((LoginActivity) context).resetLoginFragment();
                    GlobalConfig.getInstance().errorName = account;
                }
                GlobalConfig.isLogin = false;
            }
        }
        // Reads the static flag set above, or its earlier value if neither branch set it.
        if (GlobalConfig.isLogin) {
            LoginHelper.onLoginSuccess(context);
            LoginActivity.setAutoLogin(true);
            // Clears errorName only when it belongs to this account, undoing the mark left by an
            // earlier captcha failure.
            if (account.equals(GlobalConfig.getInstance().errorName)) {
                GlobalConfig.getInstance().errorName = "";
            }
            PreferenceUtils.setBooleanValue("third_login_flag", false);
            // Raw map with values cast to String; a missing cookie gives a null userId or scn.
            HashMap map = GlobalConfig.getInstance().cookieMap;
            userId = ((String) map.get("DYN_USER_ID"));
            scn = ((String) map.get("SCN"));
            PlusLoginUtils.sendLoginPlusBroadcast(context, userId, scn, scn, userProfile.nickName, userProfile.memberIcon, true);
        } else if (!"E001".equalsIgnoreCase(userProfile.failCode)) {
            if ("E002".equalsIgnoreCase(userProfile.failCode)) {
                showRegisterDialog(userProfile.failReason);
            } else {
                ToastUtils.showMiddleToast(context, null, failReason);
            }
        }
    }

    private void showRegisterDialog(String str) {
        // A repeat E002 shows the existing dialog again, keeping the text from the first call.
        if (dialog != null) {
            dialog.show();
            return;
        }
        // Falls back to the default prompt when the server sends no reason.
        String content = TextUtils.isEmpty(str) ? "手机号未注册，是否注册?" : str;
        dialog = CustomDialogUtil.showInfoDialog(context, "温馨提示", content, context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        }, context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                goToRegister();
            }
        });
    }

    private void goToRegister() {
        Intent intent = new Intent(context, NewRegisterActivity.class);
        // Prefills the registration screen with the login account; request code 101 lets the
        // activity pick out this result in onActivityResult.
        intent.putExtra("BUNDLE_REGISTER_MOBILE", account);
        ((Activity) context).startActivityForResult(intent, 101);
    }

    @Override
    public void postGResponse(HttpResponse response) {
        super.postGResponse(response);
    }

    /**
     * Called from the E001 dialog's confirm button, after the dialog is dismissed.
     */
    public abstract void onRetry();
}
