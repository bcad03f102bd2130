/*
 * Lets the user pick a room and a new name for a wall switch being added, then writes both to the
 * local database and sends them through the P2P command layer. initRefreshView builds the view and
 * hooks up the settings activity's buttons. initData loads every stored room into the list and
 * then collects the switch's resources from the database, so setBaseDevice must be called before
 * initData. Tapping a row records its position; the done button pushes the name and room for the
 * collected resources and starts the device-room binding; the settings button opens a dialog whose
 * room creation is confirmed through addRoomSucceed.
 */
package com.fenrorel.phonecn.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DefaultDevicesInfo;
import com.fenrorel.SDK.BLL.entities.RoomGroupInfo;
import com.fenrorel.database.entities.DeviceAndResourceInfo;
import com.fenrorel.database.entities.ResourceInfo;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.database.impl.ResourceInfoImpl;
import com.fenrorel.linklevel.entities.ResourceAndRoomRSInfo;
import com.fenrorel.linklevel.entities.ResourceDetailInfo;
import com.fenrorel.nfc.model.info.BaseDevice;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.adapter.NewDeviceChanceRoomAdapter;
import com.fenrorel.phonecn.base.NewDeviceRefreshFragment;
import com.fenrorel.phonecn.dialog.AddRoomDialog;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.utils.EditTextUtil;
import com.dalraria.ui.OomiToast;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

/**
 * 墙壁开关修改房间
 */
