/*
 * Transparent, title-less activity that receives WeChat SDK callbacks and finishes a WeChat login.
 * The intent from onCreate or onNewIntent goes to the WeChat API, which calls onResp; a successful
 * auth response sends its code to WechatLoginTask. Depending on the reply the user goes to a
 * phone-binding screen, whose result returns through onActivityResult, or straight to
 * loginSuccess. loginSuccess needs the DYN_USER_ID and SCN cookies, saves the cookie map and loads
 * the profile, after which the activity returns result 105 with a LoginResult and finishes.
 */
package com.cyroza.mobile.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.cyroza.ecmall.business.login.LoginActivity;
import com.cyroza.ecmall.business.login.bean.UserProfile;
import com.cyroza.ecmall.business.login.bean.WechatResult;
import com.cyroza.ecmall.business.login.task.UserProfileTask;
import com.cyroza.ecmall.business.login.task.WechatLoginTask;
import com.cyroza.ecmall.business.login.ui.activity.LoginBindPhoneActivity;
import com.cyroza.ecmall.business.login.ui.activity.LoginForceBindPhoneActivity;
import com.cyroza.ecmall.business.login.ui.activity.LoginHelper;
import com.cyroza.ecmall.business.login.util.LoginConfig2;
import com.cyroza.ecmall.core.app.GlobalConfig;
import com.cyroza.ecmall.core.util.PreferenceUtils;
import com.cyroza.ecmall.net.util.NetUtil;
import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.frame.view.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

