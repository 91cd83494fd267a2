/*
 * Runs the core network tasks under Robolectric against a stub server: wire() installs an OkHttp
 * stack with sign, app and cookie interceptors, and run() fires a task and pumps the main looper
 * until its onPost override fills a two-slot array. Slot 0 marks completion and slot 1 carries the
 * result, so each test reads them after run() returns. The tests cover the device-fingerprint
 * request, a posted tracking body, cookie storage with session checks, the error toast and loading
 * dialog, and signing of large bodies through both sign interceptors.
 */
package com.cyroza.ecmall.core.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.cyroza.ecmall.business.login.task.BuryingPointTask;
import com.cyroza.ecmall.core.app.AppConstants;
import com.cyroza.ecmall.core.app.GlobalConfig;
import com.cyroza.ecmall.core.http.GHeaderInfo;
import com.cyroza.ecmall.core.task.response.BaseResponse;
import com.cyroza.ecmall.core.task.response.DeviceInfoResponse;
import com.cyroza.ecmall.core.http.interceptor.AppInterceptor;
import com.cyroza.ecmall.core.http.interceptor.CookieInterceptor;
import com.cyroza.ecmall.core.http.interceptor.PlusSignInterceptor;
import com.cyroza.ecmall.core.http.interceptor.SignInterceptor;
import com.cyroza.ecmall.core.util.PreferenceUtils;
import com.cyroza.ecmall.http.client.OkHttpClientManager;
import com.cyroza.ecmall.http.client.config.ClientConfig;
import com.cyroza.ecmall.http.core.FormFile;
import com.cyroza.ecmall.http.core.HttpRequest;
import com.cyroza.ecmall.http.core.OkHttpStack;
import com.cyroza.ecmall.http.core.RequestExecutor;
import com.cyroza.ecmall.net.util.NetUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mmboard.stubserver.CoreRoutes;
import mmboard.stubserver.StubServer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class BaseTaskTest {

    /**
     * Started once for the class; tests add routes to it, and the AppConstants URLs are expected
     * to point at it.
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

    /** The client LoginManager.Builder.build() wires: sign, header and cookie interceptors. */
    private static Context wire() {
        Context context = RuntimeEnvironment.getApplication();
        ClientConfig config = ClientConfig.builder().addInterceptor(new SignInterceptor(new GHeaderInfo(context)))
                .addInterceptor(new AppInterceptor(new GHeaderInfo(context)))
                .addInterceptor(new CookieInterceptor(new GHeaderInfo(context))).build();
        // Replaces the executor's stack on each call, so every test begins with a newly configured
        // client on the shared singletons.
        RequestExecutor.getInstance().setHttpStack(OkHttpStack.getInstance(
                OkHttpClientManager.getInstance().initWithDefaults(context, config)));
        return context;
    }

    /**
     * Polls up to 1000 times at 20 ms, about 20 seconds, while out[0] is null; an interrupt stops
     * the wait early. Slot 1 is cast unchecked and stays null if onPost never set it.
     */
    private static <T> T run(BaseTask<T> task, final Object[] out) {
        task.exec();
        for (int i = 0; i < 1000 && out[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        return (T) out[1];
    }

    @Test
    public void deviceInfoTaskSendsASignedRequestAndStoresTheFingerprint() {
        Context context = wire();
        final Object[] out = new Object[2];
        run(new DeviceInfoTask(context, false) {
            @Override
            public void onPost(boolean isSuccess, DeviceInfoResponse result, String msg) {
                super.onPost(isSuccess, result, msg);
                out[1] = result;
                out[0] = isSuccess;
            }
        }, out);
        assertEquals(true, out[0]);
        // The device-fingerprint URL must lead to the stub server, so the task really went through
        // the stub.
        assertTrue(AppConstants.URL_DEVICE_FINGERPRINT_URL.startsWith(server.url()));
        String fingerprint = PreferenceUtils.getDeviceFingerprint();
        // The fingerprint kept by PreferenceUtils is 32 characters long and is the same value
        // stored under DEVICE_FINGERPRIN.
        assertEquals(32, fingerprint.length());
        assertEquals(fingerprint, PreferenceUtils.getStringValue(PreferenceUtils.DEVICE_FINGERPRIN, ""));
    }

    @Test
    public void buryingPointTaskPostsItsData() {
        Context context = wire();
        final List<String> posted = new ArrayList<>();
        // Records the form field body of each post to this path, so the final assert shows the
        // task sent its JSON exactly once and unchanged.
        server.route("POST /mobile/images/logo/mobileLogo.png", req -> {
            posted.add(req.form.get("body"));
            return "{\"isSuccess\":\"Y\"}";
        });
        final Object[] out = new Object[2];
        run(new BuryingPointTask(context, "{\"page\":\"login\"}") {
            @Override
            public void onPost(boolean isSuccess, BaseResponse result, String msg) {
                out[0] = isSuccess;
            }
        }, out);
        assertEquals(Arrays.asList("{\"page\":\"login\"}"), posted);
    }

    @Test
    public void setCookiesAreKeptAndSentBackAndA401MeansExpired() {
        Context context = wire();
        final Map<String, String> seen = new HashMap<>();
        server.route("GET /mobile/profile/testLogin.jsp", req -> {
            seen.put("ua", req.header("User-Agent"));
            seen.put("gparams", req.header("gparams"));
            // Before replying, the route registers user u1 with confirm value c1 in the stub's
            // sessions, then sets three cookies.
            CoreRoutes.SESSIONS.put("u1", "c1");
            return new StubServer.Reply(200, "{\"isSuccess\":\"Y\"}").header("Set-Cookie", "DYN_USER_ID=u1; Path=/")
                    .header("Set-Cookie", "DYN_USER_CONFIRM=c1; Path=/").header("Set-Cookie", "SCN=s1; Path=/");
        });
        GlobalConfig.getInstance().cookieMap.clear();
        // With the cookie map cleared, the session check first answers Y.
        assertEquals("Y", check(context));

        final Object[] out = new Object[2];
        run(new BaseTask<BaseResponse>(context, false) {
            @Override
            public String getServerUrl() {
                return AppConstants.SERVER_URL + "/profile/testLogin.jsp";
            }

            @Override
            public Class<BaseResponse> getTClass() {
                return BaseResponse.class;
            }

            @Override
            public void onPost(boolean isSuccess, BaseResponse r, String msg) {
                out[0] = isSuccess;
            }
        }, out);
        assertEquals(true, out[0]);
        assertNotNull(seen.get("ua"));
        assertTrue(seen.get("gparams").contains("uuid"));
        // The cookie values land in GlobalConfig, userId from DYN_USER_ID and scn from SCN, and in
        // preferences; the session check then answers N.
        assertEquals("u1", GlobalConfig.getInstance().userId);
        assertEquals("s1", GlobalConfig.getInstance().scn);
        Map<String, String> stored = PreferenceUtils.getObjectInfo(GlobalConfig.COOKIE_INFO_KEY);
        assertEquals("c1", stored.get("DYN_USER_CONFIRM"));
        assertEquals("N", check(context));
    }

    /**
     * Sets out[0] to true whatever the outcome, so run() returns as soon as onPost fires and
     * yields the result string.
     */
    private static String check(Context context) {
        final Object[] out = new Object[2];
        return run(new CheckSessionExpiredTask(context, false) {
            @Override
            public void onPost(boolean isSuccess, String result, String msg) {
                out[1] = result;
                out[0] = true;
            }
        }, out);
    }

    @Test
    public void aFailedRequestShowsItsErrorAndClosesTheLoadingDialog() {
        wire();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Object[] out = new Object[2];
        // Built with an activity and true; the test expects a loading dialog, which must be closed
        // once the request fails.
        BaseTask<String> task = new BaseTask<String>(activity, true) {
            @Override
            public String getServerUrl() {
                return AppConstants.SERVER_URL + "/profile/noSuchPath.jsp";
            }

            @Override
            public void onPost(boolean isSuccess, String result, String msg) {
                super.onPost(isSuccess, result, msg);
                out[0] = isSuccess;
            }
        };
        run(task, out);
        // The path has no route on the stub, so the task reports failure and shows the toast text
        // asserted next.
        assertEquals(false, out[0]);
        assertEquals("数据链接失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aBodyOfEightKilobytesOrMoreIsSignedWhole() throws Exception {
        Context context = wire();
        final List<StubServer.Request> seen = new ArrayList<>();
        server.route("POST /mobile/profile/upload.jsp", req -> {
            seen.add(req);
            return "{\"isSuccess\":\"Y\"}";
        });
        char[] text = new char[9000];
        Arrays.fill(text, 'a');
        // 9000 'a' characters inside the JSON wrapper give a 9011-character body, above 8 KB (8192
        // bytes).
        String body = "{\"text\":\"" + new String(text) + "\"}";
        String url = AppConstants.SERVER_URL + "/profile/upload.jsp";

        // A request with a file goes out as multipart through the account client's SignInterceptor.
        HttpRequest request = new HttpRequest();
        request.url = url;
        request.params = Collections.singletonMap("body", body);
        request.files = Collections.singletonMap("pic", new FormFile(null, new byte[] {1, 2, 3}, "image/png", "a.png"));
        assertTrue(RequestExecutor.getInstance().execute(request, false).successful);
        // PlusSignInterceptor signs a JSON body and a multipart body part.
        OkHttpClient plus = new OkHttpClient.Builder().addInterceptor(new PlusSignInterceptor(new GHeaderInfo(context))).build();
        plus.newCall(new Request.Builder().url(url).post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().close();
        plus.newCall(new Request.Builder().url(url).post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("body", body).build()).build()).execute().close();

        // Three requests reach the route: the multipart upload, the JSON post and the multipart
        // form post; the first also carries the three file bytes.
        assertEquals(3, seen.size());
        assertArrayEquals(new byte[] {1, 2, 3}, seen.get(0).files.get("pic"));
        for (StubServer.Request req : seen) {
            // The signature is read from the query if present and from the header otherwise; each
            // must equal getSignString over the whole body with that request's tsp header.
            String sn = req.query.containsKey("sn") ? req.query.get("sn") : req.header("sn");
            assertEquals(NetUtil.getSignString(null, true, body, req.header("tsp"), "upload.jsp", new GHeaderInfo(context).getSCN()), sn);
        }
    }
}
