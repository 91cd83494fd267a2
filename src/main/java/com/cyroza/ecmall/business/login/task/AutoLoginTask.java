/*
 * Runs an automatic login against the auto-login URL without building a request body, and parses
 * the reply into a UserProfile. onPost updates GlobalConfig's login flags from that profile. It
 * then reports the outcome twice: a LoginResult goes to LoginManager's global login listener, and
 * an AutoLoginState goes to the subclass's autoLoginListener. A SUC outcome needs a positive login
 * flag plus non-empty DYN_USER_ID and SCN entries in GlobalConfig's cookie map.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;
import android.text.TextUtils;

import com.cyroza.ecmall.business.login.bean.UserProfile;
import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.app.GlobalConfig;
import com.cyroza.ecmall.core.task.BaseTask;
import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.login.AutoLoginState;
import com.cyroza.mobile.login.LoginManager;
import com.cyroza.mobile.login.LoginResult;

import java.util.HashMap;

/**
 * 用户登录任务
 */
public abstract class AutoLoginTask extends BaseTask<UserProfile> {

    private Context mContext;

    public AutoLoginTask(Context context, boolean showTips) {
        super(context, showTips);
        mContext = context;
    }

    @Override
    public String getServerUrl() {
        return LoginUrls.AUTO_LOGIN_URL;
    }

    @Override
    public String builder() {
        return null;
    }



    @Override
    public void onPre() {
        super.onPre();
    }

    @Override
    public void noNetError() {
    }

    @Override
    public UserProfile parser(String json) {
        return UserProfile.parseUserProfile(json);
    }

    @Override
    public void onPost(boolean result, UserProfile userProfile, String errString) {
        super.onPost(result, userProfile, errString);
        // A null profile or empty isSuccess ends here with ERR, without touching GlobalConfig or
        // calling the global listener.
        if(userProfile == null) {
            autoLoginListener(AutoLoginState.ERR);
            return;
        }

        // An isSuccess value other than Y or N leaves GlobalConfig.isLogin as it was, and the
        // check below then uses that earlier value.
        String isSuccess = userProfile.isSuccess;
        if(TextUtils.isEmpty(isSuccess)) {
            autoLoginListener(AutoLoginState.ERR);
            return;
        } else if(isSuccess.equalsIgnoreCase("Y")) {
            GlobalConfig.isLogin = true;
            GlobalConfig.isNewProfile = userProfile.isNewProfile;
        } else if(isSuccess.equalsIgnoreCase("N")) {
            // 失败原因为"用户已登录"时仍视为已登录
            if (mContext.getString(R.string.login_user_is_logged).equalsIgnoreCase(userProfile.failReason)) {
                GlobalConfig.isLogin = true;
                GlobalConfig.isNewProfile = userProfile.isNewProfile;
            } else {
                GlobalConfig.isLogin = false;
                GlobalConfig.isNewProfile = userProfile.isNewProfile;
            }
        }

        HashMap<String, String> cookieMap = GlobalConfig.getInstance().cookieMap;
        String userId = cookieMap.get("DYN_USER_ID");
        String cvk = cookieMap.get("SCN");

        AutoLoginState loginState;
        LoginResult loginResult;
        // For example, isSuccess "Y" with no SCN cookie gives FAIL and LoginResult(false),
        // although GlobalConfig.isLogin was set to true above.
        if (GlobalConfig.isLogin && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(cvk)) {
            loginState = AutoLoginState.SUC;
            loginResult = userProfile.getLoginResult(true);
        } else {
            loginState = AutoLoginState.FAIL;
            loginResult = new LoginResult(false);
        }

        // The global listener receives the result and the whole cookie map before
        // autoLoginListener is told the state.
        LoginManager.getLoginManager().callGlobalLoginListener(loginResult, null, cookieMap);
        autoLoginListener(loginState);
    }

    /**
     * 主要用途：在接受登录的结果之后，来反馈给其他的进行处理
     */
    public abstract void autoLoginListener(AutoLoginState state);

}
