/*
 * Tests MainActivity under Robolectric against a StubServer that each test starts fresh and can
 * reroute by path. Every screen built through startMain is kept in started and taken down in
 * tearDown, so that no main screen stays registered with the EventBus into the next test.
 * Asynchronous results are awaited by polling: each pass sleeps 20 ms of real time, so that
 * network threads can answer, and then idles the main looper, so that their posted callbacks run.
 */
package com.cyroza.mx.MMBoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.RadioButton;

import com.cyroza.ecmall.business.login.LoginActivity;
import com.cyroza.mobile.login.LoginResult;
import com.cyroza.mx.MMBoard.common.bean.EventBean;
import com.cyroza.mx.MMBoard.common.util.GomeInfoManger;
import com.cyroza.mx.MMBoard.common.view.OperatePopDialog;
import com.cyroza.mx.MMBoard.task.jinxuan.fragment.JinXuanFragment;
import com.cyroza.mx.MMBoard.task.mine.activity.MessageActivity;
import com.cyroza.mx.MMBoard.task.mine.activity.MineTestSupport;
import com.cyroza.mx.MMBoard.task.mine.bean.LoginBean;
import com.cyroza.mx.MMBoard.task.mine.fragment.MineFragment;
import com.cyroza.mx.MMBoard.task.mmboard.fragment.MMBangFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import com.cyroza.pulllistview.PullToRefreshListView;

import mmboard.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        FreshEventBus.reset();
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy run in lifecycle order for each screen, and the server stops
        // only after the screens are gone.
        for (ActivityController<MainActivity> c : started) c.pause().stop().destroy();
        server.stop();
    }

    /** The main screen, ended after the test so that it leaves the event bus. */
    private MainActivity startMain() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(c);
        return c.get();
    }

    /**
     * Package-visible polling helper: up to 1000 passes of 20 ms (about 20 s), then a final check
     * that fails the test if the condition still does not hold.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The tab fragment on view (the image loader adds fragments of its own). */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Skips fragments whose classes are outside the com.cyroza packages and returns the
            // first visible one; it returns null when none is visible, which makes the instanceof
            // checks fail.
            if (!f.isHidden() && f.getClass().getName().startsWith("com.cyroza")) return f;
        }
        return null;
    }

    @Test
    public void firstRunCreatesTheGuestAndShowsTheOperationPopUp() throws Exception {
        MainActivity main = startMain();
        GomeInfoManger info = GomeInfoManger.getInstance(main);
        // Starting the main screen clears the first-run flag.
        assertFalse(info.getFirstCreate());
        // The guest id and the operation pop-up both depend on server answers, so one wait covers
        // both.
        await(() -> info.getGuestId() != null && ShadowDialog.getLatestDialog() instanceof OperatePopDialog);
        assertTrue(info.getGuestId().startsWith("G"));
    }

    @Test
    public void tabsSwitchAndTasksAskForLoginWhenLoggedOut() throws Exception {
        MainActivity main = startMain();
        assertTrue(shown(main) instanceof JinXuanFragment);
        main.findViewById(R.id.meimeibangRbt).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main) instanceof MMBangFragment);
        main.findViewById(R.id.mineRbt).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main) instanceof MineFragment);

        // While logged out, the task tab does not switch tabs; it starts LoginActivity instead.
        main.findViewById(R.id.taskRbt).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        EventBean home = new EventBean();
        // Event id 200, posted on the default EventBus, returns the screen to the jixuan tab and
        // its JinXuanFragment.
        home.setEventId(200);
        EventBus.getDefault().post(home);
        ShadowLooper.idleMainLooper();
        assertTrue(((RadioButton) main.findViewById(R.id.jixuanRbt)).isChecked());
        assertTrue(shown(main) instanceof JinXuanFragment);
    }

    @Test
    public void whileLoggedInTheAccountAndUnreadCountArePolled() throws Exception {
        MainActivity main = startMain();
        LoginResult result = new LoginResult(true);
        result.userId = "1001";
        LoginBean bean = MainApplication.getInstance().loginBean;
        // Logging in through the shared loginBean starts the polling; the server's account answer
        // contains resultY and its unread count is 3.
        bean.loginSuccess(main, result);
        await(() -> bean.getAccountResult() != null && bean.getMessageCount() == 3);
        assertTrue(bean.getAccountResult().has("resultY"));

        // the messages once shown are read: the next poll counts none
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.listView)).getRefreshableView();
        MineTestSupport.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 20);
        // Advances the main looper's clock by 30 s so that delayed posts such as the next poll
        // become due; the wait that follows then sees the count fall to 0.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        await(() -> bean.getMessageCount() == 0);
    }

    @Test
    public void thePermittedLocationIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and a last known GPS fix are set up before startMain, so the location is
        // already there when the screen asks for it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(39.9);
        at.setLongitude(116.4);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, at);
        startMain();
        ShadowLooper.idleMainLooper();
        SharedPreferences info = app.getSharedPreferences("gome_info", Context.MODE_PRIVATE);
        // The coordinates are stored as strings in the preferences file read above.
        assertEquals("39.9", info.getString("lat", null));
        assertEquals("116.4", info.getString("lng", null));
    }

    @Test
    public void theFirstBackOnlyWarns() throws Exception {
        MainActivity main = startMain();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aNewerVersionOnOfferShowsTheUpdateDialog() throws Exception {
        // The update block offers version 9.0.0 with ask set to 0; any shown dialog that holds a
        // tv_ok view counts as the update dialog.
        server.route("GET /appConfig", req -> "{\"code\":200,\"data\":{\"update\":"
                + "{\"url\":\"https://dl.example/mmboard.apk\",\"v\":\"9.0.0\",\"msg\":\"新版本\",\"ask\":0}}}");
        startMain();
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.tv_ok) != null));
    }

    @Test
    public void aConfigWithoutDataOffersNoUpdate() throws Exception {
        final AtomicBoolean asked = new AtomicBoolean();
        server.route("GET /appConfig", req -> {
            asked.set(true);
            return "{\"code\":200,\"msg\":\"success\"}";
        });
        startMain();
        await(asked::get);
        // After the request, 25 passes of 20 ms (about 0.5 s) give any handling of the answer time
        // to show a dialog before the absence of one is asserted.
        for (int i = 0; i < 25; i++) { // the answer comes back to the main thread
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.tv_ok) != null));
    }
}
