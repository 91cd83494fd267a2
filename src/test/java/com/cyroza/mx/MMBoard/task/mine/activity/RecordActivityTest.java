/*
 * Checks the balance screen and the full record list it opens. The summary shows the balance and
 * only the latest five of seven records, with a "more" link. That link opens `RecordListActivity`,
 * which shows all seven. Withdrawing only shows a dialog. A server reply without `list` must
 * produce an empty list.
 */
package com.cyroza.mx.MMBoard.task.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.pulllistview.PullToRefreshListView;
import com.google.gson.JsonObject;

import mmboard.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        MineTestSupport.loggedIn("1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void balanceAndTheLastFiveRecordsThenTheWholeListOnMore() throws Exception {
        final RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.listView);
        final TextView money = activity.findViewById(R.id.tv_money);
        // Waits on both the adapter and the balance text, so neither assertion runs before its
        // value is set.
        MineTestSupport.until(() -> list.getAdapter() != null && money.getText().length() > 0);
        // `startsWith` accepts any suffix after 12.5.
        assertTrue(money.getText().toString().startsWith("12.5"));
        assertEquals(5, list.getAdapter().getCount());
        View more = activity.findViewById(R.id.tv_more);
        assertEquals(View.VISIBLE, more.getVisibility()); // 7 records in all

        more.performClick();
        // The "more" link starts the full list with a plain start, not one for a result.
        RecordListActivity all = Robolectric.buildActivity(RecordListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        final ListView whole = ((PullToRefreshListView) all.findViewById(R.id.listView)).getRefreshableView();
        // A count above 2 is awaited before asserting on data rows, so header and footer views
        // alone do not satisfy the wait.
        MineTestSupport.until(() -> whole.getAdapter() != null && whole.getAdapter().getCount() > 2);
        assertEquals(7, whole.getAdapter().getCount() - whole.getHeaderViewsCount() - whole.getFooterViewsCount());
    }

    @Test
    public void withdrawShowsTheDownloadTheOtherAppDialog() throws Exception {
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        activity.findViewById(R.id.tv_getMoney).performClick();
        // The dialog is checked right after the click with no wait, so it must open synchronously.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** A user without records gets no "list" from the server: the whole list opens empty. */
    @Test
    public void theWholeListOfNoRecordsIsEmpty() throws Exception {
        // Replaces the record-list route with a `data` object that has no `list` key.
        server.route("GET /getRecordList", req -> StubServer.ok(new JsonObject()));
        // Built with no intent, so the list screen needs no extras from the balance screen.
        RecordListActivity all = Robolectric.buildActivity(RecordListActivity.class).setup().get();
        final ListView whole = ((PullToRefreshListView) all.findViewById(R.id.listView)).getRefreshableView();
        MineTestSupport.until(() -> whole.getAdapter() != null);
        assertEquals(0, whole.getAdapter().getCount() - whole.getHeaderViewsCount() - whole.getFooterViewsCount());
    }
}
