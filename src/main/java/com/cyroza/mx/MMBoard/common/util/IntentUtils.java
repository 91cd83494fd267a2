/*
 * Builds and starts intents for viewing a URL, opening this app's settings page and installing an
 * APK file.
 */
package com.cyroza.mx.MMBoard.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.io.File;

public class IntentUtils {

    /** 用浏览器打开网页 */
    public static void intentWeb(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    /** 打开本应用的系统设置页 */
    public static void goSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI names which app's details page opens.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /** 安装 apk */
    public static void sendInstallApkIntent(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uses the standard APK MIME type, with a file URI pointing straight at the path.
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // Needed because callers may pass an application Context rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
