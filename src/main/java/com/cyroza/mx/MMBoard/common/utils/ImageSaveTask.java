/*
 * Runs as an AsyncTask. doInBackground streams the first URL into a time-named JPEG file on a
 * worker thread. onPostExecute then runs on the main thread: it asks the media scanner to index
 * the file and shows a toast naming the folder or the failure. Only urls[0] is read.
 */
package com.cyroza.mx.MMBoard.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image URL into StoragePaths.IMAGE_DIR, tells the media scanner and toasts the result.
 */
public class ImageSaveTask extends AsyncTask<String, Void, File> {

    private final Context context;

    public ImageSaveTask(Context context) {
        // The application context avoids holding an Activity while the download runs.
        this.context = context.getApplicationContext();
    }

    @Override
    protected File doInBackground(String... urls) {
        File dir = new File(StoragePaths.IMAGE_DIR);
        // Named IMG_<millis>.jpg whatever the image's real format.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            dir.mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                // Copies 8 KB at a time until read reports end of stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return file;
        } catch (Exception e) {
            // Removes any partly written file; returning null tells onPostExecute that the save
            // failed.
            file.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        Toast.makeText(context, file != null ? "图片已保存至" + file.getParent() : "图片保存失败", Toast.LENGTH_SHORT).show();
    }
}
