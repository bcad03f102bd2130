/*
 * Shows gateway devices in a ListView, one row per DeskDeviceModel, and draws the row at
 * selectPosition with a selected background. A row's name and icon come from the first element of
 * the model's list when that element is a DeviceInfo. Its area text comes from the model's floor
 * and room names. The caller moves the highlight with setSelectPosition and then has to refresh
 * the list, since neither setter notifies it.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.model.DeskDeviceModel;

import java.util.List;

public class GatewayAdapter extends BaseAdapter {
    private Context context;
    private List<DeskDeviceModel> deskDeviceModelList;
    /**
     * Starts at 0, so the first row is highlighted until the caller picks another. A position
     * outside the list highlights no row.
     */
    private int selectPosition = 0;

    public GatewayAdapter(Context context) {
        this.context = context;
    }

    public void setDeskDeviceModelList(List<DeskDeviceModel> deskDeviceModelList) {
        this.deskDeviceModelList = deskDeviceModelList;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        return deskDeviceModelList == null ? 0 : deskDeviceModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return deskDeviceModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GatewayViewHolder bypassedViewHolder;
        View view = convertView;
        // For a new row, inflate the layout, look up its views once and store the holder as its
        // tag. A reused row gets the holder back from the tag.
        if (view == null) {
            bypassedViewHolder = new GatewayViewHolder();
            view = View.inflate(context, R.layout.item_gateway, null);
            bypassedViewHolder.itemContainer = (LinearLayout) view.findViewById(R.id.bypassed_device_item_container);
            bypassedViewHolder.deviceName = (TextView) view.findViewById(R.id.bypassed_device_name);
            bypassedViewHolder.deviceIco = (ImageView) view.findViewById(R.id.bypassed_device_ico);
            bypassedViewHolder.textView_area = view.findViewById(R.id.textView_area);
            view.setTag(bypassedViewHolder);
        } else {
            bypassedViewHolder = (GatewayViewHolder) convertView.getTag();
        }
        // Both branches set the background, so a reused row never keeps the highlight from its
        // earlier position.
        if (selectPosition == position) {
            bypassedViewHolder.itemContainer.setBackgroundResource(R.drawable.device_bypass_bg_selected);
        } else {
            bypassedViewHolder.itemContainer.setBackgroundResource(R.drawable.device_bypass_bg_normal);
        }
        List<Object> deviceInfoList = deskDeviceModelList.get(position).getList();
        // Only the first element is read, so each model's list needs at least one entry. A model
        // containing FT136 gets the hub icon and FT101 the cube icon, and any other model leaves
        // the icon unchanged.
        if (deviceInfoList.get(0) instanceof DeviceInfo) {
            DeviceInfo deviceInfo = (DeviceInfo) deviceInfoList.get(0);
            bypassedViewHolder.deviceName.setText(deviceInfo.getDeviceName());
            if (deviceInfo.getModel().contains("FT136")) {
                bypassedViewHolder.deviceIco.setImageResource(R.drawable.device_bypass_hub);
            } else if (deviceInfo.getModel().contains("FT101")) {
                bypassedViewHolder.deviceIco.setImageResource(R.drawable.device_bypass_cube);
            }
        }

        // Area text is the floor name, two spaces, then the room name.
        bypassedViewHolder.textView_area.setText(deskDeviceModelList.get(position).getFloorName() + "  " +
                deskDeviceModelList.get(position).getRoomName());

        return view;
    }

    static class GatewayViewHolder {
        LinearLayout itemContainer;
        TextView deviceName;
        ImageView deviceIco;
        TextView textView_area;
    }
}
