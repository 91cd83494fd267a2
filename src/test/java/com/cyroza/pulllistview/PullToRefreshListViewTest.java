/*
 * A Robolectric test of the pull-to-refresh list and its swipe-menu variant that drives them with
 * synthetic touch streams. listen sets a refresh listener that records "down" or "up" into calls
 * and lays the view out at 480 by 800. drag sends one down-move-move-up gesture through the view.
 * The first test checks which gestures and setRefreshing calls reach the listener in each mode.
 * The second checks where the swipe menu sits in a row and what a button click reports.
 */
package com.cyroza.pulllistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared by the listener that listen sets and by the assertions, so the order of refresh
     * callbacks can be compared as a whole.
     */
    private final List<String> calls = new ArrayList<>();

    private <T extends ListView> void listen(PullToRefreshBase<T> view) {
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<T>() {
            public void onPullDownToRefresh(PullToRefreshBase<T> v) { calls.add("down"); }
            public void onPullUpToRefresh(PullToRefreshBase<T> v) { calls.add("up"); }
        });
        // The drags need a laid-out view with a real size, so the view is measured and laid out
        // right after the listener is set.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // A quarter-way move comes before the full move, then the up at the end point. For 100 to
        // 400 that gives 100, 175, 400, 400, sent 20 ms apart at x 240, the middle of the 480
        // width.
        float[] ys = {fromY, fromY + (toY - fromY) / 4, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 240, ys[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void pullDownRefreshesAndPullUpPagesOnlyInBothMode() {
        PullToRefreshListView view = new PullToRefreshListView(context);
        view.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listen(view);
        // The list's own loading header counts as one header view.
        assertEquals(1, view.getRefreshableView().getHeaderViewsCount());

        // In PULL_FROM_START mode a drag upward from 300 to 100 triggers nothing.
        drag(view, 300, 100);
        assertTrue(calls.isEmpty());
        // A 300 pixel pull down gives a "down" callback, and the list stays refreshing until
        // onRefreshComplete.
        drag(view, 100, 400);
        assertEquals(Arrays.asList("down"), calls);
        assertTrue(view.isRefreshing());
        view.setRefreshing(true); // no second callback while refreshing
        view.onRefreshComplete();
        assertFalse(view.isRefreshing());

        view.setMode(PullToRefreshBase.Mode.BOTH);
        drag(view, 400, 100);
        // The moves are 100, 107.5, 130 and 130, only 30 pixels, so no second "down" is added.
        drag(view, 100, 130); // too short a pull
        assertEquals(Arrays.asList("down", "up"), calls);
        view.onRefreshComplete();
        // Calling setRefreshing when not refreshing reports a pull-down refresh, in contrast to
        // the same call made while refreshing above.
        view.setRefreshing(true);
        assertEquals(Arrays.asList("down", "up", "down"), calls);
    }

    @Test
    public void swipeMenuButtonReportsRowPositionAndViewType() {
        PullToRefreshSwipeListView view = new PullToRefreshSwipeListView(context);
        // Holds position, view type and index + 1; the + 1 keeps a click on button 0 apart from
        // the array's initial zero.
        final int[] clicked = new int[3];
        SwipeMenuListView list = view.getRefreshableView();
        list.setMenuCreator(new SwipeMenuCreator() {
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(context);
                item.setBackground(new ColorDrawable(Color.RED));
                item.setWidth(60);
                item.setTitle("删除");
                menu.addMenuItem(item);
            }
        });
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                clicked[0] = position; clicked[1] = menu.getViewType(); clicked[2] = index + 1;
                return false;
            }
        });
        view.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        listen(view);

        // Row 1 of the data is list position 2 (after the loading header).
        ViewGroup row = (ViewGroup) list.getAdapter().getView(2, null, list);
        // Child 1 of the row is the menu view; its one child matches the one item the creator
        // adds.
        ViewGroup menuView = (ViewGroup) row.getChildAt(1);
        assertEquals(1, menuView.getChildCount());
        // The menu lies beyond the row's right edge at its buttons' width.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The height is left to the row's own measure, so only the width is fixed for the layout.
        row.layout(0, 0, 480, row.getMeasuredHeight());
        assertEquals(480, menuView.getLeft());
        assertEquals(60, menuView.getWidth());
        // Clicking the button reports data position 1, not list position 2: the loading header is
        // not counted. It also reports view type 0 and index 0, which is stored as 1.
        menuView.getChildAt(0).performClick();
        assertEquals(1, clicked[0]);
        assertEquals(0, clicked[1]);
        assertEquals(1, clicked[2]);
    }
}
