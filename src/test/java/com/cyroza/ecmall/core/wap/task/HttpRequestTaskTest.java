/*
 * Runs HttpRequestTask end to end against a local stub HTTP server started once for the class. The
 * test puts an OkHttp stack with sign, app and cookie interceptors on the RequestExecutor, then
 * builds the bridge activity to get its Cordova web view. It issues one failing GET and one POST.
 * Each task answers through a CallbackContext, and the test reads that answer back from the
 * JavaScript the web view last evaluated, polling the main looper until the reply shows up.
 */
package com.cyroza.ecmall.core.wap.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.cyroza.ecmall.core.http.GHeaderInfo;
import com.cyroza.ecmall.core.http.interceptor.AppInterceptor;
import com.cyroza.ecmall.core.http.interceptor.CookieInterceptor;
import com.cyroza.ecmall.core.http.interceptor.SignInterceptor;
import com.cyroza.ecmall.core.wap.R;
import com.cyroza.ecmall.core.wap.bean.HttpRequestBean;
import com.cyroza.ecmall.core.wap.wap.GomeJsBridgeActivity;
import com.cyroza.ecmall.http.client.OkHttpClientManager;
import com.cyroza.ecmall.http.client.config.ClientConfig;
import com.cyroza.ecmall.http.core.OkHttpStack;
import com.cyroza.ecmall.http.core.RequestExecutor;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import mmboard.stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskTest {
    /**
     * Shared by the whole class: started before the first test and stopped after the last.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static HttpRequestBean bean(String method, String path, String param) {
        HttpRequestBean bean = new HttpRequestBean();
        bean.method = method;
        // The base address comes from the mmboard.server system property, so requests go to
        // whatever address that property holds.
        bean.url = System.getProperty("mmboard.server") + path;
        bean.param = param;
        return bean;
    }

    /**
     * Polls up to 500 times, 20 ms apart (about ten seconds), idling the main looper each round so
     * posted callbacks run. The id is matched with its quotes so that H1 cannot match inside a
     * longer id such as H12. Returns null if nothing matches in time.
     */
    private static String answer(ShadowWebView shadow, String id) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            String js = shadow.getLastEvaluatedJavascript();
            if (js != null && js.contains("\"" + id + "\"")) {
                return js;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void aPageRequestAnswersTheCallbackWithTheServerJsonOrTheServerError() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The stack is set before any task executes, so the requests below pass through these
        // three interceptors.
        RequestExecutor.getInstance().setHttpStack(OkHttpStack.getInstance(OkHttpClientManager.getInstance()
                .initWithDefaults(app, ClientConfig.builder().addInterceptor(new SignInterceptor(new GHeaderInfo(app)))
                        .addInterceptor(new AppInterceptor(new GHeaderInfo(app)))
                        .addInterceptor(new CookieInterceptor(new GHeaderInfo(app))).build())));
        GomeJsBridgeActivity activity = Robolectric.buildActivity(GomeJsBridgeActivity.class,
                new Intent(app, GomeJsBridgeActivity.class).putExtra("activityHtmlUrl", "https://m.mall.example/a.html"))
                .setup().get();
        ShadowWebView shadow = shadowOf((android.webkit.WebView) activity.findViewById(R.id.swv));
        CordovaWebView bridge = (CordovaWebView) shadow.getJavascriptInterface("_cordovaNative");

        HttpRequestBean get = bean("GET", "/h5/missing.jsp", "{\"a\":\"1\"}");
        get.intcmp = "h5";
        HttpRequestTask failing = new HttpRequestTask(activity, false, get, new CallbackContext("H1", bridge));
        // For GET, intcmp comes first in the query and the JSON param's fields follow: intcmp h5
        // with {"a":"1"} gives ?intcmp=h5&a=1.
        assertEquals(get.url + "?intcmp=h5&a=1", failing.getServerUrl());
        failing.exec();
        // The error reply uses Cordova's status 9 (ERROR) with success false and keepCallback
        // false, and carries the error text in errorMessage.
        assertEquals("cordova.callbackFromNative(\"H1\",false,9,[{\"errorMessage\":\"501\"}],false);",
                answer(shadow, "H1"));

        new HttpRequestTask(activity, false, bean("POST", "/appfp.htm",
                "{\"deviceId\":\"d1\",\"mac\":\"m1\",\"manufacturer\":\"x\",\"deviceType\":\"t\"}"),
                new CallbackContext("H2", bridge)).exec();
        String js = answer(shadow, "H2");
        // The success reply uses status 1 (OK). Only the start of the JSON is checked, because the
        // rest is whatever the server answered.
        assertTrue(js, js.startsWith("cordova.callbackFromNative(\"H2\",true,1,[{\"isSuccess\":\"Y\""));
    }
}
