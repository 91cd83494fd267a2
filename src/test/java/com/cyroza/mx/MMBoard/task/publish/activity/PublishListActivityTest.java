package com.cyroza.mx.MMBoard.task.publish.activity;

import com.cyroza.mx.MMBoard.FreshEventBus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.pulllistview.PullToRefreshSwipeListView;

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
        PublishTestSupport.idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        ViewGroup row = (ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("周末去了新开的咖啡馆，环境很好", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        PublishTestSupport.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
        assertEquals(0, PublishTestSupport.get("/getPublishList?page=1&pageSize=20").getAsJsonObject("data")
                .get("totalCount").getAsInt());

        // "完成" on the completion screen closes the list too
        PublishCompleteActivity complete = Robolectric.buildActivity(PublishCompleteActivity.class).setup().get();
        complete.findViewById(R.id.tv_finish).performClick();
        assertTrue(activity.isFinishing());
    }
}
