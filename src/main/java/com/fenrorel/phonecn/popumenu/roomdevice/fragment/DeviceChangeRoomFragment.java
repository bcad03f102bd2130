/*
 * Lets the user move one device into another room of the selected home. onAttach reads the device
 * and its current floor and room from the activity-scoped DeviceRoomViewModel. initView wires the
 * room list, the host DeviceSettingsActivity's title and back-button listener, and a receiver
 * whose two actions reload the floors and rooms through refreshUI, as initData does on first load.
 * Choosing a room with binded 1 sends a change-room request and, on success, updates darif and
 * broadcasts ACTION_CHANGE_ROOM. Choosing any other room opens RoomRelationGatewayActivity
 * instead.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;

import com.fenrorel.ftdatabaselibrary.dao.HomeInfoDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.ChangeDeviceRoomRS;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.RoomInfo;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.AddRoomActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceSettingsActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.RoomRelationGatewayActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.adapter.SetDeviceRoomAdapter;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceRoomViewModel;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.rx.biz.RoomWithFloorInfo;
import com.dalraria.ui.OomiToast;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import com.fenrorel.ftnetworklibrary.constant.Code;

/**
 * to change deviceInfo room
 */
public class DeviceChangeRoomFragment extends BaseFragment implements DeviceSettingsActivity.OnDeviceSettingsButtonListener,
        SetDeviceRoomAdapter.OnClickRoomListener, View.OnClickListener {

    private ListView roomListView;
    private SetDeviceRoomAdapter setDeviceRoomAdapter;
    private DeviceInfo deviceInfo;
    /**
     * Current floor and room of the device as returned by the view model. It is edited in place
     * after a successful move, and refreshUI reads its room id to mark the selected row.
     */
    private DeviceAndRoomItemInfo darif;
    /**
     * Devices with one of these models have every room forced to binded 1 by deviceIgnoreBinded.
     * Choosing any room then moves them directly instead of opening the gateway relation screen.
     */
    private List<String> DEVICE_IGNORE_BINDED_MODELS = Arrays.asList(
            "EZCAM",
            "EXD_TUYA_CZ",
            "EXD_TUYA_CZMT",
            "EXD_TUYA_CZMTMT");
    private ChangeRoomBroadcast changeRoomBroadcast;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Scoping to getActivity() gives this fragment the same view model instance as other
        // fragments of that activity, so deviceInfo and darif come from there rather than from
        // arguments.
        DeviceRoomViewModel viewModel = ViewModelProviders.of(getActivity()).get(DeviceRoomViewModel.class);
        darif = viewModel.getDeviceAndRoomItemInfo();
        deviceInfo = viewModel.getDeviceInfo();
    }

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_device_change_room_layout, null);
        view.findViewById(R.id.add_room).setOnClickListener(this);
        roomListView = view.findViewById(R.id.device_change_room_list_view);
        ((DeviceSettingsActivity) mActivity).setSettingTitle(getString(R.string.add_device_change_room));
        ((DeviceSettingsActivity) mActivity).setSettingBtn(false);
        ((DeviceSettingsActivity) mActivity).setOnDeviceSettingsButtonListener(this);
        // The adapter starts empty and stays empty until refreshUI gets a successful, non-null
        // floor list.
        setDeviceRoomAdapter = new SetDeviceRoomAdapter();
        setDeviceRoomAdapter.setOnClickRoomListener(this);
        roomListView.setAdapter(setDeviceRoomAdapter);
        // Registered with the activity here and unregistered in onDestroyView. Each view creation
        // must be paired with one destruction, because Android throws on unregistering a receiver
        // that is not registered.
        changeRoomBroadcast = new ChangeRoomBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RELATION_GATEWAY");
        intentFilter.addAction("ACTION_ADD_ROOM");
        mActivity.registerReceiver(changeRoomBroadcast, intentFilter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivity.unregisterReceiver(changeRoomBroadcast);
    }

    @Override
    public void onClickRoom(RoomWithFloorInfo roomWithFloorInfo) {
        RoomInfo roomInfo = roomWithFloorInfo.getRoomInfo();
        // Rooms with binded 1 take the direct move request; any other value, for example 0, falls
        // to the else branch, which opens the gateway relation screen.
        if (roomInfo.getBinded() == 1) {
            // The dialog shown here is hidden by doFinally below, whether the request ends in
            // success, a non-success code or an error.
            DialogUtils.getInstance().showOomiDialog(getActivity());
            ChangeDeviceRoomRS changeDeviceRoomRS = new ChangeDeviceRoomRS();
            changeDeviceRoomRS.setActive(1);//设备是否激活（1:激活，0:未激活）
            changeDeviceRoomRS.setDeviceUuid(deviceInfo.getDeviceUuid());
            changeDeviceRoomRS.setRoomId(roomInfo.getRoomId());
            changeDeviceRoomRS.setAuid(AccountDOImpl.getLoginAccount().getAuid());
            RetrofitUtil.getInstance().createGatewayApi().updateDeviceRoomRs(changeDeviceRoomRS)
                    .compose(RxUtil.ioToMain())
                    .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                    .subscribe(new GlobalObserver<HttpResult<Object>>() {
                        @Override
                        public void onCustomSubscribe(Disposable d) {
                            // Handing the subscription to addDisposableUtilDestroy ties it to the
                            // fragment so a late response is not delivered after destruction.
                            addDisposableUtilDestroy(d);
                        }

                        @Override
                        public void onCustomNext(HttpResult<Object> objectHttpResult) {
                            // Only OPERATE_SUCCESS counts. Any other code leaves darif unchanged
                            // and shows no toast, and the error callback below does nothing beyond
                            // the dialog being hidden.
                            if (Code.OPERATE_SUCCESS.equals(objectHttpResult.getCode())) {
                                OomiToast.showOomiToast(mActivity, getString(R.string.set_succeed));
                                // darif is updated before the broadcast so a later refreshUI
                                // passes the new room id to setRoomID and marks the moved-to room.
                                darif.getFloorInfo().setFloorId(roomWithFloorInfo.getFloorInfo().getFloorId());
                                darif.getRoomInfo().setRoomId(roomWithFloorInfo.getRoomInfo().getRoomId());
                                //broadcast the device's new floor and room
                                Intent intent = new Intent("ACTION_CHANGE_ROOM");
                                // Floor id goes under EXTRA_MESSAGE and room id under
                                // EXTRA_MESSAGE_2. This fragment does not listen for
                                // ACTION_CHANGE_ROOM, so its own list is not reloaded by it.
                                intent.putExtra("EXTRA_MESSAGE", roomWithFloorInfo.getFloorInfo().getFloorId());
                                intent.putExtra("EXTRA_MESSAGE_2", roomWithFloorInfo.getRoomInfo().getRoomId());
                                mActivity.sendBroadcast(intent);
                            }
                        }

                        @Override
                        public void onCustomError(Throwable e) {
                        }

                        @Override
                        public void onCustomComplete() {
                        }
                    });
        } else {
            //create new room need reRelation gateway
            Intent intent = new Intent(mActivity, RoomRelationGatewayActivity.class);
            // The room id travels under the key roomId. This fragment reloads when an
            // ACTION_RELATION_GATEWAY broadcast arrives.
            intent.putExtra("roomId", roomInfo.getRoomId());
            startActivity(intent);
        }
    }

    /**
     * Reloads the movable floors and rooms for this device. With no selected home it sends no
     * request and the list keeps its old contents.
     */
    private void refreshUI() {
        HomeInfoDO selectHome = HomeInfoDOImpl.getSelectHomeInfoDO();
        if (selectHome != null) {
            HashMap paramet = new HashMap<>();
            paramet.put("homeId", selectHome.getHomeId());
            paramet.put("auid", AccountDOImpl.getLoginAccount().getAuid());
            paramet.put("devUuid", deviceInfo.getDeviceUuid());
            // doFinally hides the loading dialog even when a broadcast-triggered reload never
            // showed it.
            RetrofitUtil.getInstance().createGatewayApi().getDeviceMoveRoomListByDevUuidHomeid(paramet)
                    .compose(RxUtil.ioToMain())
                    .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                    .subscribe(new GlobalObserver<HttpResult<List<FloorInfo>>>() {
                        @Override
                        public void onCustomSubscribe(Disposable d) {
                            addDisposableUtilDestroy(d);
                        }

                        @Override
                        public void onCustomNext(HttpResult<List<FloorInfo>> listHttpResult) {
                            if (Code.OPERATE_SUCCESS.equals(listHttpResult.getCode())) {
                                List<FloorInfo> response = listHttpResult.getData();
                                // A null data list leaves the adapter untouched, while an empty
                                // list replaces the rows with nothing.
                                if (response != null) {
                                    // This must run before setFloorDetailInfos so the adapter sees
                                    // the forced binded flags and onClickRoom takes the
                                    // direct-move branch.
                                    deviceIgnoreBinded(response);
                                    setDeviceRoomAdapter.setRoomID(darif.getRoomInfo().getRoomId());
                                    setDeviceRoomAdapter.setFloorDetailInfos(response);
                                    setDeviceRoomAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onCustomError(Throwable e) {
                        }

                        @Override
                        public void onCustomComplete() {
                        }
                    });
        }
    }

    /**
     * Edits the RoomInfo objects of the response in place. A device of type 2 or 3, or with model
     * EZCAM, gets binded 1 on every room of every floor. A type 1 device with another model keeps
     * the server's values. Floors with a null room list are skipped.
     */
    private void deviceIgnoreBinded(List<FloorInfo> response) {
        //for these models and device types every room is treated as bound
        if (DEVICE_IGNORE_BINDED_MODELS.contains(deviceInfo.getModel())
                || deviceInfo.getDeviceType() == 2 || deviceInfo.getDeviceType() == 3) {
            for (int i = 0; i < response.size(); i++) {
                List<RoomInfo> roomList = response.get(i).getRoomList();
                if (roomList != null) {
                    for (int j = 0; j < roomList.size(); j++) {
                        roomList.get(j).setBinded(1);
                    }
                }
            }
        }
    }

    @Override
    protected void initData() {
        // refreshUI hides the loading dialog when its request ends but never shows it, so the
        // first load shows it here when a home is selected. Reloads triggered by broadcasts run
        // without it.
        if (HomeInfoDOImpl.getSelectHomeInfoDO() != null) {
            DialogUtils.getInstance().showOomiDialog(getActivity());
        }
        refreshUI();
    }

    @Override
    public void clickSettingButton(View v) {
        // Only the host's back button is handled; any other id is ignored.
        switch (v.getId()) {
            case R.id.device_setting_detail_back:
                toDeviceSettingsFragment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Adding a room happens in AddRoomActivity. The list reloads here only when an
            // ACTION_ADD_ROOM broadcast reaches the receiver.
            case R.id.add_room:
                Intent intent = new Intent(mActivity, AddRoomActivity.class);
                mActivity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void toDeviceSettingsFragment() {
        // A new DeviceSettingsFragment is built on each back press rather than reused, and the
        // host activity places it in the add_device_setting_fragment container.
        DeviceSettingsFragment deviceSettingsFragment = new DeviceSettingsFragment();
        ((DeviceSettingsActivity) mActivity).replaceFragment(R.id.add_device_setting_fragment, deviceSettingsFragment);
    }

    //refresh UI
    private class ChangeRoomBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two actions registered in initView arrive here, and both just reload the
            // list. Neither reload shows the loading dialog.
            if (intent.getAction().equals("ACTION_ADD_ROOM")) {
                refreshUI();
            } else if (intent.getAction().equals("ACTION_RELATION_GATEWAY")) {
                refreshUI();
            }
        }
    }
}
