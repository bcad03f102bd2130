/*
 * Base RecyclerView holder that binds child views once through initView in the constructor and
 * fills them per position with loadData.
 */
package com.fenrorel.phonecn.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder
{
    public BaseViewHolder(View itemView)
    {
        super(itemView);
        initView(itemView);
    }

    public abstract void initView(View itemView);

    public abstract void loadData(int pos);
}
