/*
 * Checks the mine tab inside `MainActivity`. As a visitor, it expects the login prompt and a
 * server-driven banner. After signing in through the real login screen, it expects the name, id,
 * diamonds, unread count and rankings. Each entry point is then checked for the screen it starts.
 * `mineTab` opens the tab and returns its fragment view. `text` reads a `TextView` by id. A second
 * test feeds a banner list whose first slot lacks `content` and checks that the remaining slot
 * becomes the first page.
 */
package com.cyroza.mx.MMBoard.task.mine.fragment;

import com.cyroza.mx.MMBoard.FreshEventBus;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.MainActivity;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.task.jinxuan.activity.WebActivity;
import com.cyroza.mx.MMBoard.task.mine.activity.HeroicListActivity;
import com.cyroza.mx.MMBoard.task.mine.activity.MessageActivity;
import com.cyroza.mx.MMBoard.task.mine.activity.MineTestSupport;
import com.cyroza.mx.MMBoard.task.mine.activity.RecordActivity;
import com.google.gson.JsonParser;

import mmboard.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        FreshEventBus.reset();
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the Mine tab and returns its view. */
    private static View mineTab(MainActivity main) {
        main.findViewById(R.id.mineRbt).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        View root = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) root = f.getView();
        }
        return root;
    }

    /**
     * Throws `ClassCastException` if the id is not a `TextView`, and `NullPointerException` if it
     * is absent under `root`.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A visitor sees the login entry; once signed in there, the profile, diamonds, ranks and unread dot. */
    @Test
    public void theMineTabSignsInAndShowsTheAccount() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = mineTab(main);
        assertEquals("登录后可领取收益", text(root, R.id.tv_login));

        // the banner comes from the server; a tap opens its landing page
        final ViewPager pager = (ViewPager) ((ViewGroup) root.findViewById(R.id.carouselView)).getChildAt(0);
        // Pages appear only after the banner reply, so the test waits for the first child before
        // tapping it.
        MineTestSupport.until(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://events.example/mine0.html", web.getStringExtra("land_url"));

        // The login tap starts the login screen for a result, which `signIn` then consumes from
        // `main`.
        root.findViewById(R.id.tv_login).performClick();
        MineTestSupport.signIn(main, "meimei", "mm123456");
        // All four conditions must hold together, so the assertions below read settled values.
        MineTestSupport.until(() -> root.findViewById(R.id.ll_login_info).getVisibility() == View.VISIBLE
                && "8".equals(text(root, R.id.tv_diamond)) && root.findViewById(R.id.tv_message).isShown()
                && "未上榜".equals(text(root.findViewById(R.id.vew_mine), R.id.tv_top)));
        assertEquals("美美", text(root, R.id.tv_name));
        // The id label is asserted with its prefix text.
        assertEquals("ID:100001", text(root, R.id.tv_id));
        assertEquals("3", text(root, R.id.tv_message));
        // `tv_name` is used both at the top level and inside `view_top1`, so the lookup is scoped
        // to pick the top-one entry.
        assertEquals("财神爷", text(root.findViewById(R.id.view_top1), R.id.tv_name));
        assertEquals("未上榜", text(root.findViewById(R.id.vew_mine), R.id.tv_top));

        // opening the messages clears the dot
        root.findViewById(R.id.iv_message).performClick();
        // The unread dot hides synchronously on the tap, before the message screen is checked.
        assertEquals(View.GONE, root.findViewById(R.id.tv_message).getVisibility());
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.rl_record).performClick();
        assertEquals(RecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.ll_diamond).performClick();
        // Opening diamonds passes `type` 100, the value `DiamondRecordActivityTest` uses for the
        // diamond history.
        assertEquals(100, shadowOf(main).getNextStartedActivity().getIntExtra("type", 0));
        root.findViewById(R.id.tv_heroic).performClick();
        assertEquals(HeroicListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A banner slot the server sends without its content is left out; the others still show. */
    @Test
    public void aBannerSlotWithoutContentIsSkipped() throws Exception {
        // The first slot, 9399, has no `content`; only 9300 carries an image from the stub server
        // and a landing page.
        server.route("GET /banner", req -> StubServer.ok(JsonParser.parseString("{\"adContents\":["
                + "{\"adId\":\"9399\",\"p\":\"p9399\",\"q\":\"q9399\"},"
                + "{\"adId\":\"9300\",\"p\":\"p9300\",\"q\":\"q9300\",\"content\":{\"image\":\""
                + server.url("/app/img/mine-banner0.png") + "\",\"landingUrl\":\"https://events.example/mine0.html\"}}]}")));
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = mineTab(main);
        final ViewPager pager = (ViewPager) ((ViewGroup) root.findViewById(R.id.carouselView)).getChildAt(0);
        MineTestSupport.until(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        // The first page's landing page is 9300's, so slot 9399 produced no page.
        assertEquals("https://events.example/mine0.html", shadowOf(main).getNextStartedActivity().getStringExtra("land_url"));
    }
}
