/*
 * Callback asked to begin dragging the given RecyclerView row.
 */
package com.fenrorel.phonecn.popumenu.scenes.util;

import android.support.v7.widget.RecyclerView;

public interface ItemDragListener {
    void onStartDrags(RecyclerView.ViewHolder viewHolder);
}
