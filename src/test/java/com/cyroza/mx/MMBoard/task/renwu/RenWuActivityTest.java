package com.cyroza.mx.MMBoard.task.renwu;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.task.renwu.activity.RenWuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class RenWuActivityTest {

    /** The task tips screen, which nothing in the app opens, starts by the intent the manifest declares. */
    @Test
    public void taskTipsStartByDeclaredIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RenWuActivity.class);
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        RenWuActivity tips = Robolectric.buildActivity(RenWuActivity.class, intent).setup().get();
        assertEquals("任务秘籍", ((TextView) tips.findViewById(R.id.tv_title)).getText().toString());
        // The tips image spans the screen's width and keeps its own proportions (375 by 667).
        ViewGroup.LayoutParams image = tips.findViewById(R.id.imageView).getLayoutParams();
        assertEquals(667.0 / 375, (double) image.height / image.width, 0.01);
    }
}
