/*
 * Covers several custom widgets, each built on a fresh plain activity whose content is a bare
 * FrameLayout. Most views are created from attribute sets built with Robolectric. The tests drive
 * them with clicks, long presses or by advancing the main looper's clock, and check the child
 * views they inflate. The pager, timer and dialog tests idle the main looper so that posted
 * layout, countdown and show work runs before the assertions.
 */
package com.cyroza.ecmall.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyroza.ecmall.core.widget.searchbar.SearchBox;
import com.cyroza.ecmall.core.widget.timer.TimerControlView;
import com.cyroza.ecmall.theme.dialog.GThemeLoadingDialog;
import com.cyroza.ecmall.widget.R;
import com.cyroza.mobile.widget.popupmenu.PopupModel;
import com.cyroza.mobile.widget.recyclerviewpager.RecyclerViewPager;
import com.cyroza.mobile.widget.recyclerviewpager.adapter.RecyclerBasePagerAdapter;
import com.cyroza.mobile.widget.recyclerviewpager.holder.RecyclerBasePagerHolder;
import com.cyroza.mobile.widget.textview.LabelTextView;
import com.cyroza.mobile.widget.textview.MultiLineTextView;
import com.cyroza.mobile.widget.textview.TextLabelBean;
import com.mx.zalrefen.GCommonDefaultView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Rebuilt before every test, so no widget state carries over between tests.
     */
    private Activity activity;
    /**
     * The only content view of the activity; views added to it become part of the activity's
     * window.
     */
    private FrameLayout root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    @Test
    public void searchBoxTypePopupOpensAndPickingATypeChangesTheShownType() {
        // searchtypeShow turns on the type picker. searchboxcanEd false is expected to swap the
        // editable field for the plain context text view.
        AttributeSet set = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.gomeplus_searchtypeShow, "true")
                .addAttribute(R.attr.gomeplus_searchboxcanEd, "false").build();
        SearchBox box = new SearchBox(activity, set);
        root.addView(box);
        final List<String> picked = new ArrayList<>();
        // The listener records position and title joined together, so picking index 1, titled
        // Shops, yields 1Shops.
        box.setSearchTypeOnItemClickListener((type, position) -> picked.add(position + type.title));
        box.setListSearchType(Arrays.asList(new PopupModel("Goods"), new PopupModel("Shops")));
        assertEquals(View.VISIBLE, box.getContextTextView().getVisibility());
        assertEquals(View.GONE, box.getEditText().getVisibility());

        box.findViewById(R.id.ll_search_typeList).performClick();
        // The popup is fetched as the latest one the application shadow recorded.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(R.id.lv_pop_list);
        assertEquals(2, list.getAdapter().getCount());
        // Clicking row 1 must update the shown type, report the pick and dismiss the popup.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        assertEquals("Shops", ((TextView) box.findViewById(R.id.tv_search_type)).getText().toString());
        assertEquals(Arrays.asList("1Shops"), picked);
        assertTrue(!popup.isShowing());
    }

    @Test
    public void eachSearchBoxKeepsItsOwnColourAndALongPressReachesItsOwnHandler() {
        SearchBox plain = new SearchBox(activity);
        root.addView(plain);
        // grey is never attached. It only sets its own colour, so the test can check that plain's
        // background does not change.
        SearchBox grey = new SearchBox(activity);
        grey.setSearchboxbgcolor(0xFFF6F6F6);
        // The default colour 0xFF888888 must survive another box's call to setSearchboxbgcolor.
        // This check fails if the two boxes' drawables share colour state.
        assertEquals(0xFF888888, ((GradientDrawable) plain.getChildAt(0).getBackground()).getColor().getDefaultColor());

        final List<String> pressed = new ArrayList<>();
        plain.setOnSearchClickListener(v -> pressed.add("click"));
        plain.setOnLongSearchClickListener(v -> pressed.add("long"));
        // The long press comes first. The order long, then click, shows that each gesture reached
        // its own listener.
        plain.performLongClick();
        plain.performClick();
        assertEquals(Arrays.asList("long", "click"), pressed);
    }

    @Test
    public void timerControlViewCountsDownAsTheClockAdvancesAndHidesItsParentAtZero() {
        AttributeSet set = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.timeWay, "true")
                .addAttribute(R.attr.tmerTextColor, "#ff0000").build();
        TimerControlView timer = new TimerControlView(activity, set);
        root.addView(timer);
        final int[] finished = {0};
        timer.setOnCountDownListener(new TimerControlView.OnCountDownListener() {
            public void onTick() { }
            public void onFinish() { finished[0]++; }
        });
        TextView sec = (TextView) timer.findViewById(R.id.pd_time_count_down_sec_tv);
        TextView secColon = (TextView) timer.findViewById(R.id.pd_time_count_down_second_colon_tv);
        assertEquals(View.VISIBLE, secColon.getVisibility());
        assertEquals(0xFFFF0000, sec.getCurrentTextColor());

        // Starts a 3000 ms countdown, with root passed as the parent to hide once it reaches zero.
        timer.setCountDownTime(3000, root);
        String first = sec.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One simulated second later, the seconds field must read one less than at the start,
        // whatever that starting value was.
        assertEquals(Integer.parseInt(first) - 1, Integer.parseInt(sec.getText().toString()));
        // Three more seconds take the clock past the 3000 ms. The field then shows 00, root is
        // GONE and onFinish has run at least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00", sec.getText().toString());
        assertEquals(View.GONE, root.getVisibility());
        assertTrue(finished[0] > 0);
    }

    @Test
    public void labelTextViewShowsItsTextAfterItsLabels() {
        AttributeSet set = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ltLine, "1")
                .addAttribute(R.attr.ltTextSize, "20px").build();
        LabelTextView view = new LabelTextView(activity, set);
        root.addView(view);
        TextLabelBean label = new TextLabelBean();
        label.labelTitle = "New";
        // The same bean is passed twice, and each entry still gets its own label view, which gives
        // two children.
        view.setMultiLabelContentText(Arrays.asList(label, label), "Fresh apples");

        MultiLineTextView content = view.getTextView();
        assertEquals("Fresh apples", content.getText().toString());
        assertEquals(20f, content.getTextSize(), 0.01f);
        ViewGroup labels = (ViewGroup) view.findViewById(R.id.add_bkend_label_view);
        assertEquals(2, labels.getChildCount());
        assertEquals("New", ((TextView) labels.getChildAt(0)).getText().toString());
        // Measuring, laying out and drawing at 200 by 400 has no assertion; this part only has to
        // run without throwing.
        root.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 200, 400);
        content.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(200, 100,
                android.graphics.Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void recyclerBasePagerAdapterPagesToTheCurrentHolder() {
        RecyclerViewPager pager = new RecyclerViewPager(activity);
        // A horizontal LinearLayoutManager lays the 100-pixel-high pages side by side inside the
        // 300 by 100 pager.
        pager.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        final List<String> clicked = new ArrayList<>();
        RecyclerBasePagerAdapter<String, RecyclerBasePagerHolder<String>> adapter =
                new RecyclerBasePagerAdapter<String, RecyclerBasePagerHolder<String>>(activity, Arrays.asList("p0", "p1", "p2")) {
            public View getContentView(ViewGroup parent, int viewType) {
                TextView tv = new TextView(parent.getContext());
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return tv;
            }
            public RecyclerBasePagerHolder<String> getViewHolder(View view, int viewType) {
                return new RecyclerBasePagerHolder<String>(view);
            }
            public void onBindViewHolder(RecyclerBasePagerHolder<String> holder, int position) {
                holder.setData(getData().get(position));
                ((TextView) holder.getContentView()).setText(getData().get(position));
            }
        };
        // The item click hands back the holder, whose data tells which page was tapped.
        adapter.setOnItemClick((a, v, h) -> clicked.add(h.getData()));
        pager.setAdapter(adapter);
        root.addView(pager, new FrameLayout.LayoutParams(300, 100));
        // Idling lets the first layout pass run, after which the current holder is the one at
        // position 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("p0", adapter.getCurentHolder().getData());

        pager.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        // After the scroll, an explicit measure and layout at the pager's own size settles the
        // current holder on position 2.
        pager.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 300, 100);
        assertEquals("p2", adapter.getCurentHolder().getData());
        // Clicking the current item's view must report p2 exactly once.
        adapter.getCurentItemView().performClick();
        assertEquals(Arrays.asList("p2"), clicked);
    }

    @Test
    public void gCommonDefaultViewShowsTheViewsOfItsMode() {
        AttributeSet set = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.plusmode, "custom")
                .addAttribute(R.attr.centerTitleText, "Nothing yet")
                .addAttribute(R.attr.retryButtonText, "Retry").build();
        GCommonDefaultView view = new GCommonDefaultView(activity, set);
        root.addView(view);
        final List<String> calls = new ArrayList<>();
        view.setRetryListener(new GCommonDefaultView.OnRetryListener() {
            public void onRetry(int id) { calls.add("retry"); }
            public void onRefresh(int id) { calls.add("refresh"); }
        });
        assertEquals("Nothing yet", ((TextView) view.findViewById(R.id.default_custom_text)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.default_network_button).getVisibility());
        // The custom button is expected to call onRetry.
        view.findViewById(R.id.default_custom_button).performClick();

        // Switching mode hides the custom text and shows the network one. The network button calls
        // onRefresh, so the calls read retry, then refresh.
        view.setMode(GCommonDefaultView.Plusmode.NETWORK);
        assertEquals(View.GONE, view.findViewById(R.id.default_custom_text).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.default_network_text).getVisibility());
        view.findViewById(R.id.default_network_button).performClick();
        assertEquals(Arrays.asList("retry", "refresh"), calls);
    }

    @Test
    public void gThemeLoadingDialogShowsItsMessage() {
        // show takes the message. Idling the main looper runs any posted work before the latest
        // dialog is read.
        new GThemeLoadingDialog(activity).show("Loading orders");
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = (TextView) ShadowDialog.getLatestDialog()
                .findViewById(com.cyroza.ecmall.theme.R.id.common_loading_title);
        // Checked for null first, because the title is looked up by an id from the theme module's
        // resources.
        assertNotNull(title);
        assertEquals("Loading orders", title.getText().toString());
    }
}
