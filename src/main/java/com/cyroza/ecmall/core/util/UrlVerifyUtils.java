/*
 * Accepts any URL whose scheme is neither file nor content, and accepts local URLs only if their
 * path lies under the app's private "www" directory and contains no ".." segment.
 */
package com.cyroza.ecmall.core.util;

import android.content.Context;
import android.net.Uri;

public class UrlVerifyUtils {

    /**
     * 检测url是否可用：本地地址须在应用私有的 app_www 目录内
     */
    public static boolean isVerify(Context context, String url){
        // A null URL has a null scheme and is therefore accepted.
        boolean flag=true;
        String scheme = url != null ? Uri.parse(url).getScheme() : null;
        if ("file".equalsIgnoreCase(scheme) || "content".equalsIgnoreCase(scheme)) {
            String path = Uri.parse(url).getPath();
            // The trailing "/" keeps a sibling directory whose name merely starts with the same
            // prefix from passing; getDir also creates the directory if it is missing.
            if(path == null || !path.startsWith(context.getDir("www", Context.MODE_PRIVATE).getPath() + "/") || hasParentSegment(path)){
                flag=false;
            }
        }
        return flag;
    }

    private static boolean hasParentSegment(String path) {
        // Splits on both '/' and '\' and trims each segment, so " .. " also counts as a parent
        // reference.
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment.trim())) {
                return true;
            }
        }
        return false;
    }
}
