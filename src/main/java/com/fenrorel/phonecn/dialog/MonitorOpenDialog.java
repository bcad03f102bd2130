/*
 * Monitor dialog listing door and window sensors. Each row shows the sensor icon, the device and
 * room names, and an open or closed image. The title comes from initMonitorView, and data from
 * monitorDataCallback goes to initMonitorListView. getMonitorItemView fills each row using a
 * holder stored in the row's tag.
 */
package com.fenrorel.phonecn.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.SDK.BLL.entities.DeviceInfoByRes;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.ConstantUtils;

import java.util.ArrayList;

public class MonitorOpenDialog extends BaseMonitorDialog {

    @Override
    protected void initMonitorView() {
        initMonitorTitle(getString(R.string.monitor_open_dialog_title));
    }

    @Override
    protected void monitorDataCallback(ArrayList<DeviceInfoByRes> deviceInfoByResList) {
        initMonitorListView(deviceInfoByResList);
    }

    @Override
    protected View getMonitorItemView(int position, View convertView, ViewGroup parent, ArrayList<DeviceInfoByRes> deviceInfoByResList) {
        OpenViewHolder motionViewHolder;
        // Rows share their item layout with MonitorMotionDialog. Recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            motionViewHolder = new OpenViewHolder();
            convertView = View.inflate(getContext(), R.layout.dialog_monitor_open_item_layout, null);
            motionViewHolder.doorIV = (ImageView) convertView.findViewById(R.id.monitor_open_iv);
            motionViewHolder.isOpenIv = (ImageView) convertView.findViewById(R.id.monitor_open_iv_status);
            motionViewHolder.deviceName = (TextView) convertView.findViewById(R.id.monitor_door_name);
            motionViewHolder.roomName = (TextView) convertView.findViewById(R.id.monitor_door_room_name);
            convertView.setTag(motionViewHolder);
        } else {
            motionViewHolder = (OpenViewHolder) convertView.getTag();
        }
        if (deviceInfoByResList != null) {
            DeviceInfo devInfo = deviceInfoByResList.get(position).getDevInfo();
            // The room name is written into the DeviceInfo object before display, which changes it
            // for anything else holding that object.
            devInfo.setRoomName(deviceInfoByResList.get(position).getRoomName());
            motionViewHolder.deviceName.setText(devInfo.getDeviceName());
            motionViewHolder.roomName.setText(devInfo.getRoomName());
            String status = deviceInfoByResList.get(position).getStatus();
            // The same icon is set on every bind, so recycled rows never keep an old one.
            motionViewHolder.doorIV.setBackgroundResource(R.mipmap.oomi_device_door_win_sensor_icon);
            // Only ConstantUtils.TRUE means open; null or any other value shows the closed image.
            if (status != null && status.equals(ConstantUtils.TRUE)) {
                motionViewHolder.isOpenIv.setBackgroundResource(R.mipmap.monitor_door_open);
            } else {
                motionViewHolder.isOpenIv.setBackgroundResource(R.mipmap.monitor_door_close);
            }
        }
        return convertView;
    }

    /**
     * Holds a row's looked-up child views for reuse.
     */
    class OpenViewHolder {
        ImageView doorIV;
        ImageView isOpenIv;
        TextView deviceName;
        TextView roomName;
    }
}
