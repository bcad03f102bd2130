/*
 * Backs a ListView with scanned devices, one row per device showing its name. SearchResultFragment
 * fills its two instances with reset and addData and then calls notifyDataSetChanged itself,
 * because only setData notifies. Rows for active devices are disabled. Rows that are both active
 * and online are drawn in orange, and the others keep the row's original text color.
 */
package com.fenrorel.phonecn.third.wise;

import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.TPDDeviceInfo;
import com.fenrorel.phonecn.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
    private List<TPDDeviceInfo> devices = new ArrayList<>();

    /**
     * Keeps the caller's list itself, so later addData and reset calls change that list.
     */
    public void setData(@NonNull List<TPDDeviceInfo> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    /**
     * Does not notify; the caller must call notifyDataSetChanged after a batch of adds.
     */
    public void addData(TPDDeviceInfo tpdDeviceInfo) {
        devices.add(tpdDeviceInfo);
    }

    public void reset() {
        devices.clear();
    }

    @Override
    public int getCount() {

        return devices != null ? devices.size() : 0;
    }

    @Override
    public TPDDeviceInfo getItem(int position) {
        return devices != null ? devices.get(position) : null;
    }

    @Override
    public boolean isEnabled(int position) {
        // Active devices cannot be clicked; only inactive ones reach the ListView's item click
        // listener.
        return !devices.get(position).getIsActive();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_wise_detected, null);
            holder = new ViewHolder();
            holder.tvDevice = convertView.findViewById(R.id.tv_device_name);
            // Saved once per inflated row so a recycled row that was colored orange can be set
            // back to its original colors.
            holder.defaultTextColors = holder.tvDevice.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TPDDeviceInfo device = devices.get(position);
        String deviceName = device.getDeviceName();
        // A null or empty name is shown as "No Name".
        holder.tvDevice.setText(TextUtils.isEmpty(deviceName) ? "No Name" : deviceName);
        // Both flags must be true for orange; an active but offline device uses the default color.
        if (device.getOnline() && device.getIsActive()) {
            holder.tvDevice.setTextColor(parent.getContext().getResources().getColor(R.color.oomi_normal_orange));
        } else {
            holder.tvDevice.setTextColor(holder.defaultTextColors);
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView tvDevice;
        private ColorStateList defaultTextColors;
    }
}
