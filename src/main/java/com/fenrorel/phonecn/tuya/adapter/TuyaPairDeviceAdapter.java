/*
 * Binds a list of pairing-step beans to rows of the item_pair_tuya_device layout, writing each
 * bean's step and description into two text views; notifyData swaps the whole backing list and
 * redraws every row.
 */
package com.fenrorel.phonecn.tuya.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.tuya.bean.TuyaPairDeviceBean;

import java.util.List;

public class TuyaPairDeviceAdapter extends BaseQuickAdapter<TuyaPairDeviceBean, BaseViewHolder> {


    public TuyaPairDeviceAdapter(@Nullable List<TuyaPairDeviceBean> mData) {
        super(R.layout.item_pair_tuya_device, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, TuyaPairDeviceBean item) {
        helper.setText(R.id.stepTv, item.getStep());
        helper.setText(R.id.descTv, item.getDesc());
    }


    /**
     * Assigns the passed list itself as the adapter's data, so later changes to that list show on
     * the next redraw.
     */
    public void notifyData(List<TuyaPairDeviceBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }
}
