/*
 * Shared by this package's detail-screen tests: feedRow builds a feed row's launch intent, and
 * await polls a condition while running the main looper.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.activity;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

/** The launch extras of a home feed row, and waiting for the server's answers on the main looper. */
final class DetailTestSupport {
    private DetailTestSupport() {
    }

    static Intent feedRow(Context context, Class<?> screen, String adId, String landUrl) {
        return new Intent(context, screen)
                .putExtra("adId", adId)
                .putExtra("params_p", "p" + adId)
                .putExtra("params_q", "q" + adId)
                .putExtra("flight_job_id", "fj" + (Integer.parseInt(adId) - 4701))
                .putExtra("slotId", "jx-home")
                .putExtra("land_url", landUrl);
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Throws AssertionError after about 20 s (1000 passes of 20 ms).
        if (!done.call()) throw new AssertionError("no answer");
    }
}
