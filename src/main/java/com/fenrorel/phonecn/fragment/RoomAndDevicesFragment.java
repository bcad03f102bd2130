/*
 * Shows the rooms and their devices from the local database as one flat list, and lets the user
 * create rooms, add devices, open a device's details or settings, and hide or show a device.
 * initView registers a receiver and asks for all room and device info over P2P. When the
 * finished-loading broadcast arrives, initData rebuilds the list from the database. A room is
 * created by sending a command and waiting for the ACTION_RSI_CREATE broadcast. Any visibility
 * change sets desktopFlag, and when the view is destroyed that flag triggers a desktop update
 * broadcast.
 */
package com.fenrorel.phonecn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.FTSDKRSINotifaction;
import com.fenrorel.SDK.BLL.entities.RoomGroupInfo;
import com.fenrorel.database.entities.DeviceDisplayInfo;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.database.impl.DeviceDisplayImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.DeviceDetailsActivity;
import com.fenrorel.phonecn.activity.DeviceJoinOomiActivity;
import com.fenrorel.phonecn.activity.DeviceSettingsActivity;
import com.fenrorel.phonecn.activity.EditRoomActivity;
import com.fenrorel.phonecn.activity.RoomDeviceActivity;
import com.fenrorel.phonecn.adapter.EditRoomDeviceAdapter;
import com.fenrorel.phonecn.adapter.OnItemClickListener;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.AddRoomDialog;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popup.AddRoomAndDevicePopup;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.phonecn.utils.DeviceFiltrateUtil;
import com.fenrorel.phonecn.utils.RSIUtil;
import com.dalraria.ui.OomiToast;
import com.fenrorel.phonecn.view.SceneRecyclerView;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

