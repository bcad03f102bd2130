package com.fenrorel.phonecn.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView Recyclerview 接口
 */
public interface RecyclerViewItemTouchHelperAdapter {

    /**
     * 移动item
     */
    void onItemMove(int fromPosition, int toPosition);

    /**
     * 删除item
     */
    void onItemDissmiss(RecyclerView.ViewHolder viewHolder, int position);
}
