/*
 * Tests HaoDianActivity with MainApplication as the application, a StubServer per test and guest
 * id G1 stored before each screen is built. The shop is taken from the number in the landing URL's
 * path, so both tests expect shop 803 for ad 5004. Server answers are awaited with
 * DetailTestSupport.await.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.activity;

import static com.cyroza.mx.MMBoard.task.jinxuan.activity.DetailTestSupport.await;
import static com.cyroza.mx.MMBoard.task.jinxuan.activity.DetailTestSupport.feedRow;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.GomeInfoManger;

import mmboard.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class HaoDianActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        GomeInfoManger.getInstance(RuntimeEnvironment.getApplication()).putGuestId("G1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aFailedLoadReloadsTheShopByTheIdOfItsLandingUrlWithItsRebateBadge() throws Exception {
        System.setProperty(StubServer.PROPERTY, "http://127.0.0.1:1");
        final HaoDianActivity activity = Robolectric.buildActivity(HaoDianActivity.class, feedRow(RuntimeEnvironment.getApplication(),
                HaoDianActivity.class, "5004", "https://m.shop.example/haodian/803.html")).setup().get();
        await(() -> activity.findViewById(R.id.load_fail_view).getVisibility() == View.VISIBLE);

        // The property points back at the running server before the reload, so the retry reaches
        // it.
        System.setProperty(StubServer.PROPERTY, server.url());
        activity.findViewById(R.id.reload_tv).performClick();
        final TextView title = (TextView) activity.findViewById(R.id.haodian_title_tv);
        await(() -> "好店 803".equals(title.getText().toString()));
        // The earn text arrives apart from the title, so it has a wait of its own.
        await(() -> ((TextView) activity.findViewById(R.id.diaoyan_earn_tv)).getText().length() > 0);
        assertEquals("调研赚1.30元", ((TextView) activity.findViewById(R.id.diaoyan_earn_tv)).getText().toString());
        // share_earn_tv stays hidden for this shop.
        assertEquals(View.GONE, activity.findViewById(R.id.share_earn_tv).getVisibility());
        // header + 3 shop items + footer
        assertEquals(5, ((ListView) activity.findViewById(R.id.haodian_lv)).getAdapter().getCount());
    }

    @Test
    public void aLandingUrlWithAQueryOpensTheShopOfItsPath() throws Exception {
        final HaoDianActivity activity = Robolectric.buildActivity(HaoDianActivity.class, feedRow(RuntimeEnvironment.getApplication(),
                HaoDianActivity.class, "5004", "https://m.shop.example/haodian/803.html?from=feed")).setup().get();
        final TextView title = (TextView) activity.findViewById(R.id.haodian_title_tv);
        // Stops on either the title or the fail view, so a failed load reaches the assertion at
        // once instead of waiting out the 20 s.
        await(() -> title.getText().length() > 0 || activity.findViewById(R.id.load_fail_view).getVisibility() == View.VISIBLE);
        assertEquals("好店 803", title.getText().toString());
    }
}
