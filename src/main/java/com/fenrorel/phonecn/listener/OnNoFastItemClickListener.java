/*
 * Wraps AdapterView item clicks so that clicks flagged by FastClickUtils as too fast are dropped
 * and the rest reach onNoFastItemClick. Having a single abstract method, it can be implemented by
 * a lambda.
 */
package com.fenrorel.phonecn.listener;

import android.view.View;
import android.widget.AdapterView;

import com.fenrorel.phonecn.utils.FastClickUtils;

public interface OnNoFastItemClickListener extends AdapterView.OnItemClickListener{

    @Override
    default void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(!FastClickUtils.isFastClick()){
            onNoFastItemClick(parent,view,position,id);
        }
    }

    void onNoFastItemClick(AdapterView<?> parent, View view, int position, long id);
}
