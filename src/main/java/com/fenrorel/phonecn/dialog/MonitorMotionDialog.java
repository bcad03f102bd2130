/*
 * Monitor dialog listing motion sensors. Each row shows an icon chosen by model, the device and
 * room names, and a moving or still status image. The title comes from initMonitorView, and device
 * data arriving in monitorDataCallback is handed to initMonitorListView. getMonitorItemView builds
 * each row, reusing recycled views through a view holder stored in the row's tag.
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

public class MonitorMotionDialog extends BaseMonitorDialog {

    @Override
    protected void initMonitorView() {
        initMonitorTitle(getString(R.string.monitor_motion_dialog_title));
    }

    @Override
    protected void monitorDataCallback(ArrayList<DeviceInfoByRes> deviceInfoByResList) {
        initMonitorListView(deviceInfoByResList);
    }

    @Override
    protected View getMonitorItemView(int position, View convertView, ViewGroup parent, ArrayList<DeviceInfoByRes> deviceInfoByResList) {
        MotionViewHolder motionViewHolder;
        // A new row is inflated and its child views are looked up once. A recycled row gets them
        // back from its tag.
        if (convertView == null) {
            motionViewHolder = new MotionViewHolder();
            convertView = View.inflate(getContext(), R.layout.dialog_monitor_open_item_layout, null);
            motionViewHolder.doorIV = (ImageView) convertView.findViewById(R.id.monitor_open_iv);
            motionViewHolder.isOpenIv = (ImageView) convertView.findViewById(R.id.monitor_open_iv_status);
            motionViewHolder.deviceName = (TextView) convertView.findViewById(R.id.monitor_door_name);
            motionViewHolder.roomName = (TextView) convertView.findViewById(R.id.monitor_door_room_name);
            convertView.setTag(motionViewHolder);
        } else {
            motionViewHolder = (MotionViewHolder) convertView.getTag();
        }
        if (deviceInfoByResList != null) {
            DeviceInfo deviceInfo = deviceInfoByResList.get(position).getDevInfo();
            // Copies the wrapper's room name into the DeviceInfo itself, so the change stays on
            // that shared object.
            deviceInfo.setRoomName(deviceInfoByResList.get(position).getRoomName());
            motionViewHolder.deviceName.setText(deviceInfo.getDeviceName());
            motionViewHolder.roomName.setText(deviceInfo.getRoomName());
            String status = deviceInfoByResList.get(position).getStatus();
            String model = deviceInfoByResList.get(position).getDevInfo().getModel();
            // Clears any icon left by a recycled row before the model picks a new one. An
            // unmatched model then shows no icon instead of a stale one.
            motionViewHolder.doorIV.setBackgroundResource(0);
            if (model != null) {
                // FT101 is checked first, so a model string that contains several codes gets the
                // cube icon. Models matching neither branch are left with no icon.
                if (model.contains("FT101")) {
                    motionViewHolder.doorIV.setBackgroundResource(R.mipmap.oomi_device_cube_icon);
                } else if (model.contains("FT100") || model.contains("FT172")) {
                    motionViewHolder.doorIV.setBackgroundResource(R.mipmap.oomi_device_multisensor_icon);
                }
            }
            // Only a status equal to ConstantUtils.TRUE shows the moving image. Null or any other
            // value shows the still one.
            if (status != null && status.equals(ConstantUtils.TRUE)) {
                motionViewHolder.isOpenIv.setBackgroundResource(R.mipmap.monitor_motion_move);
            } else {
                motionViewHolder.isOpenIv.setBackgroundResource(R.mipmap.monitor_motion_static);
            }
        }
        return convertView;
    }

    /**
     * Caches a row's child views so they are not looked up again on each bind.
     */
    class MotionViewHolder {
        ImageView doorIV;
        ImageView isOpenIv;
        TextView deviceName;
        TextView roomName;
    }
}
