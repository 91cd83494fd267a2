/*
 * Drives the main activity to the MMBang tab under Robolectric and checks that the fragment's
 * ViewPager pages fill their pull-to-refresh lists from a StubServer that is started before each
 * test and stopped after it. The row helper waits in two stages, first for the page fragment to
 * have a view and then for its list to have an adapter with no refresh running, and only then
 * builds the first data row. The text helper reads a TextView out of that row. The expected
 * strings depend on the data the server starts with.
 */
package com.cyroza.mx.MMBoard.task.mmboard;

import com.cyroza.mx.MMBoard.FreshEventBus;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.MainActivity;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.task.mmboard.fragment.MMBangFragment;
import com.cyroza.pulllistview.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import mmboard.stubserver.StubServer;

import static com.cyroza.mx.MMBoard.task.renwu.TabsRankSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MMBangFragmentTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The bus is reset before anything else so that state left by an earlier test cannot reach
        // this test's activity.
        FreshEventBus.reset();
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        // Stopping in @After runs even when an assertion fails, so the next test's start does not
        // meet a server that is still running.
        server.stop();
    }

    /** From the main screen's tab: each page loads when shown; the server's counts come back ranked and formatted. */
    @Test
    public void pagesLoadTheirRankingWhenShown() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.meimeibangRbt).performClick();
        // A fragment transaction started by the tab click is committed asynchronously, so idling
        // the main looper runs it before the fragment list is searched.
        ShadowLooper.idleMainLooper();
        MMBangFragment fragment = null;
        // The loop keeps the last match. If the tab added no MMBangFragment, fragment stays null
        // and the next line throws a NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MMBangFragment) fragment = (MMBangFragment) f;
        }
        View root = fragment.getView();
        final ViewPager pager = root.findViewById(R.id.viewpager);

        View first = row(pager, 0);
        assertEquals("三分钟眼妆教程", text(first, R.id.tv_title));
        // The hot count is checked in the form the screen formats it, not as the raw number the
        // server sends.
        assertEquals("2.31W", text(first, R.id.tv_hot));
        assertEquals("1", text(first, R.id.tv_top));

        // Clicking the third tab must both select it and move the pager, so the next call reads
        // page index 2.
        root.findViewById(R.id.rb_tab3).performClick();
        assertTrue(root.findViewById(R.id.rb_tab3).isSelected());
        View rising = row(pager, 2);
        assertEquals("木子家居", text(rising, R.id.tv_title));
        assertEquals("3600", text(rising, R.id.tv_follow));
    }

    private static View row(ViewPager pager, int page) throws Exception {
        // This relies on getItem returning the fragment instance the pager actually attached; any
        // other instance would never get a view and the wait would never succeed.
        final Fragment shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        waitFor(() -> shown.getView() != null);
        final PullToRefreshListView list = shown.getView().findViewById(R.id.listView);
        // Waiting also for the refresh to end means the row is built from loaded data, not from an
        // empty list or one still being filled.
        waitFor(() -> list.getRefreshableView().getAdapter() != null && !list.isRefreshing());
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        // The position equals the header count, so it points at the first data row; with one
        // header view, position 1 is read.
        return adapter.getView(list.getRefreshableView().getHeaderViewsCount(), null, list.getRefreshableView());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
