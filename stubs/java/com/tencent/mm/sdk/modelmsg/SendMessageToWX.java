/* Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk): the answer to a share. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendMessageToWX {
    public static class Resp extends BaseResp {
    }
}
