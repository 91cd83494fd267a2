/*
 * Base for AsyncTask network calls that build parameters on a worker thread, send them through
 * RequestExecutor and parse the JSON reply into T with fastjson. Subclasses supply the server URL
 * and override hooks for the body, form parameters, headers and target class. exec optionally
 * checks connectivity, then starts the task through NetUtil.executeTask. onExecStart runs before
 * the request, and onExecStop then onExecPost after it, on the main thread, skipped when the
 * context is null or a finishing Activity. Failed requests return null and set mMessage.
 */
package com.cyroza.ecmall.net.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyroza.ecmall.http.core.HttpRequest;
import com.cyroza.ecmall.http.core.HttpResponse;
import com.cyroza.ecmall.http.core.RequestExecutor;
import com.cyroza.ecmall.net.util.DebugConfig;
import com.cyroza.ecmall.net.util.NetUtil;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("rawtypes")
public abstract class BaseHttpTask<T> extends AsyncTask<Void, Void, T> {

    public static interface NoNetworkCallback {
        void onNoNetwork();
    }

    /**
     * When true, a map holding only "body" is sent as the raw request body instead of as a form
     * parameter.
     */
    public boolean isPostBody;
    public String mMessage;

    public Context mContext;

    public String methodType = "";
    /**
     * Copied to HttpRequest.keepScheme for each request.
     */
    public boolean isSupportedHttps = false;

    public BaseHttpTask(Context context) {
        isPostBody = false;
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        if (mContext != null)
            onExecStart();
    }

    @Override
    protected T doInBackground(Void... params) {
        T obj = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // Precedence: a non-empty builder() string replaces the JSON from builderJSON, and an
            // empty JSON object yields no body at all.
            builderJSON(jsonObject);
            String paramJSON = "";
            if (!jsonObject.isEmpty())
                paramJSON = jsonObject.toJSONString();
            String paramStr = builder();
            if (!TextUtils.isEmpty(paramStr)) {
                paramJSON = paramStr;
            }
            // A non-null map from getMultParams is sent as is, so the body and intcmp built here
            // are then dropped.
            Map<String, String> multMap = getMultParams();
            // The body goes under key "body" with a non-empty intcmp beside it; for example body
            // {"a":1} and intcmp "x" give {body={"a":1}, intcmp=x}. With neither present, multMap
            // stays null and no parameters are sent.
            if (multMap == null) {
                if (!TextUtils.isEmpty(paramJSON)) {
                    multMap = new HashMap<String, String>(1);
                    multMap.put("body", paramJSON);
                    String intcmp = getIntcmp();
                    if (!TextUtils.isEmpty(intcmp)) {// 这种传参方式body与intcmp同级
                        multMap.put("intcmp", intcmp);
                    }
                } else
                {
                    String intcmp = getIntcmp();
                    if (!TextUtils.isEmpty(intcmp)) {// 这种传参方式body与intcmp同级
                        multMap = new HashMap<String, String>(1);
                        multMap.put("intcmp", intcmp);
                    }
                }
            }
            String response = getResponse(multMap);

            // An empty reply and the "FAIL" marker from getResponse both count as connection
            // failure and leave the result null.
            if (TextUtils.isEmpty(response) || "FAIL".equals(response)) {
                mMessage = "数据链接失败";
            } else {
                T bean = parser(response);
                obj = bean;
            }
        } catch (Exception e) {
            // Any exception, parse errors included, reaches the taskException hook first; the task
            // still returns null.
            taskException(e);
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
            mMessage = "数据链接失败";
        }
        return obj;
    }


    protected String getResponse(Map<String, String> paramMap) {
        HttpRequest request = new HttpRequest();
        request.context = mContext;
        request.url = getUrl(getServerUrl());
        request.keepScheme = isSupportedHttps;
        request.method = methodType;
        if (paramMap != null && !paramMap.isEmpty()) {

            // A lone "body" entry becomes the raw body only when isPostBody is set; once intcmp is
            // added the map has two entries and goes out as params even for post-body tasks.
            if (paramMap.size() == 1) {

                if (isPostBody && paramMap.containsKey("body"))
                    request.body = paramMap.get("body");
                else
                    request.params = paramMap;
            }else {
                request.params = paramMap;
            }
        }
        request.headers = getRequestHeaders();
        request.cacheEnabled=forceSignUseGet();
        HttpResponse httpResponse = RequestExecutor.getInstance().execute(request, true);
        postGResponse(httpResponse);
        // postGResponse sees the raw response first. A 401 becomes a small JSON string with
        // isSessionExpired "Y", so it is parsed into T instead of being treated as failure; any
        // other unsuccessful response becomes "FAIL".
        if(httpResponse.getStatusCode()==401){
            return "{\"isSessionExpired\" : \"Y\"}";
        }else if (httpResponse.successful) {
            return httpResponse.getBodyString();
        } else {
            return "FAIL";
        }
    }

    public boolean forceSignUseGet() {
        return false;
    }


    @Override
    protected void onPostExecute(T result) {
        // onExecStop runs before onExecPost; exceptions from either hook are printed, not
        // rethrown.
        if (mContext != null && ((mContext instanceof Activity) ? !((Activity) mContext).isFinishing() : true)) {
            try {
                onExecStop();
                onExecPost(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any exception from the checked exec, such as the IllegalStateException AsyncTask throws when
     * a task is started twice, is swallowed.
     */
    public void exec(boolean isCheck) {
        try {
            exec(isCheck, null);
        } catch (Exception e) {
        }

    }

    /**
     * When isCheck is set and there is no network, the callback and then noNetError run, and the
     * task is never started.
     */
    public void exec(boolean isCheck, NoNetworkCallback noNetworkCallback) {
        if (isCheck) {
            if (!NetUtil.isNetworkAvailable(mContext)) {
                if (noNetworkCallback != null)
                    noNetworkCallback.onNoNetwork();
                noNetError();
                return;
            }
        }
        NetUtil.executeTask(this);
    }

    public void exec() {
        exec(true);
    }

    /**
     * Without a target class, the result is null and mMessage asks for getTClass to be overridden.
     */
    public T parser(String response) {
        T obj = null;
        Class<T> tClass = getTClass();
        if (tClass == null) {
            mMessage = "请重写getTClass方法";
        } else {
            T bean = (T) JSON.parseObject(response, tClass);
            obj = bean;
        }
        return obj;
    }

    /**
     * Hook to rewrite the URL from getServerUrl; unchanged by default.
     */
    protected String getUrl(String url) {

        return url;
    }

    protected void onExecStart() {
    }

    protected void onExecStop() {
    }

    protected void onExecPost(T result) {
    }

    @Deprecated
    public void noNetError() {

    }

    public void taskException(Exception e) {
    }


    public Class<T> getTClass() {
        return null;
    }

    public String builder() {
        return null;
    }

    public void builderJSON(JSONObject jsonObject) {
    }

    public Map<String, String> getRequestHeaders() {
        return null;
    }

    public void postGResponse(HttpResponse response) {

    }

    protected Map<String, String> getMultParams() {
        return null;
    }

    public abstract String getServerUrl();

    /**
     * Empty by default, which adds no intcmp parameter.
     */
    protected String getIntcmp() {
        return "";
    }

}
