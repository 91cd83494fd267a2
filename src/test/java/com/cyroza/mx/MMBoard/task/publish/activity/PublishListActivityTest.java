/*
 * Runs the user's post list against a StubServer, with user 10001 signed in and the event bus
 * reset. The first test waits for a data row, deletes that post through the row's swipe menu and
 * its confirm dialog, then checks that both the list and the server are empty. It also checks that
 * the completion screen's finish button closes the list. The second test overrides the list route
 * so that the next page fails once, drives pull-up gestures with synthesized touch events, and
 * checks that the retry asks for the same page.
 */
package com.cyroza.mx.MMBoard.task.publish.activity;

import com.cyroza.mx.MMBoard.FreshEventBus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.pulllistview.PullToRefreshSwipeListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mmboard.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishListActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        FreshEventBus.reset();
        server = StubServer.start();
        PublishTestSupport.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void myPostsAreListedAndTheSwipeMenuDeletesOneAfterAsking() throws Exception {
        final PublishListActivity activity = Robolectric.buildActivity(PublishListActivity.class).setup().get();
        final ListView list = ((PullToRefreshSwipeListView) activity.findViewById(R.id.swipeLv)).getRefreshableView();
        // The adapter count includes header and footer views, so only a count above them means a
        // data row has arrived.
        PublishTestSupport.idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        ViewGroup row = (ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("周末去了新开的咖啡馆，环境很好", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        PublishTestSupport.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only header and footer views remain once the deleted row is gone.
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
        // A totalCount of 0 confirms the server removed the only post it started with.
        assertEquals(0, PublishTestSupport.get("/getPublishList?page=1&pageSize=20").getAsJsonObject("data")
                .get("totalCount").getAsInt());

        // "完成" on the completion screen closes the list too
        PublishCompleteActivity complete = Robolectric.buildActivity(PublishCompleteActivity.class).setup().get();
        complete.findViewById(R.id.tv_finish).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A finger drag up from the list's bottom. */
    private static void pullUp(PullToRefreshSwipeListView pull) {
        // Measuring and laying out at 480x800 gives the view a real size, so the touch coordinates
        // fall inside it.
        pull.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pull.layout(0, 0, 480, 800);
        long t = SystemClock.uptimeMillis();
        // The y values drag the finger from 400 to 100, an upward move of 300 px, and hold it at
        // 100 for the release; the events are 20 ms apart.
        float[] ys = {400, 325, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 240, ys[i], 0));
        }
    }

    /** A next page that fails to load stops the spinner, and the next pull-up asks for that page again. */
    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        final PublishListActivity activity = Robolectric.buildActivity(PublishListActivity.class).setup().get();
        final PullToRefreshSwipeListView pull = activity.findViewById(R.id.swipeLv);
        final ListView list = pull.getRefreshableView();
        PublishTestSupport.idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        // A copy-on-write list is used because page numbers are added while requests are handled
        // and read from the test thread.
        final List<String> pages = new CopyOnWriteArrayList<>();
        // The route is replaced only after the first page has loaded, so only the following
        // requests are recorded.
        server.route("GET /getPublishList", req -> {
            pages.add(req.param("page"));
            JsonObject data = new JsonObject();
            data.add("list", new JsonArray());
            // The first recorded request gets a 503 reply; every later one gets an empty list.
            return pages.size() == 1 ? new StubServer.Reply(503, "") : StubServer.ok(data);
        });
        pullUp(pull);
        PublishTestSupport.idleUntil(() -> activity.findViewById(R.id.load_fail_view).getVisibility() == View.VISIBLE);
        // The failure must end the refreshing state, or the next pull-up could not start a new
        // load.
        assertFalse(pull.isRefreshing());
        pullUp(pull);
        PublishTestSupport.idleUntil(() -> pages.size() == 2);
        // Both requests ask for page 2, so a failed load must not move the page counter on to 3.
        assertEquals(Arrays.asList("2", "2"), pages);
    }
}
