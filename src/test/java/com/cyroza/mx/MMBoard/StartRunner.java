/*
 * Walks the app from its first screen through the screens it opens by itself and records the last
 * one. start sets up the StubServer and the first intent, launch builds each screen by reflection,
 * and print walks the final view tree depth-first. Between hops both the main looper's clock and
 * real time advance. The walk ends at the first screen that starts nothing with a component, or
 * after 10 hops.
 */
package com.cyroza.mx.MMBoard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.time.Duration;

import mmboard.stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host (Robolectric) against the replacement server, from the
 * manifest's launcher intent (or -Dactivity=<class>), follows the screens the app opens by itself,
 * then prints the visible screen as a view tree and writes it to target/screen.png.
 * Run: mvn -q test -Dtest=StartRunner
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The optional -Dactivity system property names an activity class to open in place of the
        // launcher intent.
        String name = System.getProperty("activity");
        Intent intent = name == null
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        Activity activity = launch(intent);
        for (int step = 0; step < 10; step++) {
            // Each hop allows 60 passes of 100 ms of looper time and 50 ms of sleep: 6 s on the
            // app's clock and about 3 s of real time.
            for (int i = 0; i < 60; i++) {
                // the app's clock and real time both go on: network answers come on other threads
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent without a component cannot be built by launch, so it ends the walk too.
            if (next == null || next.getComponent() == null) break;
            activity = launch(next);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        print(root, "");
        // Bitmap.createBitmap rejects a zero width or height, so a root that was never laid out
        // still gets a 1 x 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        // The class's NATIVE graphics mode lets this draw real pixels.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png");
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The component's class name is loaded and cast without a check, so the intent must name
        // an Activity subclass.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Prints the resource entry name; an id with no entry makes the lookup throw, and
                // the number is printed instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // Each line ends with the position on screen and the size, in the form [x,y widthxheight].
        line.append(" [").append(at[0]).append(',').append(at[1]).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
