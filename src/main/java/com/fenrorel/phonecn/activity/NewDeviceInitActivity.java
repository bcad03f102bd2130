/*
 * Lets the user name a newly joined device and pick or create its room, then sends that setup to
 * the device and mirrors it in the local LitePal database. onCreate reads the device from the
 * intent, loads stored rooms into the list, registers a receiver for two broadcasts, and caches
 * the device's multi-switch and voice resources. The done button checks the name, shows a loading
 * dialog, and sends the room binding, the resource names and a resource query through FTP2PCMD;
 * siren and speaker models also get their resources renamed locally and remotely. The receiver
 * hides the dialog and then either records the device and opens the next screens, or appends a
 * newly created room. The tempRoomName field links clickAddRoom to the receiver, and
 * defaultDevicesInfo links onClick to updataDeviceInfo.
 */
package com.fenrorel.phonecn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DefaultDevicesInfo;
import com.fenrorel.SDK.BLL.entities.FTSDKRSINotifaction;
import com.fenrorel.SDK.BLL.entities.RoomGroupInfo;
import com.fenrorel.database.entities.DeviceAndResourceInfo;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.entities.ResourceInfo;
import com.fenrorel.database.entities.RoomInfo;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.database.impl.DeviceInfoImpl;
import com.fenrorel.database.impl.ResourceInfoImpl;
import com.fenrorel.linklevel.entities.ResourceAndRoomRSInfo;
import com.fenrorel.linklevel.entities.ResourceDetailInfo;
import com.fenrorel.nfc.model.info.BaseDevice;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.adapter.NewDeviceChanceRoomAdapter;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.AddRoomDialog;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.utils.EditTextUtil;
import com.fenrorel.phonecn.utils.RSIUtil;
import com.dalraria.ui.OomiToast;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

/**
 * @ClassName: NewDeviceInitActivity
 * @Description: 新Oomi入网
 */

public class NewDeviceInitActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, AddRoomDialog.OnClickAddRoomListener, TextWatcher {
    /**
     * Intent extra key under which the caller passes the serialized BaseDevice; onCreate calls
     * getModel on it without a null check, so the extra must be present.
     */
    public static final String NEW_OOMI_DEVICE = "NEW_OOMI_DEVICE";
    private BaseDevice baseDevice;//设备信息
    private ListView roomListView;//房间列表
    private DialogUtils dialogUtils;//加载框
    private EditText inputName;//编辑新入网设备名
    private Button chanceDone;//完成按钮
    private TextView roomName;//房间名字
    private TextView addDeviceTitle;
    private NewDeviceInitBroadcast refreshBroadcast;
    private RadioButton initBackBtn;//返回按钮
    private ImageView addRoomBtn;//添加房间按钮
    private AddRoomDialog addRoomDialog;//添加房间dialog
    private List<RoomInfo> roomListData;//房间list;
    private NewDeviceChanceRoomAdapter chanceRoomAdapter;
    private String selectedRoomName;
    /**
     * Position of the tapped row in roomListData, not a stored room ID; it starts at 0, so
     * pressing done without tapping a row uses the first room in the list.
     */
    private int selectedRoomID = 0;
    /**
     * Name typed into the add-room dialog, kept until the room-created broadcast arrives, because
     * that handler builds the new list entry from it.
     */
    private String tempRoomName;
    /**
     * Built when done is pressed with a non-empty name and read back by updataDeviceInfo on
     * success; its room ID and names are filled only when the selected room's ID was found, so
     * they can still be null there.
     */
    private DefaultDevicesInfo defaultDevicesInfo;
    private String newDeviceName;
    private TextView houseName;
    private ImageView roomIcon;
    /**
     * Filled once in onCreate by getResourceInfos with the device's multibinsw01 and voice01
     * resources; both sendMultiResToCube and the success handler depend on it.
     */
    private ArrayList<ResourceInfo> resourceInfos;//多路开关及语音资源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_device_init_layout);

        roomListView = findViewById(R.id.set_device_room_listview);
        roomListView.setOnItemClickListener(this);

        chanceDone = findViewById(R.id.chance_room_done_btn);
        chanceDone.setOnClickListener(this);

        inputName = findViewById(R.id.input_new_device_name);
        inputName.addTextChangedListener(this);


        dialogUtils = DialogUtils.getInstance();

        initBackBtn = (RadioButton) findViewById(R.id.device_init_page_back);
        initBackBtn.setOnClickListener(this);

