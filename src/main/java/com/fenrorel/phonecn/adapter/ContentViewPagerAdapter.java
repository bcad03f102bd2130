/*
 * Feeds a ViewPager from a fixed list of fragments: getCount reports the list's size and getItem
 * returns the fragment at that position, so page order is list order.
 */
package com.fenrorel.phonecn.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The main page's pages, one fragment each.
 */
public class ContentViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public ContentViewPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        // The caller's list is kept by reference, not copied.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to getCount()-1 makes List.get throw IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
