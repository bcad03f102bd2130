/*
 * Shows one device's detail page: its icon, floor and room label, online marker and a list of
 * configuration rows fetched from the gateway for the device's UUID. onAttach reads the device
 * from a view model shared with the host activity, and onViewCreated wires the views and receiver,
 * then calls refreshUI, which requests the config and passes it to setData and renderConfigItem.
 * Tapping a row routes by its proId to control, scenes, settings, about or child-device screens.
 * Control either opens a camera player or first fetches the device's resources. A broadcast
 * receiver, registered while the view exists, patches the shared device, floor and room data.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalraria.application.EZApplication;
import com.dalraria.ui.EZCamerarPlayActivity;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.AllConfigInfoInPart;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.DeviceScenesAutoListActivity;
import com.fenrorel.phonecn.activity.EditWidgetsActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.mainpage.control.ControlItemHandleUtil;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.ChildDevicesActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.ControlDeviceActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceAboutActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceDetailsActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceSettingsActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.adapter.DeviceDetailAdapter;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceRoomViewModel;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.DeviceFilterUtil;
import com.fenrorel.phonecn.utils.DevicePagerUtils;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.google.gson.Gson;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.cordova.fenrorel.api.FTP2PApi;
import org.json.JSONObject;
import com.fenrorel.ftnetworklibrary.constant.Code;

public class DeviceDetailsFragment extends BaseFragment implements DeviceDetailAdapter.onItemClickListener {
    /**
     * Created and registered in onViewCreated and unregistered in onDestroyView, so both calls
     * must stay paired with the view's lifetime.
     */
    private MBroadcastReceiver mBroadcastReceiver;
    /**
     * Filled only by renderConfigItem from proId 2 and 3 rows; joined with room_name in the header
     * and in the camera player's room extra.
     */
    private String floor_name;
    private String room_name;
    private DeviceInfo deviceInfo;
    /**
     * May be set from outside through the setter, but a successful refreshUI response overwrites
     * it, and setData reads this field rather than its argument.
     */
    private AllConfigInfoInPart allConfigInfoInDeviceInfo;
    private RecyclerView rlvDevice;
    private DeviceDetailAdapter detailAdapter;
    private TextView tvFloorRoom;
    private ImageView ivDisplay, ivConnectStatus;
    private DeviceRoomViewModel deviceRoomViewModel;
    /**
     * Starts empty and is handed to the adapter before any data arrives; setData later replaces
     * the reference with the server's list and gives that to the adapter.
     */
    private List<UIPartConfigDetailInfo> configList = new ArrayList<>();

    View deviceDetailView;
    private boolean desktopFlag = false;

    public DeviceDetailsFragment() {}

    public void setAllConfigInfoInDeviceInfo(AllConfigInfoInPart allConfigInfoPart) {
        allConfigInfoInDeviceInfo = allConfigInfoPart;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Scoped to the activity, so this fragment sees the same DeviceRoomViewModel instance as
        // its host and any sibling screens.
        deviceRoomViewModel = ViewModelProviders.of(getActivity()).get(DeviceRoomViewModel.class);
        // Read once at attach time; later reads of deviceInfo in this class use this captured
        // reference.
        deviceInfo = deviceRoomViewModel.getDeviceInfo();
    }

    @Override
    protected View initView() {
        return View.inflate(mActivity, R.layout.fragment_device_details_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvFloorRoom = view.findViewById(R.id.device_room_display);
        ivDisplay = view.findViewById(R.id.device_picture_display);
        rlvDevice = view.findViewById(R.id.rlv_device_detail);
        ivConnectStatus = view.findViewById(R.id.device_signal_display);
        deviceDetailView = view.findViewById(R.id.device_detail_layout);
        registerReceiver();
        rlvDevice.setLayoutManager(new LinearLayoutManager(getContext()));
        detailAdapter = new DeviceDetailAdapter();
        detailAdapter.setConfigList(configList);
        rlvDevice.setAdapter(detailAdapter);
        detailAdapter.setOnItemClickListener(this);
        // Runs after the adapter is attached, so the response can update a list that is already on
        // screen.
        refreshUI();
    }

    /**
     * 请求 deviceInfo对应的配置信息,刷新ui
     */
    private void refreshUI() {
        Map<String, String> params = new HashMap<>();
        // The request is keyed by the device UUID plus the logged-in account's auid, so deviceInfo
        // and a login account must both exist here.
        params.put("devUuid", this.deviceInfo.getDeviceUuid());
        params.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi()
                .getDeviceConfigDetail(params)
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<AllConfigInfoInPart>() {

                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        DialogUtils.getInstance().showOomiDialog(getActivity());
                        // Registered through addDisposableUtilDestroy so the fragment keeps hold
                        // of the subscription.
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(AllConfigInfoInPart infoInPart) {
                        allConfigInfoInDeviceInfo = infoInPart;
                        setData(allConfigInfoInDeviceInfo);
                        // The detail section is made visible only when at least one config row
                        // came back; with an empty list it keeps whatever visibility the layout
                        // gives it.
                        if (!allConfigInfoInDeviceInfo.getConfigList().isEmpty()) {
                            deviceDetailView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e);
                    }
                });
    }

    /**
     * 赋值：房间,设备名称,设备图标
     *
     * @param configInfoInPart configInfoInPart
     */
    public void setData(AllConfigInfoInPart configInfoInPart) {
        // With no config the list is hidden and the icon, header and rows are left as they were.
        if (allConfigInfoInDeviceInfo == null){
            rlvDevice.setVisibility(View.GONE);
            return;
        }
        String deviceChannel = null;
        if (deviceRoomViewModel.getDeviceInfo() != null){
            deviceChannel = deviceRoomViewModel.getDeviceInfo().getChannel();
        }
        // The icon is chosen from the config type, passed through convertWallSwitch together with
        // the device channel; a missing device yields a null channel.
        int deviceIcon = DevicePagerUtils.getDeviceIconId(DeviceFilterUtil.convertWallSwitch(allConfigInfoInDeviceInfo.getType(),deviceChannel));
        // A result of -1 means no icon is known, and the current image is kept.
        if (deviceIcon != -1){
            ivDisplay.setImageResource(deviceIcon);
        }

        configList = allConfigInfoInDeviceInfo.getConfigList();
        // An empty list returns before the adapter is touched, so it keeps showing its previous
        // rows.
        if (configList.isEmpty()) return;
        int size = configList.size();
        for (int i = 0; i < size; i++) {
            UIPartConfigDetailInfo uiPartConfigDetailInfo = configList.get(i);
            // Only rows with a config value update the header; every row, including those without
            // a value, still goes to the adapter below.
            if (uiPartConfigDetailInfo.getConfigValue() != null)
                renderConfigItem(uiPartConfigDetailInfo);
        }
        detailAdapter.setConfigList(configList);
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * 根据不同的id 刷新ui
     *
     * @param uiPartConfigDetailInfo UIPartConfigDetailInfo
     */
    private void renderConfigItem(UIPartConfigDetailInfo uiPartConfigDetailInfo) {
        int ProId = uiPartConfigDetailInfo.getProId();
        // proId 7 marks the device as online; the other ids fill the header or the activity title,
        // and any id not handled here changes nothing.
        if (ProId == 7) {
            ivConnectStatus.setVisibility(View.VISIBLE);
            ivConnectStatus.setImageResource(R.drawable.device_connected);
        } else {
            switch (ProId) {
                case 1://DEVICE_NAME
                    String name_key = uiPartConfigDetailInfo.getConfigValue().getTitle();
                    ((DeviceDetailsActivity)mActivity).setDeviceName(name_key);
                    break;
                case 2://FLOOR_NAME
                    floor_name = uiPartConfigDetailInfo.getConfigValue().getTitle();
                    // The header always joins both names, so for floor "1F" and room "Kitchen" it
                    // reads "1F Kitchen" whichever row arrives last.
                    tvFloorRoom.setText(floor_name + " " + room_name);
                    break;
                case 3://ROOM_NAME
                    room_name = uiPartConfigDetailInfo.getConfigValue().getTitle();
                    tvFloorRoom.setText(floor_name + " " + room_name);
                    break;
            }
        }
    }

    @Override
    public void onItemClick(UIPartConfigDetailInfo configInfo) {
        // Tap ids 8 to 12 each open one screen; any other id does nothing.
        switch (configInfo.getProId()) {
            case 8://Control
                DeviceAndRoomItemInfo mDeviceAndRoomItemInfo = deviceRoomViewModel.getDeviceAndRoomItemInfo();
                if (mDeviceAndRoomItemInfo != null) {
                    // The device's resource status is refreshed before navControl runs, and only
                    // when the view model holds a DeviceAndRoomItemInfo.
                    ControlItemHandleUtil.refreshDeviceResourceStatus(ControlItemHandleUtil.transform(mDeviceAndRoomItemInfo));
                }
                navControl();
                break;
            case 9://AutoScene
                navSceneAuto();
                break;
            case 10://Setting
                navSetting();
                break;
            case 11://About
                navAbout();
                break;
            case 12://ChildDevices
                navChildDevice();
                break;
        }
    }

    private boolean isColorStr(String colorStr) {
        Pattern pattern = Pattern.compile("^[0-9a-fA-F]{6}$");
        return pattern.matcher(colorStr).matches();
    }

    private void playEzCamera() {

        // addInfo is expected to be a JSON object with "token", "camera_no" and "channel"; a
        // missing key or bad JSON ends up in the catch and no player opens.
        String addInfo = deviceInfo.getAddInfor();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(addInfo);
            // The SDK access token is set from addInfo before the camera info is built, so the
            // player starts with the token last written by the ACTION_EZLOGIN receiver.
            EZApplication.getOpenSDK().setAccessToken(jsonObject.getString("token"));

            EZCameraInfo cameraInfo = new EZCameraInfo();
            cameraInfo.setDeviceSerial(deviceInfo.getSn());
            cameraInfo.setCameraNo(jsonObject.getInt("camera_no"));
            cameraInfo.setVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel());
            EZDeviceInfo ezDeviceInfo = new EZDeviceInfo();
            ezDeviceInfo.setIsEncrypt(1);

            // Started from ContentActivity.instance with FLAG_ACTIVITY_NEW_TASK rather than from
            // this fragment's activity.
            Intent intent = new Intent(ContentActivity.instance, EZCamerarPlayActivity.class);
            intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
            intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", ezDeviceInfo);
            intent.putExtra("EXTRA_DEVICE_FOR_ROOM", floor_name + "  " + room_name);
            intent.putExtra("EXTRA_DEVICE_NAME", deviceInfo.getDeviceName());
            intent.putExtra("EXTRA_CHANNEL", jsonObject.getString("channel"));
            // Floor and room ids come from the view model, which the ACTION_CHANGE_ROOM broadcast
            // may have updated after the page loaded.
            intent.putExtra("EXTRA_FLOOR_ID", deviceRoomViewModel.getFloorInfo().getFloorId());
            intent.putExtra("EXTRA_ROOM_ID", deviceRoomViewModel.getRoomInfo().getRoomId());
            intent.putExtra("EXTRA_DEVICE_UUID", deviceInfo.getDeviceUuid());
            intent.putExtra("EXTRA_DEVICE_ADD_INFO", addInfo);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContentActivity.instance.startActivity(intent);
            ContentActivity.instance.overridePendingTransition(R.anim.activity_enter_null, R.anim.activity_exit_null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void navControl() {
        // Also ignores taps that FastClickUtils reports as too quick, so the player or the
        // resource request is not started twice.
        if (deviceInfo == null || FastClickUtils.isFastClick()) {
            return;
        }
        String model = deviceInfo.getModel();

        // Models containing "EZCAM", such as "EZCAM-01", go straight to the camera player; every
        // other device, including one with no model, fetches its resources first.
        if (model != null && model.contains("EZCAM")) {
            playEzCamera();
        } else {
            getResByUUID();
        }
    }

    private void navEditWidget() {
        Intent intent = new Intent(getActivity(), EditWidgetsActivity.class);
        intent.putExtra("sn", deviceInfo.getSn());
        startActivity(intent);
    }

    private void navSceneAuto() {
        Intent intent = new Intent(mActivity, DeviceScenesAutoListActivity.class);
        intent.putExtra("devUuid", deviceInfo.getDeviceUuid());
        startActivity(intent);
    }

    private void navSetting() {
      // Settings receives the whole DeviceAndRoomItemInfo from the view model instead of only the
      // device.
      ActivityIntent.startActivityWithData(mActivity, DeviceSettingsActivity.class,deviceRoomViewModel.getDeviceAndRoomItemInfo());
    }

    private void navAbout() {
        Intent intent = new Intent(mActivity, DeviceAboutActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);
        mActivity.startActivity(intent);
    }

    private void navChildDevice() {
        // Receives the shared view model itself, not a single device.
        ChildDevicesActivity.start(mActivity, deviceRoomViewModel);
    }


    private void getResByUUID() {
        // The dialog is shown before the request is built, unlike refreshUI, which opens it on
        // subscribe; doFinally closes it on every outcome.
        DialogUtils.getInstance().showOomiDialog(getActivity());

        final Map<String, String> postData = new HashMap<>();
        postData.put("devUuid", this.deviceInfo.getDeviceUuid());
        postData.put("auid", AccountDOImpl.getLoginAccount().getAuid());

        RetrofitUtil.getInstance().createGatewayApi()
                .getResByUUID(postData)
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new GlobalObserver<HttpResult<DeviceInfo>>() {

                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<DeviceInfo> deviceInfoHttpResult) {
                        if (Code.OPERATE_SUCCESS.equals(deviceInfoHttpResult.getCode())) {
                            // Skips storing the data and opening the screen if the fragment is no
                            // longer attached when the response arrives.
                            if (isAdded()) {
                                Gson gson = new Gson();
                                //将请求回来的数据与UUID关联
                                FTP2PApi.putCordovaCallbackData(deviceInfo.getDeviceUuid(), gson.toJson(deviceInfoHttpResult.getData()));
                                // The control screen is given only deviceInfo; the fetched
                                // resources travel separately through FTP2PApi, keyed by the
                                // device UUID.
                                Intent intent = new Intent(mActivity, ControlDeviceActivity.class);
                                intent.putExtra("deviceInfo", deviceInfo);
                                startActivity(intent);
                            }
                        } else {
                            // A non-success code becomes an OomiHttpCodeException carrying the
                            // server's code and note, shown with the generic operation-failure
                            // text.
                            showError(new OomiHttpCodeException(deviceInfoHttpResult.getCode(), deviceInfoHttpResult.getNote()), R.string.operation_failure);
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onCustomComplete() {
                    }
                });
    }

    private void registerReceiver() {
        mBroadcastReceiver = new MBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Registered on the host activity for three custom actions: a new camera token, a changed
        // floor or room, and a changed device name.
        filter.addAction("ACTION_EZLOGIN");
        filter.addAction("ACTION_CHANGE_ROOM");
        filter.addAction("ACTION_CHANGE_NAME");
        mActivity.registerReceiver(mBroadcastReceiver, filter);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivity.unregisterReceiver(mBroadcastReceiver);
        // ACTION_UPDATA_DESKTOP is sent only when desktopFlag is true.
        if (desktopFlag){
            Intent intent = new Intent("ACTION_UPDATA_DESKTOP");
            mActivity.sendBroadcast(intent);
        }
    }

    class MBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_EZLOGIN":
                    String message_0 = intent.getStringExtra("EXTRA_MESSAGE");
                    // Writes the new token into the device's addInfo JSON, which playEzCamera
                    // reads later; if addInfo is not valid JSON the error is printed and addInfo
                    // is left unchanged.
                    if (deviceInfo != null) {
                        String addInfo = deviceInfo.getAddInfor();
                        try {
                            JSONObject jsonObject = new JSONObject(addInfo);
                            // With org.json, putting a null value removes the key, so a broadcast
                            // without EXTRA_MESSAGE drops the stored token.
                            jsonObject.put("token", message_0);
                            deviceInfo.setAddInfor(jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "ACTION_CHANGE_ROOM":
                    String message1 = intent.getStringExtra("EXTRA_MESSAGE");
                    String message2 = intent.getStringExtra("EXTRA_MESSAGE_2");
                    // Floor and room ids are updated independently, and a null or empty extra
                    // leaves that id unchanged; the header text is not redrawn here.
                    if (message1 != null && !message1.isEmpty()) {
                        deviceRoomViewModel.getFloorInfo().setFloorId(message1);
                    }
                    if (message2 != null && !message2.isEmpty()) {
                        deviceRoomViewModel.getRoomInfo().setRoomId(message2);
                    }
                    break;
                case "ACTION_CHANGE_NAME":
                    String message3 = intent.getStringExtra("EXTRA_MESSAGE");
                    if (message3 != null && !message3.isEmpty()) {
                       // Updates the name on the view model's current device; an empty or missing
                       // name is ignored.
                       deviceRoomViewModel.getDeviceInfo().setDeviceName(message3);
                    }
                    break;
            }
        }
    }
}
