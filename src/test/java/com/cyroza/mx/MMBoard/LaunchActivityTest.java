package com.cyroza.mx.MMBoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyroza.mx.MMBoard.common.util.GomeInfoManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /** The splash's next screen after its 1.5 s, with the first-run flag as given. */
    private String nextScreen(boolean firstRun) throws InterruptedException {
        GomeInfoManger.getInstance(RuntimeEnvironment.getApplication()).putFirstCreate(firstRun);
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        for (int i = 0; i < 150 && !splash.isFinishing(); i++) {
            Thread.sleep(20);
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void firstRunOpensTheGuide() throws Exception {
        assertEquals(GuideActivity.class.getName(), nextScreen(true));
    }

    @Test
    public void laterRunsOpenTheMainScreen() throws Exception {
        assertEquals(MainActivity.class.getName(), nextScreen(false));
    }
}
