/*
 * Checks the ranking screen: the three highest balances fill the top area, and the remaining users
 * become list rows. This test does not call `loggedIn`, so the ranking is fetched with no user id
 * stored.
 */
package com.cyroza.mx.MMBoard.task.mine.activity;

import static org.junit.Assert.assertEquals;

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

@RunWith(RobolectricTestRunner.class)
public class HeroicListActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void richestThreeGoOnTopAndTheRestIntoTheList() throws Exception {
        final HeroicListActivity activity = Robolectric.buildActivity(HeroicListActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.listView);
        // The adapter is only set once the ranking has arrived, so a non-null adapter means the
        // data is ready.
        MineTestSupport.until(() -> list.getAdapter() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_loading).getVisibility());
        // The top-three views are looked up through the list, so they sit inside the list's own
        // view tree rather than beside it.
        assertEquals("财神爷", ((TextView) list.findViewById(R.id.tv_top1_name)).getText().toString());
        assertEquals("980.0", ((TextView) list.findViewById(R.id.tv_account1)).getText().toString());
        // five users hold a balance: three on top, two rows below, ranked from 4
        assertEquals(1 + 2, list.getAdapter().getCount());
    }
}
