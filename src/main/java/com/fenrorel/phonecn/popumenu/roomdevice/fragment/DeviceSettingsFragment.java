/*
 * Shows a device's settings as a server-supplied list of config entries, and sends each tapped or
 * toggled entry to a dialog, a gateway request or another screen. The device and its room context
 * come from an activity-scoped view model. The config list is fetched when the view is built and
 * again after a successful rename. Most tapped entries first reload the full device record in
 * getResByUUID, keep it in devRs, then switch on the same proId to open a fragment in the host's
 * settings container, start an activity or show a dialog. Two broadcasts tell other screens about
 * a new name or a changed home-screen visibility.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.AllConfigInfoInPart;
import com.fenrorel.ftnetworklibrary.linklevel.ChangeDeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ChangeDeviceNotificationStatus;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceOnlineInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceStatus;
import com.fenrorel.ftnetworklibrary.linklevel.NodeForm;
import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.ftnetworklibrary.request.model.UpdateTriggerStatusRequest;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpNoDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.GatewayApiUtil;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogOkInstance;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popumenu.roomdevice.RemoveDoorBellButtonsDialog;
import com.fenrorel.phonecn.popumenu.roomdevice.RenameDeviceDialog;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceSettingsActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DoorBellSelectMusicActivicy;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DoorBellSetMusicActivicy;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.SensorCalibrationActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.adapter.DeviceSettingsAdapter;
import com.fenrorel.phonecn.popumenu.roomdevice.group.DeviceGroupAddDevActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.secondary.SecondaryControlSettingActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceDataConverUtil;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceRoomViewModel;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.WallSwitchSettingsActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.wallswitch.model.WallSwitchData;
import com.fenrorel.phonecn.rx.RxBaseDaleyRetryHandlerV2;
import com.fenrorel.phonecn.rx.RxUtil;
import com.dalraria.ui.OomiToast;
import com.fenrorel.util.UtilsSharedPreferences;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.fenrorel.api.FTP2PApi;
import com.fenrorel.ftnetworklibrary.constant.Code;

/**
 * The host activity calls back through OnDeviceSettingsButtonListener, the rename dialog through
 * OnClickRenameDeviceListener and the list adapter through OnItemClickListener. All three are
 * registered on this instance, in initView or onItemClick.
 */
