/*
 * Posts a member login built from mobile, password, code and referral code, and lets the framework
 * map the reply to MemberLogin through getTClass. onPost casts the result and hands it to
 * handleMemberLogin. That method only forwards to the base onPost, giving subclasses a typed place
 * to hook in.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;

import com.cyroza.ecmall.business.login.bean.MemberLogin;
import com.cyroza.ecmall.business.login.ui.activity.LoginHelper;
import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseHttpsTask;

/**
 *@title 会员登录
 */
public class MemberLoginTask extends BaseHttpsTask {
    private Context context;
    private String mobile;
    private String password;
    private String code;
    private String referralCode;

    public MemberLoginTask(Context context, boolean isLoading, String mobile, String password,
            String code,String referralCode) {
        super(context, isLoading);
        this.context = context;
        this.mobile = mobile;
        this.password = password;
        this.code = code;
        this.referralCode = referralCode;
    }

    @Override
    public String builder() {
        return LoginHelper.buildMemberLoginParams(context, mobile, password, code, referralCode);
    }

    @Override
    public String getServerUrl() {
        return LoginUrls.MEMBER_LOGIN_URL;
    }

    @Override
    public Class<MemberLogin> getTClass() {
        return MemberLogin.class;
    }

    @Override
    public void onPost(boolean isSuccess, Object t, String url) {
        // The cast matches getTClass; a null result passes through as null.
        handleMemberLogin(isSuccess, (MemberLogin) t, url);
    }

    /**
     * Override to act on the typed result, and call super to keep the base handling.
     */
    public void handleMemberLogin(boolean isSuccess, MemberLogin memberLogin, String url) {
        super.onPost(isSuccess, memberLogin, url);
    }
}
