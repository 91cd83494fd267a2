/*
 * Drives the login screen under Robolectric against a stub server shared by the whole class. Each
 * test opens LoginActivity the way LoginManager.login starts it from a host activity, acts on the
 * page, then waits and reads the result code and intent the activity finishes with. Replies arrive
 * asynchronously, so each wait idles the main looper in a loop of at most 1000 rounds of 20 ms and
 * then leaves the verdict to the assertions. Cookies the manager reports collect in the cookies
 * map, which is how the tests see the session.
 */
package com.cyroza.ecmall.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyroza.ecmall.business.login.layout.ThirdLoginItemView;
import com.cyroza.ecmall.business.login.task.LogoutTask;
import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.login.AutoLoginState;
import com.cyroza.mobile.login.Constants;
import com.cyroza.mobile.login.LoginManager;
import com.cyroza.mobile.login.LoginManagerInter;
import com.cyroza.mobile.login.LoginResult;
import com.cyroza.mobile.login.LoginUtil;
import com.cyroza.mx.MMBoard.common.util.LoginUtils;
import com.cyroza.mx.MMBoard.wxapi.WXEntryActivity;
import com.misarel.safekeyboard.PasswordEditText;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import mmboard.stubserver.LoginRoutes;
import mmboard.stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static StubServer server;
    /**
     * A new map for each test, since JUnit makes a new instance for each test method; updateCookie
     * fills it.
     */
    private final Map<String, String> cookies = new HashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The signed-in state lives in static fields: clear it for the tests that follow. */
    @After
    public void signOutLocally() {
        LogoutTask.loginOutclear(RuntimeEnvironment.getApplication());
    }

    private LoginManager manager(Activity activity) {
        LoginManager.setDebug(false);
        // Every call builds a new manager whose cookie callback writes into this test's map.
        return LoginUtils.initMMBoardLogin(activity, "", new LoginManager.LoginListener() {
            public void updateResponse(LoginResult response) {
            }

            public void updateHeader(String bodyString) {
            }

            public void updateCookie(Map<String, String> cookie) {
                cookies.putAll(cookie);
            }
        });
    }

    /** Opens the login screen as the app does and signs in through page 0 with the safe keyboard. */
    /** Opens the login screen as the app does. */
    private ActivityController<LoginActivity> open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        manager(host).login(host);
        // login starts LoginActivity for a result; the test captures that intent instead of
        // letting it run.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Constants.JUMP_LOGIN_REQUEST_CODE, started.requestCode);
        // The captured intent then starts the real LoginActivity, and idling the looper runs its
        // queued startup work.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, started.intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static void waitUntilFinishing(Activity activity) {
        // Stops when the activity finishes, when any toast appears, or after 1000 rounds. It never
        // fails by itself, leaving that to the caller's assertions.
        for (int i = 0; i < 1000 && !activity.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            pause();
        }
    }

    private ShadowActivity login(String account, String password) {
        LoginActivity activity = open().get();
        ((EditText) activity.findViewById(R.id.login_account_edit)).setText(account);
        // The password is entered key by key through the keyboard dialog rather than set directly.
        type((PasswordEditText) activity.findViewById(R.id.login_password_edit), password);
        activity.findViewById(R.id.login_submit).performClick();
        waitUntilFinishing(activity);
        return shadowOf(activity);
    }

    /** Types on the safe keyboard: touching the field opens it; digits are on the second page. */
    private static void type(PasswordEditText field, String text) {
        long t = SystemClock.uptimeMillis();
        // Only an up event is sent, with the down time and event time equal.
        field.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        Dialog keyboard = ShadowDialog.getLatestDialog();
        assertTrue(keyboard.isShowing());
        // Found by resource name in the field's package at run time rather than through an R
        // constant.
        Button pageSwitch = (Button) keyboard.findViewById(field.getResources().getIdentifier(
                "bangclepay_keyboard_button_letter_num_shift", "id", field.getContext().getPackageName()));
        for (char c : text.toCharArray()) {
            // A character not visible on the current page triggers one page switch and a second
            // search; a character on neither page leaves key null and the test fails.
            Button key = find(keyboard.getWindow().getDecorView(), String.valueOf(c));
            if (key == null) {
                pageSwitch.performClick();
                key = find(keyboard.getWindow().getDecorView(), String.valueOf(c));
            }
            key.performClick();
        }
        // Checks both the string the field reports and the length of the text it displays, one
        // character per key.
        assertEquals(text, field.getString());
        assertEquals(text.length(), field.getText().length());
    }

    private static Button find(View v, String text) {
        // isShown skips keys on the hidden page, so a label on both pages matches only the visible
        // key.
        if (v instanceof Button && v.isShown() && text.contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        // Searches depth-first and returns the first match in child order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    private static void pause() {
        try {
            // Each round gives asynchronous replies 20 ms to arrive before the looper is idled
            // again.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void passwordLoginReturnsTheLoginResultAndTheSession() {
        ShadowActivity shadow = login("meimei", "mm123456");
        assertEquals(1, shadow.getResultCode());
        // The same result code is passed back to getLoginResult so it can read the result intent.
        LoginResult result = LoginUtil.getLoginResult(Constants.JUMP_LOGIN_REQUEST_CODE, 1, shadow.getResultIntent());
        assertNotNull(result);
        assertEquals("13800000001", result.mobile);
        assertEquals("100001", result.userId);
        // The session cookie must have reached updateCookie.
        assertNotNull(cookies.get("SCN"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        ShadowActivity shadow = login("bangzhu", "wrong1");
        // The toast has a custom view; its message view holds the server's error text.
        TextView message = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.common_toast_msg);
        assertEquals("账号或密码错误", message.getText().toString());
        // 0 is Activity.RESULT_CANCELED, meaning no success result was set.
        assertEquals(0, shadow.getResultCode());
    }

    @Test
    public void wechatLoginGoesThroughWXEntryAndReturnsTheLoginResult() {
        ActivityController<LoginActivity> controller = open();
        LoginActivity activity = controller.get();
        thirdLoginEntries(activity).get("微信").performClick();
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // WXEntryActivity is then run with the captured intent and left to finish on its own.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        waitUntilFinishing(entry);
        assertEquals(105, shadowOf(entry).getResultCode());
        // The test expects the login screen to carry the sign-in on after a pause and resume, and
        // then waits for it to finish.
        controller.pause().resume();
        waitUntilFinishing(activity);
        LoginResult result = LoginUtil.getLoginResult(Constants.JUMP_LOGIN_REQUEST_CODE,
                shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals("bangzhu", result.loginName);
    }

    @Test
    public void loginPageListsTheServersThirdPartyEntriesAndQQSignsIn() {
        LoginActivity activity = open().get();
        Map<String, View> entries = thirdLoginEntries(activity);
        // The LinkedHashMap keeps grid order, so both the names and their order are checked.
        assertEquals(Arrays.asList("微信", "QQ"), new ArrayList<>(entries.keySet()));
        entries.get("QQ").performClick();
        waitUntilFinishing(activity);
        LoginResult result = LoginUtil.getLoginResult(Constants.JUMP_LOGIN_REQUEST_CODE,
                shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals("QQ用户", result.nikeName);
        assertNotNull(cookies.get("SCN"));
    }

    /** The third-party entries the login page shows once the server's list has come, by name. */
    private static Map<String, View> thirdLoginEntries(LoginActivity activity) {
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.login_third_grid);
        // Waits for the server's list to fill the grid; after 1000 empty rounds, an empty map is
        // returned.
        for (int i = 0; i < 1000 && grid.getChildCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            pause();
        }
        Map<String, View> entries = new LinkedHashMap<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Keyed by label text; two entries with the same label would keep only the later view.
            entries.put(((ThirdLoginItemView) grid.getChildAt(i)).nameView.getText().toString(), grid.getChildAt(i));
        }
        return entries;
    }

    @Test
    public void smsLoginSendsACodeAndSignsInWithIt() {
        LoginActivity activity = open().get();
        ((EditText) activity.findViewById(R.id.fast_login_mobile_number)).setText("13800000002");
        activity.findViewById(R.id.fast_login_get_code).performClick();
        // This wait ends on the toast, as sending a code leaves the activity open.
        waitUntilFinishing(activity);
        TextView message = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.common_toast_msg);
        assertEquals("短信验证码已发送!", message.getText().toString());
        ((EditText) activity.findViewById(R.id.fast_login_verify_code)).setText(LoginRoutes.smsSentTo("13800000002"));
        // The code entered is the one the stub server recorded for this number.
        activity.findViewById(R.id.fast_login_submit).performClick();
        // Unlike waitUntilFinishing, this loop ignores toasts, since the send-code toast above is
        // still the latest.
        for (int i = 0; i < 1000 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            pause();
        }
        LoginResult result = LoginUtil.getLoginResult(Constants.JUMP_LOGIN_REQUEST_CODE,
                shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals("bangzhu", result.loginName);
    }

    @Test
    public void autoLoginAnswersWithTheSessionAndLogoutEndsIt() {
        // Signing in first leaves a session for autoLogin to find.
        login("meimei", "mm123456");
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // A new host activity and manager are used, so the answer depends on the state the sign-in
        // left behind.
        assertEquals(AutoLoginState.SUC, autoLogin(manager(app), app));
        // A one-element array lets the anonymous listener hand back its answer; null means no
        // answer yet.
        final Boolean[] out = new Boolean[1];
        manager(app).logout(app, new LoginManagerInter.LogoutListener() {
            public void onResult(boolean ok) {
                out[0] = ok;
            }
        });
        for (int i = 0; i < 1000 && out[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            pause();
        }
        assertTrue(out[0]);
        // After the logout, the same check must now fail.
        assertEquals(AutoLoginState.FAIL, autoLogin(manager(app), app));
    }

    private static AutoLoginState autoLogin(LoginManager manager, Activity context) {
        final AutoLoginState[] out = new AutoLoginState[1];
        manager.autoLogin(context, new LoginManagerInter.AutoLoginListener() {
            public void onResult(AutoLoginState state) {
                out[0] = state;
            }
        });
        // After 1000 rounds, null is returned, which fails the caller's assertEquals.
        for (int i = 0; i < 1000 && out[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            pause();
        }
        return out[0];
    }
}
