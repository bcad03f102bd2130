/*
 * Hosts the guide pages in a ViewPager fed by GuideViewpagerAdapter through the child fragment
 * manager. It starts on page 0 and keeps up to three pages on each side alive offscreen.
 */
package com.fenrorel.phonecn.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.adapter.GuideViewpagerAdapter;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.util.UtilsSharedPreferences;

public class GuideFragment  extends BaseFragment {
    private ViewPager guideViewPager;
    private GuideViewpagerAdapter guideViewpagerAdapter;


    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.guide_fra_layout, null);
        guideViewPager = (ViewPager)view.findViewById(R.id.vp_guide_ui);
        // Stores false as the enter status each time this view is built.
        UtilsSharedPreferences.saveEnterStatus(false);
        guideViewpagerAdapter = new GuideViewpagerAdapter(getChildFragmentManager());
        guideViewPager.setAdapter(guideViewpagerAdapter);
        guideViewPager.setOffscreenPageLimit(3);
        guideViewPager.setCurrentItem(0);
        return view;
    }

}
