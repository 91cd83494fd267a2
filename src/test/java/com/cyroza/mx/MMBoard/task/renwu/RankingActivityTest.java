/*
 * A Robolectric test of the ranking screen that logs a user in through the app's login bean, waits
 * until the user id is in the saved preferences, then starts RankingActivity against a StubServer
 * that is started for each test and stopped after it. The private text helper reads one cell of
 * one ranking page: it fetches the page's fragment from the pager's adapter, waits for that page's
 * pull-to-refresh list to load, and builds the asked row from the list's adapter. The second tab
 * is reached by tapping its tab view and is read the same way.
 */
package com.cyroza.mx.MMBoard.task.renwu;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyroza.mobile.login.LoginResult;
import com.cyroza.mx.MMBoard.FreshEventBus;
import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.SharedPreferencesUtils;
import com.cyroza.mx.MMBoard.task.renwu.activity.RankingActivity;
import com.cyroza.pulllistview.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mmboard.stubserver.StubServer;

import static com.cyroza.mx.MMBoard.task.renwu.TabsRankSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {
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

    /**
     * Row 0 is the user (not on the list yet) under the nickname of the login, then the users ranked
     * by diamonds, or by energy on the second tab.
     */
    @Test
    public void rowZeroIsTheUserThenTheRanking() throws Exception {
        LoginResult result = new LoginResult(true);
        result.setLoginResult("小排", "", "", "u-rank", "u-rank", "0", "");
        MainApplication.getInstance().loginBean.setLoginResult(RuntimeEnvironment.getApplication(), result);
        // waitFor runs the main looper until the preference holds, so the activity below starts
        // only once the login is saved.
        waitFor(() -> "u-rank".equals(SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), "userId", "")));
        RankingActivity activity = Robolectric.setupActivity(RankingActivity.class);
        ViewPager pager = activity.findViewById(R.id.viewpager);

        // Row 0 is the logged-in user: the rank slot shows the not-ranked text, and the name is
        // the first argument given to setLoginResult above. Row 1 is the first ranked user.
        assertEquals("未上榜", text(pager, 0, 0, R.id.tv_top));
        assertEquals("小排", text(pager, 0, 0, R.id.tv_name));
        assertEquals("财神爷", text(pager, 0, 1, R.id.tv_name));
        assertEquals("500", text(pager, 0, 1, R.id.tv_num));

        activity.findViewById(R.id.tv_ranking_tab2).performClick();
        assertEquals("橘子汽水", text(pager, 1, 1, R.id.tv_name));
        assertEquals("960", text(pager, 1, 1, R.id.tv_num));
    }

    /**
     * The page index picks the fragment from the pager's adapter, and the row counts data rows
     * only; the id names the TextView to read inside the row.
     */
    private static String text(ViewPager pager, int page, int row, int id) throws Exception {
        View pageView = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        final PullToRefreshListView list = pageView.findViewById(R.id.listView);
        // Reads too early would find no adapter, or a list still refreshing, so the helper waits
        // for both to clear.
        waitFor(() -> list.getRefreshableView().getAdapter() != null && !list.isRefreshing());
        ListView lv = list.getRefreshableView();
        // Header views come before the data, so with one header (the list's loading header) row 0
        // is adapter position 1. Passing null as the convertView makes the adapter build a fresh
        // row view instead of using one already on screen.
        View item = lv.getAdapter().getView(lv.getHeaderViewsCount() + row, null, lv);
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}
