/*
 * Checks the full-screen image pager. Given three URLs and start index 1, the counter reads the
 * position plus one over the total, it follows page changes, and a tap on a page closes the
 * screen.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveImageActivityTest {

    @Test
    public void pagesTheImagesAndCountsFromOneAndATapCloses() {
        // The URLs point at port 1 on the loopback address, where nothing is expected to answer,
        // so only paging and counting are under test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveImageActivity.class)
                .putExtra("imgUrls", new String[]{"http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png", "http://127.0.0.1:1/c.png"})
                .putExtra("img_index", 1);
        SaveImageActivity activity = Robolectric.buildActivity(SaveImageActivity.class, intent).setup().get();
        TextView count = activity.findViewById(R.id.img_count_tv);
        // Index 1 shows as 2/3, because the counter counts from one.
        assertEquals("2/3", count.getText().toString());
        ViewPager pager = activity.findViewById(R.id.img_vp);
        pager.setCurrentItem(2);
        assertEquals("3/3", count.getText().toString());
        // A tap on the first laid-out page is enough to finish the activity.
        pager.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
