/*
 * Checks WebActivity's page bridge and its navigation. setUp opens the activity for survey ad 5004
 * as guest G4 and checks that p and q are appended to the landing URL. It then takes the
 * JavaScript interface registered as _dsbridge, so tests call handlers the way the page's script
 * would. The tests cover handler answers, opening pages, the login prompt, closing, sharing from
 * the page, the back-key confirmation on a survey page, and which link schemes the WebView loads
 * itself.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.GomeInfoManger;
import com.cyroza.mx.MMBoard.common.view.SharePopWindow;
import com.cyroza.mx.MMBoard.task.login.activity.LoginMainActivity;

import mmboard.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class WebActivityTest {
    private WebActivity activity;
    /**
     * The bridge object the page's script would call; every handler call in these tests goes
     * through it.
     */
    private DWebView.Bridge page;

    @Before
    public void setUp() {
        GomeInfoManger.getInstance(RuntimeEnvironment.getApplication()).putGuestId("G4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("jump_from", 1).putExtra("adId", "5004").putExtra("params_p", "p5004").putExtra("params_q", "q5004")
                .putExtra("land_url", "http://survey.example/survey/qs5004.html");
        activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        DWebView webView = (DWebView) activity.findViewById(R.id.webview);
        // The land_url extra gets the p and q extras appended as a query: the plain URL ends up
        // with ?p=p5004&q=q5004 after it.
        assertEquals("http://survey.example/survey/qs5004.html?p=p5004&q=q5004", shadowOf(webView).getLastLoadedUrl());
        page = (DWebView.Bridge) shadowOf(webView).getJavascriptInterface("_dsbridge");
    }

    /**
     * Wraps the argument as {"data": arg}, checks code 0 and returns the data field. opt returns
     * null when data is absent rather than throwing. A null arg removes the key, because
     * JSONObject.put drops a name whose value is null.
     */
    private Object call(String method, Object arg) throws Exception {
        JSONObject answer = new JSONObject(page.call(method, new JSONObject().put("data", arg).toString()));
        assertEquals(0, answer.getInt("code"));
        return answer.opt("data");
    }

    @Test
    public void thePagesCallsReachJsApiThroughTheBridgeAndAreAnswered() throws Exception {
        assertEquals("G4", call("getGID", null));
        // A guest has no user id, so the answer is the empty string rather than null.
        assertEquals("", call("getUID", null));
        assertTrue(call("getToken", null).toString().length() > 0);
        assertTrue(call("getParamS", null).toString().length() > 0);
        // An unknown handler answers code -1. This line calls the bridge directly, because call
        // would fail the test on any nonzero code.
        assertEquals(-1, new JSONObject(page.call("noSuchHandler", "{}")).getInt("code"));

        call("openNewPage", "http://events.example/page.html");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://events.example/page.html", opened.getStringExtra("land_url"));
        // A page opened from the bridge gets jump_from 0, not the 1 this activity was started
        // with.
        assertEquals(0, opened.getIntExtra("jump_from", -1));

        // With login status 3, openInvestPage starts the login prompt with jump_from 67 instead of
        // opening the page.
        MainApplication.getInstance().loginBean.setLoginStatus(3);
        call("openInvestPage", "http://survey.example/invest.html");
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals(67, prompt.getIntExtra("jump_from", 0));

        call("closePage", null);
        assertTrue(activity.isFinishing());
        // closePage finishes the activity with result code 1.
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    @Test
    public void aGuestUnderTheQuotaSharesFromThePageAndOpenMainPageLeavesForTheFeed() throws Exception {
        // The stub runs only around the share and is stopped in finally. openMainPage below
        // therefore runs with no server and is still expected to finish the activity.
        StubServer server = StubServer.start();
        try {
            // The share payload as the page would send it: title, share URL, p, q and rebate
            // amount.
            JSONObject share = new JSONObject().put("title", "问卷").put("shareUrl", "http://events.example/s.html")
                    .put("p", "p5004").put("q", "q5004").put("rebateMoney", "0.50");
            call("openShare", share);
            // The window shows after an asynchronous step, so the test waits for it before
            // checking its type and that it is showing.
            DetailTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(window instanceof SharePopWindow && window.isShowing());
        } finally {
            server.stop();
        }
        call("openMainPage", null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnASurveyPageAsksBeforeLeaving() {
        DWebView webView = (DWebView) activity.findViewById(R.id.webview);
        // Delivers the page title through the chrome client, as a loaded page would; with this
        // title, back asks before leaving.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "填写问卷");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(!activity.isFinishing());
        // The negative button is the one that leaves; before it the activity stays open.
        dialog.findViewById(R.id.btn_neg).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksOnThePageLoadThereOnlyOverHttp() {
        DWebView webView = (DWebView) activity.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A true return means the client handled the link itself by loading it in the same
        // WebView, so it becomes the last loaded URL.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://shop.example/item.html"));
        assertEquals("https://shop.example/item.html", shadowOf(webView).getLastLoadedUrl());
        // A file: link is not loaded, so the last loaded URL stays the https one; the return value
        // is not checked.
        client.shouldOverrideUrlLoading(webView, "file:///sdcard/Download/page.html");
        assertEquals("https://shop.example/item.html", shadowOf(webView).getLastLoadedUrl());
    }
}
