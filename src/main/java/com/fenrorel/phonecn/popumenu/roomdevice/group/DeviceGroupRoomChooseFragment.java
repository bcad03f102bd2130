/*
 * Collects a name and a room for a new device group, then asks the gateway to create it. A type
 * chosen earlier arrives through setModel. Rooms are fetched for the selected home on every
 * resume, every room is marked with a binded value of 1, and the rooms go to SetDeviceRoomAdapter.
 * The adapter reports taps back through onClickRoom, which stores the selection. The host
 * activity's right button acts as Done: it checks the name and the room, then posts the group. On
 * success it refreshes cached desktop and room data and moves on to DeviceGroupAddDevActivity with
 * the created device.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.HomeInfoDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.AddDeviceGroupInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.RoomInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.mainpage.control.RefreshDeskTopUtils;
import com.fenrorel.phonecn.popumenu.irremotes.RemoteBaseFragment;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.AddRoomActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.adapter.SetDeviceRoomAdapter;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceDataConverUtil;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.rx.biz.RoomWithFloorInfo;
import com.fenrorel.phonecn.utils.NameTextWatcher;
import com.dalraria.ui.OomiToast;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

public class DeviceGroupRoomChooseFragment extends RemoteBaseFragment implements View.OnClickListener, SetDeviceRoomAdapter.OnClickRoomListener {
    public static final String BS_TAG = "DeviceGroupRoomChooseFragment";

    private BaseSettingItemActivity activity;
    private TextView btnDone;
    private EditText editText_name;
    private ImageView img_clear;
    private ListView listView_room;

    /**
     * Stays an empty string unless setModel is called before Done is pressed.
     * DeviceGroupTypeChooseFragment sets it to the chosen config's proName.
     */
    private String model = "";
    private String name = "";

    /**
     * Null until a room is tapped. A later getRooms reload does not clear it, so an earlier
     * selection survives a list refresh.
     */
    private RoomWithFloorInfo currentSelectedRoom;

    private SetDeviceRoomAdapter setDeviceRoomAdapter;

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseSettingItemActivity, or this cast throws ClassCastException. The
        // right button is taken here, so initTitleBar can only style it after attach.
        activity = (BaseSettingItemActivity) context;
        btnDone = activity.getRightButton();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        btnDone.setText(R.string.done);
        btnDone.setTextColor(getResources().getColor(R.color.oomi_normal_orange));
        btnDone.setVisibility(View.VISIBLE);
        btnDone.setOnClickListener(view -> {
            // Trimming makes a name of only spaces count as empty. The name is checked before the
            // room, so a user missing both sees only the name toast.
            name = editText_name.getText().toString().trim();
            if (name.isEmpty()) {
                OomiToast.showOomiToast(getContext(), getString(R.string.name_can_not_be_empty));
            } else if (currentSelectedRoom == null) {
                OomiToast.showOomiToast(getContext(), getString(R.string.room_is_necessary));
            } else {
                goAddDevices();
            }

        });

    }

    /**
     * Builds the request from the trimmed name, the stored model and the selected room's id. It
     * must only run after both Done checks pass, because it dereferences currentSelectedRoom
     * without a null check.
     */
    private void goAddDevices() {
        AddDeviceGroupInfo addDeviceGroupInfo = new AddDeviceGroupInfo();
        String auid = AccountDOImpl.getLoginAccountAuid();
        String roomId = currentSelectedRoom.getRoomInfo().getRoomId();
        addDeviceGroupInfo.setAuid(auid);
        addDeviceGroupInfo.setName(name);
        addDeviceGroupInfo.setImage("0");
        addDeviceGroupInfo.setRoomId(roomId);
        addDeviceGroupInfo.setModel(model);
        // OomiHttpConvertFunction unwraps the HTTP result to a DeviceInfo, and ioToMain delivers
        // the callbacks on the main thread where views and activities are touched.
        RetrofitUtil.getInstance()
                .createGatewayApi()
                .createDeviceGroupInfo(addDeviceGroupInfo)
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<DeviceInfo>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        // The subscription is handed to the base fragment's
                        // addDisposableUtilDestroy.
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(DeviceInfo newDevice) {
                        // Both refresh notices are sent before the switch, so other screens reload
                        // data that includes the new group. The new DeviceInfo is then passed to
                        // the next activity and the current activity finishes.
                        RefreshDeskTopUtils.notifyDeTopDataNeedChange(activity);
                        DeviceDataConverUtil.notifyRoomAndDeviceDataNeedChange(activity);
                        ActivityIntent.startActivityWithDataAndFinish(mActivity, DeviceGroupAddDevActivity.class, newDevice);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e, R.string.ir_create_failure);
                    }
                });
    }

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_device_group_room_choose_layout, null);
    }

    public static DeviceGroupRoomChooseFragment newInstance() {
        return new DeviceGroupRoomChooseFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        editText_name = view.findViewById(R.id.editText_name);
        editText_name.setHint(getString(R.string.device_group_name));
        img_clear = view.findViewById(R.id.img_clear);
        img_clear.setOnClickListener(this);
        NameTextWatcher watcher = new NameTextWatcher();
        watcher.setEditText(editText_name);
        watcher.setImg_clear(img_clear);
        // The clear icon is wired both to this watcher and to onClick, where the img_clear case
        // empties the field.
        watcher.setLimit(50);
        editText_name.addTextChangedListener(watcher);

        listView_room = view.findViewById(R.id.listView_room);
        view.findViewById(R.id.add_room).setOnClickListener(this);

        setDeviceRoomAdapter = new SetDeviceRoomAdapter();
        setDeviceRoomAdapter.setOnClickRoomListener(this);
        listView_room.setAdapter(setDeviceRoomAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume is how a room made through the add_room button in
        // AddRoomActivity shows up when the user comes back.
        getRooms();
    }

    private void getRooms() {
        HomeInfoDO homeInfoDO = HomeInfoDOImpl.getSelectHomeInfoDO();
        // With no selected home, the method returns before any request and the room list keeps
        // whatever it last showed.
        if (homeInfoDO == null) return;

        HashMap<String, String> map = new HashMap<>();
        map.put("homeId", homeInfoDO.getHomeId());
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance()
                .createGatewayApi()
                .getRoomGatewayRS(map)
                .map(new OomiHttpFilterDataFunction<>())
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<HttpResult<List<FloorInfo>>>() {

                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<List<FloorInfo>> result) {
                        List<FloorInfo> floorInfoList = result.getData();
                        deviceIgnoreBinded(floorInfoList);
                        // The adapter receives the same list that deviceIgnoreBinded just changed,
                        // then notifyDataSetChanged redraws it.
                        setDeviceRoomAdapter.setFloorDetailInfos(floorInfoList);
                        setDeviceRoomAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e, R.string.data_parsing_error);
                    }
                });
    }

    /**
     * Expects a non-null floor list. It sets binded to 1 on every room of every floor in place and
     * skips floors whose room list is null. For example, two floors with 3 and 0 rooms give 3
     * rooms set to 1.
     */
    private void deviceIgnoreBinded(List<FloorInfo> floorInfoList){
        for (int i = 0; i < floorInfoList.size(); i++) {
            FloorInfo floorInfo = floorInfoList.get(i);
            List<RoomInfo> roomInfoList = floorInfo.getRoomList();
            if (roomInfoList != null) {
                for (int j = 0; j < roomInfoList.size(); j++) {
                    roomInfoList.get(j).setBinded(1);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_room:
                startActivity(new Intent(getContext(), AddRoomActivity.class));
                break;

            case R.id.img_clear:
                editText_name.setText("");
                break;
        }
    }

    @Override
    public void onClickRoom(RoomWithFloorInfo roomInfo) {
        // Only a reference is stored; goAddDevices reads the room id from it later.
        currentSelectedRoom = roomInfo;
    }


}
