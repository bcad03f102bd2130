/*
 * Shows device-type beans as rows of the item_tuya_add_device_type layout with a name, an icon
 * taken from a drawable resource id and an enabled state on enableTv; notify replaces the backing
 * list and redraws every row.
 */
package com.fenrorel.phonecn.tuya.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.tuya.bean.TuyaAddTypeBean;

import java.util.List;

public class TuyaTypeAdapter extends BaseQuickAdapter<TuyaAddTypeBean, BaseViewHolder> {


    public TuyaTypeAdapter(@Nullable List<TuyaAddTypeBean> data) {
        super(R.layout.item_tuya_add_device_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TuyaAddTypeBean item) {
        helper.setText(R.id.nameTv, item.getName());
        ImageView view = helper.getView(R.id.iconIv);
        view.setImageResource(item.getIconId());

        // Only the enabled state changes here; the view stays visible either way, so its layout
        // decides how a disabled type looks.
        helper.getView(R.id.enableTv).setEnabled(item.isEnable());
    }


    /**
     * Takes a List parameter, so it overloads rather than clashes with the final no-argument
     * Object.notify.
     */
    public void notify(List<TuyaAddTypeBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }
}
