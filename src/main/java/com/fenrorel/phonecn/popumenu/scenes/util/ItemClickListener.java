/*
 * Callback pair for a view being tapped or long-pressed, receiving that view.
 */
package com.fenrorel.phonecn.popumenu.scenes.util;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View clickView);

    void onItemLongClick(View clickView);
}
