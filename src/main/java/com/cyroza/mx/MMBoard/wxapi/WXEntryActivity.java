package com.cyroza.mx.MMBoard.wxapi;

import com.cyroza.mobile.login.WXEntryBaseActivity;

/**
 * 微信回调页：微信按 包名.wxapi.WXEntryActivity 回调，登录与分享的结果由 WXEntryBaseActivity 处理
 */
public class WXEntryActivity extends WXEntryBaseActivity {
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyroza.ecmall.business.login.util.LoginConfig2;
import com.cyroza.mx.MMBoard.common.view.ShareLayout;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享页: ShareLayout 带着分享参数启动时, 把网页分享给微信好友(wx_share_type 0)或朋友圈(1); 微信的回调也回到这里
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, LoginConfig2.getInstance().weixinAppid);
        Bundle params = getIntent().getExtras();
        if (params != null && params.containsKey(ShareLayout.PARAMS_WX_SHARE_TYPE)) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = params.getString(ShareLayout.PARAMS_URL);
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = params.getString(ShareLayout.PARAMS_TITLE);
            msg.description = params.getString(ShareLayout.PARAMS_CONTENT);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            req.scene = params.getInt(ShareLayout.PARAMS_WX_SHARE_TYPE) == 1
                    ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            mApi.sendReq(req);
            finish();
        } else if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        finish();
    }
}
