package com.cyroza.mx.MMBoard.task.renwu;

import android.content.Intent;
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
    }
}
