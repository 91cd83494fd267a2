/*
 * Drives the splash screen under Robolectric through its outcomes: a first run goes to
 * GuideActivity, a later run goes to MainActivity, and a start-up ad held on the application's
 * loginBean is shown with a skip countdown that ticks each second. Each ad test starts and stops
 * its own StubServer, which serves the ad image and receives the ad's click URL. The first-run
 * flag is written through GomeInfoManger before each splash is built, so that it applies to that
 * run.
 */
package com.cyroza.mx.MMBoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.common.util.GomeInfoManger;
import com.cyroza.mx.MMBoard.task.jinxuan.activity.WebActivity;
import com.cyroza.mx.MMBoard.task.login.bean.StartUpBean;

import java.util.concurrent.TimeUnit;

import mmboard.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /** The splash's next screen after its 1.5 s, with the first-run flag as given. */
    private String nextScreen(boolean firstRun) throws InterruptedException {
        GomeInfoManger.getInstance(RuntimeEnvironment.getApplication()).putFirstCreate(firstRun);
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Waits in real time, up to 1000 passes of 20 ms (about 20 s), for the splash to finish
        // itself.
        for (int i = 0; i < 1000 && !splash.isFinishing(); i++) {
            Thread.sleep(20);
        }
        // getNextStartedActivity returns null if nothing was started, and the next line would then
        // throw a NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void firstRunOpensTheGuide() throws Exception {
        assertEquals(GuideActivity.class.getName(), nextScreen(true));
    }

    /** The splash with a held start-up ad, once the ad is shown and its countdown runs. */
    private ActivityController<LaunchActivity> splashShowingAd(StubServer server) throws InterruptedException {
        StartUpBean ad = new StartUpBean();
        ad.setResourceUrl(server.url() + "/app/img/startup.png");
        ad.setClickUrl(server.url() + "/impress?type=1&adId=9200");
        ad.setLandPage("https://events.example/startup.html");
        ad.setAdId("9200");
        // The ad goes on the application's shared loginBean, where the splash finds it, and the
        // first-run flag is cleared so that the guide path is not taken.
        MainApplication.getInstance().loginBean.setStartUp(ad);
        GomeInfoManger.getInstance(RuntimeEnvironment.getApplication()).putFirstCreate(false);
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        View skip = controller.get().findViewById(R.id.tv_num);
        // Polls until the skip label becomes visible, idling the main looper on each pass so that
        // work posted from other threads can run; after about 20 s it returns without failing.
        for (int i = 0; i < 1000 && skip.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return controller;
    }

    @Test
    public void aHeldStartUpAdCountsDownAndATapOpensItsPage() throws Exception {
        StubServer server = StubServer.start();
        LaunchActivity splash = splashShowingAd(server).get();
        TextView skip = (TextView) splash.findViewById(R.id.tv_num);
        // The countdown starts at 3 and reads 2 after one second of looper time.
        assertEquals("跳过  3", skip.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("跳过  2", skip.getText().toString());

        splash.findViewById(R.id.image).performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The splash passes 222 as jump_from for an ad tap; the HaoWu survey uses 1.
        assertEquals(222, page.getIntExtra("jump_from", 0));
        server.stop();
    }

    @Test
    public void leavingTheSplashDuringTheAdCountdownOpensNothing() throws Exception {
        StubServer server = StubServer.start();
        ActivityController<LaunchActivity> splash = splashShowingAd(server);
        assertEquals(View.VISIBLE, splash.get().findViewById(R.id.tv_num).getVisibility());
        // Ends the activity while the countdown is still running, then runs 5 s of looper time,
        // past the three-second countdown, to show that no pending tick opens a screen.
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        server.stop();
    }

    @Test
    public void laterRunsOpenTheMainScreen() throws Exception {
        assertEquals(MainActivity.class.getName(), nextScreen(false));
    }
}
