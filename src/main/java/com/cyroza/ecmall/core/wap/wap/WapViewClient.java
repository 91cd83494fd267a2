/*
 * Web view client that screens each navigation before the default GomeWebViewClient handling. Dial
 * links and tel: URLs go to the phone, and in release builds URLs outside a non-empty whitelist
 * are swallowed. URLs carrying nlg=1 go through a login or session check that passes the URL back
 * to the activity when the session is valid. Everything else, and anything but a failed decode
 * that throws, falls through to the superclass.
 */
package com.cyroza.ecmall.core.wap.wap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cyroza.ecmall.core.app.AppConfig;
import com.cyroza.ecmall.core.app.GlobalApplication;
import com.cyroza.ecmall.core.app.GlobalConfig;
import com.cyroza.ecmall.core.task.CheckSessionExpiredTask;
import com.cyroza.ecmall.core.util.BDebug;
import com.cyroza.ecmall.core.util.JumpUtils;
import com.cyroza.ecmall.core.util.WapWhitelist;
import com.cyroza.ecmall.core.wap.R;
import com.cyroza.ecmall.core.wap.base.GomeCordovaActivity;
import com.cyroza.ecmall.core.wap.base.GomeWebViewClient;
import com.cyroza.mobile.frame.util.PhoneUtils;

import java.net.URLDecoder;

import org.apache.cordova.engine.SystemWebViewEngine;

public class WapViewClient extends GomeWebViewClient {
    /**
     * Request code used when the login screen is started for result.
     */
    public static final int LOGIN_REQUEST_CODE = 2010;
    public WapViewClient(GomeCordovaActivity activity, SystemWebViewEngine parentEngine) {
        super(activity, parentEngine);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean isSuccess = true;
        final String rawUrl = url;

        try {
            // gome: URLs open the dialer directly, before any decoding.
            if (url.startsWith("gome:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                mActivity.startActivity(intent);
                return isSuccess;
            }

            // The tel: check sees the decoded URL, or the original one if decoding throws; the
            // whitelist check and loading use the original URL.
            try {
                url = URLDecoder.decode(url, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Matches tel: only as the scheme of the decoded URL.
            if (url.startsWith("tel:")) {
                PhoneUtils.callPhoneWithStartTel(mActivity, url);
                return isSuccess;
            }

            if (!AppConfig.DEBUG) {
                WapWhitelist whitelist = GlobalApplication.whitelist;
                if (whitelist != null && whitelist.whiteList != null && whitelist.whiteList.size() > 0) {
                    boolean urlWhiteListed = whitelist.isUrlWhiteListed(rawUrl);
                    BDebug.e("whiteList", "url=" + url + ", isUrlWhiteListed = " + urlWhiteListed);
                    // Returning true consumes the navigation, so a URL not on the whitelist is
                    // never loaded; a null or empty whitelist lets every URL through.
                    if (!urlWhiteListed) {
                        return isSuccess;
                    }
                }
            }

            Uri uri = Uri.parse(rawUrl);
            String nlg = uri.getQueryParameter("nlg");
            if ("1".equals(nlg)) {
                isNeedLogin(rawUrl);
                return isSuccess;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isSuccess = super.shouldOverrideUrlLoading(view, rawUrl);
        return isSuccess;
    }

    private void isNeedLogin(final String url) {

        if (!GlobalConfig.isLogin) {
            Intent intent = JumpUtils.jumpIntent(mActivity, R.string.home_LoginActivity);
            intent.putExtra("className", mActivity.getClass().getName());
            if (mActivity instanceof Activity) {
                mActivity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
            }
        } else {
            // When the local login flag is set, the server session is checked first. A result of
            // "Y", or a missing userConfirm or userId, sends the user to login; otherwise the same
            // URL is passed to mActivity.lu.
            CheckSessionExpiredTask checkSessionExpiredTask = new CheckSessionExpiredTask(mActivity, true) {
                @Override
                public void onPost(boolean success, String result, String errorMessage) {
                    if ("Y".equalsIgnoreCase(result)
                            || TextUtils.isEmpty(GlobalConfig.getInstance().userConfirm)
                            || TextUtils.isEmpty(GlobalConfig.getInstance().userId)) {
                        Intent intent = JumpUtils.jumpIntent(mContext, R.string.home_LoginActivity);
                        intent.putExtra("className", mContext.getClass().getName());
                        WapViewClient.this.mActivity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
                    } else {
                        WapViewClient.this.mActivity.lu(url);
                    }
                }
            };
            checkSessionExpiredTask.exec();
        }
    }

}
