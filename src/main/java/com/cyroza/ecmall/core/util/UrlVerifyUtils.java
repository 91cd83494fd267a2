package com.cyroza.ecmall.core.util;

import android.net.Uri;

public class UrlVerifyUtils {

    /**
     * 检测url是否可用
     */
    public static boolean isVerify(String url){
        boolean flag=true;
        String scheme = url != null ? Uri.parse(url).getScheme() : null;
        if ("file".equalsIgnoreCase(scheme) || "content".equalsIgnoreCase(scheme)) {
            String path = Uri.parse(url).getPath();
            if(path == null || !path.contains("app_www") || hasParentSegment(path)){
                flag=false;
            }
        }
        return flag;
    }

    private static boolean hasParentSegment(String path) {
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment.trim())) {
                return true;
            }
        }
        return false;
    }
}
