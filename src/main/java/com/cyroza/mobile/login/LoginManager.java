/*
 * Sets up and fronts the login SDK as a single shared instance. Builder's constructor loads
 * preferences and the saved cookie and creates the manager, which getLoginManager returns from
 * then on. Each Builder setter writes the manager, several also write GlobalConfig or LoginConfig2
 * right away, and build() settles the UUID, installs the HTTP client in RequestExecutor and starts
 * a device-fingerprint fetch. login opens LoginActivity for a result, autoLogin and logout run
 * background tasks and report through listeners, and callGlobalLoginListener forwards login data
 * to the registered LoginListener.
 */
package com.cyroza.mobile.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.cyroza.ecmall.business.login.LoginActivity;
import com.cyroza.ecmall.business.login.task.AutoLoginTask;
import com.cyroza.ecmall.business.login.task.LogoutTask;
import com.cyroza.ecmall.business.login.util.LoginConfig2;
import com.cyroza.ecmall.core.app.GlobalConfig;
import com.cyroza.ecmall.core.http.GHeaderInfo;
import com.cyroza.ecmall.core.http.interceptor.AppInterceptor;
import com.cyroza.ecmall.core.http.interceptor.CookieInterceptor;
import com.cyroza.ecmall.core.http.interceptor.SignInterceptor;
import com.cyroza.ecmall.core.task.DeviceInfoTask;
import com.cyroza.ecmall.core.task.response.DeviceInfoResponse;
import com.cyroza.ecmall.core.util.BDebug;
import com.cyroza.ecmall.core.util.PreferenceUtils;
import com.cyroza.ecmall.http.client.OkHttpClientManager;
import com.cyroza.ecmall.http.client.config.ClientConfig;
import com.cyroza.ecmall.http.core.OkHttpStack;
import com.cyroza.ecmall.http.core.RequestExecutor;
import com.cyroza.ecmall.net.util.NetUtil;
import com.cyroza.mobile.frame.util.MobileDeviceUtil;
import com.cyroza.mobile.login.config.BaseLoginConfig;
import com.cyroza.mobile.login.config.LoginConfig;
import com.cyroza.mobile.login.config.QQLoginConfig;
import com.cyroza.mobile.login.config.WechatLoginConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;

public class LoginManager extends LoginManagerInter {
    public static final String TAG = "LoginManager";
    private Context mContext;
    /**
     * Set by the private constructor, so the most recently created manager wins.
     */
    private static LoginManager mLoginManager;

    private String mUa;
    private String mUuid;
    private String mWebViewUa;

    private LoginConfig mConfig;
    private List<BaseLoginConfig> mTPLoginConfigs;

    private Map mCookie;
    private OkHttpClient mHttpClient;
    private ThirdLoginIconAdapter mImageDownLoadAdapter;

    /**
     * Throws until a Builder has been constructed; the instance exists from the Builder
     * constructor on, even if build() has not run yet.
     */
    public static LoginManager getLoginManager() {
        if(mLoginManager == null){
            throw new IllegalArgumentException("LoginManager not init !!!");
        }
        return mLoginManager;
    }

    private LoginManager(Context context) {
        this.mContext = context;
        this.mLoginManager = this;
    }

    @Override
    public void login(Activity context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // The result comes back to this activity's onActivityResult under JUMP_LOGIN_REQUEST_CODE;
        // LoginUtil.getLoginResult decodes it.
        context.startActivityForResult(intent, Constants.JUMP_LOGIN_REQUEST_CODE);
    }

    @Override
    public void login(Fragment context) {
        Intent intent = new Intent(context.getContext(), LoginActivity.class);
        // Started from the fragment, so the fragment's own onActivityResult gets the result.
        context.startActivityForResult(intent, Constants.JUMP_LOGIN_REQUEST_CODE);
    }

