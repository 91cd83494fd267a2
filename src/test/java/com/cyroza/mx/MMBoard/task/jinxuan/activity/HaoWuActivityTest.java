/*
 * Tests HaoWuActivity for product 809, opened as feed row 5010, against a StubServer per test with
 * guest id G1 stored first. The first test checks the prices, the favorites grid and the server's
 * impression count, then the survey round trip through WebActivity and the result code set on
 * leaving. The second test reroutes the price query so that one SKU is left out, and checks that
 * the remaining cells still show prices.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.activity;

import static com.cyroza.mx.MMBoard.task.jinxuan.activity.DetailTestSupport.await;
import static com.cyroza.mx.MMBoard.task.jinxuan.activity.DetailTestSupport.feedRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.GomeInfoManger;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class HaoWuActivityTest {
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
    public void productShowsItsPricesAndTheSurveyOpensInTheWebPageAndReturns() throws Exception {
        final HaoWuActivity activity = Robolectric.buildActivity(HaoWuActivity.class, feedRow(RuntimeEnvironment.getApplication(),
                HaoWuActivity.class, "5010", "https://m.shop.example/haowu/809.html")).setup().get();
        final TextView price = (TextView) activity.findViewById(R.id.haowu_price_tv);
        await(() -> price.getText().length() > 0);
        assertEquals("¥29.63", price.getText().toString());
        assertEquals("好物 809", ((TextView) activity.findViewById(R.id.haowu_title_tv)).getText().toString());
        assertEquals(3, ((GridView) activity.findViewById(R.id.haowu_favorite_gv)).getAdapter().getCount());
        await(() -> ((TextView) activity.findViewById(R.id.diaoyan_earn_tv)).getText().length() > 0);
        // Ad 5010 has flight job fj309 (5010 - 4701); by the time the earn text shows, the server
        // has counted two impressions for it.
        try (InputStream in = new URL(server.url() + "/getImpressMiddlePage?flightJobId=fj309").openStream()) {
            // Scanner.next() reads only the body's first token up to whitespace.
            assertTrue(new Scanner(in, "UTF-8").next().contains("\"count\":2"));
        }

        activity.findViewById(R.id.wenjuan_layout).performClick();
        final ShadowActivity shadow = shadowOf(activity);
        // The peek leaves the started survey in place, so getNextStartedActivityForResult can then
        // take it.
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult survey = shadow.getNextStartedActivityForResult();
        assertEquals(WebActivity.class.getName(), survey.intent.getComponent().getClassName());
        assertEquals(1, survey.intent.getIntExtra("jump_from", 0));
        assertNotNull(survey.intent.getStringExtra("land_url"));

        // Delivers result code 1 back to the activity, as if the survey page had returned.
        shadow.receiveResult(survey.intent, 1, new Intent());
        activity.findViewById(R.id.leftIv).performClick();
        // Leaving through leftIv after that answer sets result code 6666.
        assertEquals(6666, shadow.getResultCode());
    }

    @Test
    public void anItemTheServerHasNoPriceForLeavesTheOtherItemsPriced() throws Exception {
        // the price answer leaves out the sold-out first item, ds8091
        server.route("GET /getPricesData", req -> {
            // Builds the answer from the server's seed prices, in the order ds8090, ds8092,
            // ds8093.
            JsonObject prices = server.seed.getAsJsonObject("detail").getAsJsonObject("prices");
            JsonArray known = new JsonArray();
            for (String sku : new String[]{"ds8090", "ds8092", "ds8093"}) known.add(prices.get(sku));
            return StubServer.ok(known);
        });
        final HaoWuActivity activity = Robolectric.buildActivity(HaoWuActivity.class, feedRow(RuntimeEnvironment.getApplication(),
                HaoWuActivity.class, "5010", "https://m.shop.example/haowu/809.html")).setup().get();
        final TextView price = (TextView) activity.findViewById(R.id.haowu_price_tv);
        await(() -> price.getText().length() > 0);
        assertEquals("¥29.63", price.getText().toString());
        GridView grid = (GridView) activity.findViewById(R.id.haowu_favorite_gv);
        // Builds the third cell directly through the adapter; position 2 still gets its price even
        // though one SKU is missing from the answer.
        View last = grid.getAdapter().getView(2, null, grid);
        assertEquals("¥32.66", ((TextView) last.findViewById(R.id.haowu_item_price_tv)).getText().toString());
    }
}
