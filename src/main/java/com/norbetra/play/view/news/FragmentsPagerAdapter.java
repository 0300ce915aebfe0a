/*
 * Serves a fixed list of fragment instances to a pager by position, with each page title read from
 * a parallel list at the same index.
 */
package com.norbetra.play.view.news;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments, with optional titles.
 */
public class FragmentsPagerAdapter extends FragmentPagerAdapter {
    /**
     * May be null, giving every page a null title; when set, it needs an entry for each fragment
     * position.
     */
    private final List<String> mTitles;
    private final List<Fragment> mFragments;

    @SuppressWarnings("deprecation")
    public FragmentsPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than building one.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles == null ? null : mTitles.get(position);
    }
}