    @Override
    public void autoLogin(Context context, AutoLoginListener listener) {
        // The task's outcome reaches the listener unchanged; with a null listener it is discarded.
        new AutoLoginTask(context, false) {
            @Override
            public void autoLoginListener(AutoLoginState result) {
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        }.exec();
    }

    @Override
    public void logout(Context context, LogoutListener listener) {
        // 退出登录时，判断用户网络
        if (NetUtil.isNetworkAvailable(context)) {
            // Online, the local login is cleared only inside the task callback, and the listener
            // gets the task's own result.
            new LogoutTask(context, false) {
                @Override
                public void logoutListener(boolean result) {
                    // 签退请求带着会话 cookie 发出后再清空本地登录信息
                    clearLogin(context);
                    if (listener != null) {
                        listener.onResult(result);
                    }
                }
            }.exec();
        } else {
            //没有网络也要执行，退出登录
            clearLogin(context);
            // Offline, local state is cleared at once and the listener is always told true.
            if (listener != null) {
                listener.onResult(true);
            }
        }
    }

    /**
     * Static so the anonymous LogoutTask can call it; wipes the stored login through
     * LogoutTask.loginOutclear and blanks the global user id and confirm value.
     */
    private static void clearLogin(Context context) {
        LogoutTask.loginOutclear(context);
        GlobalConfig.getInstance().userConfirm = "";
        GlobalConfig.getInstance().userId = "";
    }

    /**
     * Read from preferences on each call; may be empty until the fetch started in Builder.build
     * completes.
     */
    public String getDeviceFingerprint() {
        return PreferenceUtils.getDeviceFingerprint();
    }

    /**
     * Null until Builder.info runs.
     */
    public String getWebViewUa() {
        return mWebViewUa;
    }

    public String getUa() {
        return mUa;
    }

    public ThirdLoginIconAdapter getImageDownLoadAdapter() {
        return mImageDownLoadAdapter;
    }

    /**
     * Does nothing without a registered listener; otherwise forwards each non-null argument, in
     * the order response, body string, cookie.
     */
    public void callGlobalLoginListener(LoginResult response, String bodyString, Map<String, String> cookie) {
        if(mLoginListener != null) {
            if(response != null) {
                mLoginListener.updateResponse(response);
            }

            if(bodyString != null) {
                mLoginListener.updateHeader(bodyString);
            }

            if(cookie != null) {
                mLoginListener.updateCookie(cookie);
            }
        }
    }

    /**
     * Set only through Builder.loginListener.
     */
    private LoginListener mLoginListener;

    public interface LoginListener{
        public abstract void updateResponse(LoginResult response);
        public abstract void updateHeader(String bodyString);
        public abstract void updateCookie(Map<String, String> cookie);
    }

    /**
     * 创建WebViewUa
     * UA拼接格式为：'/客户端类型/客户端版本/设备udid(imei)/渠道号/操作系统版本/网络状况/屏幕分辨率/gome/'。
     */
    private static String createWebUa(Context context, String pingtai, String versionName) {
        // Example with pingtai "p" and version "33.0.1":
        // "/p/33.0.1/IMEI/CHANNEL/OSVERSION/NETTYPE/1080*1920/gome/", each part taken from
        // MobileDeviceUtil.
        StringBuilder userAgent = new StringBuilder();
        String screen_size = MobileDeviceUtil.getInstance(context).getScreenWidth() + "*" + MobileDeviceUtil.getInstance(context).getScreenHeight();
        String nettype = MobileDeviceUtil.getInstance(context).getNetType();
        String version = MobileDeviceUtil.getInstance(context).getSystemVersion();
        userAgent.append("/").append(pingtai).append("/")
                .append(versionName).append("/")
                .append(MobileDeviceUtil.getInstance(context).getImei()).append("/")
                .append(MobileDeviceUtil.getInstance(context).getChannalName()).append("/")
                .append(version).append("/")
                .append(nettype).append("/")
                .append(screen_size).append("/")
                .append("gome/");
        return userAgent.toString();
    }

    /**
     * Creates the manager in its constructor; each setter changes the manager and several also
     * write global state at once, so those settings apply even before build().
     */
    public static final class Builder {
        LoginManager manager;

        /**
         * 初始化完成Cookie，保证内存与SP一致
         */
        private void initCoookie() {
            // The cast is unchecked; the object under "gome_cookie" is the map
            // WXEntryBaseActivity.loginSuccess saves. Only a non-empty map replaces
            // GlobalConfig.cookieMap.
            HashMap<String, String> cookie = (HashMap<String, String>) PreferenceUtils.getObjectInfo("gome_cookie");
            if (cookie != null && cookie.size() > 0) {
                GlobalConfig.getInstance().cookieMap = cookie;
            }
        }

        public Builder(Context context) {
            // Preferences are set up first because initCoookie and later steps read through
            // PreferenceUtils.
            PreferenceUtils.getSharePreferfence(context);
            initCoookie();
            manager = new LoginManager(context);
        }

        public Builder info(String pingtai, String versionName) {
            // Example: pingtai "phone" gives "android phone 33.0.1;", the User-Agent sent by the
            // default client built in build().
            manager.mUa = String.format("android %s %s;", pingtai, Constants.LOG_SDK_VERSION);
            // The web UA gets LOG_SDK_VERSION as its version part and is also published to the
            // static GlobalConfig.webViewUa.
            manager.mWebViewUa = createWebUa(manager.mContext, pingtai, Constants.LOG_SDK_VERSION);
            GlobalConfig.webViewUa = manager.mWebViewUa;
            return this;
        }

        public Builder uuid(String uuid) {
            this.manager.mUuid = uuid;
            // Also stored in the static GlobalConfig.uuid; build() does not persist a UUID passed
            // here.
            GlobalConfig.uuid = uuid;
            return this;
        }

        public Builder cookie(HashMap<String, String> cookie) {
            this.manager.mCookie = cookie;
            // Merged into the global cookie map, which may already hold the saved cookie; same
            // keys are overwritten, and a null or empty map changes nothing.
            if(cookie != null && !cookie.isEmpty()) {
                GlobalConfig.getInstance().cookieMap.putAll(cookie);
            }
            return this;
        }

        /**
         * Copies the keys into the LoginConfig2 singleton at once; a null config throws
         * NullPointerException.
         */
        public Builder loginConfig(LoginConfig loginConfig) {
            this.manager.mConfig = loginConfig;
            //静态常量配置
            LoginConfig2.getInstance().loginKey = loginConfig.loginKey;
            LoginConfig2.getInstance().loginDesKey = loginConfig.loginDesKey;
            LoginConfig2.getInstance().privateKey = loginConfig.privateKey;
            LoginConfig2.getInstance().findPasswordKey = loginConfig.findPasswordKey;
            LoginConfig2.getInstance().fastLoginAesKey = loginConfig.fastLoginAesKey;
            LoginConfig2.getInstance().fastLoginMd5Key = loginConfig.fastLoginMd5Key;
            LoginConfig2.getInstance().newRegisterAesKey = loginConfig.newRegisterAesKey;
            LoginConfig2.getInstance().newRegisterMd5Key = loginConfig.newRegisterMd5Key;
            // These six entries repeat values already copied above, under other LoginConfig2 field
            // names.
            LoginConfig2.getInstance().fastLoginSignKey = loginConfig.fastLoginMd5Key;
            LoginConfig2.getInstance().aesKey = loginConfig.newRegisterAesKey;
            LoginConfig2.getInstance().signSalt = loginConfig.newRegisterMd5Key;
            LoginConfig2.getInstance().desKey = loginConfig.loginDesKey;
            LoginConfig2.getInstance().signKey = loginConfig.loginKey;
            LoginConfig2.getInstance().signSecret = loginConfig.privateKey;
            LoginConfig2.getInstance().jumpInterest = loginConfig.jumpInterest;
            return this;
        }

        /**
         * A null list throws; only QQ and WeChat configs are copied to LoginConfig2, and a later
         * config of the same type overwrites an earlier one.
         */
        public Builder thirdPartyLoginConfig(List<BaseLoginConfig> thirdPartyLoginConfigs) {
            this.manager.mTPLoginConfigs = thirdPartyLoginConfigs;
            for (final BaseLoginConfig baseLoginConfig : thirdPartyLoginConfigs) {
                if (baseLoginConfig instanceof QQLoginConfig) {
                    //静态常量配置
                    QQLoginConfig qqLoginConfig = (QQLoginConfig) baseLoginConfig;
                    LoginConfig2.getInstance().qqAppid = qqLoginConfig.qqAppid;
                    LoginConfig2.getInstance().qqScope = qqLoginConfig.qqScope;
                } else if (baseLoginConfig instanceof WechatLoginConfig) {
                    //静态常量配置
                    WechatLoginConfig wechatLoginConfig = (WechatLoginConfig) baseLoginConfig;
                    // WXEntryBaseActivity reads this app id when it creates the WeChat API.
                    LoginConfig2.getInstance().weixinAppid = wechatLoginConfig.weixinAppid;
                }
            }
            return this;
        }

        public Builder imageDownLoadAdapter(ThirdLoginIconAdapter imageDownLoadAdapter){
            this.manager.mImageDownLoadAdapter = imageDownLoadAdapter;
            return this;
        }



        public Builder loginListener(LoginListener listener){
            this.manager.mLoginListener = listener;
            return this;
        }

        /**
         * A client given here is used as is in build(), without the sign, app and cookie
         * interceptors of the default one.
         */
        public Builder client(OkHttpClient client) {
            this.manager.mHttpClient = client;
            return this;
        }

        /**
         * Fetches only when no fingerprint is stored; it is saved only on success with a non-null
         * response, otherwise the next build() tries again.
         */
        private void initDeviceFingerprint() {
            String deviceFingerprint = PreferenceUtils.getDeviceFingerprint();
            BDebug.e(TAG, "设备指纹是否存在" + deviceFingerprint);
            if(TextUtils.isEmpty(deviceFingerprint)) {
                new DeviceInfoTask(manager.mContext.getApplicationContext(), false) {
                    @Override
                    public void onPost(boolean b, DeviceInfoResponse deviceInfoResponse, String exception) {
                        super.onPost(b, deviceInfoResponse, exception);
                        if(b && deviceInfoResponse != null) {
                            BDebug.e(TAG, "加载设备指纹成功" + deviceInfoResponse.data);
                            PreferenceUtils.setDeviceFingerprint(deviceInfoResponse.data);
                        }
                    }
                }.exec();
            }
        }

        public LoginManager build() {
            // UUID cases: none given and none stored, so a random one is generated, saved under
            // LOGIN_UUID and set; none given but one stored, so the stored one is reused; one
            // given through uuid(), so it is kept as is.
            if(TextUtils.isEmpty(this.manager.mUuid)
                    && TextUtils.isEmpty(PreferenceUtils.getStringValue(Constants.LOGIN_UUID, null))) {
                String uuid = UUID.randomUUID().toString();
                PreferenceUtils.setStringValue(Constants.LOGIN_UUID, uuid);
                this.uuid(uuid);
            } else if (TextUtils.isEmpty(this.manager.mUuid)) {
                this.uuid(PreferenceUtils.getStringValue(Constants.LOGIN_UUID, null));
            }

            OkHttpClient client;
            if(this.manager.mHttpClient == null) {
                // getUserAgent reads mUa on each call, so the value set by info() is what gets
                // sent; without info() it is null.
                GHeaderInfo headerInfo = new GHeaderInfo(this.manager.mContext) {
                    @Override
                    public String getUserAgent() {
                        return Builder.this.manager.mUa;
                    }
                    @Override
                    public String getCookieInfo() {
                        return super.getCookieInfo();
                    }
                };
                // Interceptors are added in the order sign, app, cookie, all sharing the same
                // header info.
                ClientConfig.Builder builder = ClientConfig.builder().addInterceptor(new SignInterceptor(headerInfo))
                        .addInterceptor(new AppInterceptor(headerInfo))
                        .addInterceptor(new CookieInterceptor(headerInfo));
                client = OkHttpClientManager.getInstance().initWithDefaults(this.manager.mContext, builder.build());
            }else {
                client = this.manager.mHttpClient;
            }
            // Tasks that go through RequestExecutor now use this client.
            RequestExecutor.getInstance().setHttpStack(OkHttpStack.getInstance(client));
            // Asynchronous; build() returns without waiting for the fingerprint.
            initDeviceFingerprint();
            return this.manager;
        }
    }
}
