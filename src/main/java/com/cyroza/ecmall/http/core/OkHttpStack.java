/*
 * Executes an HttpRequest synchronously on a shared OkHttpClient and converts the OkHttp response
 * into an HttpResponse. performRequest first rewrites the URL scheme with buildUrl and copies the
 * non-empty headers. It then picks a body by priority (JSON text, then files as multipart, then
 * form params) and maps the method onto it. The call blocks the current thread, and an IOException
 * is rethrown unchanged as an unchecked exception through sneakyThrow.
 */
package com.cyroza.ecmall.http.core;

import android.text.TextUtils;

import com.cyroza.ecmall.a.config.Config;
import com.cyroza.ecmall.net.util.NetUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpStack implements HttpStack {

    private static OkHttpStack instance;

    private OkHttpClient client;

    private OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    /**
     * The first call fixes the client; later calls return the same stack and ignore their
     * argument.
     */
    public static OkHttpStack getInstance(OkHttpClient client) {
        if (instance == null) {
            instance = new OkHttpStack(client);
        }
        return instance;
    }

    @Override
    public HttpResponse performRequest(HttpRequest request) {
        HttpResponse httpResponse = new HttpResponse();
        String url = buildUrl(request);
        String jsonData = request.getBody();
        Map<String, String> headers = request.getHeaders();
        Map<String, String> params = request.getParams();
        Map<String, FormFile> files = request.getFiles();

        // Checked after buildUrl, which returns a null or empty URL unchanged, so a missing URL
        // throws IllegalArgumentException before any request is built.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("http url is not empty!");
        }

        Request.Builder builder = new Request.Builder();
        //设置url 不可为空
        builder.url(url);

        //添加头部信息
        addHeaders(headers, builder);

        //设置请求参数
        //按照优先级 json --- 文件 --- 参数
        if (TextUtils.isEmpty(jsonData)
                && NetUtil.isMapEmpty(params) && NetUtil.isMapEmpty(files)) {
            if ("DELETE".equals(request.method)) {
                builder.delete();
            } else {            //Get
                builder.get();
            }
        } else {
            RequestBody body;
            // Non-empty JSON wins, and any params and files are dropped; when files exist, the
            // params go into the same multipart body.
            if (!TextUtils.isEmpty(jsonData)) {
                body = jsonBody(jsonData);
            } else if (!NetUtil.isMapEmpty(files)) {
                body = multipartBody(params, files);
            } else {
                body = formBody(params);
            }

            // Method names are compared case-sensitively, so "put" falls through to POST.
            if ("DELETE".equals(request.method)) {
                builder.delete(body);
            } else if ("PUT".equals(request.method)) {
                builder.put(body);
            } else {
                builder.post(body);
            }
        }
        //发起网络请求
        Response response = null;
        try {
            //调用，并获取返回结果
            response = client.newCall(builder.build()).execute();
            httpResponse.requestUrl = url;
            httpResponse.headers = extractHeaders(response);
            httpResponse.statusCode = response.code();
            httpResponse.successful = response.isSuccessful();
            httpResponse.cookies = extractCookies(response);
            // Stream mode leaves the response body open, and the caller must close bodyStream.
            // Otherwise bytes() reads the whole body and closes it, and bodyString is decoded from
            // those bytes.
            if (request.streamResponse) {
                httpResponse.contentLength = response.body().contentLength();
                httpResponse.bodyStream = response.body().byteStream();
            } else {
                httpResponse.bodyBytes = response.body().bytes();
                httpResponse.bodyString = NetUtil.bytesToString(httpResponse.bodyBytes);
            }
            return httpResponse;
        } catch (IOException e) {
            // The declared return type lets this be written as a throw, while the IOException
            // itself propagates.
            throw sneakyThrow(e);
        }
    }

    public String buildUrl(HttpRequest request) {
        String url = request.getUrl();
        if (Config.verbose) {
            if (Config.strict) {
                if (Config.enabled) {
                    if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
                        url = "https://" + url.substring("http://".length());
                    }
                } else {
                    if (!request.keepScheme && !TextUtils.isEmpty(url) && url.startsWith("https://")) {
                        url = "http://" + url.substring("https://".length());
                    }
                }
            }
        } else {
            if (Config.enabled) {
                if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
                    url = "https://" + url.substring("http://".length());
                }
            } else {
                if (!request.keepScheme && !TextUtils.isEmpty(url) && url.startsWith("https://")) {
                    url = "http://" + url.substring("https://".length());
                }
            }
        }
        return url;
    }

    private RequestBody jsonBody(String jsonData) {
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonData);
    }

    private RequestBody formBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        // Each entry becomes one url-encoded form field, in the map's iteration order.
        for (String key : params.keySet()) {
            builder.add(key, params.get(key));
        }
        return builder.build();
    }

    private RequestBody multipartBody(Map<String, String> params, Map<String, FormFile> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        //添加参数
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
            }
        }
        //添加文件
        for (String key : files.keySet()) {
            FormFile formFile = files.get(key);
            //正常文件
            if (formFile.getFile() != null && formFile.getFile().exists()) {
                builder.addFormDataPart(key, formFile.getFileName(), RequestBody.create(MediaType
                        .parse(formFile.getMimeType()), formFile.getFile()));
            } else { //字节流文件
                builder.addFormDataPart(key, formFile.getFileName(), RequestBody.create(MediaType
                        .parse(formFile.getMimeType()), formFile.getBytes()));
            }
        }
        return builder.build();
    }

    private void addHeaders(Map<String, String> headers, Request.Builder builder) {
        if (!NetUtil.isMapEmpty(headers)) {
            Headers.Builder headersBuilder = new Headers.Builder();
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                // Null and empty values are skipped, and the built Headers replace any headers
                // already on the request builder.
                if (!TextUtils.isEmpty(value)) {
                    headersBuilder.add(key, value);
                }
            }
            builder.headers(headersBuilder.build());
        }

    }

    private List<String> extractCookies(Response response) {
        // Returns all Set-Cookie values in order, or an empty list when there are none.
        return response.headers("Set-Cookie");
    }

    private Map<String, String> extractHeaders(Response response) {
        Headers headers = response.headers();
        // Returns null rather than an empty map when the response has no headers.
        if (headers == null || headers.size() <= 0) {
            return null;
        }
        Map<String, String> headersMap = new HashMap<>(headers.size());
        for (String name : headers.names()) {
            // Names are lowercased, and Headers.get keeps only the last value of a repeated
            // header, so a multi-valued header collapses to one entry.
            headersMap.put(name.toLowerCase(), headers.get(name));
        }
        return headersMap;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
