/* Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk). */
/*
 * Plain stand-in for the legacy WeChat SDK (com.tencent.mm.sdk, cannot be had).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean sendReq(BaseReq req);
}