public class NewDeviceChanceRoomFragment extends NewDeviceRefreshFragment implements AdapterView.OnItemClickListener,
                SettingsActivity.OnSettingsButtonListener, View.OnClickListener, AddRoomDialog.OnClickAddRoomListener {

    private ImageView roomIcon;
    private ListView roomListView;
    private List<RoomInfo> roomListData;
    /**
     * Set through setBaseDevice and read by getResourceInfos and onClick.
     */
    private BaseDevice baseDevice; //设备信息
    /**
     * Holds a list position, not a room id: onItemClick stores the tapped position and onClick
     * indexes roomListData with it, so the default 0 picks the first room if the user taps
     * nothing.
     */
    private int selectedRoomID = 0;
    private TextView roomName, houseName;
    private Button chanceDone;
    private NewDeviceChanceRoomAdapter chanceRoomAdapter;
    private TextView addDeviceTitle;
    private DialogUtils dialogUtils;
    private AddRoomDialog addRoomDialog;
    /**
     * Filled by getResourceInfos and left null when the model is not recognised, in which case
     * sendMultiResToCube sends nothing.
     */
    private ArrayList<ResourceInfo> resourceInfos;
    private String selectedRoomName; //当前选择的roomName
    private EditText inputName;
    private String newDeviceName;
    /**
     * Keeps the name entered in the add-room dialog between clickAddRoom and addRoomSucceed,
     * because the success callback receives no name.
     */
    private String tempRoomName;//临时的房间名
    /**
     * Switch kinds stored in wallSwitchType; 0 means the device model matched none of the known
     * models.
     */
    public static final int WallSwitchSingle = 1;
    public static final int WallSwitchDual = 2;
    public static final int WallSwitchQuad = 3;
    public static final int InWallSwitchSingle = 4;
    public static final int InWallSwitchDual = 5;
    private int wallSwitchType = 0;


    public void setBaseDevice(BaseDevice baseDevice) {
        this.baseDevice = baseDevice;
    }

    /**
     * Called once the device has been added; hides the wait dialog that onClick opened and moves
     * on to the room and devices screen.
     */
    @Override
    protected void addDeviceSucceed() {
        dialogUtils.hideOomiDialog();
        ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, new RoomAndDevicesFragment());
    }

    @Override
    protected View initRefreshView() {
        View view = View.inflate(mActivity, R.layout.new_device_chance_room_fragment_layout, null);
        addDeviceTitle = (TextView) view.findViewById(R.id.add_device_chance_room_title);
        roomName = (TextView) view.findViewById(R.id.add_device_room_name);
        houseName = (TextView) view.findViewById(R.id.add_device_house_name);
        roomListView = (ListView) view.findViewById(R.id.set_device_room_listview);
        roomListView.setOnItemClickListener(this);
        chanceDone = (Button) view.findViewById(R.id.chance_room_done_btn);//修改完成的按钮
        chanceDone.setOnClickListener(this);
        inputName = (EditText) view.findViewById(R.id.input_new_device_name);
        dialogUtils = DialogUtils.getInstance();
        //设置setting页面的其他按钮的显示或隐藏
        ((SettingsActivity) mActivity).setSettingTitleNameDisplay(getString(R.string.add_room_pup_item));
        ((SettingsActivity) mActivity).setAddButtonViewStatus(false);
        ((SettingsActivity) mActivity).setSettingsButtonViewStatus(true);
        ((SettingsActivity) mActivity).setSettingsRevertViewStatus(false, false);
        ((SettingsActivity) mActivity).setSettingsButtonBackground(R.mipmap.add_devices_icon);
        ((SettingsActivity) mActivity).setOnSettingsButtonListener(this);
        // Created once per view and reused each time the settings button is pressed.
        addRoomDialog = new AddRoomDialog();
        addRoomDialog.setOnClickAddRoomListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        roomListData = new ArrayList<>();
        roomListData.clear();
        // Loads every RoomInfo row; this list order is what the adapter shows and what the
        // positions in selectedRoomID refer to.
        roomListData.addAll(DataSupport.findAll(RoomInfo.class));
        chanceRoomAdapter = new NewDeviceChanceRoomAdapter(mActivity, roomListData);
        roomListView.setAdapter(chanceRoomAdapter);
        // Reads baseDevice, so a device must already have been set.
        getResourceInfos();
    }

    /**
     * Maps the device's simple model to a switch kind, then copies its stored resources of the
     * matching type into resourceInfos. Single and in-wall single switches keep rows of type
     * "binsw01", while dual and quad switches keep "multibinsw01". For example, model "FT153"
     * gives WallSwitchSingle, so only its "binsw01" rows are kept.
     */
    private void getResourceInfos() {
        if ("FT157".equals(baseDevice.getSimpleModel()) || "FT154".equals(baseDevice.getSimpleModel()) || "FT152".equals(baseDevice.getSimpleModel())) {
            wallSwitchType = WallSwitchDual;
        } else if ("FT156".equals(baseDevice.getSimpleModel()) || "FT153".equals(baseDevice.getSimpleModel()) || "FT151".equals(baseDevice.getSimpleModel())) {
            wallSwitchType = WallSwitchSingle;
        } else if ("FT155".equals(baseDevice.getSimpleModel()) || "FT138".equals(baseDevice.getSimpleModel())) {
            wallSwitchType = WallSwitchQuad;
        } else if ("FT116".equals(baseDevice.getSimpleModel()) || "FT139".equals(baseDevice.getSimpleModel())) {
            wallSwitchType = InWallSwitchSingle;
        }
        // For unknown models resourceInfos stays null, so the done button still binds the room but
        // sends no resource names.
        if (wallSwitchType == 0)
            return;
        resourceInfos = new ArrayList<>();
        // Rows come ordered by resource id, so resourceInfos keeps that order.
        List<DeviceAndResourceInfo> deviceStatusByDeviceSN = DeviceDatabaseImpl.getDeviceStatusByDeviceSNOrderByResid(baseDevice.getSn());
        if (WallSwitchSingle == wallSwitchType || InWallSwitchSingle == wallSwitchType) {
            for (int i = 0; i < deviceStatusByDeviceSN.size(); i++) {
                if (deviceStatusByDeviceSN.get(i).getResTypeID().equals("binsw01")) {
                    ResourceInfo info = new ResourceInfo();
                    info.setResID(deviceStatusByDeviceSN.get(i).getResID());
                    info.setResTypeID(deviceStatusByDeviceSN.get(i).getResTypeID());
                    info.setDeviceUUID(deviceStatusByDeviceSN.get(i).getDeviceUUID());
                    info.setSn(deviceStatusByDeviceSN.get(i).getDeviceSN());
                    resourceInfos.add(info);
                }
            }
        } else {
            for (int i = 0; i < deviceStatusByDeviceSN.size(); i++) {
                if (deviceStatusByDeviceSN.get(i).getResTypeID().equals("multibinsw01")) {
                    ResourceInfo info = new ResourceInfo();
                    info.setResID(deviceStatusByDeviceSN.get(i).getResID());
                    info.setResTypeID(deviceStatusByDeviceSN.get(i).getResTypeID());
                    info.setDeviceUUID(deviceStatusByDeviceSN.get(i).getDeviceUUID());
                    info.setSn(deviceStatusByDeviceSN.get(i).getDeviceSN());
                    resourceInfos.add(info);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only the position is stored; the room it refers to is read from roomListData when the
        // done button is pressed.
        selectedRoomID = i;
        chanceRoomAdapter.setSelectedPosition(i);
        // Redraws the list so the adapter can mark the newly selected row.
        chanceRoomAdapter.notifyDataSetChanged();
    }

    @Override
    public void clickSettingButton(View view) {
        switch (view.getId()) {
            case R.id.settings_back:
                ((SettingsActivity) mActivity).replaceFragment(R.id.add_setting_fragment, SettingFragmentFactory.getMenuFragment(12));
                break;

            case R.id.setting_eidt_btn:
                // Opens the add-room dialog; the name the user enters comes back through
                // clickAddRoom.
                addRoomDialog.show(getFragmentManager(), "0");
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Requires a non-blank name. If no device is set, nothing happens. If the position is past
        // the end of the room list, or getRoomID returns null, the wait dialog has already been
        // shown but no command is sent.
        if (v.getId() == R.id.chance_room_done_btn) {
            if (!EditTextUtil.isEmpty(inputName)) {
                if (baseDevice != null) {
                    dialogUtils.showOomiDialogWithTime(mActivity, DialogUtils.SEC_30);
                    DefaultDevicesInfo defaultDevicesInfo = new DefaultDevicesInfo();
                    defaultDevicesInfo.setBaseDevice(baseDevice);
                    if (roomListData != null && selectedRoomID < roomListData.size()) {
                        String roomName = roomListData.get(selectedRoomID).getRoomName();
                        // The room id is looked up by room name rather than taken from the list
                        // row.
                        String roomID = getRoomID(roomName);
                        if (roomID != null) {
                            // Resource names and room links are sent before deviceRoomRSInit binds
                            // the device itself.
                            sendMultiResToCube(EditTextUtil.getTrimText(inputName), roomID);
                            defaultDevicesInfo.setRoomID(roomID);
                            defaultDevicesInfo.setDeviceName(EditTextUtil.getTrimText(inputName));
                            defaultDevicesInfo.setRoomName(roomName);
                            FTP2PCMD.deviceRoomRSInit(defaultDevicesInfo);
                        }
                    }
                }

            } else {
                OomiToast.showOomiToast(mActivity, getString(R.string.input_device_name));
            }
        }
    }

    /**
     * For each collected resource, stores the new name and room id in the local database, then
     * builds one detail entry and one resource-to-room link, and sends both lists in a single
     * command. With two "multibinsw01" resources and room id "3", both get the same name and two
     * links to room 3 are sent.
     */
    private void sendMultiResToCube(String resName, String roomID) {
        if (resourceInfos != null) {
            List<ResourceDetailInfo> resourceDetailInfos = new ArrayList<>();
            List<ResourceAndRoomRSInfo> resourceAndRoomRSInfos = new ArrayList<>();
            for (int j = 0; j < resourceInfos.size(); j++) {
                ResourceInfo location = resourceInfos.get(j);
                location.setRoomID(roomID);
                location.setResName(resName);
                // The local database is changed before the command is sent and does not depend on
                // the command's outcome.
                ResourceInfoImpl.modifyResourceInfo(location);//修改本地数据库的resID信息有字段
                ResourceDetailInfo resourcesInfo = new ResourceDetailInfo();
                resourcesInfo.setResID(location.getResID());
                resourcesInfo.setResName(location.getResName());
                resourcesInfo.setResTypeID(location.getResTypeID());
                resourcesInfo.setDeviceUUID(location.getDeviceUUID());
                resourceDetailInfos.add(resourcesInfo);

                //构建一个ResourceAndRoomRSInfo
                ResourceAndRoomRSInfo resourceAndRoomRSInfo = new ResourceAndRoomRSInfo();
                resourceAndRoomRSInfo.setResID(location.getResID());
                // roomID must be a decimal integer string; Integer.parseInt throws
                // NumberFormatException otherwise.
                resourceAndRoomRSInfo.setRoomID(Integer.parseInt(location.getRoomID()));
                resourceAndRoomRSInfos.add(resourceAndRoomRSInfo);

            }
            // Sent even when resourceInfos is empty, in which case both lists are empty.
            FTP2PCMD.setResourceinfo(resourceDetailInfos, resourceAndRoomRSInfos);

        }
    }


    @Override
    public void clickAddRoom(String roomName) {
        tempRoomName = roomName;
        dialogUtils.showOomiDialogWithTime(mActivity, 10 * 1000);
        //创建一个roomGroupInfo
        RoomGroupInfo info = new RoomGroupInfo();
        info.setName(roomName);
        FTP2PCMD.createRoom(info);
    }

    @Override
    protected void addRoomSucceed() {
        dialogUtils.hideOomiDialog();
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setRoomName(tempRoomName);
        // If no id is found for the name, the row is added without one.
        String str = getRoomID(tempRoomName);
        if (str != null) {
            roomInfo.setRoomID(str);
        }
        // Appended at the end, so existing positions, including selectedRoomID, stay valid.
        roomListData.add(roomInfo);
        chanceRoomAdapter.notifyDataSetChanged();
        LogUtil.getInstance().d("FTphone_log_key_register_add_room", "add room ");
    }
}
