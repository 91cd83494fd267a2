package com.cyroza.ecmall.core.http.interceptor;

import android.text.TextUtils;

import com.cyroza.ecmall.http.core.RequestInfoProvider;
import com.cyroza.ecmall.net.util.NetUtil;
import com.cyroza.mobile.frame.gsecret.GSignUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Title: 签名拦截器
 * <p/>
 * Description: 用于添加请求参数sn
 */
public class SignInterceptor implements Interceptor {

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    private RequestInfoProvider mHeaderInfo;

    public SignInterceptor(RequestInfoProvider headerInfo) {
        mHeaderInfo = headerInfo;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Each branch that cannot sign sets this flag to false, and the original request is then
        // forwarded without sn or tsp.
        boolean isIntercept = true;
        Request.Builder requestBuilder = request.newBuilder();
        String scn = mHeaderInfo.getSCN();

        String sn = null;
        // With a clock reading of 1000 this is "1000-" followed by GSignUtils.VERSION; the same
        // string is used in the signature and as the tsp header.
        String tsp = String.valueOf(System.currentTimeMillis()) + "-" + GSignUtils.VERSION;
        String apiName = NetUtil.getLastPathSegment(request.url().toString());

        String method = request.method();

        if (METHOD_GET.equalsIgnoreCase(method)) {// GET请求
            String url = request.url().toString();
            // For ...list?page=1 the split gives two pieces and page=1 is signed. With no '?', or
            // with more than one, the piece count differs and body stays null.
            String[] params = url.split("\\?");

            String body = null;
            if (params.length == 2) {
                body = params[1];
            }

            // 签名
            sn = NetUtil.getSignString(null, mHeaderInfo.isGomeSign(), body, tsp, apiName, scn);

            // Here sn is placed only in the URL, joined with & or ? depending on whether a query
            // already exists. It is added after signing, so it is not part of the signed query.
            url += String.format(url.contains("?") ? "&%s=%s" : "?%s=%s", "sn", sn);
            requestBuilder.url(url);

        } else if (METHOD_POST.equalsIgnoreCase(method)) {// POST请求
            MediaType contentType = request.body().contentType();
            // When this test holds, the POST is forwarded as it came, with neither sn nor tsp.
            if (MediaType.parse("application/json;charset=utf-8") == contentType) {
                // 是json格式的post请求
                isIntercept = false;
            } else {
                RequestBody requestBody = request.body();
                String bodyJson = null;
                if (request != null) {
                    if (requestBody instanceof FormBody) {
                        FormBody.Builder newFormBody = new FormBody.Builder();
                        FormBody oidFormBody = (FormBody) request.body();
                        // All fields are copied in order. The last one named body, matched
                        // ignoring case, becomes the payload, which is null when no such field
                        // exists.
                        for (int i = 0; i < oidFormBody.size(); i++) {
                            newFormBody.add(oidFormBody.name(i), oidFormBody.value(i));
                            if ("body".equalsIgnoreCase(oidFormBody.name(i))) {
                                bodyJson = oidFormBody.value(i);
                            }
                        }

                        // 签名
                        sn = NetUtil.getSignString(null, mHeaderInfo.isGomeSign(), bodyJson, tsp, apiName, scn);

                        // The sn field is appended after the signature is computed, so the
                        // signature does not cover it.
                        newFormBody.add("sn", sn);

                        requestBuilder.method(request.method(), newFormBody.build());

                    } else if (requestBody instanceof MultipartBody) {
                        MultipartBody.Builder newMultipartBody = new MultipartBody.Builder();
                        newMultipartBody.setType(MultipartBody.FORM);
                        MultipartBody oidMultipartBody = (MultipartBody) request.body();
                        for (int i = 0; i < oidMultipartBody.parts().size(); i++) {
                            MultipartBody.Part part = oidMultipartBody.part(i);
                            newMultipartBody.addPart(part);
                            //part中有其他的字段信息，如目标文件名，用于服务器端接收
                            try {
                                // 当字段为headers中有 name="body"时，body字段就是bodyJson
                                Field headersField = part.getClass().getDeclaredField("headers");
                                // The private fields named headers and body of each part are
                                // opened by reflection. A failed lookup is printed, and that part
                                // then contributes no payload.
                                headersField.setAccessible(true);
                                Field bodyField = part.getClass().getDeclaredField("body");
                                bodyField.setAccessible(true);
                                RequestBody body = (RequestBody) bodyField.get(part);
                                Headers headers = (Headers) headersField.get(part);
                                String hValue = headers.get("Content-Disposition");
                                // Only a part whose Content-Disposition names the field body is
                                // read as UTF-8 text and signed.
                                if (!TextUtils.isEmpty(hValue) && hValue.contains("name=\"body\"")) {// 是业务参数
                                    Buffer sink = new Buffer();
                                    body.writeTo(sink);
                                    bodyJson = sink.readString(Charset.forName("utf-8"));
                                }
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }

                        // 签名
                        sn = NetUtil.getSignString(null, mHeaderInfo.isGomeSign(), bodyJson, tsp, apiName, scn);

                        String url = request.url().toString();

                        // For multipart the sn value is sent in the URL query rather than as a
                        // part.
                        url += String.format(url.contains("?") ? "&%s=%s" : "?%s=%s", "sn", sn);
                        requestBuilder.url(url);
                    } else {
                        isIntercept = false;
                    }
                } else {
                    isIntercept = false;
                }
            }
        } else {
            isIntercept = false;
        }

        if (isIntercept) {
            // The tsp header is added only to signed requests and carries the same string that
            // went into the signature.
            requestBuilder.addHeader("tsp", tsp);
            return chain.proceed(requestBuilder.build());
        }
        return chain.proceed(request);
    }
}
