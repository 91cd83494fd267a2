/*
 * Tests the Cordova-based bridge activity that loads the page named by the activityHtmlUrl extra.
 * Plugin calls go through the _cordovaNative interface, the same route the page's script uses.
 * Each answer is read back as the cordova.callbackFromNative call the web view last evaluated.
 * Other cases check that a tel: inside a query string does not divert a link, that having no
 * network swaps the web view for a panel that reloads on tap, and that a missing URL shows the
 * error panel.
 */
package com.cyroza.ecmall.core.wap.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyroza.ecmall.core.wap.R;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GomeJsBridgeActivityTest {

    private static final String PAGE = "https://m.mall.example/register_boder.html";

    /**
     * Builds and fully sets up the activity. A null url still puts the extra in the intent, with a
     * null value.
     */
    private GomeJsBridgeActivity start(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GomeJsBridgeActivity.class)
                .putExtra("activityHtmlUrl", url);
        return Robolectric.buildActivity(GomeJsBridgeActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheUrlAndAnswersPluginCallsNamedInConfigXml() {
        GomeJsBridgeActivity activity = start(PAGE);
        WapWebView webView = (WapWebView) activity.findViewById(R.id.swv);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(PAGE, shadow.getLastLoadedUrl());

        // The page's cordova.js reaches the plugins through this JavaScript interface.
        CordovaWebView bridge = (CordovaWebView) shadow.getJavascriptInterface("_cordovaNative");
        // The arguments are the service, action, callback id and a JSON array of arguments; the
        // reply is matched on the callback id.
        bridge.exec("View", "toast", "View1", "[\"你好\"]");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        // Status 1 is Cordova's OK result; the trailing false means the callback is not kept.
        assertEquals("cordova.callbackFromNative(\"View1\",true,1,[{\"isSuccessed\":\"Y\"}],false);",
                shadow.getLastEvaluatedJavascript());

        bridge.exec("View", "initTitleBar", "View2", "[{\"title\":\"店铺\",\"menus\":{\"isShowCloseMenu\":\"Y\"}}]");
        assertEquals("店铺", activity.mTitleMiddleTemplate.mTitleView.getText().toString());
        assertEquals(View.VISIBLE, activity.mTitleCloseMenu.getVisibility());
        assertTrue(shadow.getLastEvaluatedJavascript().contains("\"View2\",true,1,[{\"isSuccessed\":\"Y\"}]"));

        bridge.exec("Statistics", "sendH5StatisticsToNative", "Statistics3", "[{\"statistics\":\"{}\"}]");
        assertTrue(shadow.getLastEvaluatedJavascript().contains("\"Statistics3\",true,1,[{\"result\":\"0\"}]"));

        // Camera is expected to be absent from config.xml, so the reply carries status 2,
        // Cordova's class-not-found result.
        bridge.exec("Camera", "open", "Camera3", "[]");
        assertTrue(shadow.getLastEvaluatedJavascript().startsWith("cordova.callbackFromNative(\"Camera3\",false,2,"));
    }

    @Test
    public void aLinkWithTelOnlyInItsQueryLoadsAsAPage() {
        GomeJsBridgeActivity activity = start(PAGE);
        WapWebView webView = (WapWebView) activity.findViewById(R.id.swv);
        String link = "https://m.mall.example/a.html?back=tel:10086";
        // Returning false lets the web view load the link itself. With no activity started, the
        // tel: inside the query is not treated as a phone number.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkShowsTheNoNetworkPanelAndReloadsOnTap() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved here so it can be restored before the tap.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        GomeJsBridgeActivity activity = start(PAGE);
        WapWebView webView = (WapWebView) activity.findViewById(R.id.swv);
        ViewGroup parent = (ViewGroup) webView.getParent();
        // The no-network panel is expected as the sibling right after the web view.
        View panel = parent.getChildAt(parent.indexOfChild(webView) + 1);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        // Nothing is loaded while offline.
        assertEquals(null, shadowOf(webView).getLastLoadedUrl());

        shadowOf(cm).setActiveNetworkInfo(connected);
        // With connectivity back, the tap must hide the panel and load the original page URL.
        panel.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void emptyUrlShowsTheErrorPanel() {
        // A null URL is enough to get the error panel instead of a page load.
        GomeJsBridgeActivity activity = start(null);
        WapWebView webView = (WapWebView) activity.findViewById(R.id.swv);
        ViewGroup parent = (ViewGroup) webView.getParent();
        ViewGroup panel = (ViewGroup) parent.getChildAt(parent.indexOfChild(webView) + 1);
        assertEquals("数据连接失败。", ((TextView) panel.getChildAt(0)).getText().toString());
    }
}
