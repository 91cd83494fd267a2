/*
 * Opens the dialer prefilled with a number, taken either directly or from the text after tel: in a
 * URL.
 */
package com.cyroza.mobile.frame.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class PhoneUtils {

    /**
     * 打开拨号界面
     */
    public static void callPhone(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a non-Activity Context start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * url 中 tel: 之后的部分为号码
     */
    public static void callPhoneWithStartTel(Context context, String url) {
        if (url == null) {
            return;
        }
        // For example, "tel:123" passes "123"; without tel:, indexOf gives -1 and the number
        // starts at index 3.
        callPhone(context, url.substring(url.indexOf("tel:") + 4));
    }
}
