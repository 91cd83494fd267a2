/*
 * Exercises the feed screen inside MainActivity against the stub server, as guest G1 with the
 * first-launch flag off. setUp builds the activity and unwraps the row adapter from the pull list.
 * The tests then drive it with real touch events: an upward drag at the end of the list loads the
 * next page by ids, and a downward drag at the top refreshes back to the first page. Other tests
 * check where taps on a row, the rule button and a banner lead, and that a refreshed ad without
 * images is still drawn.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.fragment;

import com.cyroza.mx.MMBoard.FreshEventBus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.MainActivity;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.GomeInfoManger;
import com.cyroza.mx.MMBoard.task.jinxuan.activity.QinDanActivity;
import com.cyroza.mx.MMBoard.task.jinxuan.activity.WebActivity;
import com.cyroza.pulllistview.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import mmboard.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JinXuanFragmentTest {
    private StubServer server;
    /**
     * Kept so tearDown can run the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private PullToRefreshListView pull;
    private ListView list;
    /**
     * The row adapter, unwrapped once in setUp; counts read from it never include header rows.
     */
    private ListAdapter rows;

    @Before
    public void setUp() throws Exception {
        FreshEventBus.reset();
        server = StubServer.start();
        GomeInfoManger info = GomeInfoManger.getInstance(RuntimeEnvironment.getApplication());
        info.putGuestId("G1");
        // Set before the activity is built so the value is in place when MainActivity starts.
        info.putFirstCreate(false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        pull = (PullToRefreshListView) main.findViewById(R.id.jixuan_listview);
        list = pull.getRefreshableView();
        rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @After
    public void tearDown() {
        // The activity is taken down before the stub stops.
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Polls up to 1000 times at 20 ms, running pending main-looper tasks between checks so that
     * callbacks posted to the main thread are delivered. The final assert fails the test if the
     * condition is still false after about 20 seconds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A finger drag on the pull list from y to y + dy. */
    private void drag(float y, float dy) {
        // The three events share one down time t and are 50 ms apart, forming one gesture at x
        // 100. For example, drag(300, -300) moves the finger from y 300 to y 0, which is an upward
        // pull.
        long t = SystemClock.uptimeMillis();
        pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    /** Scrolls the list by a finger's worth of rows, down (+) or up (-), to its end. */
    private void scrollToEnd(int direction) {
        // The list is measured and laid out at its current bounds first, so scrollListBy acts on
        // laid-out children.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Sixty steps of 300 pixels, 18000 in all, are taken as enough to reach the end of any
        // page used here.
        for (int i = 0; i < 60; i++) {
            list.scrollListBy(direction * 300);
        }
    }

    @Test
    public void feedPagesUpByTheServersIdsAndRefreshesDown() throws Exception {
        // The first page holds 10 rows, and the first row's share text shows the earn amount from
        // the stub.
        await(() -> rows.getCount() == 10);
        View first = rows.getView(0, null, list);
        assertEquals("分享赚0.50元", ((TextView) first.findViewById(R.id.share_earn_tv)).getText().toString());

        scrollToEnd(1);
        // At the bottom, an upward drag loads more: the list grows from 10 to 20, then to 23 when
        // the last 3 ids are fetched.
        drag(300, -300);
        await(() -> rows.getCount() == 20);
        scrollToEnd(1);
        drag(300, -300);
        await(() -> rows.getCount() == 23);

        scrollToEnd(-1);
        // At the top, a downward drag from y 50 to 350 refreshes the list, and it drops back to
        // the first page of 10.
        drag(50, 300);
        await(() -> rows.getCount() == 10);
    }

    @Test
    public void tapsOpenTheDetailByLinkTypeTheRulePageAndTheBannersPage() throws Exception {
        await(() -> rows.getCount() == 10);
        int head = list.getHeaderViewsCount();
        // performItemClick positions count the header rows, so the first feed row sits at the
        // header count.
        list.performItemClick(null, head, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(QinDanActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5001", detail.getStringExtra("adId"));

        main.findViewById(R.id.rightTv).performClick();
        Intent rule = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), rule.getComponent().getClassName());

        // The carousel's first child is taken as the banner container. Banners arrive by a
        // separate request, so the test waits for them.
        ViewGroup banners = (ViewGroup) ((ViewGroup) main.findViewById(R.id.carouselView)).getChildAt(0);
        await(() -> banners.getChildCount() > 0);
        banners.getChildAt(0).performClick();
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(222, ad.getIntExtra("jump_from", 0));
    }

    @Test
    public void aRefreshedAdWithoutImagesIsListedAndDrawn() throws Exception {
        await(() -> rows.getCount() == 10);
        final JsonObject page;
        // Fetches the stub's own first page so it can be edited into a one-ad answer.
        try (Scanner in = new Scanner(new URL(server.url() + "/getListData").openStream(), "UTF-8")) {
            page = JsonParser.parseString(in.useDelimiter("\\A").next()).getAsJsonObject();
        }
        // the refreshed feed is one ad whose content comes without "promotion_images"
        JsonObject ad = page.getAsJsonObject("data").getAsJsonArray("adContents").get(0).getAsJsonObject();
        // Removing promotion_images leaves the ad with no image list at all, not an empty one.
        ad.getAsJsonObject("contentObject").remove("promotion_images");
        JsonArray one = new JsonArray();
        one.add(ad);
        page.getAsJsonObject("data").add("adContents", one);
        // An empty ids array leaves no further pages to load.
        page.getAsJsonObject("data").add("ids", new JsonArray());
        // From here on, the stub answers GET /getListData with the edited page.
        server.route("GET /getListData", req -> page.toString());

        scrollToEnd(-1);
        drag(50, 300);
        // The refresh replaces the list with the single ad, whose title must still be drawn
        // without images.
        await(() -> rows.getCount() == 1);
        View row = rows.getView(0, null, list);
        assertEquals("清单推荐 1", ((TextView) row.findViewById(R.id.promotion_title_tv)).getText().toString());
    }
}
