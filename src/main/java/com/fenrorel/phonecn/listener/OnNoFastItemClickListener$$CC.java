package com.fenrorel.phonecn.listener;

import android.view.View;
import android.widget.AdapterView;

import com.fenrorel.phonecn.utils.FastClickUtils;

/**
 * Static counterpart of OnNoFastItemClickListener's default onItemClick. Keep both filters in
 * step.
 */
public abstract class OnNoFastItemClickListener$$CC {
    public static void onItemClick(OnNoFastItemClickListener listener, AdapterView parent, View view, int position, long id) {
        if (!FastClickUtils.isFastClick()) {
            listener.onNoFastItemClick(parent, view, position, id);
        }
    }
}
