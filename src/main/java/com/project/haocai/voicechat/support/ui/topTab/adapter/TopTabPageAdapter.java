/*
 * Backs a ViewPager of fixed fragments. The pager calls getCount and getItem to build pages and
 * getPageTitle for tab labels, and all three read straight from the two lists given to the
 * constructor.
 */
package com.project.haocai.voicechat.support.ui.topTab.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a top-tab screen: one fragment per page, titled by the matching entry of the titles.
 * The context is accepted for the callers' sake and not needed.
 */
public class TopTabPageAdapter extends FragmentPagerAdapter {
    /**
     * The list is held, not copied, so a later change to it changes what getCount and getItem
     * report, and the adapter must then be notified of the change.
     */
    private List<Fragment> mFragmentList;
    private List<String> mTitleList;

    public TopTabPageAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        mFragmentList = fragmentList;
        mTitleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A title list shorter than the fragment list is allowed. With 3 fragments and 2 titles,
        // position 2 gets a null title instead of an IndexOutOfBoundsException.
        return position < mTitleList.size() ? mTitleList.get(position) : null;
    }
}