public class RoomAndDevicesFragment extends BaseFragment implements AddRoomAndDevicePopup.OnClickAddRoomPopCallBack
        , RoomDeviceActivity.OnRoomDeviceButtonListener, AddRoomDialog.OnClickAddRoomListener, OnItemClickListener
        , SwipeRefreshLayout.OnRefreshListener {
    private SceneRecyclerView roomDeviceListView;
    /**
     * Raw list that mixes RoomInfo and DeviceInfo entries, each room followed by its devices. It
     * is rebuilt by initData and given to the adapter, and the click handlers index into it by
     * adapter position.
     */
    private ArrayList dataList;
    private EditRoomDeviceAdapter editRoomDeviceAdapter;
    private AddRoomAndDevicePopup mMenuPopup;
    private List<RoomInfo> roomList;
    private DialogUtils dialogUtils;
    private AddRoomDialog addRoomDialog;
    private NewRoomBroadcast roomBroadcast;
    private String tempRoomName;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set once any device's visibility is toggled. It is read only in onDestroyView.
     */
    private boolean desktopFlag = false;
    /**
     * Becomes true at the first pause and is never reset, so the first onResume skips the reload
     * and every later one reloads.
     */
    private boolean isOnPause = false;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.menu_room_device_layout, null);
        roomDeviceListView = (SceneRecyclerView) view.findViewById(R.id.room_device_list_view);
        roomDeviceListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_device_room_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        roomDeviceListView.setOnItemClickListener(this);
        ((RoomDeviceActivity) mActivity).setOnRoomDeviceButtonListener(this);
        dialogUtils = DialogUtils.getInstance();
        addRoomDialog = new AddRoomDialog();
        addRoomDialog.setOnClickAddRoomListener(this);
        roomBroadcast = new NewRoomBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RSI_CREATE");
        intentFilter.addAction("ACTION_ROOM_DEVICEINFO_FINISHED_LOADING");
        intentFilter.addAction("ACTION_DEVICE_GROUP_FINISHED_LOADING");
        // Registered on the activity rather than the fragment, so it must be unregistered in
        // onDestroyView to avoid outliving the view.
        mActivity.registerReceiver(roomBroadcast, intentFilter);
        // The reply is expected to end in ACTION_ROOM_DEVICEINFO_FINISHED_LOADING, which makes the
        // receiver reload the list.
        FTP2PCMD.getAllRoomAndDeviceInfo();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegisterReceiver();
        // The broadcast is sent only if a device was hidden or shown, so other screens can refresh
        // what they show on the desktop.
        if (desktopFlag) {
            Intent intent = new Intent("ACTION_UPDATA_DESKTOP");
            mActivity.sendBroadcast(intent);
        }
    }

    private void unRegisterReceiver() {
        try {
            mActivity.unregisterReceiver(roomBroadcast);
        } catch (Exception e) {
            // receiver may already be unregistered
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isOnPause) {
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnPause = true;
    }

    @Override
    protected void initData() {
        // Rebuilds both lists and a new adapter from scratch on every call, so repeated calls
        // never duplicate rows. Example: room A with two devices and room B with none gives [A,
        // dev1, dev2, B].
        roomList = new ArrayList<>();
        dataList = new ArrayList();
        roomList.addAll(DataSupport.findAll(RoomInfo.class));
        for (int i = 0; i < roomList.size(); i++) {
            RoomInfo roomInfo = roomList.get(i);
            dataList.add(roomInfo);
            List<DeviceInfo> deviceInfoList = DataSupport.where("roomID=?", roomInfo.getRoomID()).find(DeviceInfo.class);
            for (int j = 0; j < deviceInfoList.size(); j++) {
                DeviceInfo deviceInfo = deviceInfoList.get(j);
                // 新设备是否显示
                String model = deviceInfo.getModel();
                // A display record with isDisplay TRUE is created only for a filtered model that
                // has no record yet, so an existing hide or show choice is kept. Every device is
                // added to the list whatever its record says.
                if (model != null && DeviceFiltrateUtil.isDeviceDisPlay(model) && DeviceDisplayImpl.getDeviceDisplayInfo(deviceInfo.getSerialNumber()).isEmpty()) {
                    DeviceDisplayInfo deviceDisplayInfo = new DeviceDisplayInfo();
                    deviceDisplayInfo.setSerialNumber(deviceInfo.getSerialNumber());
                    deviceDisplayInfo.setIsDisplay(ConstantUtils.TRUE);
                    DeviceDisplayImpl.modifyDeviceDisplayInfo(deviceDisplayInfo);
                }
                dataList.add(deviceInfo);
            }
        }
        editRoomDeviceAdapter = new EditRoomDeviceAdapter(mActivity);
        editRoomDeviceAdapter.setData(dataList);
        roomDeviceListView.setAdapter(editRoomDeviceAdapter);
        editRoomDeviceAdapter.notifyDataSetChanged();


        FTP2PCMD.getNotThirdList();
    }

    /**
     * 显示弹出框
     */
    private void showPopupMenu(View view) {
        // The popup is built on first use and reused afterwards.
        if (mMenuPopup == null) {
            mMenuPopup = new AddRoomAndDevicePopup(mActivity, this);
        }
        mMenuPopup.showPopupWindow(view);
    }

    @Override
    public void clickShowRoomPup() {
        addRoomDialog.show(getFragmentManager(), "0");


    }

    @Override
    public void clickShowAddDevice() {
        ActivityIntent.startActivitys(mActivity, DeviceJoinOomiActivity.class);
    }

    @Override
    public void clickAddRoom(String roomName) {
        tempRoomName = roomName;
        dialogUtils.showOomiDialogWithTime(mActivity, 10 * 1000);
        // The filtered name replaces the raw one before it is sent. The progress dialog shown
        // above is hidden when the room creation result arrives, or after 10 s without one.
        this.tempRoomName = RSIUtil.stringFilter(roomName);
        RoomGroupInfo roomGroupInfo = new RoomGroupInfo();
        roomGroupInfo.setName(tempRoomName);
        FTP2PCMD.createRoom(roomGroupInfo);
    }

    @Override
    public void onItemShowClick(View view, int index) {
        // The entry is cast to DeviceInfo without a check, so this must only fire for device rows.
        // If the device has no display record, nothing changes and desktopFlag stays false.
        List<DeviceDisplayInfo> deviceDisplayInfo = DeviceDisplayImpl.getDeviceDisplayInfo(((DeviceInfo) dataList.get(index)).getSerialNumber());
        if (!deviceDisplayInfo.isEmpty()) {
            DeviceDisplayInfo displayInfo = deviceDisplayInfo.get(0);
            if (displayInfo.getIsDisplay().equals(ConstantUtils.TRUE)) {
                displayInfo.setIsDisplay(ConstantUtils.FALSE);
                OomiToast.showOomiToast(mActivity, mActivity.getString(R.string.hide_device));
            } else {
                displayInfo.setIsDisplay(ConstantUtils.TRUE);
                OomiToast.showOomiToast(mActivity, mActivity.getString(R.string.show_device));
            }
            DeviceDisplayImpl.modifyDeviceDisplayInfo(displayInfo);
            editRoomDeviceAdapter.notifyDataSetChanged();
            desktopFlag = true;
        }
    }

    @Override
    public void onItemClick(View view, int index) {
        // Room rows are ignored here; only device rows open the details screen.
        if (dataList.get(index) instanceof DeviceInfo) {
            DeviceDetailsActivity.setDeviceInfo((DeviceInfo) dataList.get(index));
            ActivityIntent.startActivitys(mActivity, DeviceDetailsActivity.class);
        }
    }

    @Override
    public void onItemSettingClick(int index) {
        if (dataList.get(index) instanceof DeviceInfo) {
            DeviceInfo deviceInfo = (DeviceInfo) dataList.get(index);
            // The serial number is passed as an extra under this key so the settings screen knows
            // which device to show.
            ActivityIntent.startActivitys(mActivity, DeviceSettingsActivity.class, "OOMI_DEVICE_SERIALNUMBER", deviceInfo.getSerialNumber());
        }
    }

    /**
     * Called from the receiver when a Room creation succeeds. It hides the progress dialog and
     * reloads the list so the new room appears.
     */
    protected void addNewRoomSucceed() {
        dialogUtils.hideOomiDialog();
        initData();
    }

    /**
     * Returns the ID of the first room whose name matches exactly, or null when the name is null
     * or no room matches.
     */
    protected String getRoomID(String roomName) {
        String roomID = null;
        if (roomName != null) {
            List<RoomInfo> roomInfoList = DataSupport.where("roomName=?", roomName).find(RoomInfo.class);
            if (roomInfoList != null && !roomInfoList.isEmpty()) {
                roomID = roomInfoList.get(0).getRoomID();
            }
        }
        return roomID;
    }

    @Override
    public void onRefresh() {
        FTP2PCMD.getAllRoomAndDeviceInfo();
        FTP2PCMD.getNotThirdList();
        // Stops the spinner after 10 s even if no reply arrives; the finished-loading broadcast
        // stops it earlier.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 10000);
    }

    @Override
    public void clickRoomDeviceButton(View view) {
        // Dispatches the host activity's header buttons: back closes the activity, add opens the
        // room/device popup, and edit opens the room editor.
        switch (view.getId()) {
            case R.id.room_device_back:
                mActivity.finish();
                break;
            case R.id.room_device_add_device_btn:
                showPopupMenu(view);
                break;
            case R.id.room_device_edit_btn:
                ActivityIntent.startActivitys(mActivity, EditRoomActivity.class);
                break;
            default:
                break;
        }
    }

    private class NewRoomBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_RSI_CREATE":
                    // Only notifications of type Room are acted on. Success reloads through
                    // addNewRoomSucceed, and failure just hides the dialog; other types are
                    // ignored.
                    FTSDKRSINotifaction rsiNotifaction = (FTSDKRSINotifaction) intent.getSerializableExtra("EXTRA_RSI_CREATE");
                    //创建成功
                    if (rsiNotifaction.status && "Room".equals(rsiNotifaction.type)) {
                        addNewRoomSucceed();
                    } else if ("Room".equals(rsiNotifaction.type)) {
                        dialogUtils.hideOomiDialog();
                    }
                    break;
                case "ACTION_ROOM_DEVICEINFO_FINISHED_LOADING":
                    // Reloads from the database and ends any pull-to-refresh that is in progress.
                    initData();
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }
    }
}
