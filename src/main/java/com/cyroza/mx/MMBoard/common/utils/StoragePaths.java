package com.cyroza.mx.MMBoard.common.utils;

import android.os.Environment;

/**
 * Folders on external storage where the app keeps its files.
 */
public class StoragePaths {
    public static final String IMAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MMBoard/image/";
}
