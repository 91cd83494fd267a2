/* Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk): a response handed to IWXAPIEventHandler. */
/*
 * Plain stand-in for the legacy WeChat SDK (com.tencent.mm.sdk, cannot be had): WeChat's answer
 * to a request, with the error codes the callers test.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public abstract int getType();
}
