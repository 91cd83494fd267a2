/*
 * A Robolectric test of the tasks tab on the main screen that starts each test as a visitor. setUp
 * starts a StubServer, taps the tasks tab, answers the login screen it opens with a successful
 * login result, and keeps the root view of the visible TaskFragment in root. The tests then act on
 * that root: one collects a diamond and follows it into the diamond history, and one checks which
 * screens task taps open. Started screens are only recorded by Robolectric, so the test reads them
 * from the shadow activity and builds them itself. The diamonds helper lays out the grid so its
 * item views exist.
 */
package com.cyroza.mx.MMBoard.task.renwu;

import com.cyroza.mx.MMBoard.FreshEventBus;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyroza.mobile.login.Constants;
import com.cyroza.mobile.login.LoginResult;
import com.cyroza.mx.MMBoard.MainActivity;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.task.mine.activity.DiamondRecordActivity;
import com.cyroza.mx.MMBoard.task.renwu.activity.InvitationTaskActivity;
import com.cyroza.mx.MMBoard.task.renwu.activity.RankingActivity;
import com.cyroza.mx.MMBoard.task.renwu.fragment.TaskFragment;
import com.cyroza.mx.MMBoard.task.renwu.view.DiamondView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import mmboard.stubserver.StubServer;

import static com.cyroza.mx.MMBoard.task.renwu.TabsRankSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {
    private StubServer server;
    private MainActivity activity;
    /**
     * Stays null until setUp's wait finds a visible TaskFragment; every test reads its views from
     * here.
     */
    private View root;

    /** The tasks tab of the main screen asks a visitor to log in, then shows the tasks. */
    @Before
    public void setUp() throws Exception {
        FreshEventBus.reset();
        server = StubServer.start();
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.taskRbt).performClick();
        ShadowActivity.IntentForResult toLogin = shadowOf(activity).getNextStartedActivityForResult();
        LoginResult result = new LoginResult(true);
        result.setLoginResult("小任", "", "", "u-task", "u-task", "0", "");
        // Hands back RESULT_OK with the login result under the key the app reads, as the login
        // screen would, so the tab can go on as a logged-in user.
        shadowOf(activity).receiveResult(toLogin.intent, Activity.RESULT_OK,
                new Intent().putExtra(Constants.JUMP_LOGIN_RESULT_KEY, result));
        // Each pass rescans the fragment manager, because the TaskFragment may only be added or
        // shown after a few looper turns.
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof TaskFragment && f.isVisible()) root = f.getView();
            }
            return root != null;
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A tap collects a diamond into the total, which the diamond history the total opens shows with
     * the diamond; back on the tab, the grid no longer holds it.
     */
    @Test
    public void collectingADiamondGrowsTheTotalAndItIsGoneOnReload() throws Exception {
        final TextView total = root.findViewById(R.id.diamond_count_tv);
        final GridView grid = root.findViewById(R.id.meizuan_gv);
        // The test starts only once three diamonds are visible and the total reads 0, so the total
        // after one tap equals that diamond's own text.
        waitFor(() -> diamonds(grid).size() == 3 && "0".equals(total.getText().toString()));

        DiamondView diamond = diamonds(grid).get(0);
        // The amount is read before the tap. With a total of 0, a diamond showing 5 should make
        // the total 5.
        String amount = diamond.getText().toString();
        diamond.performClick();
        waitFor(() -> amount.equals(total.getText().toString()));

        root.findViewById(R.id.diamond_ll).performClick();
        // Robolectric only records the intent the tap starts, so the history screen is built from
        // that intent here.
        DiamondRecordActivity history = Robolectric.buildActivity(DiamondRecordActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The loading view turning GONE is the sign that the history has been loaded.
        waitFor(() -> history.findViewById(R.id.view_loading).getVisibility() == View.GONE);
        assertEquals(amount, ((TextView) history.findViewById(R.id.tv_num)).getText().toString());
        ListView records = history.findViewById(R.id.listView);
        assertEquals("收取美钻", ((TextView) records.getAdapter().getView(0, null, records).findViewById(R.id.tv_title)).getText());

        // Leaving the tab and coming back makes the fragment reload, and the collected diamond is
        // then no longer among the visible ones.
        activity.findViewById(R.id.meimeibangRbt).performClick();
        activity.findViewById(R.id.taskRbt).performClick();
        waitFor(() -> diamonds(grid).size() == 2);
    }

    /** The invite task opens the invitation screen; the ranking link opens the ranking. */
    @Test
    public void tapsOpenTheTaskAndTheRanking() throws Exception {
        final GridView base = root.findViewById(R.id.base_task_gv);
        waitFor(() -> base.getAdapter().getCount() > 0);
        assertEquals("0/5", ((TextView) base.getAdapter().getView(0, null, base).findViewById(R.id.base_item_progress)).getText());

        // A null view with position 0 still runs the grid's item click listener for the first
        // task.
        base.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvitationTaskActivity.class.getName(), next.getComponent().getClassName());

        root.findViewById(R.id.goto_rank_tv).performClick();
        assertEquals(RankingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The result is empty until the grid has an adapter, so waits on its size stay false until
     * then. A GridView makes child views only during layout, hence the fixed 1080 by 1000 measure
     * and layout. Only DiamondViews that are VISIBLE are counted, so a hidden slot does not add to
     * the size.
     */
    private static List<DiamondView> diamonds(GridView grid) {
        List<DiamondView> out = new ArrayList<>();
        if (grid.getAdapter() == null) return out;
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            DiamondView d = grid.getChildAt(i).findViewById(R.id.diamondView);
            if (d.getVisibility() == View.VISIBLE) out.add(d);
        }
        return out;
    }
}
