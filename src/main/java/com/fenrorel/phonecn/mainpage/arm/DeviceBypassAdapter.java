/*
 * RecyclerView adapter that draws one row per device in a bypass list: an icon from the device
 * model, the device name, and a floor-and-room label. A row is drawn selected when its enable
 * value equals ConstantUtils.FALSE_INT. The list is held by reference, so changes made to its
 * entries elsewhere show up on the next rebind.
 */
package com.fenrorel.phonecn.mainpage.arm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceIqInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.phonecn.utils.DeviceFiltrateUtil;

import java.util.List;

public class DeviceBypassAdapter extends RecyclerView.Adapter<DeviceBypassAdapter.DeviceViewHolder> {

    private Context context;
    private List<DeviceIqInfo> deviceIqInfoList;

    public DeviceBypassAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the reference only and does not notify. Set the list before the adapter is attached,
     * or call a notify method afterward.
     */
    public void setDeviceIqInfoList(List<DeviceIqInfo> deviceIqInfoList) {
        this.deviceIqInfoList = deviceIqInfoList;
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_bypass_device, viewGroup, false);
        return new DeviceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder deviceViewHolder, int i) {
        DeviceIqInfo deviceIqInfo = deviceIqInfoList.get(i);
        String deviceName = deviceIqInfo.getDeviceName();
        String floorName = deviceIqInfo.getFloorName();
        String roomName = deviceIqInfo.getRoomName();
        deviceViewHolder.deviceName.setText(deviceName);
        // Joins floor and room with one space, so floor "1F" and room "Kitchen" give "1F Kitchen".
        String deviceRoomName = floorName + " " + roomName;
        deviceViewHolder.deviceRoomName.setText(deviceRoomName);
        int deviceHalfIconRes = DeviceFiltrateUtil.getDeviceHalfIconRes(deviceIqInfo.getModel(), false);
        deviceViewHolder.deviceIcon.setImageResource(deviceHalfIconRes);
        Integer enable = deviceIqInfo.getEnable();
        // Selected marks a device whose enable value is FALSE_INT, and every other value leaves
        // the row unselected. Because the state is set on every bind, recycled rows are reset.
        deviceViewHolder.containerLayout.setSelected(ConstantUtils.FALSE_INT == enable);
    }

    @Override
    public int getItemCount() {
        // Returns zero until a list is set, so the adapter can be attached while still empty.
        return deviceIqInfoList == null ? 0 : deviceIqInfoList.size();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {

        ImageView deviceIcon;
        TextView deviceName;
        TextView deviceRoomName;
        ConstraintLayout containerLayout;

        DeviceViewHolder(View itemView) {
            super(itemView);
            deviceIcon = itemView.findViewById(R.id.bypass_device_icon);
            deviceName = itemView.findViewById(R.id.bypass_device_name);
            deviceRoomName = itemView.findViewById(R.id.bypass_device_room_name);
            containerLayout = itemView.findViewById(R.id.item_container);
        }
    }

}
