/*
 * Supplies a ViewPager with one fixed page, a GuideDeviceFragment created once in the constructor.
 */
package com.fenrorel.phonecn.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenrorel.phonecn.fragment.GuideDeviceFragment;

import java.util.ArrayList;
import java.util.List;

public class GuideViewpagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public GuideViewpagerAdapter(FragmentManager fm) {
        super(fm);
        // 有几个页面就写几个
        fragments.add(new GuideDeviceFragment());
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 is valid, which matches getCount returning 1; adding a page means
        // changing the list, this bound and getCount together.
        if (position < 1 && position >= 0) {
            return fragments.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        // 有几个页面就写几个
        return 1;
    }
}