public class DeviceSettingsFragment extends BaseFragment implements View.OnClickListener, DeviceSettingsActivity.OnDeviceSettingsButtonListener,
        RenameDeviceDialog.OnClickRenameDeviceListener, DeviceSettingsAdapter.OnItemClickListener {

    /**
     * mActivity cast to the settings activity in initView. The cast throws ClassCastException
     * under any other host, and every fragment switch here goes through its replaceFragment.
     */
    private DeviceSettingsActivity dsActivity;
    private RecyclerView recyclerView;
    private DeviceSettingsAdapter deviceSettingsAdapter;
    /**
     * Starts empty so the adapter has a list before the first response. refreshUI replaces this
     * reference with the server's list, so the adapter must be given the new list again.
     */
    private List<UIPartConfigDetailInfo> deviceConfigDetailInfoList = new ArrayList<>();
    private DialogUtils dialogUtils;
    private RenameDeviceDialog renameDeviceDialog;
    /**
     * Device, room and floor context read from the shared view model. requestNodeOnlineStatus
     * builds its request from it, and both skip methods replace its device info with devRs before
     * launching.
     */
    private DeviceAndRoomItemInfo darif;
    /**
     * Device read from the view model. Its uuid keys every request here, and its name is updated
     * locally after a successful rename.
     */
    private DeviceInfo deviceInfo;
    /**
     * Created on the first room-change tap and reused on later ones, while the gateway room
     * fragment for FT101 and FT136 is made new each time.
     */
    private DeviceChangeRoomFragment deviceChangeRoomFragment;
    /**
     * Set once the home-screen visibility switch is toggled; onDestroyView then broadcasts so the
     * desktop refreshes.
     */
    private boolean desktopFlag = false;
    /**
     * Latest device record from getResByUUID. The skip methods take no arguments and read it after
     * the response that set it.
     */
    private DeviceInfo devRs;
    /**
     * Captured from the tapped entry's status value before the asynchronous fetch, because
     * SkipCustomSetting reads it only after the response arrives.
     */
    String wallSwitchType;

    /**
     * ViewModelProviders.of(activity) scopes the view model to the host, so this reads the same
     * instance other fragments of that activity use. It must run before refreshUI, which
     * dereferences deviceInfo.
     */
    private void setDeviceAndRoomItemInfo(){
        DeviceRoomViewModel viewModel= ViewModelProviders.of(dsActivity).get(DeviceRoomViewModel.class);
        darif=viewModel.getDeviceAndRoomItemInfo();
        deviceInfo=viewModel.getDeviceInfo();
    }


    @Override
    protected View initView() {
        // The cast has to come first, since setDeviceAndRoomItemInfo and the adapter both use
        // dsActivity.
        dsActivity = (DeviceSettingsActivity) mActivity;
        setDeviceAndRoomItemInfo();
        View view = View.inflate(mActivity, R.layout.fragment_device_settings, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(dsActivity));
        deviceSettingsAdapter = new DeviceSettingsAdapter(dsActivity);
        // Binds the empty list so the RecyclerView shows nothing until refreshUI's response
        // arrives.
        deviceSettingsAdapter.setConfigList(deviceConfigDetailInfoList);
        deviceSettingsAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(deviceSettingsAdapter);
        dialogUtils = DialogUtils.getInstance();
        // Routes the host's header button clicks to clickSettingButton. The next three calls hide
        // the settings button and the right text, and set the title.
        dsActivity.setOnDeviceSettingsButtonListener(this);
        dsActivity.setSettingBtn(false);
        dsActivity.showRightText(false);
        dsActivity.setSettingTitle(getString(R.string.device_settings));
        // Fires the config request last, after the adapter exists, since the response writes into
        // it.
        refreshUI();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Broadcasts only when visibility was changed during this view, so opening and leaving
        // settings sends nothing.
        if(desktopFlag){
            Intent it = new Intent("ACTION_UPDATA_DESKTOP");
            mActivity.sendBroadcast(it);
        }
    }

    /**
     * Loads the setting entries for this device, keyed by its uuid and the logged-in account id.
     * The loading dialog is shown on subscribe and hidden in doFinally, whether the call succeeds
     * or fails.
     */
    private void refreshUI (){
        Map<String,String > map = new HashMap<>();
        map.put("devUuid",deviceInfo.getDeviceUuid() );
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        // The response is mapped to its AllConfigInfoInPart payload before the thread switch, so
        // onCustomNext receives the payload directly.
        RetrofitUtil.getInstance().createGatewayApi()
                .getDeviceSettingConfigDetail(map)
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .doOnSubscribe(disposable -> {
                    DialogUtils.getInstance().showOomiDialog(dsActivity);
                })
                .doFinally(() -> {DialogUtils.getInstance().hideOomiDialog();})
                .subscribe(new DefaultGlobalObserver<AllConfigInfoInPart>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Tied to the fragment's destroy, so a late response is disposed rather
                        // than delivered to a gone view.
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(AllConfigInfoInPart allConfigInfoInPart) {
                        super.onCustomNext(allConfigInfoInPart);
                        if(null != allConfigInfoInPart){
                            // The field now points at the server's list, not the one the adapter
                            // was built with, hence the setConfigList call below.
                            deviceConfigDetailInfoList= allConfigInfoInPart.getConfigList();
                            if(null != deviceConfigDetailInfoList){
                                // the item with proId 1 is not shown here
                                for (int i = 0; i < deviceConfigDetailInfoList.size() ; i++) {
                                    // Removing by index inside the loop works only because of the
                                    // immediate break, so only the first match goes. Example:
                                    // proIds [1, 2, 4, 1] become [2, 4, 1].
                                    if(deviceConfigDetailInfoList.get(i).getProId() == 1){
                                        deviceConfigDetailInfoList.remove(i);
                                        break;
                                    }
                                }
                                deviceSettingsAdapter.setConfigList(deviceConfigDetailInfoList);
                                deviceSettingsAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onCustomError(Throwable throwable) {
                        // A failed load leaves the previous list on screen and shows the
                        // data-parsing error text.
                        showError(throwable,R.string.data_parsing_error);
                    }
                });

    }

    /**
     * Dispatches a tapped entry by proId, and ids with no case are ignored. Entries that need the
     * current device record go through getResByUUID with the same id as flag, which is why that
     * method switches on the same numbers.
     */
    @Override
    public void onItemClick(UIPartConfigDetailInfo uiPartConfigDetailInfo) {
        // The Integer is unboxed by the switch, so proId must be non-null.
        Integer proId = uiPartConfigDetailInfo.getProId();
        switch (proId){
            case 2:  //重命名
            case 24:
                // A new dialog is made for each tap, prefilled with the current name, and its
                // confirm lands in clickRenameDevice. Ids 2 and 24 share this path.
                renameDeviceDialog = new RenameDeviceDialog();
                renameDeviceDialog.setContentText(getString(R.string.dialog_rename_device_name_content));
                renameDeviceDialog.setEditText(deviceInfo.getDeviceName());
                renameDeviceDialog.setOnClickRenameDeviceListener(this);
                renameDeviceDialog.show(getFragmentManager(), "0");
                break;
            case 23://次级设置
                getResByUUID(proId);  //去别的地方请求，然后返回
                break;
            case 4: //更改房间
                // getModel() must be non-null, since equals is called on it. Models FT101 and
                // FT136 get the gateway room screen; all others get the device one.
                if(deviceInfo.getModel().equals("FT101") ||deviceInfo.getModel().equals("FT136") ){
                    GatewayChangeRoomFragment gatewayChangeRoomFragment = new GatewayChangeRoomFragment();
                    dsActivity.replaceFragment(R.id.add_device_setting_fragment, gatewayChangeRoomFragment);
                }else {
                    if (null == deviceChangeRoomFragment) {
                        deviceChangeRoomFragment = new DeviceChangeRoomFragment();
                    }
                    dsActivity.replaceFragment(R.id.add_device_setting_fragment, deviceChangeRoomFragment);
                }
                break;
            case 20:   //删除
                DeviceDataConverUtil.showDeviceRemove(dsActivity,darif);
                break;
            case 22:  //强制删除
                DeviceDataConverUtil.showDeviceForceRemove(dsActivity,darif);
                break;
            case 21:  //检查在线状态
                requestNodeOnlineStatus();
                break;
            case 13:
                // Read now, because getResByUUID answers asynchronously and SkipCustomSetting uses
                // the field later.
                wallSwitchType=uiPartConfigDetailInfo.getConfigValue().getStatusValue().getValue();
                getResByUUID(13);
                break;
            case 9:
                getResByUUID(9);
                break;
            case 14: //更改门铃音乐
                getResByUUID(14);
                break;
            case 16: //门铃音乐
                getResByUUID(16);
                break;
            case 7: //视频保存
                getResByUUID(7);
                break;
            case 6: //自动录制
                getResByUUID(6);
                break;
            case 15: //门铃删除
                getResByUUID(15);
                break;
            case 5: // 冷却周期
                getResByUUID(5);
                break;
            case 8:
                getResByUUID(8);
                break;
            case 11:            //窗帘更多设置
                getResByUUID(11);
                break;
            case 12:
                getResByUUID(12);
                break;
            case 10:             //AC预设模式
                getResByUUID(10);
                break;
            case 25:
                editDeviceGroup();//分组管理
                break;
            case 26:
                DeviceDataConverUtil.showDeviceRemoveGroup(dsActivity,darif);//删除分组
                break;
        }
    }

    private void editDeviceGroup() {
        ActivityIntent.startActivityWithData(mActivity,DeviceGroupAddDevActivity.class,deviceInfo);
    }

    /**
     * Runs when a switch entry is toggled. The entry's status string carries the new state and is
     * sent to the gateway according to proId; other ids are ignored.
     */
    @Override
    public void onCheckedChanged(UIPartConfigDetailInfo uiPartConfigDetailInfo) {
        String devUuid = deviceInfo.getDeviceUuid();
        String auid = AccountDOImpl.getLoginAccount().getAuid();

        /**
         * 通用的详细设备状态获取
         */
        String status =  uiPartConfigDetailInfo.getConfigValue().getStatusValue().getStatus();
        // Parsed for every proId before the switch, so status must be a numeric string even for
        // entries that use it only as text; otherwise Integer.valueOf throws
        // NumberFormatException.
        int enabled = Integer.valueOf(status);
        int proId=uiPartConfigDetailInfo.getProId();
        switch (proId){
            case 18: //故障提醒
                ChangeDeviceNotificationStatus updateDeviceNotificationForm = new ChangeDeviceNotificationStatus();
                updateDeviceNotificationForm.setAuid(auid);
                updateDeviceNotificationForm.setDeviceUuid(devUuid);
                updateDeviceNotificationForm.setSn( deviceInfo.getSn());
                // The raw status string is sent as pushable, and the response is not inspected.
                updateDeviceNotificationForm.setPushable(status);
                GatewayApiUtil.updateDeviceNotification(updateDeviceNotificationForm, new DefaultGlobalObserver(){
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(Object o) {
                        super.onCustomNext(o);
                    }
                });
                break;
            case 19: //隐藏或显示门铃在主页
                DeviceStatus deviceStatus = new DeviceStatus();
                deviceStatus.setAuid(auid);
                deviceStatus.setActive(1);
                deviceStatus.setDeviceUuid(devUuid);
                    // Inverts the switch: status "1" sends hidden 0, and any other value sends
                    // hidden 1.
                    if (status.equals("1")){
                    deviceStatus.setHidden(0);
                    }else {
                    deviceStatus.setHidden(1);
                    }
                GatewayApiUtil.updateDeviceStatus(deviceStatus,new DefaultGlobalObserver(){
                    @Override
                    public void onCustomNext(Object o) {
                        super.onCustomNext(o);
                    }
                });
                // Set as soon as the request is sent, not in the response callback.
                desktopFlag = true;
                break;
            case 9:
                // Needs a selected home. The phone guid from shared preferences goes out as the
                // push token, with the parsed status as enabled.
                String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
                String pushToken = UtilsSharedPreferences.getPhoneGuid();
                UpdateTriggerStatusRequest updateTriggerStatus = new UpdateTriggerStatusRequest(auid,pushToken,homeId,devUuid,enabled);
                // OomiHttpNoDataFunction turns the response into a Completable, so success has no
                // payload. Only errors are reported, with the IR setting failure text.
                Disposable triggerDisposable = RetrofitUtil.getInstance().createGatewayApi()
                        .updateTriggerSirenStatus(updateTriggerStatus)
                        .flatMapCompletable(new OomiHttpNoDataFunction())
                        .compose(RxUtil.ioToMainCompletable())
                        .subscribe(() -> {}, throwable -> showError(throwable, R.string.ir_setting_failure));
                addDisposableUtilDestroy(triggerDisposable);
                break;
        }
    }

    /**
     * Asks the gateway to query the node, then checks a second endpoint for the result through the
     * retry handler. It shows an online or offline toast.
     */
    private void requestNodeOnlineStatus() {

        String auid = AccountDOImpl.getLoginAccount().getAuid();
        String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
        // All ids except auid and homeId come from darif, so its floor, room and device info must
        // be present.
        String floorId = darif.getFloorInfo().getFloorId();
        String roomId = darif.getRoomInfo().getRoomId();
        String devUuid=darif.getDeviceInfo().getDeviceUuid();
        String sn=darif.getDeviceInfo().getSn();
        String model=darif.getDeviceInfo().getModel();
        NodeForm form = new NodeForm();
        form.setAuid(auid);
        form.setHomeId(homeId);
        form.setFloorId(floorId);
        form.setRoomId(roomId);
        form.setDeviceUuid(devUuid);
        form.setSn(sn);
        form.setModel(model);

        Observable<HttpResult> requestNodeOnlineStatusObservable =  RetrofitUtil.getInstance().createGatewayApi().requestNodeOnlineStatus(form);
        Observable<HttpResult<DeviceOnlineInfo>> checkRequestNodeOnlineStatusObservable =
                RetrofitUtil.getInstance().createGatewayApi().checkRequestNodeOnlineStatus(form);
        // The first observable sends the query and the second checks the result. The setters pass
        // a 2000 ms delay and 9 retries for the check, and "4371" as the retry code.
        RxBaseDaleyRetryHandlerV2 rxBaseDaleyRetryHandlerV2 = RxBaseDaleyRetryHandlerV2.newInstance();
        rxBaseDaleyRetryHandlerV2.setFirstAction(requestNodeOnlineStatusObservable);
        rxBaseDaleyRetryHandlerV2.setSecondAction(checkRequestNodeOnlineStatusObservable);
        rxBaseDaleyRetryHandlerV2.setSecondDelay(2000L);
        rxBaseDaleyRetryHandlerV2.setSecondRetryTimes(9L);
        rxBaseDaleyRetryHandlerV2.setRetryCode("4371");
        // The loading dialog is opened in onCustomSubscribe below and closed here.
        rxBaseDaleyRetryHandlerV2.setDoFinally(() -> {
            dialogUtils.hideOomiDialog();
        });
        rxBaseDaleyRetryHandlerV2.setResultObserver(new DefaultGlobalObserver<HttpResult<DeviceOnlineInfo>>(){
            @Override
            public void onCustomSubscribe(Disposable d) {
                super.onCustomSubscribe(d);
                addDisposableUtilDestroy(d);
                dialogUtils.showOomiDialog(getActivity());
            }

            @Override
            public void onCustomNext(HttpResult<DeviceOnlineInfo> deviceOnlineInfoHttpResult) {
                super.onCustomNext(deviceOnlineInfoHttpResult);
                String online = deviceOnlineInfoHttpResult.getData().getOnline();
                // "0".equals is null-safe, so only exactly "0" reports offline, and null or any
                // other value shows the online toast. getData() itself must be non-null.
                if("0".equals(online)){
                    OomiToast.showOomiToast(getString(R.string.device_offline));
                } else {
                    OomiToast.showOomiToast(getString(R.string.device_online));
                }
                // Stores the result on the device held by darif, so code reading it later sees the
                // new state.
                darif.getDeviceInfo().setOnline(online);
            }

            @Override
            public void onCustomError(Throwable throwable) {
                super.onCustomError(throwable);
                // An error shows the offline text.
                showError(throwable,R.string.device_offline);
            }
        });
    }

    private void showRemoveDeviceFailDialog() {
        ModelDialogOkInstance modelDialogOk = new ModelDialogOkInstance();
        modelDialogOk.setCenter();
        modelDialogOk.setContent(getString(R.string.remove_device_fail));
        modelDialogOk.show(mActivity.getFragmentManager(), null);
    }

    /**
     * Sends the new name with active 1. The loading dialog is shown at once rather than on
     * subscribe, and doFinally hides it.
     */
    @Override
    public void clickRenameDevice(String name) {
        DialogUtils.getInstance().showOomiDialog(getActivity());
        ChangeDeviceInfo changeDeviceInfo = new ChangeDeviceInfo();
        changeDeviceInfo.setDeviceUuid(deviceInfo.getDeviceUuid());
        changeDeviceInfo.setActive(1);
        changeDeviceInfo.setDeviceName(name);
        changeDeviceInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi()
                .updateDeviceInfo(changeDeviceInfo)
                .compose(RxUtil.ioToMain())
                .doFinally(() -> {
                    DialogUtils.getInstance().hideOomiDialog();
                })
                .subscribe(new GlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> objectHttpResult) {
                        // Only OPERATE_SUCCESS counts. Any other code leaves the name unchanged
                        // and shows no message.
                        if (Code.OPERATE_SUCCESS.equals(objectHttpResult.getCode())) {
                            deviceInfo.setDeviceName(name);
                            // Reloads the entries so the list reflects the rename, then broadcasts
                            // the name under ACTION_CHANGE_NAME as EXTRA_MESSAGE.
                            refreshUI();
                            //发广播通知
                            Intent intent = new Intent ("ACTION_CHANGE_NAME");
                            intent.putExtra("EXTRA_MESSAGE", name);
                            mActivity.sendBroadcast(intent);
                        }
                    }

                    @Override
                    public void onCustomError(Throwable throwable) {
                        showError(throwable, R.string.ir_setting_failure);
                    }

                    @Override
                    public void onCustomComplete() {

                    }
                });
    }

    @Override
    public void clickSettingButton(View view) {
        // Only the back button id is handled, and finishing the activity closes this fragment with
        // it.
        switch (view.getId()) {
            case R.id.device_setting_detail_back: {
                mActivity.finish();
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Fetches the full device record by uuid and account id, keeps it in devRs, then opens the
     * screen the flag selects. Flags come from onItemClick's proIds, and nothing opens unless the
     * code is OPERATE_SUCCESS.
     */
    private void getResByUUID(int flag){
        AccountDO accountDO = AccountDOImpl.getLoginAccount();
        Map<String,String> accountParams = new HashMap<>();
        accountParams.put("devUuid", deviceInfo.getDeviceUuid());
        accountParams.put("auid", accountDO.getAuid());

        RetrofitUtil.getInstance().createGatewayApi()
                .getResByUUID(accountParams)
                .compose(RxUtil.ioToMain())
                .doOnSubscribe(disposable -> {
                    DialogUtils.getInstance().showOomiDialog(getActivity());
                })
                .doFinally(() -> {
                    DialogUtils.getInstance().hideOomiDialog();
                })
                .subscribe(new GlobalObserver<HttpResult<DeviceInfo>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<DeviceInfo> deviceInfoHttpResult) {
                        if (Code.OPERATE_SUCCESS.equals(deviceInfoHttpResult.getCode())) {
                            Gson gson = new Gson();
                            // Assigned before the switch so the skip methods, which take no
                            // arguments, can read it.
                            devRs = deviceInfoHttpResult.getData();
                            switch (flag){
                                case 6: //自动录制
                                    RecordCameraFragment recordCameraFragment = new RecordCameraFragment();
                                    recordCameraFragment.setDevRs(devRs);
                                    // Fragment targets replace the host's
                                    // add_device_setting_fragment container and receive the record
                                    // through setDevRs.
                                    dsActivity.replaceFragment(R.id.add_device_setting_fragment, recordCameraFragment);
                                    break;
                                case 7: //视频保存
                                    VideoSavingFragment videoSavingFragment = new VideoSavingFragment();
                                    videoSavingFragment.setDevRs(devRs);
                                    dsActivity.replaceFragment(R.id.add_device_setting_fragment, videoSavingFragment);
                                    break;
                                case 5: //冷却周期
                                    // For flags 5, 8, 14 and 16, the record is also serialized to
                                    // JSON and stored with FTP2PApi, keyed by device uuid, before
                                    // the next screen opens.
                                    FTP2PApi.putCordovaCallbackData(deviceInfo.getDeviceUuid(), gson.toJson(deviceInfoHttpResult.getData()));
                                    CooldownPeriodFragment cooldownPeriodFragment = new CooldownPeriodFragment();
                                    cooldownPeriodFragment.setDevRs(devRs);
                                    dsActivity.replaceFragment(R.id.add_device_setting_fragment, cooldownPeriodFragment);
                                    break;
                                case 11:   //窗帘
                                    CurtainDirectionFragment curtainDirectionFragment = new CurtainDirectionFragment();
                                    curtainDirectionFragment.setDevRs(devRs);
                                    dsActivity.replaceFragment(R.id.add_device_setting_fragment, curtainDirectionFragment);
                                    break;
                                case 10:   //AC预设模式
                                    ACPresetModesFragment acPresetModesFragment = new ACPresetModesFragment();
                                    acPresetModesFragment.setDevRs(devRs);
                                    dsActivity.replaceFragment(R.id.add_device_setting_fragment, acPresetModesFragment);
                                    break;
                                case 12:   //窗帘
                                    RescanCurtainFragment rescanCurtainFragment = new RescanCurtainFragment();
                                    rescanCurtainFragment.setDevRs(devRs);
                                    dsActivity.replaceFragment(R.id.add_device_setting_fragment, rescanCurtainFragment);
                                    break;
                                case 13:
                                   SkipCustomSetting();
                                    break;
                                case 14: //更改门铃音乐
                                    FTP2PApi.putCordovaCallbackData(deviceInfo.getDeviceUuid(), gson.toJson(deviceInfoHttpResult.getData()));
                                    Intent intent1 = new Intent(mActivity, DoorBellSetMusicActivicy.class);
                                    // Activity targets receive the record as the "deviceInfo"
                                    // extra.
                                    intent1.putExtra("deviceInfo", devRs);
                                    startActivity(intent1);
                                    break;
                                case 8:
                                    FTP2PApi.putCordovaCallbackData(deviceInfo.getDeviceUuid(), gson.toJson(deviceInfoHttpResult.getData()));
                                    Intent intent = new Intent(mActivity,SensorCalibrationActivity.class);
                                    intent.putExtra("deviceInfo",devRs);
                                    startActivity(intent);
                                    break;
                                case 15: //删除门铃按钮
                                    RemoveDoorBellButtonsDialog modelDialogOk = new RemoveDoorBellButtonsDialog();
                                    modelDialogOk.setTitle(getString(R.string.doorbell_remove_button));
                                    modelDialogOk.setContent(getString(R.string.doorbell_remove_button_desc));
                                    modelDialogOk.setCenter();
                                    modelDialogOk.setTextOK(getString(R.string.doorbell_remove));
                                    modelDialogOk.setTextOKColor("#FF0000");
                                    modelDialogOk.setDevRs(devRs);
                                    // Uses the activity's framework FragmentManager, so
                                    // getActivity() must still be attached when the response
                                    // arrives.
                                    modelDialogOk.show(getActivity().getFragmentManager(), null);
                                    break;
                                case 23:
                                    skipSecondarySetting();  //次级设置
                                    break;
                                case 16: //门铃更改设置 门铃音乐
                                    FTP2PApi.putCordovaCallbackData(deviceInfo.getDeviceUuid(), gson.toJson(deviceInfoHttpResult.getData()));
                                    Intent intent2 = new Intent(getActivity(), DoorBellSelectMusicActivicy.class);
                                    intent2.putExtra("deviceInfo", devRs);
                                    startActivity(intent2);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onCustomError(Throwable throwable) {
                        showError(throwable, R.string.data_parsing_error);
                    }

                    @Override
                    public void onCustomComplete() {

                    }
                });
    }

    /**
     * Bundles the switch type captured in onItemClick with darif, then swaps darif's device for
     * the fetched record before launch.
     */
    private void SkipCustomSetting() {
        WallSwitchData wallSwitchData = new WallSwitchData();
        wallSwitchData.setDeviceType(wallSwitchType);
        wallSwitchData.setDeviceAndRoomItemInfo(darif);
        darif.setDeviceInfo(devRs);
        ActivityIntent.startActivityWithData(mActivity, WallSwitchSettingsActivity.class, wallSwitchData);
    }

    /**
     * Makes the same swap as SkipCustomSetting, but darif itself is the launch payload.
     */
    private void skipSecondarySetting() {
        darif.setDeviceInfo(devRs);
        ActivityIntent.startActivityWithData(mActivity, SecondaryControlSettingActivity.class, darif);
    }
}
