/*
 * Checks the guide pager under Robolectric: the start button stays hidden until the last page is
 * reached, and a click on it opens MainActivity and finishes the guide.
 */
package com.cyroza.mx.MMBoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void lastPageStartsTheMainScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View start = guide.findViewById(R.id.guide_start_btn);
        assertEquals(View.GONE, start.getVisibility());

        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_vp);
        // Jumps straight to the last page without smooth scrolling; getCount() - 1 is the last
        // index, so a pager of four pages lands on index 3.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        // Runs the page-change work queued on the main looper before the button's visibility is
        // checked again.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
