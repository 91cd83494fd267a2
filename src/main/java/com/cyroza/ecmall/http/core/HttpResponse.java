/*
 * Mutable result filled by OkHttpStack. In stream mode only bodyStream and contentLength are set;
 * otherwise bodyBytes and bodyString are set. Header names are lowercased, with one value kept per
 * name.
 */
package com.cyroza.ecmall.http.core;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * http实现返回结果
 */

public class HttpResponse {

    public boolean successful = false;

    public Map<String, String> headers;
    public int statusCode;

    public InputStream bodyStream; //inputstream stream
    public byte[] bodyBytes; //inputstream as byte
    public String bodyString; //inputstream as string

    public long contentLength;

    public String requestUrl;
    public List<String> cookies;

    public HttpResponse() {

    }

    public String getBodyString() {
        return bodyString;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
