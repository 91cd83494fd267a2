/*
 * Checks paging on the message list. The first load fills 20 rows. A pull-up gesture at the bottom
 * of the list loads the last page, bringing the total to 25 and adding a second footer.
 */
package com.cyroza.mx.MMBoard.task.mine.activity;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.pulllistview.PullToRefreshListView;

import mmboard.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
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
    public void messagesComeTwentyAPageAndPullingUpLoadsTheRest() throws Exception {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final PullToRefreshListView pull = activity.findViewById(R.id.listView);
        final ListView list = pull.getRefreshableView();
        // Header and footer views are subtracted, so exactly 20 message rows are awaited.
        MineTestSupport.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 20);
        assertEquals("返利到账", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_title)).getText().toString());

        // Measuring and laying out at 480×800 gives the list a real size, which scrolling and
        // touch handling need.
        pull.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pull.layout(0, 0, 480, 800);
        for (int i = 0; i < 10; i++) list.scrollListBy(800); // scrolled to the end
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 400, moves to 325 and then 100 (300 px upward), and lifts.
        // Each event is 20 ms after the previous one, at x 240. This upward drag at the end of the
        // list is what triggers the next page.
        float[] ys = {400, 325, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 240, ys[i], 0));
        }
        // the last page adds the "no more" footer after the list's own loading footer
        MineTestSupport.until(() -> list.getFooterViewsCount() == 2);
        // 25 rows means the first 20 plus 5 from the second page.
        assertEquals(25, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
