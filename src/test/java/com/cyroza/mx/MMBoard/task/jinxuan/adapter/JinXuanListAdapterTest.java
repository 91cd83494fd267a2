/*
 * Checks that tapping the gallery area of the first feed row starts QinDanActivity for result,
 * carrying that row's p and q extras. It also checks that the start was made through a fragment
 * and not by MainActivity itself. The feed is loaded from the stub server as guest G5.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.adapter;

import com.cyroza.mx.MMBoard.FreshEventBus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.cyroza.mx.MMBoard.MainActivity;
import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.GomeInfoManger;
import com.cyroza.mx.MMBoard.task.jinxuan.activity.QinDanActivity;
import com.cyroza.pulllistview.PullToRefreshListView;

import mmboard.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class JinXuanListAdapterTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Clears FreshEventBus state before MainActivity is built, so nothing from earlier tests
        // reaches it.
        FreshEventBus.reset();
        server = StubServer.start();
        GomeInfoManger.getInstance(RuntimeEnvironment.getApplication()).putGuestId("G5");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theListsGalleryOpensQinDanWithItsPAndQForTheFeed() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.jixuan_listview)).getRefreshableView();
        // Waits up to 1000 rounds of 20 ms, about 20 seconds, until the list has rows beyond its
        // headers. Each round runs main-looper tasks so the load's callbacks land.
        for (int i = 0; i < 1000 && (list.getAdapter() == null || list.getAdapter().getCount() <= list.getHeaderViewsCount()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // ListView wraps its adapter in a HeaderViewListAdapter when it has headers, so the row
        // adapter is unwrapped before building row 0 with getView.
        JinXuanListAdapter adapter = (JinXuanListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        adapter.getView(0, null, list).findViewById(R.id.image_container_layout).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QinDanActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("p5001", started.intent.getStringExtra("params_p"));
        assertEquals("q5001", started.intent.getStringExtra("params_q"));
        // A start made through a fragment keeps the request code in the low 16 bits and puts
        // nonzero bits above them. Masking with 0xffff therefore recovers 6666, while the full
        // code differs from it.
        assertEquals(6666, started.requestCode & 0xffff);
        assertNotEquals("for the fragment, not the activity", 6666, started.requestCode);
    }
}
