/*
 * Lets the user name a newly detected device and choose a room for it, then hands off to the next
 * screen for that device type. The device type, and for TUYA a JSON list of found devices, arrive
 * as intent extras that initData reads. getRooms loads the selected home's floors and rooms into
 * the adapter, and AddRoomReceiver reloads them when a room is added or linked to a gateway.
 * Tapping a room either selects it into currentSelectedRoom or opens the gateway-linking screen.
 * The confirm button checks the name and the selection, then dealWithDiffDevice picks the per-type
 * handler from whichDevice.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.HomeInfoDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.AddDeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.RoomInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.SetIconActivity;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.CommonDialogDelegate;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOk;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popumenu.roomdevice.adapter.SetDeviceRoomAdapter;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfoFactory;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.rx.biz.RoomWithFloorInfo;
import com.fenrorel.phonecn.third.wise.NewDeviceDetectedActivity;
import com.fenrorel.phonecn.third.zhonghong.ZHDetectedActivity;
import com.fenrorel.phonecn.tuya.TuyaAddSuccessActivity;
import com.fenrorel.phonecn.tuya.data.TuyaDataUtils;
import com.fenrorel.phonecn.tuya.data.TuyaRequestCallBack;
import com.fenrorel.phonecn.utils.ActivityManager;
import com.fenrorel.phonecn.utils.JsonUtils;
import com.fenrorel.phonecn.utils.NameTextWatcher;
import com.dalraria.ui.OomiToast;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import com.fenrorel.ftnetworklibrary.constant.Code;

public class SetNewDeviceActivity extends BaseActivity implements View.OnClickListener, SetDeviceRoomAdapter.OnClickRoomListener {

    /**
     * Intent extra key for the device type. Both start methods write it and initData reads it, so
     * all three must keep using the same key.
     */
    private static final String DEVICE = "DEVICE";
    /**
     * The public type constants are what callers pass to start. Each one is a case in
     * dealWithDiffDevice, and a type outside that switch makes confirm do nothing once validation
     * passes.
     */
    public static final String MUSIC_WISE = "MUSIC_WISE";
    public static final String HOPE = "HOPE";
    public static final String ZH = "ZHONG_HONG";
    public static final String SBK = "SBK";
    public static final String SONOS = "SONOS";
    public static final String TUYA = "TUYA";
    public static final String ZWARE = "Zware";
    private ImageView imageView_icon;
    private EditText editText_name;
    private ListView listView_room;
    private ImageView img_clear;
    private AddRoomReceiver addRoomReceiver;
    private SetDeviceRoomAdapter setDeviceRoomAdapter;
    /**
     * 提供的这个参数，可能是音乐墙，SBK，Hope，中泓，Sonos，涂鸦，Zware
     */
    private String whichDevice = "";
    /**
     * Set only for TUYA when the "TUYA" extra is non-empty; otherwise it stays null. dealWithTuYa
     * passes it unchanged to setTuyaDevicesRoomInfo.
     */
    private List<DeviceInfo> mDeviceInfos;


    /**
     * Plain entry point: only the type extra is sent, so initData leaves mDeviceInfos null for
     * every type started this way.
     */
    public static void start(Activity activity, String deviceType) {
        Intent intent = new Intent(activity, SetNewDeviceActivity.class);
        intent.putExtra(DEVICE, deviceType);
        activity.startActivity(intent);
    }

    /**
     * 涂鸦设备，附带已发现的设备列表
     */
    public static void startWithArgment(Activity activity, List<DeviceInfo> deviceInfos) {
        // The list is sent as a JSON string under the extra key "TUYA", the same literal as the
        // TUYA constant, and initData parses it back with fromJsonToList.
        Intent intent = new Intent(activity, SetNewDeviceActivity.class);
        intent.putExtra(DEVICE, "TUYA");
        intent.putExtra("TUYA", JsonUtils.toJson(deviceInfos));
        activity.startActivity(intent);
    }


    /**
     * Must run after setContentView because it looks up views. It shows the tuyaDevices section
     * for TUYA and the noTuyaDevice section otherwise; for example, three parsed devices put 3
     * into the tuya_find_devices format string.
     */
    public void initData() {
        whichDevice = getIntent().getStringExtra(DEVICE);
        View noTuyaDevice = findViewById(R.id.noTuyaDevice);
        View tuyaDevices = findViewById(R.id.tuyaDevices);
        if (TUYA.equals(whichDevice)) {
            tuyaDevices.setVisibility(View.VISIBLE);
            noTuyaDevice.setVisibility(View.GONE);
            String tuyaInfo = getIntent().getStringExtra("TUYA");
            // With an empty or missing extra, the TUYA section is still shown, but the count label
            // keeps its layout text and mDeviceInfos stays null.
            if (!TextUtils.isEmpty(tuyaInfo)) {
                mDeviceInfos = JsonUtils.fromJsonToList(tuyaInfo, DeviceInfo.class);
                TextView textView = (TextView) findViewById(R.id.noRoomTuyaDeviceTv);
                String format = String.format(getString(R.string.tuya_find_devices), mDeviceInfos.size());
                textView.setText(format);
            }
        } else {
            tuyaDevices.setVisibility(View.GONE);
            noTuyaDevice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_device);
        // initData runs before the listeners and adapter exist, so it can only read the intent and
        // toggle views.
        initData();
        ActivityManager.addActivity(this);
        TextView textView_title = (TextView) findViewById(R.id.room_device_title_display);
        textView_title.setText(getString(R.string.add_device));
        imageView_icon = (ImageView) findViewById(R.id.imageView_icon);
        View layout_icon = findViewById(R.id.layout_icon);
        layout_icon.setOnClickListener(this);
        View back = findViewById(R.id.room_device_back);
        back.setOnClickListener(this);
        TextView textView_right = (TextView) findViewById(R.id.textView_right);
        textView_right.setOnClickListener(this);
        textView_right.setTextColor(getResources().getColor(R.color.oomi_normal_orange));
        editText_name = (EditText) findViewById(R.id.editText_name);
        editText_name.setHint(getString(R.string.device_name));
        img_clear = (ImageView) findViewById(R.id.img_clear);
        img_clear.setOnClickListener(this);
        // The watcher gets both the field and the clear icon, and caps the name at 50 characters.
        NameTextWatcher nameTextWatcher = new NameTextWatcher();
        nameTextWatcher.setEditText(editText_name);
        nameTextWatcher.setImg_clear(img_clear);
        nameTextWatcher.setLimit(50);
        editText_name.addTextChangedListener(nameTextWatcher);
        listView_room = (ListView) findViewById(R.id.listView_room);
        View add_room = findViewById(R.id.add_room);
        add_room.setOnClickListener(this);
        setDeviceRoomAdapter = new SetDeviceRoomAdapter();
        setDeviceRoomAdapter.setOnClickRoomListener(this);
        listView_room.setAdapter(setDeviceRoomAdapter);
        // The room request is started before the receiver is registered, so the receiver only
        // covers later room changes.
        getRooms();
        // Registered here and unregistered in onDestroy; the two calls must stay paired for the
        // activity's lifetime.
        addRoomReceiver = new AddRoomReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_ADD_ROOM");
        intentFilter.addAction("ACTION_RELATION_GATEWAY");
        registerReceiver(addRoomReceiver, intentFilter);
    }
    //获得 正在使用 的 房间 信息
    private void getRooms() {
        // With no selected home, nothing is requested and the list stays empty. Then no room can
        // be chosen and confirm always shows room_is_necessary.
        HomeInfoDO homeInfoDO = HomeInfoDOImpl.getSelectHomeInfoDO();
        if (homeInfoDO != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("homeId", homeInfoDO.getHomeId());
            hashMap.put("auid", AccountDOImpl.getLoginAccount().getAuid());
            // ioToMain delivers the callbacks on the main thread, which updateDeviceRoomAdapter
            // needs because it touches the ListView adapter.
            RetrofitUtil.getInstance().createGatewayApi().getRoomGatewayRS(hashMap)
                    .compose(RxUtil.ioToMain())
                    .subscribe(new GlobalObserver<HttpResult<List<FloorInfo>>>() {
                        @Override
                        public void onCustomSubscribe(Disposable d) {
                            // Hands the subscription to the BaseActivity helper
                            // addDisposableUtilDestroy, tying it to this activity.
                            SetNewDeviceActivity.this.addDisposableUtilDestroy(d);
                        }

                        @Override
                        public void onCustomNext(HttpResult<List<FloorInfo>> listHttpResult) {
                            // A non-success code or null data is ignored without a message, so the
                            // list keeps whatever it showed before.
                            if (Code.OPERATE_SUCCESS.equals(listHttpResult.getCode())) {
                                List<FloorInfo> floorDetailInfos = listHttpResult.getData();
                                if (floorDetailInfos != null) {
                                    updateDeviceRoomAdapter(floorDetailInfos, whichDevice);
                                }
                            }
                        }

                        @Override
                        public void onCustomError(Throwable e) {
                            showError(e, R.string.data_parsing_error);
                        }

                        @Override
                        public void onCustomComplete() {

                        }
                    });
        }
    }

    /**
     * For TUYA, sets binded to 1 on every room object in place before giving the list to the
     * adapter. That makes every room selectable in onClickRoom, while other types keep the
     * server's value. Example: a TUYA home with rooms binded 0 and 1 ends with both at 1.
     */
    private void updateDeviceRoomAdapter(List<FloorInfo> floorDetailInfos, String whichDevice) {
        if (TUYA.equals(whichDevice)) {
            for (FloorInfo floorDetailInfo : floorDetailInfos) {
                List<RoomInfo> roomList = floorDetailInfo.getRoomList();
                for (int i = 0; i < roomList.size(); i++) {
                    //  对于 tuya 绑定是指能否进入 房间，而不是 关联网关
                    roomList.get(i).setBinded(1);
                }
            }
        }
        // Replaces the adapter's data and redraws. currentSelectedRoom still points at an object
        // from the earlier list.
        setDeviceRoomAdapter.setFloorDetailInfos(floorDetailInfos);
        setDeviceRoomAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(addRoomReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_clear:
                editText_name.setText("");
                break;
            case R.id.layout_icon:
                toSetIcon();
                break;
            case R.id.room_device_back:
                finish();
                break;
            // Checks run in order: for TUYA the name is first overwritten with "TUYA", then the
            // trimmed name must be non-empty, then a room must be selected. For example, a name of
            // "  " with a room selected shows name_can_not_be_empty and nothing is sent.
            case R.id.textView_right:
                //tuya 设备的名字写死为 TUYA
                if (TUYA.equals(whichDevice)) {
                    editText_name.setText(TUYA);
                }
                if (editText_name.getText().toString().trim().isEmpty()) {
                    OomiToast.showOomiToast(this, getString(R.string.name_can_not_be_empty));
                } else {
                    // currentSelectedRoom is only set by onClickRoom, and only for rooms whose
                    // binded value is 1.
                    if (currentSelectedRoom != null) {
                        dealWithDiffDevice();
                    } else {
                        OomiToast.showOomiToast(this, getString(R.string.room_is_necessary));
                    }
                }
                break;
            case R.id.add_room:
                Intent intent = new Intent(this, AddRoomActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void dealWithDiffDevice() {
        // A null type, as when the activity is started without the extra, does nothing, and so
        // does a type matching no case.
        if (whichDevice != null) {
            switch (whichDevice) {
                case MUSIC_WISE:
                    dealWithMusicWise();
                    break;
                case HOPE:
                    dealWithHope();
                    break;
                case SBK:
                    dealWithSBK();
                    break;
                case ZH:
                    dealWithZH();
                    break;
                case SONOS:
                    dealWithSonos();
                    break;
                case ZWARE:
                    dealWithZwave();
                    break;
                case TUYA:
                    dealWithTuYa();
                    break;
            }
        }
    }

    private void dealWithTuYa() {
        // Sends the home, floor and room ids of the selected room with the whole found-device
        // list; the typed name is not part of this call. On success it broadcasts a UI update,
        // opens TuyaAddSuccessActivity and finishes this screen.
        String homeId = currentSelectedRoom.getFloorInfo().getHomeId();
        String floorId = currentSelectedRoom.getFloorInfo().getFloorId();
        String roomId = currentSelectedRoom.getRoomInfo().getRoomId();
        TuyaDataUtils.getInstance().setTuyaDevicesRoomInfo(homeId, floorId, roomId, mDeviceInfos, new TuyaRequestCallBack<Object>(true, this) {
            @Override
            public void onSuccess(Object result) {
                TuyaDataUtils.getInstance().sendUpdateUiBroadCoast();
                SetNewDeviceActivity.this.startActivity(new Intent(SetNewDeviceActivity.this, TuyaAddSuccessActivity.class));
                SetNewDeviceActivity.this.finish();
            }

            @Override
            public void onFailure(Throwable throwable) {
                // After the callback's own failure handling, the throwable's toString is shown as
                // the error text.
                super.onFailure(throwable);
                SetNewDeviceActivity.this.showError(throwable.toString());
            }
        });
    }

    /**
     * The gateway record carries only the selected room's deviceUuid, and the device record
     * carries the untrimmed typed name and a fixed model string. The factory builds floor and room
     * info, both records are attached, and the result goes to ZHDetectedActivity.
     */
    private void dealWithSonos() {
        DeviceInfo gatewayInfo = new DeviceInfo();
        gatewayInfo.setDeviceUuid(currentSelectedRoom.getRoomInfo().getDeviceUuid());
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceName(editText_name.getText().toString());
        deviceInfo.setModel("EXD_SONOS_01");
        DeviceAndRoomItemInfo deviceAndRoomItemInfo = DeviceAndRoomItemInfoFactory.convert(currentSelectedRoom.getFloorInfo(), currentSelectedRoom.getRoomInfo());
        deviceAndRoomItemInfo.setGatewayInfo(gatewayInfo);
        deviceAndRoomItemInfo.setDeviceInfo(deviceInfo);
        ZHDetectedActivity.start(this, deviceAndRoomItemInfo);
    }


    /**
     * Same steps as the Sonos path; only the fixed model string differs.
     */
    private void dealWithZH() {
        DeviceInfo gatewayInfo = new DeviceInfo();
        gatewayInfo.setDeviceUuid(currentSelectedRoom.getRoomInfo().getDeviceUuid());
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setModel("EXD_ZHVRV_01");
        deviceInfo.setDeviceName(editText_name.getText().toString());
        DeviceAndRoomItemInfo deviceAndRoomItemInfo = DeviceAndRoomItemInfoFactory.convert(currentSelectedRoom.getFloorInfo(), currentSelectedRoom.getRoomInfo());
        deviceAndRoomItemInfo.setGatewayInfo(gatewayInfo);
        deviceAndRoomItemInfo.setDeviceInfo(deviceInfo);
        ZHDetectedActivity.start(this, deviceAndRoomItemInfo);
    }

    /**
     * Same steps as the Sonos path, with its own fixed model string, also opening
     * ZHDetectedActivity.
     */
    private void dealWithSBK() {
        DeviceInfo gatewayInfo = new DeviceInfo();
        gatewayInfo.setDeviceUuid(currentSelectedRoom.getRoomInfo().getDeviceUuid());
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceName(editText_name.getText().toString());
        deviceInfo.setModel("EXD_AISPEAKER_01");
        DeviceAndRoomItemInfo deviceAndRoomItemInfo = DeviceAndRoomItemInfoFactory.convert(currentSelectedRoom.getFloorInfo(), currentSelectedRoom.getRoomInfo());
        deviceAndRoomItemInfo.setGatewayInfo(gatewayInfo);
        deviceAndRoomItemInfo.setDeviceInfo(deviceInfo);
        ZHDetectedActivity.start(this, deviceAndRoomItemInfo);
    }

    /**
     * Same steps as the Sonos path, with its own fixed model string, also opening
     * ZHDetectedActivity.
     */
    private void dealWithHope() {
        DeviceInfo gatewayInfo = new DeviceInfo();
        gatewayInfo.setDeviceUuid(currentSelectedRoom.getRoomInfo().getDeviceUuid());
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceName(editText_name.getText().toString());
        deviceInfo.setModel("EXD_HOPE_01");
        DeviceAndRoomItemInfo deviceAndRoomItemInfo = DeviceAndRoomItemInfoFactory.convert(currentSelectedRoom.getFloorInfo(), currentSelectedRoom.getRoomInfo());
        deviceAndRoomItemInfo.setGatewayInfo(gatewayInfo);
        deviceAndRoomItemInfo.setDeviceInfo(deviceInfo);
        ZHDetectedActivity.start(this, deviceAndRoomItemInfo);
    }


    /**
     * Builds the same gateway, device and room bundle as the other gateway paths, but sets no
     * model and opens NewDeviceDetectedActivity instead.
     */
    private void dealWithMusicWise() {
        DeviceInfo gatewayInfo = new DeviceInfo();
        gatewayInfo.setDeviceUuid(currentSelectedRoom.getRoomInfo().getDeviceUuid());
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceName(editText_name.getText().toString());
        DeviceAndRoomItemInfo deviceAndRoomItemInfo = DeviceAndRoomItemInfoFactory.convert(currentSelectedRoom.getFloorInfo(), currentSelectedRoom.getRoomInfo());
        deviceAndRoomItemInfo.setGatewayInfo(gatewayInfo);
        deviceAndRoomItemInfo.setDeviceInfo(deviceInfo);
        NewDeviceDetectedActivity.start(this, deviceAndRoomItemInfo);
    }

    private void dealWithZwave() {
        // A final local copy is needed so the anonymous observer below can read the selection.
        final RoomWithFloorInfo selectedRoom = currentSelectedRoom;
        RoomInfo roomInfo = selectedRoom.getRoomInfo();
        String deviceUuid = roomInfo.getDeviceUuid();
        // A room without a gateway deviceUuid ends the action with no request and no message to
        // the user.
        if (deviceUuid == null || deviceUuid.isEmpty()) {
            return;
        }
        // Unlike the other paths, the name is trimmed here. The image and active fields are always
        // sent as the fixed values "0" and 1, and auid comes from the logged-in account.
        AddDeviceInfo addDevice = new AddDeviceInfo();
        addDevice.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        addDevice.setDeviceUuid(roomInfo.getDeviceUuid());
        addDevice.setDeviceName(editText_name.getText().toString().trim());
        addDevice.setImage("0");
        addDevice.setRoomId(roomInfo.getRoomId());
        addDevice.setActive(1);
        // The response goes through OomiHttpFilterCodeFunction before the thread switch. Error
        // handling below branches on OomiHttpCodeException, so code failures are expected to
        // arrive as that type.
        RetrofitUtil.getInstance()
                .createGatewayApi()
                .addZwaveDevice(addDevice)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {

                    @Override
                    public void onCustomSubscribe(Disposable disposable) {
                        super.onCustomSubscribe(disposable);
                        // Also tied to the activity through addDisposableUtilDestroy, like the
                        // room request.
                        addDisposableUtilDestroy(disposable);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> deviceHttpResult) {
                        super.onCustomNext(deviceHttpResult);
                        // The room passed on is the one selected when the request was sent, even
                        // if another bound room is tapped before the response arrives.
                        DeviceAndRoomItemInfo deviceAndRoomItemInfo = DeviceAndRoomItemInfoFactory.convert(selectedRoom.getFloorInfo(), selectedRoom.getRoomInfo());
                        // On success it opens AddDevicesActivity with the bundle. This activity
                        // stays open behind it.
                        ActivityIntent.startActivityWithData(SetNewDeviceActivity.this,
                                AddDevicesActivity.class, deviceAndRoomItemInfo);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        // Only an OomiHttpCodeException carries a server code to branch on; every
                        // other throwable goes to the generic operation_failure message.
                        if (e instanceof OomiHttpCodeException) {
                            String oomiErrorCode = ((OomiHttpCodeException) e).getCode();
                            // Two codes get their own dialogs, and any other code falls through to
                            // the generic operation_failure error.
                            switch (oomiErrorCode) {
                                // 网关需要升级
                                case "4375":
                                    showUpdateGatewayHint();
                                    break;
                                // 网关不在线
                                case "4365": {
                                    // The dialog is centered and shown with the platform
                                    // getFragmentManager, while showUpdateGatewayHint uses
                                    // getSupportFragmentManager.
                                    GatewayIsNotOnlineDialog gatewayIsNotOnlineDialog = GatewayIsNotOnlineDialog.newInstance();
                                    gatewayIsNotOnlineDialog.setCenter();
                                    gatewayIsNotOnlineDialog.setTitle(getString(R.string.gateway_is_not_online_title));
                                    gatewayIsNotOnlineDialog.setContent(getString(R.string.gateway_is_not_online_title_content));
                                    gatewayIsNotOnlineDialog.show(getFragmentManager(), null);
                                    break;
                                }
                                default:
                                    showError(e, R.string.operation_failure);
                            }
                        } else {
                            showError(e, R.string.operation_failure);
                        }
                    }
                });
    }

    private void showUpdateGatewayHint() {
        // A single-button dialog with a title and message; closing it triggers no further step.
        CommonDialogDelegate.showOneOptionNoAction(getSupportFragmentManager(), getString(R.string.desc_attention), getString(R.string.oc_gateway_need_to_update));
    }

    private void toSetIcon() {
        // Opens the icon picker without asking for a result, and nothing in this activity reads
        // one back, so imageView_icon is never changed here.
        Intent intent = new Intent(this, SetIconActivity.class);
        startActivity(intent);
    }

    //选中的楼层房间
    private RoomWithFloorInfo currentSelectedRoom;

    @Override
    public void onClickRoom(RoomWithFloorInfo roomWithFloorInfo) {
        RoomInfo roomInfo = roomWithFloorInfo.getRoomInfo();
        if (roomInfo.getBinded() == 1) {
            //选中
            currentSelectedRoom = roomWithFloorInfo;
        } else {
            Intent intent = new Intent(SetNewDeviceActivity.this,
                    RoomRelationGatewayActivity.class);
            intent.putExtra("roomId", roomInfo.getRoomId());
            startActivity(intent);
        }
    }

    /**
     * Alert for one error code from the Zwave add request; OK only dismisses it.
     */
    public static class GatewayIsNotOnlineDialog extends ModelDialogTitleOk {

        public static GatewayIsNotOnlineDialog newInstance() {
            // Plain constructor call. Title and content are set by the caller before show.
            return new GatewayIsNotOnlineDialog();
        }

        @Override
        public void onClickOk() {
            dismiss();
        }
    }

    /**
     * An inner, non-static class so it can call getRooms. Both registered actions trigger the same
     * full reload of the room list.
     */
    private class AddRoomReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads getAction directly, and any action other than the two registered ones is
            // ignored.
            if (intent.getAction().equals("ACTION_ADD_ROOM")) {
                getRooms();
            } else if (intent.getAction().equals("ACTION_RELATION_GATEWAY")) {
                getRooms();
            }
        }
    }

}
