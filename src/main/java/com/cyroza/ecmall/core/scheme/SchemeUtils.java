/*
 * Hands a URL whose scheme is not http, https or file to an activity that resolves an ACTION_VIEW
 * intent for it, and reports whether it launched one.
 */
package com.cyroza.ecmall.core.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class SchemeUtils {

    public static final int SCHEME_REQUEST_CODE = 2001;

    /**
     * 应用内 scheme（非 http/https/file）交给能打开它的页面；不是或无页面可打开时返回 false
     */
    public static boolean JumpScheme(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Resolving first avoids the ActivityNotFoundException that startActivityForResult would
        // throw when no installed app handles the scheme.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        // The result comes back to this activity's onActivityResult under SCHEME_REQUEST_CODE.
        activity.startActivityForResult(intent, SCHEME_REQUEST_CODE);
        return true;
    }
}
