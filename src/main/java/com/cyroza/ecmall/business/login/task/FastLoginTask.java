/*
 * Performs a quick login over HTTPS with a mobile number, SMS verification code, captcha and login
 * type, and parses the reply into a UserProfile. The request is a FastLoginBean serialized by
 * fastjson, holding a millisecond timestamp, an AES-encrypted Base64 payload, a sign string and
 * the fixed request id "mobile". onPost hands off to onLoginResult. A successful type "2" login
 * marks the app as logged in, notifies LoginManager's global listener and then calls
 * onLoginSuccess for subclasses; other replies that carry a failReason are shown as a toast.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyroza.ecmall.business.login.LoginActivity;
import com.cyroza.ecmall.business.login.bean.FastLoginBean;
import com.cyroza.ecmall.business.login.bean.UserProfile;
import com.cyroza.ecmall.business.login.util.LoginConfig2;
import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.app.GlobalConfig;
import com.cyroza.ecmall.core.task.BaseHttpsTask;
import com.cyroza.ecmall.core.util.PreferenceUtils;
import com.cyroza.ecmall.core.util.crypto.AESUtils;
import com.cyroza.ecmall.core.util.crypto.MobileMD5;
import com.cyroza.mobile.frame.view.ToastUtils;
import com.cyroza.mobile.login.LoginManager;
import com.cyroza.mobile.login.LoginResult;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 快速登录
 *
 */
public class FastLoginTask extends BaseHttpsTask {

    private final String mobile;//手机号
    private final String verifyCode;//验证码
    private final String captcha;//验证码
    private final String loginType;//是否登录标识
    /**
     * Read from LoginConfig2 once, when the class is initialized, so later changes to that config
     * do not reach these constants.
     */
    private static final String AES_KEY = LoginConfig2.getInstance().fastLoginAesKey;
    private static final String SIGN_KEY = LoginConfig2.getInstance().fastLoginSignKey;

    public FastLoginTask(Context context, String mobile, String verifyCode, String captcha, String loginType) {
        super(context, true, true);
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        this.captcha = captcha;
        this.loginType = loginType;
    }

    @Override
    public Class<UserProfile> getTClass() {
        return UserProfile.class;
    }

    @Override
    public String builder() {
        FastLoginBean fastLoginBean = new FastLoginBean();
        fastLoginBean.reqTime = String.valueOf(new Date().getTime());
        fastLoginBean.reqInfo = buildReqInfo();
        // The sign is a plain concatenation: reqTime "1000" and reqInfo "abc" give "1000abc"
        // followed by the MD5 result of SIGN_KEY.
        fastLoginBean.sign = fastLoginBean.reqTime + fastLoginBean.reqInfo + MobileMD5.encrypt(SIGN_KEY, "utf-8");
        fastLoginBean.requestId = "mobile";
        return JSON.toJSONString(fastLoginBean);
    }

    private String buildReqInfo(){
        // If building the JSON fails, reqInfo stays "" and that empty string is still encrypted
        // and sent.
        String reqInfo="";
        try {
            JSONObject json = new JSONObject();
            // JSONObject.put drops null values, so a null captcha, for example, leaves no
            // "captcha" key in the payload.
            json.put("mobile",mobile);
            json.put("verifyCode",verifyCode);
            json.put("type",loginType);
            json.put("captcha",captcha);
            reqInfo =json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AESUtils.encryptToBase64(reqInfo, AES_KEY);
    }

    /**
     * 返回用来请求的url
     */
    @Override
    public String getServerUrl() {
        return LoginUrls.FAST_LOGIN_URL;
    }

    /**
     * 解析
     */
    @Override
    public Object parser(String json) {
        return parseProfile(json);
    }

    @Override
    public void onPost(boolean result, Object userProfile, String errString) {
        onLoginResult(result, (UserProfile) userProfile, errString);
    }

    public UserProfile parseProfile(String json) {
        return UserProfile.parseUserProfile(json);
    }

    public void onLoginResult(boolean result, UserProfile userProfile,String errString){
        super.onPost(result, userProfile, errString);
        // Only loginType "2" with isSuccess "Y", in any case, counts as a login here; any other
        // reply reaches the toast branch only when it carries a non-empty failReason.
        if ("2".equals(loginType) && userProfile != null && "Y".equalsIgnoreCase(userProfile.isSuccess)) {

            GlobalConfig.isLogin = true;
            LoginActivity.setAutoLogin(true);
            //记录三方登录标志位
            PreferenceUtils.setBooleanValue("third_login_flag",false);

            HashMap<String, String> cookieMap = GlobalConfig.getInstance().cookieMap;
            String userId = cookieMap.get("DYN_USER_ID");
            String cvk = cookieMap.get("SCN");
            LoginResult loginResult = userProfile.getLoginResult(true);
            // The global listener is notified before onLoginSuccess, and both run within this same
            // call.
            LoginManager.getLoginManager().callGlobalLoginListener(loginResult, null, cookieMap);
            onLoginSuccess(loginResult);
        } else if (userProfile != null && !TextUtils.isEmpty(userProfile.failReason)) {
            ToastUtils.showToast(mContext,userProfile.failReason);
        }
    }

    /**
     * @param loginResult 返回登录实体类
     */
    protected void onLoginSuccess(LoginResult loginResult) {
        //登录成功回调
    }
}
