/*
 * Drives the settings screen from a signed-in mine tab. The test signs in through the real login
 * screen and opens settings for a result. It turns push off and checks the server's flag, checks
 * the about and service intents, then logs out. The logout result is handed back to
 * `MainActivity`, so the mine tab must show the visitor state again.
 */
package com.cyroza.mx.MMBoard.task.mine.activity;

import com.cyroza.mx.MMBoard.FreshEventBus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.cyroza.mx.MMBoard.MainActivity;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;
import com.cyroza.mx.MMBoard.task.jinxuan.activity.WebActivity;
import com.cyroza.mx.MMBoard.task.mine.fragment.MineFragment;

import mmboard.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        FreshEventBus.reset();
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** From the signed-in mine tab: the push switch turns off on the server, about and service open, logout signs out. */
    @Test
    public void pushSwitchAboutServiceAndLogout() throws Exception {
        // The mine tab is reached through the real main screen; `executePendingTransactions` makes
        // its fragment view available at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mineRbt).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        View found = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // If several `MineFragment`s existed, the last one's view would be kept.
            if (f instanceof MineFragment) found = f.getView();
        }
        final View mine = found;
        mine.findViewById(R.id.tv_login).performClick();
        // `signIn` takes the login intent the tap just started, types the account and the password
        // on the safe keyboard, submits, and returns the login result to `main`.
        MineTestSupport.signIn(main, "meimei", "mm123456");
        MineTestSupport.until(() -> mine.findViewById(R.id.ll_login_info).getVisibility() == View.VISIBLE);

        mine.findViewById(R.id.iv_setting).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Settings is built from the intent started for a result, so its result can later be
        // returned to `main`.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, started.intent).setup().get();
        final SwitchView sw = setting.findViewById(R.id.sw);
        // The switch opens only after the push status arrives, so the wait happens before the tap.
        MineTestSupport.until(sw::isOpened);
        sw.performClick();
        MineTestSupport.until(() -> !sw.isOpened());
        // Switching off is stored on the server as `isPush` 1.
        assertEquals(1, RequestManger.getInstance(setting).getHttpService().getPushStatus().execute().body()
                .getAsJsonObject("data").get("isPush").getAsInt());

        setting.findViewById(R.id.rl_about).performClick();
        assertEquals(AboutMMBActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        setting.findViewById(R.id.custom_about).performClick();
        Intent service = shadowOf(setting).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), service.getComponent().getClassName());
        // The service entry passes its page through the `land_url` extra.
        assertEquals("https://static.cdn.example/static/html/customerservice.html", service.getStringExtra("land_url"));

        setting.findViewById(R.id.tv_out).performClick();
        // `btn_pos` is the confirm button of the logout dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        MineTestSupport.until(setting::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        // The result code is passed explicitly; the assertion above shows it equals settings' own
        // result.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("立即登录", ((TextView) mine.findViewById(R.id.tv_login)).getText().toString());
        // The tab updates only after the result is received, so these checks come after
        // `receiveResult`.
        assertFalse(mine.findViewById(R.id.ll_login_info).isShown());
    }
}
