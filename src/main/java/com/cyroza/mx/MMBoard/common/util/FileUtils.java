/*
 * Checks whether a path exists, treating null as absent, and writes a Bitmap as a full-quality
 * JPEG under external storage.
 */
package com.cyroza.mx.MMBoard.common.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 保存图片到 SD 卡 dir 目录下, 返回文件路径, 失败返回 null
     */
    public static String savePhotoToSDCard(Bitmap bitmap, String dir, String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        // An existing folder is reused; failure to create one returns null.
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, name);
        // try-with-resources closes the stream on both success and failure; an existing file with
        // the same name is overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
