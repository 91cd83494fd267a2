/*
 * Runs one HTTP request described by an HttpRequestBean for a Cordova plugin call and returns the
 * raw response through its CallbackContext. The constructor copies the body and HTTPS flags from
 * the bean into inherited task fields. getServerUrl builds the final URL and, for DELETE or PUT,
 * sets the inherited methodType. builder supplies the body for non-GET methods, parser passes the
 * response text through unchanged, and onPost turns the outcome into a Cordova success or error
 * callback.
 */
package com.cyroza.ecmall.core.wap.task;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cyroza.ecmall.core.task.BaseTask;
import com.cyroza.ecmall.core.util.BDebug;
import com.cyroza.ecmall.core.wap.base.GomeCordovaActivity;
import com.cyroza.ecmall.core.wap.bean.HttpRequestBean;
import com.cyroza.ecmall.core.wap.utils.CommonUtils;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.apache.cordova.CallbackContext;

public class HttpRequestTask extends BaseTask<String> {

    private CallbackContext callbackContext;
    private HttpRequestBean mHttpRequestBean;
    public static final String KEY_ERROR = "errorMessage";
    public static final String ERROR_NET = "401";
    public static final String ERROR_SERVER = "501";
    private static final String IS_SUCCESS = "isSuccess";
    private WeakReference<GomeCordovaActivity> cordovaActivityWeakReference;


    public HttpRequestTask(Context context, boolean showProgress, HttpRequestBean httpRequestBean, final CallbackContext callbackContext) {
        super(context, showProgress);
        // The cast requires the context to be a GomeCordovaActivity; any other Context throws
        // ClassCastException here.
        cordovaActivityWeakReference = new WeakReference<GomeCordovaActivity>((GomeCordovaActivity) context);
        this.callbackContext = callbackContext;
        mHttpRequestBean = httpRequestBean;
        isPostBody = mHttpRequestBean.isPostBody();
        isSupportedHttps = mHttpRequestBean.url.startsWith("https://");


    }

    @Override
    public String getServerUrl() {
        return getGetUrl();
    }

    public String getGetUrl() {
        String url = mHttpRequestBean.url;
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        // Only DELETE and PUT change the inherited methodType; any other method leaves its
        // existing value.
        if ("DELETE".equals(mHttpRequestBean.method)) {
            methodType = "DELETE";
        } else if ("PUT".equals(mHttpRequestBean.method)) {
            methodType = "PUT";
        }
        boolean no_params = true;
        if (!TextUtils.isEmpty(mHttpRequestBean.intcmp)) {
            builder.append("?intcmp=" + mHttpRequestBean.intcmp);
            no_params = false;
        }
        if ("GET".equals(mHttpRequestBean.method)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(mHttpRequestBean.param);
                if (jsonObject == null) {
                    return builder.toString();
                }
                Set<Map.Entry<String, Object>> entrySet = jsonObject.entrySet();
                boolean isEmpty = entrySet.isEmpty();
                if (isEmpty) {
                    return builder.toString();
                }
                if (no_params) {
                    builder.append("?");
                } else {
                    builder.append("&");
                }
                for (Map.Entry<String, Object> entry : entrySet) {
                    builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                    builder.append("=");
                    builder.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    builder.append("&");
                }
                if (!isEmpty) {
                    // Removes the trailing & left by the loop; isEmpty is always false here
                    // because the empty case returned earlier.
                    builder.deleteCharAt(builder.length() - 1);
                }

            } catch (Exception e) {
                // If param cannot be parsed, the bare url is returned without any intcmp part.
                return url;
            }
        }
        return builder.toString();
    }


    @Override
    public String builder() {
        // Non-GET methods send param as the body; GET returns null because its parameters already
        // went into the URL.
        return !"GET".equals(mHttpRequestBean.method) ? mHttpRequestBean.param : null;
    }


    @Override
    public Class<String> getTClass() {
        return String.class;
    }


    @Override
    public String parser(String o) {
        BDebug.e("RES == ", o);
        return o;
    }

    @Override
    public void onPost(boolean sucess, String data, String errorMessage) {
        super.onPost(sucess, data, errorMessage);
        if (sucess) {
            JSONObject jsonObject = null;
            try {
                // Text that is not a JSON object makes parseObject throw or return null, and is
                // then sent as a plain string instead of JSON.
                jsonObject = JSONObject.parseObject(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                callbackContext.success(data);
            } else {
                callbackContext.successJsonString(data);
            }
        } else {
            // Every failure reports the same KEY_ERROR/ERROR_SERVER pair, whatever errorMessage
            // holds.
            callbackContext.errorJsonString(CommonUtils.stringToJson(KEY_ERROR, ERROR_SERVER));
        }

    }


}
