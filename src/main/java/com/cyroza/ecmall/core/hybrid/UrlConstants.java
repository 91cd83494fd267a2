/*
 * Exposes the chat file download server address, read from AppConstants, through one static
 * getter.
 */
package com.cyroza.ecmall.core.hybrid;

import com.cyroza.ecmall.core.app.AppConstants;

public class UrlConstants {

    /**
     * 文件下载服务器
     */
    public static String getDownloadServerUrL() {
        return AppConstants.URL_CHAT_FILE_SERVER;
    }
}
