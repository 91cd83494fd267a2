/*
 * Plain stand-in for the legacy WeChat SDK (com.tencent.mm.sdk, cannot be had): a shared web page.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
