package com.cyroza.mx.MMBoard.common.utils;

import android.content.Context;

public class PermissionUtils {

    /** True when every one of the permissions is granted. */
    public static boolean hasPermissions(Context context, String[] permissions) {
        return com.cyroza.mx.MMBoard.common.util.PermissionUtils.checkPermissionAllGranted(context, permissions);
    }
}
