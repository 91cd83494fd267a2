/*
 * Singleton that queues one file with the system DownloadManager. When the completion broadcast
 * for that download arrives and the file exists, it starts the install screen. startDownload
 * records the target path and download id that the receiver from the constructor compares against.
 * A later startDownload replaces both, so only the newest download triggers an install.
 */
package com.cyroza.mx.MMBoard.common.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 用系统下载管理器下载安装包, 完成后发起安装
 */
public class FileDownloadManager {
    private static FileDownloadManager instance;
    private final Context context;
    /**
     * Stays -1 until a download is queued, so a broadcast without an id extra matches only while
     * filePath is still null and isExist fails.
     */
    private long downloadId = -1;
    private String filePath;

    private FileDownloadManager(Context context) {
        this.context = context.getApplicationContext();
        // Registered on the application Context, so it keeps receiving after the calling screen is
        // gone.
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id == downloadId && FileUtils.isExist(filePath)) {
                    IntentUtils.sendInstallApkIntent(FileDownloadManager.this.context, filePath);
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public static synchronized FileDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileDownloadManager(context);
        }
        return instance;
    }

    /** 下载到应用外部存储的 Download 目录 */
    public void startDownload(String url, String fileName) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Must match the destination set above; it is null when external storage is unavailable,
        // which blocks the install.
        filePath = dir == null ? null : new File(dir, fileName).getPath();
        downloadId = dm.enqueue(request);
    }
}
