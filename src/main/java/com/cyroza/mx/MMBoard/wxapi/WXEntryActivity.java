package com.cyroza.mx.MMBoard.wxapi;

import com.cyroza.mobile.login.WXEntryBaseActivity;

/**
 * 微信回调页：微信按 包名.wxapi.WXEntryActivity 回调，登录与分享的结果由 WXEntryBaseActivity 处理
 */
public class WXEntryActivity extends WXEntryBaseActivity {
}
