/*
 * Tests sharing from SharePopWindow in a bare Robolectric Activity against a StubServer started
 * and stopped around each test. The share parameters go in a Bundle keyed by ShareLayout's
 * constants, and a click on a share target leads to a WXEntryActivity intent that carries them on.
 * The link passes through the server's POST /short/get route: on success the short link replaces
 * the URL, and on a 500 answer the original link is kept. The guest's share count is read back
 * from the server with plain HTTP GETs.
 */
package com.cyroza.mx.MMBoard.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.GomeInfoManger;
import com.cyroza.mx.MMBoard.wxapi.WXEntryActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import mmboard.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SharePopWindowTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String get(String path) throws Exception {
        // The \A delimiter matches only at the start of input, so next() returns the whole body;
        // an empty body would make next() throw.
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void shareShortensTheLinkStartsWeChatWithTheExtrasAndCountsTheGuestsShare() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The server counts the share against guest id G7.
        GomeInfoManger.getInstance(activity).putGuestId("G7");
        Bundle params = new Bundle();
        params.putString(ShareLayout.PARAMS_TITLE, "好店 803");
        params.putString(ShareLayout.PARAMS_CONTENT, "介绍");
        params.putString(ShareLayout.PARAMS_URL, "https://m.shop.example/haodian/803.html?p=p5004&q=q5004&s=x");
        // The impression URL points at the StubServer and carries the same p, q and s values as
        // the shared link.
        params.putString(ShareLayout.PARAMS_IMPRESSION_URL, server.url() + "/discoveryShare?p=p5004&q=q5004&s=x");
        params.putString(ShareLayout.PARAMS_REBATE_TAG, "0.50");
        SharePopWindow window = new SharePopWindow(activity, params);
        window.showPopupWindow(activity.getWindow().getDecorView());
        // The share_wxpyq_iv target yields share type 1 in the started intent.
        window.getContentView().findViewById(R.id.share_wxpyq_iv).performClick();

        Intent started = nextStarted(activity);
        assertNotNull(started);
        assertEquals(WXEntryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra(ShareLayout.PARAMS_WX_SHARE_TYPE, -1));
        // The server hands out /s/1 as its first short link, so the URL extra carries the
        // shortened link, not the shop link.
        assertEquals(server.url() + "/s/1", started.getStringExtra(ShareLayout.PARAMS_URL));
        assertEquals("好店 803", started.getStringExtra(ShareLayout.PARAMS_TITLE));
        // The server-side count is polled with real sleeps, up to 1000 passes of 20 ms, without
        // idling the looper.
        for (int i = 0; i < 1000 && !get("/getGuestSharedData?guestId=G7").contains("\"sharedNum\":1"); i++) {
            Thread.sleep(20);
        }
        assertTrue(get("/getGuestSharedData?guestId=G7").contains("\"sharedNum\":1"));

        // Only create runs, and the entry activity has already finished itself by then.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, started).create().get();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aFailingShortLinkServiceSharesTheOriginalLink() throws Exception {
        // Every short-link request now fails with status 500 and an error body.
        server.route("POST /short/get", req -> new StubServer.Reply(500, "{\"error\":\"busy\"}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putString(ShareLayout.PARAMS_TITLE, "好店 804");
        params.putString(ShareLayout.PARAMS_URL, "https://m.shop.example/haodian/804.html");
        params.putString(ShareLayout.PARAMS_IMPRESSION_URL, server.url() + "/discoveryShare?p=p5005&q=q5005&s=x");
        SharePopWindow window = new SharePopWindow(activity, params);
        window.showPopupWindow(activity.getWindow().getDecorView());
        window.getContentView().findViewById(R.id.share_wxhy_iv).performClick();

        Intent started = nextStarted(activity);
        assertNotNull(started);
        assertEquals("https://m.shop.example/haodian/804.html", started.getStringExtra(ShareLayout.PARAMS_URL));
    }

    /** The next activity that the share starts, waited for on the main looper. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // Each pass idles the main looper so that a start posted back from a network thread can
        // happen; after about 20 s it returns null, which the callers' assertNotNull reports.
        Intent started = null;
        for (int i = 0; i < 1000 && started == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }
}
