/*
 * Provides helpers for the publish tests. The signIn helper stores login status 2 and user id
 * "10001" in shared preferences. The idleUntil helper polls a condition while pumping the main
 * looper. The get helper reads a JSON answer from the server as that same user.
 */
package com.cyroza.mx.MMBoard.task.publish.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyroza.mx.MMBoard.common.util.SharedPreferencesUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Shared by the publish tests: a signed-in user 10001 (the seed's author), waiting for answers, reading the server. */
class PublishTestSupport {

    static void signIn() {
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "loginStatus", 2);
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "userId", "10001");
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        // The loop polls up to 1000 times, sleeping 20 ms and idling the main looper each round,
        // so it waits about 20 seconds. It returns silently when time runs out, leaving the
        // caller's next assertion to fail.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A GET to the replacement server as user 10001. */
    static JsonObject get(String path) throws Exception {
        // The server base URL comes from the mmboard.server system property, and the userId header
        // picks whose data the server answers with.
        HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("mmboard.server") + path).openConnection();
        conn.setRequestProperty("userId", "10001");
        try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The "\\A" delimiter makes the whole body one token; an empty body makes next() throw
            // NoSuchElementException.
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