        addRoomBtn = (ImageView) findViewById(R.id.add_new_oomi_room_btn);
        addRoomBtn.setOnClickListener(this);

        addRoomDialog = new AddRoomDialog();
        addRoomDialog.setOnClickAddRoomListener(this);

        baseDevice = (BaseDevice) getIntent().getSerializableExtra(NEW_OOMI_DEVICE);
        LogUtil.getInstance().d("FTphone_log_key_new_device", "base device : " + baseDevice.getModel());

        roomListData = new ArrayList<>();
        roomListData.clear();
        // Rooms are read from the local database only here; rooms created later are appended by
        // the receiver rather than re-queried.
        roomListData.addAll(DataSupport.findAll(RoomInfo.class));

        chanceRoomAdapter = new NewDeviceChanceRoomAdapter(NewDeviceInitActivity.this, roomListData);
        roomListView.setAdapter(chanceRoomAdapter);

        refreshBroadcast = new NewDeviceInitBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RSI_CREATE");
        intentFilter.addAction("ACTION_ADD_DEVICE_SUCCEED_MESSAGE");
        // Both actions are plain strings, so the receiver only hears broadcasts sent with exactly
        // these action names.
        registerReceiver(refreshBroadcast, intentFilter);

        // Must run after baseDevice is read, because it queries resources by the device's serial
        // number.
        getResourceInfos();
    }

    /**
     * @return void
     * @Description 初始化UI
     * @Params []
     */

    @Override
    protected void reInitView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // that exception is swallowed so teardown still completes.
        try {
            unregisterReceiver(refreshBroadcast);
        } catch (Exception e) {

        }

    }

    /**
     * @return void
     * @Description 点击事件
     * @Params [v]
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //add room
            case R.id.add_new_oomi_room_btn:
                addRoomDialog.show(getSupportFragmentManager(), "0");
                break;
            case R.id.device_init_page_back:
                finish();
                break;
            case R.id.chance_room_done_btn:
                // Kept in a field because the speaker branch below reuses the trimmed name.
                newDeviceName = EditTextUtil.getTrimText(inputName);

                // A name made only of spaces counts as empty and produces the toast instead of any
                // command.
                if (!inputName.getText().toString().trim().equals("")) {
                    if (baseDevice != null) {
                        // The receiver hides this dialog on either broadcast. SEC_30 is the
                        // time limit given to DialogUtils.
                        dialogUtils.showOomiDialogWithTime(NewDeviceInitActivity.this, DialogUtils.SEC_30);
                        defaultDevicesInfo = new DefaultDevicesInfo();
                        defaultDevicesInfo.setBaseDevice(baseDevice);
                        // With no rooms, 0 < 0 is false and nothing below runs, although the
                        // loading dialog above is already showing.
                        if (roomListData != null && selectedRoomID < roomListData.size()) {
                            String tempRoomNme = roomListData.get(selectedRoomID).getRoomName();
                            // The ID is resolved again by name from the database instead of taken
                            // from the list entry, so a just-created room whose entry lacked an ID
                            // can still resolve here once it is stored.
                            String roomID = getRoomID(tempRoomNme);
                            // When no stored room has this name, the binding commands are skipped,
                            // but the model-specific renaming below still runs.
                            if (roomID != null) {
                                // Order of requests: cached resources with their room binding
                                // first, then the device's room binding, then a query for the
                                // device's resources by serial number.
                                sendMultiResToCube(EditTextUtil.getTrimText(inputName), roomID);
                                defaultDevicesInfo.setRoomID(roomID);
                                defaultDevicesInfo.setDeviceName(EditTextUtil.getTrimText(inputName));
                                defaultDevicesInfo.setRoomName(tempRoomNme);
                                FTP2PCMD.deviceRoomRSInit(defaultDevicesInfo);
                                FTP2PCMD.getDeviceRSBySN(baseDevice.getSn());
                            }

                            //针对蜂鸣器类型修改名称
                            if (baseDevice.getModel().contains("FT165")) {
                                String udid = baseDevice.getSn();
                                List<DeviceAndResourceInfo> deviceAndResourceInfoList = DataSupport.where("devicesn= ? and " +
                                        "(resTypeID = ? or resTypeID = ?) group by resid", udid, "multisiren01", "siren01").find(DeviceAndResourceInfo.class);
                                for (DeviceAndResourceInfo deviceAndResourceInfo : deviceAndResourceInfoList) {
                                    String resourceId = deviceAndResourceInfo.getResID();
                                    //修改蜂鸣器资源名
                                    List<ResourceDetailInfo> resourceDetailInfos = new ArrayList<>();
                                    ResourceDetailInfo resourceDetailInfo = new ResourceDetailInfo();
                                    resourceDetailInfo.setResID(resourceId);
                                    resourceDetailInfo.setImage("");
                                    resourceDetailInfo.setDeviceUUID(deviceAndResourceInfo.getDeviceUUID());
                                    resourceDetailInfo.setResTypeID(deviceAndResourceInfo.getResTypeID());
                                    resourceDetailInfos.add(resourceDetailInfo);
                                    //修改蜂鸣器本地资源名
                                    ResourceInfo resourceInfo = new ResourceInfo();
                                    // The tests go from most to least specific because every
                                    // multisiren ID also contains siren01; for example an ID
                                    // ending in 2multisiren01 fails the first test and becomes
                                    // Doorbell 2. An ID matching none of them gets no name.
                                    if (resourceId.contains("1multisiren01")) {
                                        resourceDetailInfo.setResName("Doorbell 1");
                                        resourceInfo.setResName("Doorbell 1");
                                    } else if (resourceId.contains("2multisiren01")) {
                                        resourceDetailInfo.setResName("Doorbell 2");
                                        resourceInfo.setResName("Doorbell 2");

                                    } else if (resourceId.contains("3multisiren01")) {
                                        resourceDetailInfo.setResName("Doorbell 3");
                                        resourceInfo.setResName("Doorbell 3");
                                    } else if (resourceId.contains("siren01")) {
                                        resourceDetailInfo.setResName("Siren");
                                        resourceInfo.setResName("Siren");
                                    }
                                    resourceInfo.setResID(resourceId);
                                    resourceInfo.setSn(baseDevice.getSn());
                                    resourceInfo.setDeviceUUID(deviceAndResourceInfo.getDeviceUUID());
                                    resourceInfo.setResTypeID(deviceAndResourceInfo.getResTypeID());
                                    ResourceInfoImpl.modifyResourceInfo(resourceInfo);
                                    //网络请求-----修改资源名称
                                    FTP2PCMD.setResourceinfoNameAndImg(resourceDetailInfos);
                                }
                            }
                            //音箱
                            if (baseDevice.getModel().contains("EXD_WISE_01")) {
                                String udid = baseDevice.getSn();
                                List<DeviceAndResourceInfo> deviceAndResourceInfoList = DataSupport.where("devicesn= ? " +
                                        "and (resTypeID = ? or resTypeID = ?) group by resid", udid, "volume", "voice01")
                                        .find(DeviceAndResourceInfo.class);
                                for (DeviceAndResourceInfo deviceAndResourceInfo : deviceAndResourceInfoList) {
                                    String resourceId = deviceAndResourceInfo.getResID();
                                    //修改音箱资源名
                                    List<ResourceDetailInfo> resourceDetailInfos = new ArrayList<>();
                                    ResourceDetailInfo resourceDetailInfo = new ResourceDetailInfo();
                                    resourceDetailInfo.setResID(resourceId);
                                    resourceDetailInfo.setImage("0");
                                    resourceDetailInfo.setDeviceUUID(deviceAndResourceInfo.getDeviceUUID());
                                    resourceDetailInfo.setResTypeID(deviceAndResourceInfo.getResTypeID());
                                    resourceDetailInfos.add(resourceDetailInfo);
                                    //修改本地资源名
                                    ResourceInfo resourceInfo = new ResourceInfo();
                                    resourceDetailInfo.setResName(newDeviceName);
                                    // The stored room field takes the room ID looked up by name.
                                    resourceInfo.setRoomID(getRoomID(tempRoomNme));
                                    resourceInfo.setResName(newDeviceName);
                                    resourceInfo.setImage("0");
                                    resourceInfo.setResID(resourceId);
                                    resourceInfo.setSn(baseDevice.getSn());
                                    resourceInfo.setDeviceUUID(deviceAndResourceInfo.getDeviceUUID());
                                    resourceInfo.setResTypeID(deviceAndResourceInfo.getResTypeID());
                                    ResourceInfoImpl.modifyResourceInfo(resourceInfo);
                                    //网络请求-----修改资源名称
                                    FTP2PCMD.setResourceinfoNameAndImg(resourceDetailInfos);
                                }
                            }
                        }
                    }
                } else {
                    OomiToast.showOomiToast(getString(R.string.input_device_name));
                }

                break;

        }
    }

    /**
     * @return void
     * @Description 房间列表点击事件
     * @Params [parent, view, position, id]
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is stored and later used by onClick as an index into roomListData; the
        // adapter highlights the same position.
        selectedRoomID = position;
        chanceRoomAdapter.setSelectedPosition(position);
        chanceRoomAdapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * @return void
     * @Description 添加房间回调
     * @Params [roomName]
     */
    @Override
    public void clickAddRoom(String roomName) {
        // The creation broadcast does not carry the name, so it is kept here for the receiver.
        tempRoomName = roomName;
        // Passes a limit of 10 * 1000 = 10000 to DialogUtils; the receiver hides the dialog as
        // soon as either broadcast arrives.
        dialogUtils.showOomiDialogWithTime(NewDeviceInitActivity.this, 10 * 1000);
        RoomGroupInfo roomGroupInfo = new RoomGroupInfo();
        roomGroupInfo.setName(roomName);
        FTP2PCMD.createRoom(roomGroupInfo);
    }

    //按房间名获取房间ID
    protected String getRoomID(String tempRoomName){
        String roomID = null;
        if (tempRoomName != null){
            List<RoomInfo> roomInfos = DataSupport.where("roomName=?", tempRoomName).find(RoomInfo.class);
            if (roomInfos != null && !roomInfos.isEmpty()){
                roomID = roomInfos.get(0).getRoomID();
            }
        }
        LogUtil.getInstance().d("FTphone_log_key_register_new_roomID", " roomID : " + roomID);
        return roomID;
    }

    /**
     * Runs on every text change and replaces the text with the version RSIUtil.strNameFilter
     * returns.
     */
    protected void setTextAndsetView() {
        String str = inputName.getText().toString();
        String strFilter = RSIUtil.strNameFilter(str);
        // Writes back only when the filter changed something: setText fires onTextChanged again,
        // and that second pass finds the text unchanged and stops, so the listener does not
        // recurse.
        if (!str.equals(strFilter)) {
            inputName.setText(strFilter);
            // Puts the cursor at the end of the filtered text, since setText would otherwise move
            // it.
            inputName.setSelection(strFilter.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filtering happens here instead of afterTextChanged, which is left empty.
        setTextAndsetView();
    }

    /**
     * @return void
     * @Description 新入网广播
     * @Params
     */

    private class NewDeviceInitBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hidden first so that either action, including a failed room creation, closes the
            // loading dialog.
            dialogUtils.hideOomiDialog();
            switch (intent.getAction()) {
                case "ACTION_ADD_DEVICE_SUCCEED_MESSAGE":
                    // The local device record is written before this screen hands over to the next
                    // ones.
                    updataDeviceInfo();
                    ActivityIntent.startActivitys(NewDeviceInitActivity.this, RoomDeviceActivity.class);
                    //有资源时，跳转到编辑资源列表
                    if (resourceInfos != null && !resourceInfos.isEmpty()) {
                        Intent intent2 = new Intent(NewDeviceInitActivity.this, EditWidgetsActivity.class);
                        intent2.putExtra("sn",baseDevice.getSn());
                        startActivity(intent2);
                    }
                    //设置名字的时候设置了图标
                    if ("EXD_WISE_01".equals(baseDevice.getSimpleModel()) && (resourceInfos == null || resourceInfos.isEmpty())) {
                        Intent intent1 = new Intent(NewDeviceInitActivity.this, EditWidgetsActivity.class);
                        intent1.putExtra("sn",baseDevice.getSn());
                        startActivity(intent1);
                    }
                    // This screen closes after starting the following screens, so back navigation
                    // skips it.
                    finish();
                    break;
                case "ACTION_RSI_CREATE":
                    // The extra is read without a null check; a false status shows the failure
                    // toast and adds no room.
                    FTSDKRSINotifaction FTSDKRSINotifaction = (FTSDKRSINotifaction) intent.getSerializableExtra("EXTRA_RSI_CREATE");
                    if (FTSDKRSINotifaction.status) {
                        if ("Room".equals(FTSDKRSINotifaction.type)) {
                            LogUtil.getInstance().d("FTphone_log_key_register_new_", "add room ");
                            RoomInfo roomInfo = new RoomInfo();
                            roomInfo.setRoomName(tempRoomName);
                            // The ID comes from the local database by name; if the room is not
                            // stored yet, the entry is added without an ID and onClick resolves it
                            // by name later.
                            String ID = getRoomID(tempRoomName);
                            if (ID != null){
                                roomInfo.setRoomID(ID);
                            }
                            roomListData.add(roomInfo);
                            chanceRoomAdapter.notifyDataSetChanged();
                            LogUtil.getInstance().d("FTphone_log_key_register_new_add_room", "add room ");
                        }
                    } else {

                        OomiToast.showOomiToast(context, getString(R.string.adding_failed));
                        break;
                    }
            }
        }
    }

    /**
     * 更新数据库
     */
    private void updataDeviceInfo() {
        // Does nothing unless done was pressed with a valid name; the room fields copied below may
        // be null if the room lookup failed.
        if (defaultDevicesInfo != null) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setRoomID(defaultDevicesInfo.getRoomID());
            deviceInfo.setRoomName(defaultDevicesInfo.getRoomName());
            deviceInfo.setDeviceName(defaultDevicesInfo.getDeviceName());
            deviceInfo.setSerialNumber(baseDevice.getSn());
            DeviceInfoImpl.updataDeviceInfo(deviceInfo);
        }
    }

    /**
     * Walks the device's stored resources and keeps only those typed multibinsw01 or voice01,
     * copying ID, type, UUID and serial; name and room are filled in later by sendMultiResToCube.
     */
    private void getResourceInfos() {
        resourceInfos = new ArrayList<>();
        List<DeviceAndResourceInfo> resourceDetailInfos = DeviceDatabaseImpl.getDeviceStatusByDeviceSNOrderByResid(baseDevice.getSn());
        for (int i = 0; i < resourceDetailInfos.size(); i++) {
            if (resourceDetailInfos.get(i).getResTypeID().equals("multibinsw01") || resourceDetailInfos.get(i).getResTypeID().equals("voice01")) {
                ResourceInfo resourceInfo = new ResourceInfo();
                resourceInfo.setResID(resourceDetailInfos.get(i).getResID());
                resourceInfo.setResTypeID(resourceDetailInfos.get(i).getResTypeID());
                resourceInfo.setDeviceUUID(resourceDetailInfos.get(i).getDeviceUUID());
                resourceInfo.setSn(resourceDetailInfos.get(i).getDeviceSN());
                resourceInfos.add(resourceInfo);
            }
        }
    }

    /**
     * Gives every cached resource the same name and room, saves each one locally, then sends one
     * batched request carrying both name details and room bindings; an empty cache still sends two
     * empty lists.
     */
    private void sendMultiResToCube(String name, String roomID) {
        if (resourceInfos != null) {
            List<ResourceDetailInfo> resourceDetailInfos = new ArrayList<>();
            List<ResourceAndRoomRSInfo> resourceAndRoomRSInfos = new ArrayList<>();
            for (int i = 0; i < resourceInfos.size(); i++) {
                ResourceInfo resourceInfo = resourceInfos.get(i);
                resourceInfo.setRoomID(roomID);
                resourceInfo.setResName(name);
                ResourceInfoImpl.modifyResourceInfo(resourceInfo);
                ResourceDetailInfo detailInfo = new ResourceDetailInfo();
                detailInfo.setResID(resourceInfo.getResID());
                detailInfo.setResName(resourceInfo.getResName());
                detailInfo.setResTypeID(resourceInfo.getResTypeID());
                detailInfo.setDeviceUUID(resourceInfo.getDeviceUUID());
                resourceDetailInfos.add(detailInfo);

                ResourceAndRoomRSInfo resourceAndRoomRSInfo = new ResourceAndRoomRSInfo();
                resourceAndRoomRSInfo.setResID(resourceInfo.getResID());
                // Room IDs must be decimal text: "12" becomes 12, while any other text throws
                // NumberFormatException and stops the batch before the request is sent.
                resourceAndRoomRSInfo.setRoomID(Integer.parseInt(resourceInfo.getRoomID()));
                resourceAndRoomRSInfos.add(resourceAndRoomRSInfo);
            }
            FTP2PCMD.setResourceinfo(resourceDetailInfos, resourceAndRoomRSInfos);
        }
    }
}
