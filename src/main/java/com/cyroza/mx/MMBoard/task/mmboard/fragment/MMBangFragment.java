/*
 * Hosts three ranking pages in a ViewPager, with a row of three TextView tabs kept in step with
 * it. initView finds the views and has initData build the page list before installing the adapter,
 * which needs that list. It then adds the page and click listeners. Page index and tab follow one
 * fixed order: 0 is the creative list with rb_tab1, 1 the focus-on-brand list with rb_tab2, and 2
 * JinBuFragment with rb_tab3. Tab clicks move the pager, and every page change, whether from a
 * swipe or a click, updates which tab is marked selected.
 */
package com.cyroza.mx.MMBoard.task.mmboard.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.task.mmboard.adapter.ViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */

public class MMBangFragment extends com.cyroza.mx.MMBoard.common.base.BaseFragment implements View.OnClickListener {
    private String TAG = MMBangFragment.class.getSimpleName();
    private ViewPager viewpager;
    private TextView rb_tab1, rb_tab2, rb_tab3;
    /**
     * Pages in display order; its indices are the positions used by onPageSelected and onClick.
     */
    private List<Fragment> fragmentsList;
    private CreativeListFragment creativeListFragment;
    private FocusOnBrandListFragment focusOnBrandList;
    private JinBuFragment jinBuFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ui_mmbang, null);
        initView(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    void initView(View view) {
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        rb_tab1 = (TextView) view.findViewById(R.id.rb_tab1);
        rb_tab2 = (TextView) view.findViewById(R.id.rb_tab2);
        rb_tab3 = (TextView) view.findViewById(R.id.rb_tab3);
        initData();
        // The page listener is added after the adapter and is not called for the starting page 0,
        // so the first tab is marked here.
        rb_tab1.setSelected(true);
        // With three pages, a limit of 2 keeps every page alive once created, so switching tabs
        // does not destroy and rebuild the other lists.
        viewpager.setOffscreenPageLimit(2);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        viewpager.setAdapter(new ViewPageAdapter(getChildFragmentManager(), fragmentsList));
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // All three tabs are cleared first, so at most one stays selected; a position
                // outside 0 to 2 would leave none selected.
                rb_tab1.setSelected(false);
                rb_tab2.setSelected(false);
                rb_tab3.setSelected(false);
                switch (position) {
                    case 0:
                        rb_tab1.setSelected(true);
                        break;
                    case 1:
                        rb_tab2.setSelected(true);
                        break;
                    case 2:
                        rb_tab3.setSelected(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rb_tab1.setOnClickListener(this);
        rb_tab2.setOnClickListener(this);
        rb_tab3.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Rebuilt on every call, so each call creates three new page fragments; the add order
        // fixes the page-to-tab mapping.
        fragmentsList = new ArrayList<>();
        creativeListFragment = new CreativeListFragment();
        focusOnBrandList = new FocusOnBrandListFragment();
        jinBuFragment = new JinBuFragment();
        fragmentsList.add(creativeListFragment);
        fragmentsList.add(focusOnBrandList);
        fragmentsList.add(jinBuFragment);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        // setCurrentItem leads to onPageSelected, which moves the tab highlight; clicking the tab
        // of the page already shown changes nothing.
        switch (v.getId()) {
            case R.id.rb_tab1:
                viewpager.setCurrentItem(0);
                break;
            case R.id.rb_tab2:
                viewpager.setCurrentItem(1);
                break;
            case R.id.rb_tab3:
                viewpager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }
}
