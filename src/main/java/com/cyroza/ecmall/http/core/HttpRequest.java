/*
 * Mutable request description with public fields that OkHttpStack reads. The body comes from one
 * source by priority: body text, then files, then params. When all three are empty, no body is
 * sent.
 */
package com.cyroza.ecmall.http.core;

import android.content.Context;

import java.util.Map;

/**
 * http请求
 */

public class HttpRequest {

    public Context context;

    public String url;
    /**
     * Compared case-sensitively: only "DELETE" and "PUT" are treated specially, and any other
     * value is sent as POST with a body or as GET without one.
     */
    public String method;
    public Map<String, String> params;// 表单数据
    public String body; // 文本数据 如json,视图结构等等
    public Map<String, FormFile> files; //文件数据
    public Map<String, String> headers;// 请求头信息

    public boolean cacheEnabled = false; //该请求结果是否缓存

    public boolean streamResponse = false; //是否是流请求返回数据
    public boolean keepScheme; //为true时https地址不会被改为http

    public HttpRequest() {

    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, FormFile> getFiles() {
        return files;
    }
}
