/*
 * Checks the screen that lists diamond or energy records for a logged-in user against the stub
 * server. Each test starts the server, marks user 1001 as logged in, and opens the activity
 * through `open`. `open` waits for the loading view to hide, so the asserted values are the ones
 * after the server has answered. One test passes `type` 100; the other passes no extra and expects
 * the energy title instead.
 */
package com.cyroza.mx.MMBoard.task.mine.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;

import mmboard.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiamondRecordActivityTest {
    /**
     * A new server is started in `setUp` and stopped in `tearDown`, so each test gets a fresh
     * instance.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The login mark is written after the server starts and before any activity is built, so
        // the first request already carries the user id.
        MineTestSupport.loggedIn("1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The loading view is treated as the sign that the first answer has been applied.
     */
    private DiamondRecordActivity open(Intent intent) throws Exception {
        final DiamondRecordActivity activity = Robolectric.buildActivity(DiamondRecordActivity.class, intent).setup().get();
        // `MineTestSupport.until` polls up to 1000 times, each time sleeping 20 ms and idling the
        // main looper by 50 ms, then fails with "timed out".
        MineTestSupport.until(() -> activity.findViewById(R.id.view_loading).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void diamondHistoryShowsTheSummaryRowApartFromTheList() throws Exception {
        DiamondRecordActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), DiamondRecordActivity.class).putExtra("type", 100));
        assertEquals("36.0", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        ListView list = activity.findViewById(R.id.listView);
        // Footer views are subtracted, so the 10 counts only record rows.
        assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    @Test
    public void withoutTheExtraItShowsEnergy() throws Exception {
        DiamondRecordActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), DiamondRecordActivity.class));
        assertEquals("能量明细", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("120.0", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        // No footers are subtracted here, so 3 is the adapter's whole count.
        assertEquals(3, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
    }
}
