/*
 * Lists the floors and rooms of the home selected in ManageHomeActivity and lets the user add
 * floors, add rooms and link a room to a gateway. Data is fetched from the gateway API, flattened
 * into floor and room rows, and posted to a HomeAreaModel scoped to the host activity; an observer
 * then pushes that list into HomeAreaAdapter. After an add-room or link-gateway result, that same
 * list is edited locally and re-posted instead of refetched. Marking a room goes through
 * onClickMark, which stores the room before fetching gateways, so that stored room is what
 * toRelationGateway and the later result use.
 */
package com.fenrorel.phonecn.popumenu.setting.home.activity;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;
import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.RoomInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOkInstance;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.model.DeskDeviceModel;
import com.fenrorel.phonecn.model.EditFloorRoomModel;
import com.fenrorel.phonecn.popumenu.roomdevice.AddFloorDialog;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.AddRoomActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.RoomRelationGatewayActivity;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.rx.biz.RoomWithFloorInfo;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeAreaFragment extends BaseFragment implements View.OnClickListener,
        HomeAreaAdapter.OnItemClickListener, AddFloorRoomPopup.OnClickAddRoomPopCallBack,
        AddFloorDialog.OnClickAddFloorListener {

    /**
     * Request code for the gateway-linking screen; the add-room screen uses the literal 7, and the
     * two must differ so onActivityResult can tell the results apart.
     */
    private static final int RELATION_GATEWAY_REQUEST_CODE = 0x01;

    private RecyclerView rv_home;
    private HomeAreaModel homeAreaModel;
    private HomeAreaAdapter homeAreaAdapter;
    private AddFloorRoomPopup addFloorRoomPopup;
    /**
     * The room whose mark was tapped last; it is read again when the gateway screen returns, so it
     * must still hold that room when the result arrives.
     */
    private EditFloorRoomModel editFloorRoomModel;

    @Override
    protected View initView() {

        return View.inflate(getContext(), R.layout.fragment_manage_home, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rv_home = view.findViewById(R.id.rv_home);

        rv_home.setLayoutManager(new LinearLayoutManager(mActivity));
        if (getActivity() != null) {
            // Scoping to the activity rather than the fragment lets other fragments of
            // ManageHomeActivity that request HomeAreaModel share the same floor and room list.
            homeAreaModel = ViewModelProviders.of(getActivity()).get(HomeAreaModel.class);
        }
        homeAreaAdapter = new HomeAreaAdapter();
        // Seeds the adapter with whatever the shared model already holds, so rows appear before a
        // fresh load finishes.
        homeAreaAdapter.setEditFloorRoomModelList(homeAreaModel.getHomeAreaInfo().getValue());
        homeAreaAdapter.setOnItemClickListener(this);
        rv_home.setAdapter(homeAreaAdapter);
        // The observer is tied to this fragment's lifecycle; each new value replaces the adapter
        // list, redraws every row and makes the list visible again after onHiddenChanged hid it.
        homeAreaModel.getHomeAreaInfo().observe(this, editFloorRoomModels -> {

            homeAreaAdapter.setEditFloorRoomModelList(homeAreaModel.getHomeAreaInfo().getValue());
            homeAreaAdapter.notifyDataSetChanged();
            rv_home.setVisibility(View.VISIBLE);
        });

        ((ManageHomeActivity)mActivity).setTitleBar(this, ((ManageHomeActivity) mActivity).selectHomeInfo.getName(), true, true);
    }

    @Override
    protected void initData() {
        super.initData();
        // Initial load; onHiddenChanged reloads each time the fragment is shown again.
        getHomeAreaInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            getHomeAreaInfo();
            ((ManageHomeActivity)mActivity).setTitleBar(this, ((ManageHomeActivity) mActivity).selectHomeInfo.getName(), true, true);
        } else {
            // A hidden fragment blanks its list so stale rows are not shown when switching back;
            // the next posted value or a load error makes it visible again.
            rv_home.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取楼层、房间相关数据
     */
    private void getHomeAreaInfo() {

        // The loading dialog opened here is closed by doFinally whether the request succeeds or
        // fails.
        DialogUtils.getInstance().showOomiDialog(mActivity);

        Map<String, String> params = new HashMap<>();
        params.put("homeId", ((ManageHomeActivity) mActivity).selectHomeInfo.getHomeId());
        params.put("auid", AccountDOImpl.getLoginAccountAuid());
        RetrofitUtil.getInstance().createGatewayApi().getRoomGatewayRS(params)
                .compose(RxUtil.ioToMain())
                .map(new OomiHttpFilterDataFunction<List<FloorInfo>>())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<List<FloorInfo>>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {

                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<List<FloorInfo>> result) {

                        // Flattens the server tree into rows, each floor (type 1) directly
                        // followed by its rooms (type 3). For example, floor F1 with rooms R1 and
                        // R2 plus floor F2 with none gives [F1, R1, R2, F2]. Null or empty data
                        // posts an empty list, which clears the screen. The insertion in
                        // onActivityResult relies on this order.
                        List<EditFloorRoomModel> homeAreaModelList = new ArrayList<>();
                        List<FloorInfo> floorInfoList = result.getData();
                        if (floorInfoList != null && !floorInfoList.isEmpty()) {

                            for (int i = 0; i < floorInfoList.size(); i++) {
                                FloorInfo floorInfo = floorInfoList.get(i);
                                EditFloorRoomModel floor = new EditFloorRoomModel();
                                floor.setModelType(1);
                                floor.setFloorId(floorInfo.getFloorId());
                                floor.setName(floorInfo.getName());
                                homeAreaModelList.add(floor);

                                List<RoomInfo> roomInfoList = floorInfo.getRoomList();
                                if (roomInfoList != null && !roomInfoList.isEmpty()) {
                                    for (int j = 0; j < roomInfoList.size(); j++) {
                                        RoomInfo roomInfo = roomInfoList.get(j);
                                        EditFloorRoomModel room = new EditFloorRoomModel();
                                        room.setModelType(3);
                                        room.setRoomId(roomInfo.getRoomId());
                                        room.setFloorId(roomInfo.getFloorId());
                                        room.setName(roomInfo.getName());
                                        // The binding flag decides whether the adapter shows the
                                        // mark icon; 0 shows it.
                                        room.setBinded(roomInfo.getBinded());
                                        homeAreaModelList.add(room);
                                    }
                                }
                            }
                        }
                        // setValue fires the observer registered in onViewCreated, which redraws
                        // the adapter.
                        homeAreaModel.setHomeAreaInfoList(homeAreaModelList);
                    }

                    @Override
                    public void onCustomError(Throwable e) {

                        // Restores the list that onHiddenChanged may have hidden, since no new
                        // value is posted on failure.
                        rv_home.setVisibility(View.VISIBLE);
                        showError(e);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Any view id not matched below is ignored.
        switch (view.getId()) {
            case R.id.btn_back:
                ((ManageHomeActivity)mActivity).showSettingHomeFragment();
                break;
            case R.id.img_add:
                showPopupMenu(view);
                break;
            case R.id.img_edit:
                ((ManageHomeActivity)mActivity).showEditHomeAreaFragment();
                break;
        }
    }

    @Override
    public void onClickMark(EditFloorRoomModel editFloorRoomModel) {

        // Stored for toRelationGateway, and for flagging the room as bound when the gateway screen
        // returns.
        this.editFloorRoomModel = editFloorRoomModel;
        getAllGateway();
    }

    /**
     * 显示添加楼层和房间的pop
     * @param v 点击按钮view
     */
    private void showPopupMenu(View v){

        // The popup is created once and reused on later taps.
        if (addFloorRoomPopup == null) {
            addFloorRoomPopup = new AddFloorRoomPopup(mActivity, this);
        }
        addFloorRoomPopup.showPopupWindow(v);
    }

    @Override
    public void clickShowRoomPup() {

        Intent intent = new Intent(mActivity, AddRoomActivity.class);
        intent.putExtra("homeId", ((ManageHomeActivity)mActivity).selectHomeInfo.getHomeId());
        // Request code 7 is matched in onActivityResult, which inserts the new room locally.
        startActivityForResult(intent, 7);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Inserts the new room after the last row of its floor without refetching. For [F1, R1 on
        // F1, F2] and a new room on F1: at i=0 the next row R1 is on F1, so the loop goes on; at
        // i=1 the next row F2 is on another floor, so the room lands at index 2. If the floor's
        // rows end the list, the room is appended; if no row has that floor id, the list is
        // unchanged but still re-posted.
        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {

            RoomWithFloorInfo roomWithFloorInfo = ActivityIntent.getIntentData(data, RoomWithFloorInfo.class);
            if (roomWithFloorInfo != null) {

                List<EditFloorRoomModel> editFloorRoomModelList = homeAreaModel.getHomeAreaInfo().getValue();
                if (editFloorRoomModelList != null) {
                    for (int i = 0; i < editFloorRoomModelList.size(); i++) {

                        // Floor rows and room rows both carry a floor id, so this can match the
                        // floor header or any of its rooms.
                        if (editFloorRoomModelList.get(i).getFloorId().equals(roomWithFloorInfo.getRoomInfo().getFloorId())) {

                            if (i == editFloorRoomModelList.size() - 1) {

                                EditFloorRoomModel room = new EditFloorRoomModel();
                                room.setFloorId(roomWithFloorInfo.getRoomInfo().getFloorId());
                                room.setRoomId(roomWithFloorInfo.getRoomInfo().getRoomId());
                                room.setModelType(3);
                                room.setName(roomWithFloorInfo.getRoomInfo().getName());
                                // A newly created room starts unbound, so its mark icon shows.
                                room.setBinded(0);
                                editFloorRoomModelList.add(room);

                                break;
                            } else {

                                if (!editFloorRoomModelList.get(i + 1).getFloorId().equals(roomWithFloorInfo.getRoomInfo().getFloorId())) {

                                    EditFloorRoomModel room = new EditFloorRoomModel();
                                    room.setFloorId(roomWithFloorInfo.getRoomInfo().getFloorId());
                                    room.setRoomId(roomWithFloorInfo.getRoomInfo().getRoomId());
                                    room.setModelType(3);
                                    room.setName(roomWithFloorInfo.getRoomInfo().getName());
                                    room.setBinded(0);
                                    editFloorRoomModelList.add(i + 1, room);

                                    break;
                                }
                            }
                        }
                    }

                    // The same list instance is mutated and re-posted; setValue still notifies
                    // observers, which rebind the adapter.
                    homeAreaModel.setHomeAreaInfoList(editFloorRoomModelList);
                }
            }
        } else if (requestCode == RELATION_GATEWAY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            List<EditFloorRoomModel> editFloorRoomModelList = homeAreaModel.getHomeAreaInfo().getValue();
            if (editFloorRoomModelList != null) {
                for (int i = 0; i < editFloorRoomModelList.size(); i++) {
                    if (editFloorRoomModel.getRoomId().equals(editFloorRoomModelList.get(i).getRoomId())) {
                        editFloorRoomModelList.get(i).setBinded(1);
                        break;
                    }
                }
                homeAreaModel.setHomeAreaInfoList(editFloorRoomModelList);
            }
        }
    }

    @Override
    public void clickShowAddFloor() {

        // Without a fragment manager, no dialog is shown.
        if (getFragmentManager() != null) {
            AddFloorDialog addFloorDialog = new AddFloorDialog();
            addFloorDialog.setOnClickAddFloorListener(this);
            addFloorDialog.show(getFragmentManager(), null);
        }
    }

    @Override
    public void clickAddFloor(String floorName) {

        // A null or empty name makes no request.
        if (floorName != null && !floorName.isEmpty()) {

            DialogUtils.getInstance().showOomiDialog(mActivity);

            FloorInfo floorInfo = new FloorInfo();
            floorInfo.setAuid(AccountDOImpl.getLoginAccountAuid());
            floorInfo.setHomeId(((ManageHomeActivity)mActivity).selectHomeInfo.getHomeId());
            // New floors are sent with active set to 1.
            floorInfo.setActive(1);
            floorInfo.setName(floorName);
            RetrofitUtil.getInstance().createGatewayApi().createFloor(floorInfo)
                    .compose(RxUtil.ioToMain())
                    .map(new OomiHttpFilterDataFunction<FloorInfo>())
                    .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                    .subscribe(new DefaultGlobalObserver<HttpResult<FloorInfo>>(){
                        @Override
                        public void onCustomSubscribe(Disposable d) {
                            super.onCustomSubscribe(d);
                            addDisposableUtilDestroy(d);
                        }

                        @Override
                        public void onCustomNext(HttpResult<FloorInfo> result) {
                            // On success the returned floor is appended at the end of the list as
                            // a row with no rooms; if the model holds no list yet, nothing is
                            // added locally.
                            List<EditFloorRoomModel> editFloorRoomModelList = homeAreaModel.getHomeAreaInfo().getValue();
                            if (editFloorRoomModelList != null) {
                                EditFloorRoomModel editFloorRoomModel = new EditFloorRoomModel();
                                FloorInfo floorInfo = result.getData();
                                editFloorRoomModel.setFloorId(floorInfo.getFloorId());
                                editFloorRoomModel.setModelType(1);
                                editFloorRoomModel.setName(floorInfo.getName());
                                editFloorRoomModelList.add(editFloorRoomModel);

                                homeAreaModel.setHomeAreaInfoList(editFloorRoomModelList);
                            }
                        }

                        @Override
                        public void onCustomError(Throwable e) {

                            showError(e);
                        }
                    });
        }
    }

    /**
     * Loads every device of the home grouped by floor and room and keeps one DeskDeviceModel for
     * each room that has at least one device. It then opens the linking screen with those models,
     * or shows the no-gateway dialog if none were kept.
     */
    private void getAllGateway() {

        DialogUtils.getInstance().showOomiDialog(mActivity);

        Map<String, String> params = new HashMap<>();
        params.put("homeId", ((ManageHomeActivity)mActivity).selectHomeInfo.getHomeId());
        params.put("auid", AccountDOImpl.getLoginAccountAuid());
        RetrofitUtil.getInstance().createGatewayApi().getAllGatewayInfo(params)
                .compose(RxUtil.ioToMain())
                .map(new OomiHttpFilterDataFunction<List<DeviceFloorInfo>>())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<List<DeviceFloorInfo>>>(){

                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<List<DeviceFloorInfo>> result) {

                        List<DeviceFloorInfo> deviceFloorInfoList = result.getData();
                        // Null or empty data stops here, with neither the linking screen nor the
                        // dialog shown; the loading dialog still closes in doFinally.
                        if (deviceFloorInfoList != null && !deviceFloorInfoList.isEmpty()) {

                            boolean hasGateway = false;
                            List<DeskDeviceModel> deskDeviceModelList = new ArrayList<>();
                            for (int i = 0; i < deviceFloorInfoList.size(); i++) {

                                DeviceFloorInfo deviceFloorInfo = deviceFloorInfoList.get(i);
                                List<DeviceRoomInfo> deviceRoomInfoList = deviceFloorInfo.getList();

                                if (deviceRoomInfoList != null && !deviceRoomInfoList.isEmpty()) {
                                    for (int j = 0; j < deviceRoomInfoList.size(); j++) {

                                        DeviceRoomInfo deviceRoomInfo = deviceRoomInfoList.get(j);
                                        List mainDeviceList = deviceRoomInfo.getDevList();
                                        // Rooms with a null or empty device list are skipped, so
                                        // hasGateway is true exactly when at least one room was
                                        // kept.
                                        if (mainDeviceList != null && !mainDeviceList.isEmpty()) {

                                            DeskDeviceModel deskDeviceModel = new DeskDeviceModel();
                                            deskDeviceModel.setFloorName(deviceFloorInfo.getName());
                                            deskDeviceModel.setRoomId(deviceRoomInfo.getRoomId());
                                            deskDeviceModel.setRoomName(deviceRoomInfo.getName());
                                            // Copies the device list into a new ArrayList so the
                                            // model does not hold the response's own list.
                                            deskDeviceModel.setList(new ArrayList<>(mainDeviceList));
                                            deskDeviceModelList.add(deskDeviceModel);
                                            hasGateway = true;
                                        }
                                    }
                                }
                            }

                            if (hasGateway) {
                                toRelationGateway(deskDeviceModelList);
                            } else {
                                showNoGatewayDialog();
                            }
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {

                        showError(e);
                    }
                });
    }

    /**
     * Tells the user the home has no devices to link; it is shown through the activity's framework
     * fragment manager.
     */
    private void showNoGatewayDialog() {
        ModelDialogTitleOkInstance okInstance = new ModelDialogTitleOkInstance();
        okInstance.setTitle(getString(R.string.tip));
        okInstance.setContent(getString(R.string.no_gateway));
        okInstance.setCenter();
        okInstance.show(mActivity.getFragmentManager(), null);
    }

    /**
     * 去关联网关的页面
     * @param deskDeviceModelList 每个楼层、房间下的网关信息
     */
    private void toRelationGateway(List<DeskDeviceModel> deskDeviceModelList) {

        Intent intent = new Intent(mActivity, RoomRelationGatewayActivity.class);
        intent.putExtra("homeId", ((ManageHomeActivity)mActivity).selectHomeInfo.getHomeId());
        intent.putExtra("roomId", editFloorRoomModel.getRoomId());
        // ArrayList implements Serializable, so the whole list travels as one extra; the result
        // comes back under RELATION_GATEWAY_REQUEST_CODE.
        intent.putExtra("deskDeviceModelList", (Serializable) deskDeviceModelList);
        startActivityForResult(intent, RELATION_GATEWAY_REQUEST_CODE);
    }
}
