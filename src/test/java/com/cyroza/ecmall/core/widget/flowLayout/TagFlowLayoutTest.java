/*
 * Checks single selection in TagFlowLayout: with a maximum of one, tapping a second tag moves the
 * selection to it, and the click listener hears both taps in order.
 */
package com.cyroza.ecmall.core.widget.flowLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagFlowLayoutTest {

    @Test
    public void withMaxOneATappedTagReplacesTheSelectedOneAndIsReported() {
        final Context context = RuntimeEnvironment.getApplication();
        TagFlowLayout layout = new TagFlowLayout(context);
        final List<Integer> clicks = new ArrayList<>();
        // The limit and listener are set before the adapter, so both are in place when setAdapter
        // creates the child views the test clicks.
        layout.setMaxSelectCount(1);
        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                clicks.add(position);
                return true;
            }
        });
        // The adapter builds a plain TextView for each of the three strings, so tag positions 0 to
        // 2 match children 0 to 2.
        layout.setAdapter(new TagAdapter<String>(Arrays.asList("a", "b", "c")) {
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = new TextView(context);
                tv.setText(s);
                return tv;
            }
        });
        layout.getChildAt(0).performClick();
        // Tapping tag 2 while tag 0 is selected replaces the selection instead of being refused,
        // because the limit is one.
        layout.getChildAt(2).performClick();
        assertFalse(layout.getChildAt(0).isSelected());
        assertTrue(layout.getChildAt(2).isSelected());
        assertEquals(Arrays.asList(0, 2), clicks);
    }
}
