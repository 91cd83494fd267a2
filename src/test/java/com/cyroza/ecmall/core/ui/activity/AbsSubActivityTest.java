/*
 * Exercises the title bar and empty-state support of AbsSubActivity through a small subclass built
 * with Robolectric. Templates added to the left, middle and right boxes must pass taps to their
 * own listeners, in the order tapped. The error panel set up around a content view must hide that
 * view and call the subclass's reload hook when tapped, then step aside once the content is shown
 * again.
 */
package com.cyroza.ecmall.core.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyroza.ecmall.core.widget.titleBar.template.TitleLeftTemplateBack;
import com.cyroza.ecmall.core.widget.titleBar.template.TitleMiddleTemplate;
import com.cyroza.ecmall.core.widget.titleBar.template.TitleRightTemplateText;
import com.cyroza.ecmall.login.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AbsSubActivityTest {

    /**
     * Minimal concrete screen: it supplies a layout and counts how often the base class asks it to
     * repeat its request.
     */
    public static class PageActivity extends AbsSubActivity {
        int reloads;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.checked_phone);
        }

        @Override
        public void repeatRequestCallback() {
            // The test expects one call per tap on the error panel, so reloads goes from 0 to 1.
            reloads++;
        }
    }

    @Test
    public void titleBarTemplatesCallBackAndTheEmptyStatesReplaceTheContentUntilShown() {
        final PageActivity activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        TitleMiddleTemplate middle = new TitleMiddleTemplate(activity, "Check phone");
        TitleRightTemplateText right = new TitleRightTemplateText(activity, "Help", v -> clicks.add("help"));
        activity.addTitleLeft(new TitleLeftTemplateBack(activity, v -> clicks.add("back")));
        activity.addTitleMiddle(middle);
        activity.addTitleRight(right);
        // The back template is reached as the first child of the left box, so the tap goes through
        // the view that addTitleLeft placed there.
        ViewGroup leftBox = (ViewGroup) activity.findViewById(R.id.title_bar_left_ll);
        leftBox.getChildAt(0).performClick();
        right.performClick();
        assertEquals(Arrays.asList("back", "help"), clicks);
        assertEquals("Check phone", middle.mTitleView.getText().toString());
        assertEquals(middle, ((ViewGroup) activity.findViewById(R.id.title_bar_middle_ll)).getChildAt(0));

        View content = activity.findViewById(R.id.checked_phone);
        ViewGroup parent = (ViewGroup) content.getParent();
        // The panel the base class builds is expected as the sibling right after content in the
        // same parent, which is how the test finds it below.
        activity.setErrorView(activity, content, true);
        activity.showErrorView(AbsSubActivity.ERROR_NO_NET);
        assertEquals(View.GONE, content.getVisibility());
        View panel = parent.getChildAt(parent.indexOfChild(content) + 1);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(((TextView) ((ViewGroup) panel).getChildAt(0)).getText().length() > 0);
        panel.performClick();
        assertEquals(1, activity.reloads);

        activity.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, panel.getVisibility());

        // Built without a listener, the back template falls back to finishing the activity, which
        // isFinishing then reports.
        new TitleLeftTemplateBack(activity).performClick();
        assertTrue(activity.isFinishing());
    }
}
