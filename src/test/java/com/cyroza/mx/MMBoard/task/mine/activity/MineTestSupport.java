package com.cyroza.mx.MMBoard.task.mine.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.cyroza.ecmall.business.login.LoginActivity;
import com.cyroza.mx.MMBoard.common.util.SharedPreferencesUtils;
import com.misarel.safekeyboard.PasswordEditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Shared by the mine screen tests: a logged-in user for the server, and waiting for answers. */
public final class MineTestSupport {
    private MineTestSupport() {
    }

    /**
     * Signs in as the login module does: the login screen the host started, the account typed in
     * (the password on its safe keyboard), its result handed back to the host.
     */
    public static void signIn(Activity host, String account, String password) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
        ((EditText) login.findViewById(com.cyroza.ecmall.login.R.id.login_account_edit)).setText(account);
        PasswordEditText field = login.findViewById(com.cyroza.ecmall.login.R.id.login_password_edit);
        long t = SystemClock.uptimeMillis();
        field.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        View keyboard = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (char c : password.toCharArray()) {
            if (key(keyboard, String.valueOf(c)) == null) {
                keyboard.findViewById(login.getResources().getIdentifier("bangclepay_keyboard_button_letter_num_shift", "id", login.getPackageName())).performClick();
            }
            key(keyboard, String.valueOf(c)).performClick();
        }
        login.findViewById(com.cyroza.ecmall.login.R.id.login_submit).performClick();
        until(login::isFinishing);
        shadowOf(host).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    private static View key(View v, String text) {
        if (v instanceof Button && v.isShown() && text.contentEquals(((Button) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View b = key(((ViewGroup) v).getChildAt(i), text);
            if (b != null) return b;
        }
        return null;
    }

    /** Marks a user as logged in the way LoginBean saves it, so requests carry the user's id. */
    static void loggedIn(String userId) {
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "loginStatus", 2);
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "userId", userId);
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds (network answers arrive
     * on other threads; the screens post delayed steps).
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        if (!condition.call()) throw new AssertionError("timed out");
    }
}
