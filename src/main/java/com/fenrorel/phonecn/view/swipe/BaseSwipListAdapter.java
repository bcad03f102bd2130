package com.fenrorel.phonecn.view.swipe;

import android.widget.BaseAdapter;

/**
 * Adapter of a SwipeMenuListView that can keep some rows from being swiped.
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position) {
        return true;
    }
}
