/*
 * Click listener that forwards a click to onNoFastClick only when FastClickUtils.isFastClick()
 * returns false.
 */
package com.fenrorel.phonecn.listener;

import android.view.View;

import com.fenrorel.phonecn.utils.FastClickUtils;

public interface OnNoFastClickListener extends View.OnClickListener {

    @Override
    default void onClick(View view) {
        if(!FastClickUtils.isFastClick()) {
            onNoFastClick(view);
        }
    }

    void onNoFastClick(View view);

}
