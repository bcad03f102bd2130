package com.fenrorel.phonecn.listener;

import android.view.View;

/**
 * onClick is the raw click, and onNoFastClick receives only clicks that get past the fast-click
 * check.
 */
public interface OnNoFastClickListener extends View.OnClickListener {

    @Override
    default void onClick(View view) {
        OnNoFastClickListener$$CC.onClick(this, view);
    }

    void onNoFastClick(View view);

}
