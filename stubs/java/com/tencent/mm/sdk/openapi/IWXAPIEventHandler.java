/* Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk). */
/*
 * Plain stand-in for the legacy WeChat SDK (com.tencent.mm.sdk, cannot be had).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
