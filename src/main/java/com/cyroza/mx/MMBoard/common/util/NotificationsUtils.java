/*
 * Wraps NotificationManagerCompat to tell whether the app may post notifications; the answer is
 * read fresh on each call.
 */
package com.cyroza.mx.MMBoard.common.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationsUtils {

    /** 系统设置中是否允许本应用通知 */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
