/*
 * Calls JinXuanPresenter directly against the stub server and collects its answers through a
 * CallBackView keyed by request tag. The tests expect tag 101 for the feed and tag 100 for the
 * carousel. The feed test checks that the first page carries 10 ads plus the ids of 13 more, and
 * that asking by three of those ids returns just those three.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyroza.mx.MMBoard.manger.net.CallBackView;

import java.util.HashMap;
import java.util.Map;

import mmboard.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JinXuanPresenterTest {
    private StubServer server;
    /**
     * Answers by tag. A failure is stored as null so that await stops on it too; the test then
     * fails when it uses the null.
     */
    private final Map<Integer, JSONObject> replies = new HashMap<>();
    private final CallBackView view = new CallBackView() {
        public void showLoading(Object tag) {
        }

        public void hideLoading(Object tag) {
        }

        public void showData(JSONObject data, Object tag) {
            // The cast assumes the presenter tags its requests with Integer values.
            replies.put((Integer) tag, data);
        }

        public void showFailureMessage(String msg, Object tag) {
            replies.put((Integer) tag, null);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits about 20 seconds at most, then removes the answer so a later wait on the same tag
     * needs a fresh reply. A null result means failure or timeout.
     */
    private JSONObject await(int tag) throws InterruptedException {
        for (int i = 0; i < 1000 && !replies.containsKey(tag); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return replies.remove(tag);
    }

    @Test
    public void feedComesAPageAtATimeByTheIdsOfTheRest() throws Exception {
        JinXuanPresenter presenter = new JinXuanPresenter(RuntimeEnvironment.getApplication(), view);
        // An empty id list with true asks for the first page.
        presenter.getListData("", true);
        JSONObject first = await(101);
        assertEquals(10, first.getJSONArray("adContents").length());
        JSONArray rest = first.getJSONArray("ids");
        assertEquals(13, rest.length());

        // rest holds 13 ids, and indexes 10, 11 and 12 are the last three. Passed comma-separated,
        // they bring back exactly those three ads, the third being ad 5023.
        presenter.getListData(rest.getString(10) + "," + rest.getString(11) + "," + rest.getString(12), false);
        JSONArray last = await(101).getJSONArray("adContents");
        assertEquals(3, last.length());
        assertEquals("5023", last.getJSONObject(2).getJSONObject("contentObject").getString("ad_id"));
    }

    @Test
    public void carouselAdsCarryTheirContentAsJsonText() throws Exception {
        new JinXuanPresenter(RuntimeEnvironment.getApplication(), view).getCarouselData();
        JSONObject ad = await(100).getJSONArray("adContents").getJSONObject(0);
        // content is a string holding JSON, not a nested object, so it is parsed a second time;
        // its resourceUrl must point at the stub.
        JSONObject content = new JSONObject(ad.getString("content"));
        assertTrue(content.getString("resourceUrl").startsWith(server.url()));
    }
}
