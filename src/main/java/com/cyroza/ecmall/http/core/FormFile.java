/*
 * Holds one multipart upload part, either a File or a byte array, plus the MIME type and file name
 * sent with it; OkHttpStack uses the file when it is non-null and exists on disk, and otherwise
 * uses the bytes.
 */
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

    /** file 为 null 时上传 bytes */
    public FormFile(File file, byte[] bytes, String mimeType, String fileName) {
        this.file = file;
        this.bytes = bytes;
        this.mimeType = mimeType;
        this.fileName = fileName;
    }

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
