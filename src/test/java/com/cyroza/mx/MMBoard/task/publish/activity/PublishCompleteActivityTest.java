/*
 * Checks the two states of the completion screen, chosen by the "from" extra. A value of 1 gives
 * the certification title with the description shown and the finish button hidden. With no extra,
 * the screen shows a publish button that starts PublishContentActivity and finishes the completion
 * screen.
 */
package com.cyroza.mx.MMBoard.task.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublishCompleteActivityTest {

    @Test
    public void fromCertificationItSaysUnderReviewOtherwiseItOffersAnotherPost() {
        PublishCompleteActivity review = Robolectric.buildActivity(PublishCompleteActivity.class,
                new Intent().putExtra("from", 1)).setup().get();
        assertEquals("认证中", ((TextView) review.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, review.findViewById(R.id.tv_desc).getVisibility());
        assertEquals(View.GONE, review.findViewById(R.id.tv_finish).getVisibility());

        // With no "from" extra, the screen takes its default branch, which is the publish state.
        PublishCompleteActivity done = Robolectric.buildActivity(PublishCompleteActivity.class).setup().get();
        done.findViewById(R.id.tv_publish).performClick();
        assertEquals(PublishContentActivity.class.getName(),
                shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        // Finishing means pressing back in the editor does not return to this screen.
        assertTrue(done.isFinishing());
    }
}
