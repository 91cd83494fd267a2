/*
 * Checks that the list detail screen for feed row 5001, opened as guest G2, shows its title and
 * four grid items from the stub server. It also checks that, once the stub has logged three shares
 * by that guest, a tap on share starts LoginMainActivity with jump_from 68. The shares are sent
 * over plain HTTP before the activity is built, so the count is already on the server when the
 * screen reads it.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.activity;

import static com.cyroza.mx.MMBoard.task.jinxuan.activity.DetailTestSupport.await;
import static com.cyroza.mx.MMBoard.task.jinxuan.activity.DetailTestSupport.feedRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.GomeInfoManger;
import com.cyroza.mx.MMBoard.task.login.activity.LoginMainActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import mmboard.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class QinDanActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The guest id the app sends must match the guestId header on the shares below, so the
        // shares and the screen's check count against the same guest.
        GomeInfoManger.getInstance(RuntimeEnvironment.getApplication()).putGuestId("G2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aGuestWhoHasSharedThreeTimesIsSentToTheLoginPromptToShare() throws Exception {
        // Three shares by this guest are what the test expects to turn the share tap into the
        // login prompt.
        for (int i = 0; i < 3; i++) {
            HttpURLConnection share = (HttpURLConnection) new URL(server.url() + "/discoveryShare?p=p5001&q=q5001&s=x").openConnection();
            share.setRequestProperty("guestId", "G2");
            assertEquals(200, share.getResponseCode());
        }
        // The launch intent comes from feedRow, with ad id 5001 and the detail page URL.
        final QinDanActivity activity = Robolectric.buildActivity(QinDanActivity.class, feedRow(RuntimeEnvironment.getApplication(),
                QinDanActivity.class, "5001", "https://m.shop.example/qindan/800.html")).setup().get();
        final TextView title = (TextView) activity.findViewById(R.id.qindan_title_tv);
        await(() -> "清单 800".equals(title.getText().toString()));
        assertEquals(4, ((GridView) activity.findViewById(R.id.qindan_gv)).getAdapter().getCount());

        activity.findViewById(R.id.share_layout).performClick();
        final ShadowActivity shadow = shadowOf(activity);
        // The start can follow an asynchronous step, so the test waits with
        // peekNextStartedActivity, which leaves the intent queued. It then takes the intent with
        // getNextStartedActivity, which removes it.
        await(() -> shadow.peekNextStartedActivity() != null);
        Intent prompt = shadow.getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals(68, prompt.getIntExtra("jump_from", 0));
    }
}
