/* Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk), which cannot be had here. */
/*
 * Plain stand-in for the legacy WeChat SDK (com.tencent.mm.sdk, cannot be had): a request to
 * WeChat. The stand-in IWXAPI answers it at once (see WXAPIFactory).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
