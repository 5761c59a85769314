package com.caldanor.nmg.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the main tab host: one fragment per bottom navigation item, in menu order.
 */
public class MainTabViewPager extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;

    public MainTabViewPager(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
