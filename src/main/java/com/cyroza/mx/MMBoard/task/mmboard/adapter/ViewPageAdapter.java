/*
 * Serves a list of fragments to a ViewPager by position: the page count is the list size, and page
 * n is the list's nth fragment. The list is held by reference, not copied.
 */
package com.cyroza.mx.MMBoard.task.mmboard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器
 */
public class ViewPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public ViewPageAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
