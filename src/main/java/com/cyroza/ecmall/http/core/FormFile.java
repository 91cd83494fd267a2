package com.cyroza.ecmall.http.core;

import java.io.File;

/**
 * 上传文件实体 包含文件，文件名，mime type
 */

public class FormFile {
    private File file;
    private byte[] bytes;
    private String mimeType;
    private String fileName;


    public File getFile() {
        return file;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getFileName() {
        return fileName;
    }
}
