/*
 * Drives the video detail screen against the stub server. The first test loads ad 5003 as guest G3
 * and waits for the title, the two shop rows and the earn text. It then taps the cover until the
 * player shows, fires the completion callback and asks the stub's rebate endpoint whether the
 * watch rebate was recorded; the back button then returns result code 6666. The second test signs
 * a user in and makes the first load fail on purpose. It checks that share shows nothing until a
 * reload succeeds, and shows a SharePopWindow after that.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.activity;

import static com.cyroza.mx.MMBoard.task.jinxuan.activity.DetailTestSupport.await;
import static com.cyroza.mx.MMBoard.task.jinxuan.activity.DetailTestSupport.feedRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyroza.mobile.login.LoginResult;
import com.cyroza.mx.MMBoard.FreshEventBus;
import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.GomeInfoManger;
import com.cyroza.mx.MMBoard.common.view.SharePopWindow;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class VideoActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        GomeInfoManger.getInstance(RuntimeEnvironment.getApplication()).putGuestId("G3");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aGuestWatchesTheVideoToItsEndAndEarnsTheWatchRebate() throws Exception {
        final VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, feedRow(RuntimeEnvironment.getApplication(),
                VideoActivity.class, "5003", "https://m.shop.example/video/802.html")).setup().get();
        final TextView title = (TextView) activity.findViewById(R.id.video_title_tv);
        await(() -> "视频 802".equals(title.getText().toString()));
        assertEquals(2, ((ListView) activity.findViewById(R.id.video_shop_lv)).getAdapter().getCount());
        // The earn text arrives apart from the title, so it gets its own wait before its exact
        // text is compared.
        await(() -> ((TextView) activity.findViewById(R.id.video_earn_tv)).getText().length() > 0);
        assertEquals("看视频赚0.30元", ((TextView) activity.findViewById(R.id.video_earn_tv)).getText().toString());

        final View player = activity.findViewById(R.id.playerView);
        // the play URL comes with the detail answer, a request of its own: tap until it has come
        await(() -> {
            // Each round taps only while the player is still hidden, so once the play URL has come
            // and the player shows, no more taps are sent.
            if (player.getVisibility() != View.VISIBLE) activity.findViewById(R.id.video_iv).performClick();
            return player.getVisibility() == View.VISIBLE;
        });
        // The VideoView is taken as the first child of the player container, so a change to that
        // container's layout moves it.
        VideoView video = (VideoView) ((ViewGroup) player).getChildAt(0);
        assertTrue(video.isPlaying());

        // Completion is simulated by calling the listener the activity registered on the
        // VideoView. Null stands in for the MediaPlayer argument, so the listener must not use it.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(View.GONE, player.getVisibility());
        // The check goes to the stub rather than the screen, which proves completion sent the
        // rebate claim for ad 5003 and guest G3. The reply is matched as raw JSON text, so the key
        // and the value 1 must appear exactly as written.
        await(() -> rebate("5003", "G3").contains("\"watchRebateGotFlg\":1"));
        activity.findViewById(R.id.leftIv).performClick();
        assertEquals(6666, shadowOf(activity).getResultCode());
    }

    @Test
    public void aSignedInUserTappingShareBeforeTheVideoHasLoadedGetsTheShareOnceItHas() throws Exception {
        // Clears FreshEventBus state so that nothing left by earlier tests reacts to the login
        // below.
        FreshEventBus.reset();
        LoginResult login = new LoginResult(true);
        login.userId = "1001";
        MainApplication.getInstance().loginBean.loginSuccess(RuntimeEnvironment.getApplication(), login);
        // Points requests at port 1 on loopback, where nothing answers, so the first detail load
        // fails and the fail view appears.
        System.setProperty(StubServer.PROPERTY, "http://127.0.0.1:1");
        final VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, feedRow(RuntimeEnvironment.getApplication(),
                VideoActivity.class, "5003", "https://m.shop.example/video/802.html")).setup().get();
        await(() -> activity.findViewById(R.id.load_fail_view).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.share_layout).performClick();
        // A share tap before the detail has loaded opens no popup at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // The property is pointed back at the live stub before reload, so the retry succeeds.
        System.setProperty(StubServer.PROPERTY, server.url());
        activity.findViewById(R.id.reload_tv).performClick();
        final TextView title = (TextView) activity.findViewById(R.id.video_title_tv);
        await(() -> "视频 802".equals(title.getText().toString()));
        activity.findViewById(R.id.share_layout).performClick();
        // After the title has come, the same tap opens a SharePopWindow.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SharePopWindow);
    }

    private String rebate(String adId, String guestId) throws Exception {
        // Try-with-resources closes the stream even when reading fails.
        try (InputStream in = new URL(server.url() + "/getRebateData?adId=" + adId + "&guestId=" + guestId).openStream()) {
            // The \A delimiter matches only at the start of input, so Scanner returns the whole
            // reply as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
