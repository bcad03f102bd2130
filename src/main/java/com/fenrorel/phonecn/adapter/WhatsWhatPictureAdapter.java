/*
 * Serves ViewPager pages that are the device icon views of WhatsWhatDate entries. The same view
 * object is added and returned, so the identity check in isViewFromObject matches it.
 */
package com.fenrorel.phonecn.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.fenrorel.phonecn.device.what.BaseWhatFragment;

public class WhatsWhatPictureAdapter extends PagerAdapter{
    private SparseArray<BaseWhatFragment.WhatsWhatDate>whatDateSparseArray;
    public void setWhatDateSparseArray(SparseArray<BaseWhatFragment.WhatsWhatDate> whatDateSparseArray) {
        this.whatDateSparseArray = whatDateSparseArray;
    }

    @Override
    public int getCount() {
        // A null array means zero pages.
        if(whatDateSparseArray!=null){
            return whatDateSparseArray.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view==o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // SparseArray.get looks up by key, not by index, so pages match only when the keys run 0
        // to size-1. For example, keys 0, 1, 2 with size 3.
        container.addView (whatDateSparseArray.get(position).getDeviceIcon());
        return whatDateSparseArray.get(position).getDeviceIcon();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaching the view lets the same icon be added again when the page is recreated.
        container.removeView((View)object);
    }
}
