/*
 * Builds the account module's LoginManager. It fills a LoginConfig with the login, signing and
 * cipher keys and adds two third-party login configs. It then reads the app's version name, plugs
 * in Glide to load third-party login icons, and attaches the caller's listener. Each call creates
 * a fresh config and a fresh manager.
 */
package com.cyroza.mx.MMBoard.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyroza.mobile.login.LoginManager;
import com.cyroza.mobile.login.ThirdLoginIconAdapter;
import com.cyroza.mobile.login.config.BaseLoginConfig;
import com.cyroza.mobile.login.config.LoginConfig;
import com.cyroza.mobile.login.config.QQLoginConfig;
import com.cyroza.mobile.login.config.WechatLoginConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号模块的初始化：密钥与三方登录配置（此处为占位的测试密钥）、头像加载、登录监听
 */
public class LoginUtils {
    /**
     * Platform name passed together with the version name to the builder's info step.
     */
    private static final String PINGTAI = "mmboard";

    public static LoginManager initMMBoardLogin(Context context, String uuid, LoginManager.LoginListener listener) {
        LoginConfig config = new LoginConfig();
        config.loginKey = "bW1ib2FyZC1zaWduLWtleQ==";
        config.privateKey = "bW0hq8VwMK7pqWmdWALtB8OqfJ==";
        config.loginDesKey = "mmbDes01";
        config.findPasswordKey = "mmbFind1";
        config.fastLoginAesKey = "mmboardFastAes01";
        config.fastLoginMd5Key = "mmboardFastSign";
        config.newRegisterAesKey = "mmboardRegAes001";
        config.newRegisterMd5Key = "mmboardSalt";
        config.jumpInterest = false;

        QQLoginConfig qq = new QQLoginConfig();
        qq.qqAppid = "1000000000";
        qq.qqScope = "get_user_info";
        WechatLoginConfig wechat = new WechatLoginConfig();
        wechat.weixinAppid = "wx0000000000000000";
        List<BaseLoginConfig> thirdParty = new ArrayList<BaseLoginConfig>();
        thirdParty.add(qq);
        thirdParty.add(wechat);

        // Starts empty so a failed package lookup still yields a manager, built with an empty
        // version name.
        String versionName = "";
        try {
            // Flag 0 asks for no extra package details; only versionName is read.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The builder steps set identity, keys, third-party logins, icon loading and the listener,
        // and build() then creates the manager.
        return new LoginManager.Builder(context)
                .info(PINGTAI, versionName)
                .uuid(uuid)
                .loginConfig(config)
                .thirdPartyLoginConfig(thirdParty)
                .imageDownLoadAdapter(new ThirdLoginIconAdapter() {
                    @Override
                    public void download(Context ctx, ImageView loginImg, String url, int drawableId) {
                        // Shows the given drawable while the icon at url downloads.
                        Glide.with(ctx).load(url).placeholder(drawableId).into(loginImg);
                    }
                })
                .loginListener(listener)
                .build();
    }
}
