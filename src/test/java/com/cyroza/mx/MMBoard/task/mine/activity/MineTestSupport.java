package com.cyroza.mx.MMBoard.task.mine.activity;

import com.cyroza.mx.MMBoard.common.util.SharedPreferencesUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Shared by the mine screen tests: a logged-in user for the server, and waiting for answers. */
final class MineTestSupport {
    private MineTestSupport() {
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
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        if (!condition.call()) throw new AssertionError("timed out");
    }
}
