/*
 * Lets the user move the device being configured in the settings activity to another room.
 * onAttach takes the item and the DeviceInfo from the view model scoped to the activity. initView
 * sets up the activity's title bar, registers this fragment as its button listener and registers a
 * broadcast receiver. initData shows a loading dialog, and refreshUI loads the floors and their
 * rooms into the adapter; the dialog is hidden when that request ends. Tapping a bound room shows
 * an info dialog instead. Tapping any other room sends the new device-room link to the gateway
 * and, on success, broadcasts ACTION_CHANGE_ROOM. The receiver reloads the rooms when a room is
 * added or a gateway relation changes.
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
import com.fenrorel.ftnetworklibrary.util.CustomObserver;
import com.fenrorel.ftnetworklibrary.util.GatewayApiUtil;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOkInstance;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.AddRoomActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceSettingsActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.adapter.SetGatewayRoomAdapter;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceRoomViewModel;
import com.fenrorel.phonecn.rx.RxUtil;
import com.dalraria.ui.OomiToast;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.HashMap;
import java.util.List;
import com.fenrorel.ftnetworklibrary.constant.Code;

public class GatewayChangeRoomFragment extends BaseFragment implements DeviceSettingsActivity.OnDeviceSettingsButtonListener, SetGatewayRoomAdapter.OnClickRoomListener {
    private SetGatewayRoomAdapter setGatewayRoomAdapter;
    private ListView roomListView;
    private DialogUtils dialogUtils;
    private int selectedRoomIndex = 0;
    private ChangeRoomBroadcast changeRoomBroadcast;
    private DeviceAndRoomItemInfo darif;
    private String tempRoomName;
    /**
     * The device whose room is changed; it is set in onAttach, before onClickRoom can use it.
     */
    private DeviceInfo deviceInfo;
    private String selectedRoomId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The model is scoped to the hosting activity, so this fragment reads the same instance as
        // the other fragments of that activity.
        DeviceRoomViewModel deviceRoomViewModel = ViewModelProviders.of(getActivity()).get(DeviceRoomViewModel.class);
        darif = deviceRoomViewModel.getDeviceAndRoomItemInfo();
        deviceInfo = deviceRoomViewModel.getDeviceInfo();
    }

    @Override
    protected View initView() {
        View groupActionsView = View.inflate(mActivity, R.layout.fragment_device_change_room_layout, null);
        roomListView = groupActionsView.findViewById(R.id.device_change_room_list_view);
        dialogUtils = DialogUtils.getInstance();
        ((DeviceSettingsActivity) mActivity).setSettingTitle(getString(R.string.add_device_change_room));
        ((DeviceSettingsActivity) mActivity).setSettingBtn(true);
        ((DeviceSettingsActivity) mActivity).setOnDeviceSettingsButtonListener(this);
        // The adapter starts empty; refreshUI fills it once the floors arrive.
        this.setGatewayRoomAdapter = new SetGatewayRoomAdapter();
        this.setGatewayRoomAdapter.setOnClickRoomListener(this);
        this.roomListView.setAdapter(this.setGatewayRoomAdapter);

        // A receiver is registered each time a view is built and unregistered in onDestroyView.
        // The two steps must stay paired, because unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        changeRoomBroadcast = new ChangeRoomBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RELATION_GATEWAY");
        intentFilter.addAction("ACTION_ADD_ROOM");
        mActivity.registerReceiver(changeRoomBroadcast, intentFilter);
        return groupActionsView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivity.unregisterReceiver(changeRoomBroadcast);
    }

    private class ChangeRoomBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Both actions just reload the room list, so the list stays current after a room is
            // added or a gateway is linked elsewhere.
            if (intent.getAction().equals("ACTION_ADD_ROOM")) {
                refreshUI();
            } else if (intent.getAction().equals("ACTION_RELATION_GATEWAY")) {
                refreshUI();
            }
        }
    }

    @Override
    public void onClickRoom(RoomInfo roomInfo) {
        if (roomInfo.getBinded() == 1) {
            //room is already bound and cannot be selected
            ModelDialogTitleOkInstance modelDialogTitleOkInstance = new ModelDialogTitleOkInstance();
            modelDialogTitleOkInstance.setTitle(getString(R.string.not_optional));
            modelDialogTitleOkInstance.setContent(getString(R.string.not_optional_des));
            modelDialogTitleOkInstance.setCenter();
            modelDialogTitleOkInstance.show(mActivity.getFragmentManager(), null);

        } else {
            //device can be set to the other room, and the room id will be updated.
            ChangeDeviceRoomRS changeDeviceRoomRS = new ChangeDeviceRoomRS();
            // The request carries the device uuid, the chosen room id, active set to 1, and the
            // logged-in account's auid.
            changeDeviceRoomRS.setActive(1);
            changeDeviceRoomRS.setDeviceUuid(deviceInfo.getDeviceUuid());
            changeDeviceRoomRS.setRoomId(roomInfo.getRoomId());
            changeDeviceRoomRS.setAuid(AccountDOImpl.getLoginAccount().getAuid());

            GatewayApiUtil.updateGatewayRoomRelation(changeDeviceRoomRS, new CustomObserver<HttpResult>() {
                @Override
                public void onCustomSubscribe(Disposable d) {
                    addDisposableUtilDestroy(d);
                }

                @Override
                public void onCustomNext(HttpResult httpResult) {
                    // Only the success code shows the toast and sends the broadcast; other codes
                    // and errors produce no feedback here.
                    if (Code.OPERATE_SUCCESS.equals(httpResult.getCode())) {
                        OomiToast.showOomiToast(mActivity, getString(R.string.set_succeed));
                        // ACTION_CHANGE_ROOM is not one of this fragment's own filter actions, so
                        // this broadcast does not make it reload.
                        Intent intent = new Intent("ACTION_CHANGE_ROOM");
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

        }
    }

    /**
     * Loads floors with their rooms for the selected home. With no selected home nothing is
     * requested and the dialog opened in initData is hidden directly.
     */
    private void refreshUI() {
        HomeInfoDO selectHomeInfoDO = HomeInfoDOImpl.getSelectHomeInfoDO();
        if (selectHomeInfoDO != null) {
            // The query sends two parameters: the selected home's id and the logged-in account's
            // auid.
            HashMap<String, String> paramss = new HashMap<>();
            paramss.put("homeId", selectHomeInfoDO.getHomeId());
            paramss.put("auid", AccountDOImpl.getLoginAccount().getAuid());
            RetrofitUtil.getInstance().createGatewayApi().getRoomGatewayRS(paramss)
                    .compose(RxUtil.ioToMain())
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            DialogUtils.getInstance().hideOomiDialog();
                        }
                    })
                    .subscribe(new GlobalObserver<HttpResult<List<FloorInfo>>>() {
                        @Override
                        public void onCustomSubscribe(Disposable d) {
                            addDisposableUtilDestroy(d);
                        }

                        @Override
                        public void onCustomNext(HttpResult<List<FloorInfo>> httpResult) {
                            // A failure code or null data leaves the current room list unchanged.
                            if (Code.OPERATE_SUCCESS.equals(httpResult.getCode())) {
                                List<FloorInfo> data = httpResult.getData();
                                if (data != null) {
                                    // Replaces the adapter's floors, then notifyDataSetChanged
                                    // redraws the ListView.
                                    setGatewayRoomAdapter.setFloorDetailInfos(data);
                                    setGatewayRoomAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onCustomComplete() {

                        }

                        @Override
                        public void onCustomError(Throwable e) {

                        }
                    });
        } else {
            DialogUtils.getInstance().hideOomiDialog();
        }
    }

    @Override
    protected void initData() {
        // The dialog is shown before the request; both branches of refreshUI hide it.
        DialogUtils.getInstance().showOomiDialog(getActivity());

        refreshUI();
    }

    @Override
    public void clickSettingButton(View v) {
        // Back returns to the settings fragment. The edit icon opens AddRoomActivity, and the list
        // reloads when an ACTION_ADD_ROOM broadcast arrives.
        switch (v.getId()) {
            case R.id.device_setting_detail_back:
                toDeviceSettingsFragment();
                break;
            case R.id.setting_edit_icon_btn:
                Intent intent = new Intent(mActivity, AddRoomActivity.class);
                mActivity.startActivity(intent);
                break;
        }
    }

    private void toDeviceSettingsFragment() {
        // Each time, a new DeviceSettingsFragment is created and passed to the activity's
        // replaceFragment for the settings container.
        DeviceSettingsFragment f = new DeviceSettingsFragment();
        ((DeviceSettingsActivity) mActivity).replaceFragment(R.id.add_device_setting_fragment, f);
    }
}
