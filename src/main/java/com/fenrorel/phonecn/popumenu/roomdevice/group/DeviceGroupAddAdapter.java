/*
 * Lists devices for adding to a group and lets the user toggle each one; the list shows either the
 * devices of one floor and room or the devices currently selected. Selection lives in
 * selectDevices, keyed by device uuid in insertion order. initSelectDevices fills it from each
 * device's enable flag and copies it into localSelectDevices as the baseline. A tap flips the row,
 * updates the map and writes the flag back into the device's enables list. The ViewNotification
 * listener then gets the new count and whether the set differs from the baseline, and every row is
 * redrawn. setLocation and showSelectedDevices swap the displayed list and report whether the page
 * is empty.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfoFactory;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceDataConverUtil;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.DeviceFloorAndRoomInfo;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.phonecn.utils.DeviceFilterUtil;
import com.fenrorel.phonecn.utils.DeviceFiltrateUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DeviceGroupAddAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values passed to currentPageItemStatus to say which list is showing; PAGE_UNKNOWN remains
     * until setLocation or showSelectedDevices is first called.
     */
    public static final int PAGE_UNKNOWN = 0;
    public static final int PAGE_SELECTED = 1;
    public static final int PAGE_LOCATION = 2;


    public interface ViewNotification {
        /**
         * 当前展示item数量
         */
        void currentPageItemStatus(int where, boolean empty);

        void selectedCount(int select);

        void onSelectedStatusModify(boolean modify);
    }

    private Context context;
    private int pageWhere = PAGE_UNKNOWN;
    /**
     * Rows currently displayed; they are replaced as a whole when the page changes and never
     * edited by a tap.
     */
    private List<DeviceAndRoomItemInfo> currentShowDevices = new ArrayList<>();

    private ViewNotification viewNotification;

    /**
     * Current selection, which isModifiers compares against the baseline in localSelectDevices.
     */
    private LinkedHashMap<String, DeviceAndRoomItemInfo> selectDevices = new LinkedHashMap<>();
    private LinkedHashMap<String, DeviceAndRoomItemInfo> localSelectDevices = new LinkedHashMap<>();
    private DeviceFloorAndRoomInfo currentDeviceLocation;


    public DeviceGroupAddAdapter(Context context) {
        this.context = context;
    }

    /**
     * A device counts as selected when the first entry of its enables list equals TRUE_INT. If one
     * uuid appears more than once, a later unselected entry removes it again. The baseline is
     * filled with putAll, so a second call adds to the earlier baseline instead of replacing it.
     */
    public void initSelectDevices(List<DeviceFloorInfo> deviceFloorInfoList) {
        List<DeviceAndRoomItemInfo> deviceInfos = DeviceDataConverUtil.getDeviceInfos(deviceFloorInfoList);
        for (DeviceAndRoomItemInfo ri : deviceInfos) {
            DeviceInfo deviceInfo = ri.getDeviceInfo();
            if (deviceInfo != null) {
                String deviceUuid = deviceInfo.getDeviceUuid();
                if (isDeviceSelected(deviceInfo.getEnables())) {
                    if (!selectDevices.containsKey(deviceUuid)) {
                        selectDevices.put(deviceUuid, ri);
                    }
                } else {
                    if (selectDevices.containsKey(deviceUuid)) {
                        selectDevices.remove(deviceUuid);
                    }
                }
            }
        }
        localSelectDevices.putAll(selectDevices);
    }

    public List<DeviceAndRoomItemInfo> getSelectDevices() {
        // Returns a new list in selection order, so later changes to the map do not alter a list a
        // caller already holds.
        return new ArrayList<>(selectDevices.values());
    }

    public boolean isModifiers() {
        // Compares key sets only, so order does not matter. Starting from {A, B}, deselecting B
        // and selecting C gives true, and undoing both gives false again.
        return !localSelectDevices.keySet().equals(selectDevices.keySet());
    }

    /**
     * An empty enables list counts as not selected.
     */
    private boolean isDeviceSelected(@NonNull List<Integer> enable) {
        return enable.size() > 0 && enable.get(0) == ConstantUtils.TRUE_INT;
    }

    public void setLocation(DeviceFloorAndRoomInfo deviceFloorAndRoomInfo) {
        pageWhere = PAGE_LOCATION;
        this.currentDeviceLocation = deviceFloorAndRoomInfo;
        List<DeviceAndRoomItemInfo> locationDevice = new ArrayList<>();
        // Each device of the room is wrapped with its floor and room so the row can show the
        // location label.
        List<DeviceInfo> devList = this.currentDeviceLocation.getDeviceRoomInfo().getDevList();
        for (DeviceInfo d : devList) {
            DeviceAndRoomItemInfo convert = DeviceAndRoomItemInfoFactory.convert(currentDeviceLocation.getDeviceFloorInfo(), currentDeviceLocation.getDeviceRoomInfo(), d);
            locationDevice.add(convert);
        }
        this.currentShowDevices = locationDevice;
        notifySizeChange();
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallswitch_device_layout, parent, false);

        return new DeviceViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        DeviceAndRoomItemInfo deviceAndRoomItemInfo = currentShowDevices.get(position);
        DeviceInfo deviceInfo = deviceAndRoomItemInfo.getDeviceInfo();
        // The icon depends on the wall switch type derived from model and channel and on whether
        // the uuid is in the selection, so a toggle changes the icon once the full refresh rebinds
        // the row.
        String wallSwitchType = DeviceFilterUtil.convertWallSwitch(deviceInfo.getModel(), deviceInfo.getChannel());
        String deviceUuid = deviceInfo.getDeviceUuid();
        boolean isSelect = selectDevices.containsKey(deviceUuid);
        String floorName = deviceAndRoomItemInfo.getFloorInfo().getName();
        String roomName = deviceAndRoomItemInfo.getRoomInfo().getName();
        String deviceName = deviceInfo.getDeviceName();
        // Joins floor and room names with a middle dot, e.g. floor "1F" and room "Kitchen" give
        // "1F·Kitchen".
        String fullLocationDescription = floorName + "·" + roomName;
        int deviceIcon = DeviceFiltrateUtil.getDeviceHalfIconRes(wallSwitchType, isSelect, true);
        deviceViewHolder.ivDeviceIcon.setImageResource(deviceIcon);
        deviceViewHolder.tvDeviceName.setText(deviceName);
        deviceViewHolder.tvRoomName.setText(fullLocationDescription);
        deviceViewHolder.itemView.setSelected(isSelect);

    }

    @Override
    public int getItemCount() {
        return currentShowDevices.size();
    }

    public void setViewNotification(ViewNotification viewNotification) {
        this.viewNotification = viewNotification;
    }

    /**
     * 当前page size change时转出事件
     */
    private void notifySizeChange() {
        // Nothing is reported until setViewNotification has been called.
        if (viewNotification != null) {
            viewNotification.currentPageItemStatus(pageWhere, getItemCount() == 0);
            viewNotification.selectedCount(getSelectedCount());
        }
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivDeviceIcon;
        TextView tvDeviceName;
        TextView tvRoomName;
        ImageView ivTick;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            tvDeviceName = itemView.findViewById(R.id.device_name);
            tvRoomName = itemView.findViewById(R.id.room_name);
            ivDeviceIcon = itemView.findViewById(R.id.device_icon);
            ivTick = itemView.findViewById(R.id.iv_tick);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the holder's current adapter position, so the click maps to the row it shows
            // now.
            changeStatusData(v, getAdapterPosition());
        }
    }


    private void changeStatusData(View v, int position) {
        // The view's selected flag is flipped first and then decides whether the device is added
        // or removed.
        v.setSelected(!v.isSelected());
        DeviceAndRoomItemInfo deviceAndRoomItemInfo = currentShowDevices.get(position);
        DeviceInfo deviceInfo = deviceAndRoomItemInfo.getDeviceInfo();
        String deviceUuid = deviceInfo.getDeviceUuid();
        if (v.isSelected()) {
            addSelectDevices(deviceUuid, deviceAndRoomItemInfo);
        } else {
            deleteSelectDevices(deviceUuid);
        }

        //暂时对设备的属性改变,给予该设备属性改变
        updateDeviceSelectInfo(deviceInfo, v.isSelected());
        // Count and baseline comparison are reported after the map has changed, so they already
        // include this tap.
        if (viewNotification != null) {
            viewNotification.selectedCount(getSelectedCount());
            viewNotification.onSelectedStatusModify(isModifiers());
        }
        // A full refresh rebinds every row's icon and selected state from the map. On the selected
        // page a deselected device stays listed until showSelectedDevices runs again, because
        // currentShowDevices is not changed here.
        notifyDataSetChanged();
    }

    private void addSelectDevices(String deviceUuid, DeviceAndRoomItemInfo deviceAndRoomItemInfo) {
        if (!selectDevices.containsKey(deviceUuid)) {
            selectDevices.put(deviceUuid, deviceAndRoomItemInfo);
        }
    }

    private void deleteSelectDevices(String deviceUuid) {
        if (selectDevices.containsKey(deviceUuid)) {
            selectDevices.remove(deviceUuid);
        }
    }


    /**
     * Writes the choice into the DeviceInfo itself, so anything holding the same object, including
     * a later initSelectDevices on the same data, sees it. Slot 0 is overwritten, or added when
     * the list is empty.
     */
    private static void updateDeviceSelectInfo(DeviceInfo deviceInfo, boolean selected) {
        List<Integer> enables = deviceInfo.getEnables();
        if (enables.size() > 0) {
            enables.set(0, selected ? ConstantUtils.TRUE_INT : ConstantUtils.FALSE_INT);
        } else {
            enables.add(0, selected ? ConstantUtils.TRUE_INT : ConstantUtils.FALSE_INT);
        }
    }

    public int getSelectedCount() {
        return selectDevices.size();
    }

    /**
     * 显示已经选择的设备列表
     */
    public void showSelectedDevices() {
        pageWhere = PAGE_SELECTED;
        // The page shows a copy taken now; later toggles change the map but not this list.
        currentShowDevices = getSelectDevices();
        notifySizeChange();
    }


}
