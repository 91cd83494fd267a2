package com.cyroza.mx.MMBoard.task.renwu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.common.util.SharedPreferencesUtils;
import com.cyroza.mx.MMBoard.task.mine.bean.LoginBean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;

/** Shared steps of the rankings and tasks tests: a logged-in user, waiting for answers, the toast text. */
public class TabsRankSupport {

    /** Logs a user in the way the app restores a login on start: from its saved preferences. */
    public static void login(String userId) {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setParam(ctx, "loginStatus", LoginBean.LOGIN_STATUS_LOGIN);
        SharedPreferencesUtils.setParam(ctx, "userId", userId);
        MainApplication.getInstance().loginBean = new LoginBean(ctx);
    }

    /** Runs the main looper (its clock moving on) until the condition holds; network answers come from other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            Thread.sleep(20);
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
        }
    }

    public static String toastText() {
        return ShadowToast.getLatestToast() == null ? null : text(ShadowToast.getLatestToast().getView());
    }

    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
