/*
 * Reports whether external storage is mounted for writing; a read-only mount returns false.
 */
package com.cyroza.mx.MMBoard.common.utils;

import android.os.Environment;

public class ExternalStorageUtils {

    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
