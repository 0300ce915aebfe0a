/*
 * Backs the login ViewPager with a fixed fragment list and a parallel title array. The page count
 * follows the fragment list and is 0 when the list is null. Titles are read at the same position
 * and fall back to the base class title when the array is null or empty.
 */
package com.norbetra.play.view.mine.user;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 登录页的 Fragment 适配器
 */
public class LoginPaperAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private String[] mTitles;

    LoginPaperAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so getItem is not asked for one.
        return mFragments == null ? 0 : mFragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return mFragments.get(i);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (mTitles == null || mTitles.length == 0) {
            return super.getPageTitle(position);
        } else {
            // The title array must be at least as long as the fragment list, or this index throws.
            return mTitles[position];
        }
    }
}
