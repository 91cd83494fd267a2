/*
 * Stateless static helpers for the network task layer: connectivity checks, launching tasks on the
 * right executor, request signing, null-safe collection checks, plain byte fetches and URL
 * trimming.
 */
package com.cyroza.ecmall.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.cyroza.ecmall.http.core.HttpRequest;
import com.cyroza.ecmall.http.core.RequestExecutor;
import com.cyroza.mobile.frame.gsecret.GSignEntity;
import com.cyroza.mobile.frame.gsecret.GSignUtils;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

public class NetUtil {

    public static final String TAG = NetUtil.class.getSimpleName();

    /**
     * 检查网络是否连接
     *
     * @return true：有网络 false：无网络
     */
    public static boolean isNetworkAvailable(Context ctx) {

        // Any failure, such as a null context, is reported as no network; a connecting network
        // counts as available.
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            return ni != null && ni.isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }

    public static <T> void executeTask(AsyncTask<T, ?, ?> asyncTask,
                                       T... params) {

        // executeOnExecutor exists only from API 11, so older levels fall back to execute and
        // levels below 4 are rejected; from 11 on, THREAD_POOL_EXECUTOR lets tasks run in parallel
        // instead of on the serial default executor.
        if (Build.VERSION.SDK_INT < 4) {
            throw new UnsupportedOperationException(
                    "This class can only be used on API 4 and newer.");
        } else if (Build.VERSION.SDK_INT < 11) {
            asyncTask.execute(params);
        } else {
            asyncTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    params);
        }
    }

    public static boolean isMapEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * Decodes the bytes as UTF-8.
     */
    public static final String bytesToString(byte[] source) {
        return new String(source, Charset.forName("utf-8"));
    }

    public static byte[] fetchUrlBytes(final String url, final boolean cacheEnable) {

        // Logs the URL at debug level, then sends a default HttpRequest and returns whatever body
        // bytes the response holds.
        LogUtil.debug(TAG, "URL:" + url);
        final HttpRequest request = new HttpRequest();
        request.url = url;
        return RequestExecutor.getInstance().execute(request, cacheEnable).bodyBytes;
    }

    public static String getSignString(final Context context, final boolean cacheEnable, String body
            , String timeStamp, String jspFile, String scn) {
        // Packs body, timestamp, jspFile and scn into a GSignEntity and returns the signature
        // string GSignUtils.getSignStringV2 computes from it.
        GSignEntity mGSignEntity = new GSignEntity();
        mGSignEntity.body = body;
        mGSignEntity.timeStamp = timeStamp;
        mGSignEntity.jspFile = jspFile;
        mGSignEntity.scn = scn;
        return GSignUtils.getSignStringV2(mGSignEntity);
    }

    public static String getLastPathSegment(String url) {
        String lastSegment = null;
        if (!TextUtils.isEmpty(url)) {
            String[] segments = url.split("/");
            int length;
            if ((length = segments.length) > 0)
                lastSegment = segments[length - 1];
        }
        if (!TextUtils.isEmpty(lastSegment) && lastSegment.contains("?")) {
            lastSegment = lastSegment.substring(0, lastSegment.indexOf("?"));
        }
        return lastSegment;
    }
}