public class WXEntryBaseActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate and reused by onNewIntent.
     */
    private IWXAPI mApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(this);
        // The activity's own content is an empty transparent layout.
        layout.setBackgroundColor(getResources().getColor(R.color.transparent));
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setContentView(layout);
        // The app id comes from LoginConfig2, where LoginManager.Builder.thirdPartyLoginConfig
        // puts it when a WechatLoginConfig is passed.
        mApi = WXAPIFactory.createWXAPI(this, LoginConfig2.getInstance().weixinAppid);
        mApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback intent.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Share responses close the activity at once, whatever their error code, with no toast.
        if (resp instanceof SendMessageToWX.Resp) {
            finish();
        } else {
            // Holds the string resource id shown in the toast.
            int result = 0;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    result = R.string.errcode_success;
                    // Only a successful auth response goes on to the network login, and the
                    // activity stays open meanwhile; any other successful response toasts and
                    // finishes.
                    if (resp instanceof SendAuth.Resp) {
                        WxLogin(resp);
                    } else {
                        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                        finish();
                    }

                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = R.string.errcode_cancel;
                    Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = R.string.errcode_deny;
                    Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                    finish();
                    break;
                // Any other error code shows the unknown-error text.
                default:
                    result = R.string.errcode_unknown;
                    Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                    finish();
                    break;
            }
        }
    }

    private void WxLogin(BaseResp resp) {
        final SendAuth.Resp authResp = (SendAuth.Resp) resp;
        // The auth code from WeChat is sent through WechatLoginTask.
        NetUtil.executeTask(new WechatLoginTask(this, authResp.code) {
            @Override
            public void onPost(boolean isSuccess, WechatResult result, String exception) {
                if (result != null && result.isSuccess()) {
                    // Reply cases, compared case-insensitively: success with isActivated N and
                    // identifyLevel 2 opens the force-bind screen with request 105; any other
                    // success logs in; isSuccess N with N and level 3 opens it with 102; failCode
                    // 6001 opens LoginBindPhoneActivity with request 0; anything else toasts and
                    // finishes. Example: success, "n", "2" gives 105.
                    if ("N".equalsIgnoreCase(result.isActivated) && "2".equalsIgnoreCase(result.identifyLevel)) {
                        WXEntryBaseActivity.this.startActivity(105, result.identifyLevel);
                    } else {
                        WXEntryBaseActivity.this.loginSuccess();
                    }
                } else if (result != null
                        && "N".equalsIgnoreCase(result.isSuccess)
                        && "N".equalsIgnoreCase(result.isActivated)
                        && "3".equalsIgnoreCase(result.identifyLevel)) {
                    WXEntryBaseActivity.this.startActivity(102, result.identifyLevel);
                } else if (result != null
                        && "6001".equalsIgnoreCase(result.failCode)) {
                    Intent intent = new Intent(WXEntryBaseActivity.this, LoginBindPhoneActivity.class);
                    WXEntryBaseActivity.this.startActivityForResult(intent, 0);
                } else {
                    ToastUtils.showToast(WXEntryBaseActivity.this, "授权失败，请重试！");
                    WXEntryBaseActivity.this.finish();
                }
            }
        });
    }

    /**
     * Opens the force-bind screen with the identify level as an extra and the given number as
     * request code, so onActivityResult can tell 102 from 105.
     */
    private void startActivity(int requestCode, String identifyLevel) {
        Intent intent = new Intent(WXEntryBaseActivity.this, LoginForceBindPhoneActivity.class);
        intent.putExtra("identifyLevel", identifyLevel);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 登录成功
     */
    private void loginSuccess() {
        Map<String, String> cookie = GlobalConfig.getInstance().cookieMap;
        String dyn_user_id = cookie.get("DYN_USER_ID");
        String scn = cookie.get("SCN");
        // Login proceeds only when both DYN_USER_ID and SCN cookies are present and non-empty.
        if (!TextUtils.isEmpty(dyn_user_id) && !TextUtils.isEmpty(scn)) {
            GlobalConfig.getInstance().userConfirm = cookie.get("DYN_USER_CONFIRM");
            GlobalConfig.getInstance().userId = dyn_user_id;
            // Saved under "gome_cookie", the key LoginManager.Builder.initCoookie reads on the
            // next start.
            PreferenceUtils.setObjectInfo(cookie, "gome_cookie");
            // SCN is passed as both refreshTs and scn.
            loadUserInfo(dyn_user_id, scn, scn);
        } else {
            ToastUtils.showToast(WXEntryBaseActivity.this, "授权失败，请重试！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 from any of the three binding screens (requests 0, 102, 105) logs in; result
        // 404 logs in only for 105 and otherwise finishes, e.g. 404 on 102 closes the activity;
        // other result codes do nothing.
        if (resultCode == 1) {
            if (requestCode == 0 || requestCode == 102
                    || requestCode == 105) {
                loginSuccess();
            }
        } else if (resultCode == 404) {
            if (requestCode == 105) {
                loginSuccess();
            } else {
                finish();
            }
        }
    }

    //调用用户信息服务，获取验证信息
    private void loadUserInfo(final String userId, String refreshTs, String scn) {
        UserProfileTask profileTask = new UserProfileTask(this, true) {
            @Override
            public void onPost(boolean isSuccess, UserProfile mProfile, String exception) {
                super.onPost(isSuccess, mProfile, exception);
                // A null profile shows the load-failure text and finishes.
                if (mProfile == null) {
                    ToastUtils.showToast(WXEntryBaseActivity.this,
                            WXEntryBaseActivity.this.getString(R.string.data_load_fail_exception));
                    WXEntryBaseActivity.this.finish();
                } else if ("Y".equals(mProfile.isSuccess)) {
                    // Marks the process as logged in through a third party and persists that flag
                    // as third_login_flag.
                    LoginHelper.onLoginSuccess(WXEntryBaseActivity.this);
                    GlobalConfig.isThreadLogin = true;
                    GlobalConfig.isLogin = true;
                    LoginActivity.setAutoLogin(true);
                    PreferenceUtils.setBooleanValue("third_login_flag", GlobalConfig.isThreadLogin);
                    Intent result = new Intent();
                    result.putExtra(Constants.JUMP_LOGIN_RESULT_KEY,mProfile.getLoginResult(true));
                    // Returns result code 105 with the LoginResult under JUMP_LOGIN_RESULT_KEY to
                    // whatever started this activity for a result.
                    WXEntryBaseActivity.this.setResult(105, result);
                    WXEntryBaseActivity.this.finish();
                } else {
                    // An isSuccess other than "Y" is treated as an auth failure.
                    ToastUtils.showToast(WXEntryBaseActivity.this, "授权失败，请重试！");
                    WXEntryBaseActivity.this.finish();
                }
            }
        };
        profileTask.exec();
    }
}
