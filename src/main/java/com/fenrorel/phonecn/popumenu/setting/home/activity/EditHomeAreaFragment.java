/*
 * Lists the floors and rooms of the home chosen in ManageHomeActivity and lets the user rename
 * them, delete them, or link a room to gateway devices. The rows come from a HomeAreaModel
 * ViewModel shared with the host activity. After each successful server call, the matching entry
 * in that LiveData list is edited in place and the list is written back with setHomeAreaInfoList,
 * and the observer then redraws the adapter. Adapter callbacks store the chosen row in
 * editFloorRoomModel, and the delete confirmation, the gateway screen launch and its result all
 * read that field later. Each request shows the progress dialog before it starts and hides it in
 * doFinally.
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
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.linklevel.ChangeFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ChangeRoomInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;
import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.RoomInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOk;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOkInstance;
import com.fenrorel.phonecn.dialog.OomiOneOptionsDialog;
import com.fenrorel.phonecn.dialog.RemoveDialog;
import com.fenrorel.phonecn.dialog.RenameFloorRoomDialog;
import com.fenrorel.phonecn.model.DeskDeviceModel;
import com.fenrorel.phonecn.model.EditFloorRoomModel;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.RoomRelationGatewayActivity;
import com.fenrorel.phonecn.rx.RxUtil;
import com.dalraria.ui.OomiToast;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.fenrorel.ftnetworklibrary.constant.Code;

public class EditHomeAreaFragment extends BaseFragment implements View.OnClickListener, EditHomeAreaAdapter.OnItemClickListener, RenameFloorRoomDialog.OnClickRenameListener, RemoveDialog.OnClickDialogBtnListener {
    /**
     * Request code for RoomRelationGatewayActivity; onActivityResult acts only when this code
     * comes back with RESULT_OK.
     */
    private static final int RELATION_GATEWAY_REQUEST_CODE = 1;
    private RecyclerView rv_home;
    private EditHomeAreaAdapter editHomeAreaAdapter;
    /**
     * Row last chosen through onClickMark or onClickDelete. It must be set before onClickRightBtn,
     * toRelationGateway or onActivityResult run, because all three read it. A later click on
     * another row replaces it.
     */
    private EditFloorRoomModel editFloorRoomModel;
    /**
     * Obtained from the activity's ViewModelProvider rather than the fragment's, so other
     * fragments of ManageHomeActivity share the same floor and room list.
     */
    private HomeAreaModel homeAreaModel;
    @Override
    protected View initView() {
        // Inflated with no parent, so the fragment machinery attaches the view to its container.
        return View.inflate(getContext(), R.layout.fragment_manage_home,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Fills the adapter from the current LiveData value first, so rows already loaded show at
        // once instead of waiting for the observer's first delivery.
        super.onViewCreated(view, savedInstanceState);
        rv_home=view.findViewById(R.id.rv_home);
        rv_home.setLayoutManager(new LinearLayoutManager(mActivity));
        if (getActivity()!=null)
            homeAreaModel= ViewModelProviders.of(getActivity()).get(HomeAreaModel.class);
        editHomeAreaAdapter=new EditHomeAreaAdapter();
        editHomeAreaAdapter.setEditFloorRoomModelList(homeAreaModel.getHomeAreaInfo().getValue());
        editHomeAreaAdapter.setOnItemClickListener(this);
        rv_home.setAdapter(editHomeAreaAdapter);
        // Bound to this fragment's lifecycle. Every setHomeAreaInfoList call below reaches this
        // lambda, which hands the adapter the list again, repaints every row and makes the list
        // visible.
        homeAreaModel.getHomeAreaInfo().observe(this, editFloorRoomModels -> {
            editHomeAreaAdapter.setEditFloorRoomModelList(homeAreaModel.getHomeAreaInfo().getValue());
            editHomeAreaAdapter.notifyDataSetChanged();
            rv_home.setVisibility(View.VISIBLE);
        });
        ((ManageHomeActivity)mActivity).setTitleBar(this,((ManageHomeActivity)mActivity).selectHomeInfo.getName(),false,false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            editHomeAreaAdapter.setEditFloorRoomModelList(homeAreaModel.getHomeAreaInfo().getValue());
            editHomeAreaAdapter.notifyDataSetChanged();
            rv_home.setVisibility(View.VISIBLE);
            ((ManageHomeActivity)mActivity).setTitleBar(this,((ManageHomeActivity)mActivity).selectHomeInfo.getName(),false,false);
        }else {
            rv_home.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The fragment passes itself to setTitleBar, so the title bar's back button is routed here
        // and returns to the home area fragment.
        if (view.getId() == R.id.btn_back){
            ((ManageHomeActivity)mActivity).showHomeAreaFragment();
        }
    }

    @Override
    public void onClickMark(EditFloorRoomModel editFloorRoomModel) {
        // Remembers the room before the gateway query, because toRelationGateway later reads its
        // roomId for the launched screen.
        this.editFloorRoomModel=editFloorRoomModel;
        getAllGateway();
    }

    @Override
    public void onClickEdit(EditFloorRoomModel editFloorRoomModel) {
        // The dialog receives the row and passes it back through clickRename. That method then
        // sends the model's name to the server.
        RenameFloorRoomDialog renameFloorRoomDialog=new RenameFloorRoomDialog();
        renameFloorRoomDialog.setEditFloorRoomModel(editFloorRoomModel);
        renameFloorRoomDialog.setOnClickRenameListener(this);
        renameFloorRoomDialog.show(((ManageHomeActivity)mActivity).getSupportFragmentManager(),null);
    }

    @Override
    public void onClickDelete(EditFloorRoomModel editFloorRoomModel) {
        // Stored so that the confirm button, handled in onClickRightBtn, knows which floor or room
        // to delete.
        this.editFloorRoomModel=editFloorRoomModel;
        RemoveDialog removeDialog=new RemoveDialog();
        // Type 1 is treated as a floor and type 3 as a room. This same split appears in
        // clickRename and onClickRightBtn.
        if(editFloorRoomModel.getModelType()==1){
            removeDialog.setTitle(getString(R.string.delete_floor));
            removeDialog.setContent(getString(R.string.delete_floor_des));
        }else if(editFloorRoomModel.getModelType()==3){
            removeDialog.setTitle(getString(R.string.delete_room));
            removeDialog.setContent(getString(R.string.delete_room_des));
        }
        removeDialog.setRightBtnText(getString(R.string.dialog_delete));
        removeDialog.setOnClickDialogBtnListener(this);
        removeDialog.show(((ManageHomeActivity)mActivity).getSupportFragmentManager(),null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful link, the room is marked bound locally instead of reloading from the
        // server. Only the first row with the same roomId is changed.
        if(requestCode==RELATION_GATEWAY_REQUEST_CODE&&resultCode==Activity.RESULT_OK){
            List<EditFloorRoomModel> editFloorRoomModelList=homeAreaModel.getHomeAreaInfo().getValue();
            if (editFloorRoomModelList!=null) {
                for(int i=0;i<editFloorRoomModelList.size();i++){
                    if(editFloorRoomModel.getRoomId().equals(editFloorRoomModelList.get(i).getRoomId())) {
                        editFloorRoomModelList.get(i).setBinded(1);
                        break;
                    }
                }
                // The list was changed in place. Writing it back is what makes the observer redraw
                // the rows.
                homeAreaModel.setHomeAreaInfoList(editFloorRoomModelList);
            }
        }
    }

    @Override
    public void clickRename(EditFloorRoomModel editFloorRoomModel) {
        // Chooses the floor or the room update request by type. Any other type sends nothing.
        if(editFloorRoomModel.getModelType()==1){
            renameFloor(editFloorRoomModel);
        }else if(editFloorRoomModel.getModelType()==3){
            renameRoom(editFloorRoomModel);
        }
    }

    @Override
    public void onClickLeftBtn() {

    }

    @Override
    public void onClickRightBtn() {
        // Guards against the confirm button arriving before any row was chosen for deletion.
        if(editFloorRoomModel==null)
            return;
        // Shown once for either branch and hidden by the doFinally of whichever request runs.
        DialogUtils.getInstance().showOomiDialog(mActivity);
        if(editFloorRoomModel.getModelType()==1){
            FloorInfo floorInfo=new FloorInfo();
            floorInfo.setAuid(AccountDOImpl.getLoginAccountAuid());
            floorInfo.setHomeId(((ManageHomeActivity)mActivity).selectHomeInfo.getHomeId());
            floorInfo.setActive(1);
            floorInfo.setFloorId(editFloorRoomModel.getFloorId());
            floorInfo.setName(editFloorRoomModel.getName());
            // Server refusals are handled in onCustomError, where the code of an
            // OomiHttpCodeException chooses the message. A successful response goes to
            // onCustomNext.
            RetrofitUtil.getInstance().createGatewayApi().deleteFloor(floorInfo).compose(RxUtil.ioToMain())
                    .map(new OomiHttpFilterCodeFunction<>())
                    .doFinally(()->DialogUtils.getInstance().hideOomiDialog())
                    .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                        @Override
                        public void onCustomSubscribe(Disposable d) {
                            super.onCustomSubscribe(d);
                            // Hands the subscription to the base fragment, as every request in
                            // this class does.
                            addDisposableUtilDestroy(d);
                        }

                        @Override
                        public void onCustomNext(HttpResult<Object> data) {
                            super.onCustomNext(data);
                            OomiToast.showOomiToast(mActivity,getString(R.string.floor_deleted));
                            // Removes only the first row whose floorId matches. The server refuses
                            // to delete a floor that still has rooms (code 4000), so no room rows
                            // need removing here.
                            List<EditFloorRoomModel> editFloorRoomModelList=homeAreaModel.getHomeAreaInfo().getValue();
                            if (editFloorRoomModelList!=null) {
                                for(int i=0;i<editFloorRoomModelList.size();i++){
                                    if(editFloorRoomModel.getFloorId().equals(editFloorRoomModelList.get(i).getFloorId())) {
                                        editFloorRoomModelList.remove(i);
                                        break;
                                    }
                                }
                                homeAreaModel.setHomeAreaInfoList(editFloorRoomModelList);
                            }
                            // Broadcast so that receivers registered for this action elsewhere can
                            // reload their floor and room data.
                            Intent intent=new Intent("ACTION_REMOVE_ROOM_OR_FLOOR");
                            mActivity.sendBroadcast(intent);
                        }

                        @Override
                        public void onCustomError(Throwable t) {
                            super.onCustomError(t);
                            if(t instanceof OomiHttpCodeException){
                                switch (((OomiHttpCodeException) t).getCode()){
                                    // the floor still has rooms that must be moved first
                                    case "4000":
                                        // Code 4000 gets its own dialog telling the user to move
                                        // the floor's rooms first. Every other code falls back to
                                        // the generic failure message.
                                        ModelDialogTitleOk dialog=new ModelDialogTitleOkInstance();
                                        dialog.setTitle(getString(R.string.move_room_first));
                                        dialog.setContent(getString(R.string.move_room_first_des));
                                        dialog.setCenter();
                                        dialog.show(mActivity.getFragmentManager(),null);
                                        break;
                                        default:
                                            showError(t,R.string.operation_failure);
                                            break;
                                }
                            }else
                                showError(t,R.string.operation_failure);
                        }
                    });
        }else if(editFloorRoomModel.getModelType()==3){
            // The room request carries the room's id and its floorId. Unlike the floor request, it
            // sets no homeId.
            RoomInfo roomInfo=new RoomInfo();
            roomInfo.setAuid(AccountDOImpl.getLoginAccountAuid());
            roomInfo.setRoomId(editFloorRoomModel.getRoomId());
            roomInfo.setFloorId(editFloorRoomModel.getFloorId());
            roomInfo.setName(editFloorRoomModel.getName());
            roomInfo.setActive(1);
            RetrofitUtil.getInstance().createGatewayApi().deleteRoom(roomInfo).compose(RxUtil.ioToMain())
                    .map(new OomiHttpFilterCodeFunction<>())
                    .doFinally(()->DialogUtils.getInstance().hideOomiDialog())
                    .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                        @Override
                        public void onCustomSubscribe(Disposable d) {
                            addDisposableUtilDestroy(d);
                        }

                        @Override
                        public void onCustomNext(HttpResult<Object> data) {
                            OomiToast.showOomiToast(mActivity,getString(R.string.room_deleted));
                            List<EditFloorRoomModel> editFloorRoomModelList=homeAreaModel.getHomeAreaInfo().getValue();
                            if (editFloorRoomModelList!=null) {
                                for(int i=0;i<editFloorRoomModelList.size();i++){
                                    // Matches by roomId. A row for a room on another floor with a
                                    // different id is never touched.
                                    if(editFloorRoomModel.getRoomId().equals(editFloorRoomModelList.get(i).getRoomId())) {
                                        editFloorRoomModelList.remove(i);
                                        break;
                                    }
                                }
                                homeAreaModel.setHomeAreaInfoList(editFloorRoomModelList);
                            }
                            // Uses the same action as floor deletion, so one receiver handles
                            // both.
                            Intent intent=new Intent("ACTION_REMOVE_ROOM_OR_FLOOR");
                            mActivity.sendBroadcast(intent);
                        }
                        @Override
                        public void onCustomError(Throwable t) {
                            super.onCustomError(t);
                            if(t instanceof OomiHttpCodeException){
                                switch (((OomiHttpCodeException) t).getCode()){
                                    // the room cannot be deleted in its current state
                                    case "4001":
                                        // Code 4001 shows the single-button alert from
                                        // showExistAlert. Other codes show the generic failure
                                        // message.
                                        showExistAlert();
                                        break;
                                    default:
                                        showError(t,R.string.operation_failure);
                                        break;
                                }
                            }else
                                showError(t,R.string.operation_failure);
                        }
                    });
        }

    }

    /**
     * The local list changes only after the server accepts the new name. A failed request leaves
     * the shown name unchanged.
     */
    private void renameFloor(EditFloorRoomModel editFloorRoomModel) {
        DialogUtils.getInstance().showOomiDialog(mActivity);
        ChangeFloorInfo changeFloorInfo=new ChangeFloorInfo();
        changeFloorInfo.setHomeId(((ManageHomeActivity)mActivity).selectHomeInfo.getHomeId());
        changeFloorInfo.setActive(1);
        changeFloorInfo.setName(editFloorRoomModel.getName());
        changeFloorInfo.setFloorId(editFloorRoomModel.getFloorId());
        changeFloorInfo.setAuid(AccountDOImpl.getLoginAccountAuid());
        RetrofitUtil.getInstance().createGatewayApi().updateFloorInfo(changeFloorInfo)
                .compose(RxUtil.ioToMain())
                .map(new OomiHttpFilterCodeFunction<>())
                .doFinally(()->DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> data) {
                        // The name is copied from the model the dialog returned onto the first row
                        // with the same floorId, and the list is then written back to trigger a
                        // redraw.
                        List<EditFloorRoomModel> editFloorRoomModelList=homeAreaModel.getHomeAreaInfo().getValue();
                        if (editFloorRoomModelList!=null) {
                            for(int i=0;i<editFloorRoomModelList.size();i++){
                                if(editFloorRoomModel.getFloorId().equals(editFloorRoomModelList.get(i).getFloorId())) {
                                    editFloorRoomModelList.get(i).setName(editFloorRoomModel.getName());
                                    break;
                                }
                            }
                            homeAreaModel.setHomeAreaInfoList(editFloorRoomModelList);
                        }
                        // Announces the new name to receivers outside this screen. Room renames
                        // send the same action.
                        Intent intent=new Intent("ACTION_CHANGE_NAME");
                        mActivity.sendBroadcast(intent);
                    }

                    @Override
                    public void onCustomError(Throwable t) {
                        // Unlike deletion, renames pass no message resource, so showError's
                        // one-argument form picks the text.
                        showError(t);
                    }
                });
    }
    /**
     * Same flow as renameFloor, but the request also carries roomId and the local match uses
     * roomId.
     */
    private void renameRoom(EditFloorRoomModel editFloorRoomModel) {
        DialogUtils.getInstance().showOomiDialog(mActivity);
        ChangeRoomInfo changeRoomInfo=new ChangeRoomInfo();
        changeRoomInfo.setHomeId(((ManageHomeActivity)mActivity).selectHomeInfo.getHomeId());
        changeRoomInfo.setActive(1);
        changeRoomInfo.setFloorId(editFloorRoomModel.getFloorId());
        changeRoomInfo.setName(editFloorRoomModel.getName());
        changeRoomInfo.setRoomId(editFloorRoomModel.getRoomId());
        changeRoomInfo.setAuid(AccountDOImpl.getLoginAccountAuid());
        RetrofitUtil.getInstance().createGatewayApi().updateRoomInfo(changeRoomInfo)
                .compose(RxUtil.ioToMain())
                .map(new OomiHttpFilterCodeFunction<>())
                .doFinally(()->DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> data) {
                        List<EditFloorRoomModel> editFloorRoomModelList=homeAreaModel.getHomeAreaInfo().getValue();
                        if (editFloorRoomModelList!=null) {
                            for(int i=0;i<editFloorRoomModelList.size();i++){
                                // Matching by roomId, not floorId, ensures only the renamed room
                                // changes and not every room on its floor.
                                if(editFloorRoomModel.getRoomId().equals(editFloorRoomModelList.get(i).getRoomId())) {
                                    editFloorRoomModelList.get(i).setName(editFloorRoomModel.getName());
                                    break;
                                }
                            }
                            homeAreaModel.setHomeAreaInfoList(editFloorRoomModelList);
                        }
                        Intent intent=new Intent("ACTION_CHANGE_NAME");
                        mActivity.sendBroadcast(intent);
                    }

                    @Override
                    public void onCustomError(Throwable t) {
                        showError(t);
                    }
                });
    }
    /**
     * Single-button explanation shown when the server answers a room deletion with code 4001.
     */
    private void showExistAlert(){
        OomiOneOptionsDialog oomiOneOptionsDialog=new OomiOneOptionsDialog();
        oomiOneOptionsDialog.setViewData(getString(R.string.delete_room_failed_dialog_title),getString(R.string.delete_room_failed_dialog_content));
        oomiOneOptionsDialog.show(((ManageHomeActivity)mActivity).getSupportFragmentManager(),null);
    }
    /**
     * Requests every floor of the current home with its rooms and their gateway devices, then
     * builds one DeskDeviceModel for each room that has at least one device. If no room qualifies,
     * the no-gateway tip is shown. Otherwise the rooms are passed to RoomRelationGatewayActivity.
     */
    private void getAllGateway(){
        DialogUtils.getInstance().showOomiDialog(mActivity);
        // Raw HashMap with the two query keys the gateway API receives, homeId and auid.
        HashMap params = new HashMap<>();
        params.put("homeId", ((ManageHomeActivity)mActivity).selectHomeInfo.getHomeId());
        params.put("auid", AccountDOImpl.getLoginAccountAuid());
        RetrofitUtil.getInstance().createGatewayApi().getAllGatewayInfo(params)
                .compose(RxUtil.ioToMain())
                .map(new OomiHttpFilterDataFunction<>())
                .doFinally(()->DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<List<DeviceFloorInfo>>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<List<DeviceFloorInfo>> data) {
                    // If the code is not OPERATE_SUCCESS, nothing further happens and the user
                    // sees only the progress dialog close.
                    if(Code.OPERATE_SUCCESS.equals(data.getCode())) {
                        List<DeviceFloorInfo> deviceFloorInfoList = data.getData();
                        // A null or empty response shows the no-gateway tip. The progress dialog is
                        // still hidden by doFinally.
                        if (deviceFloorInfoList == null || deviceFloorInfoList.isEmpty()) {
                            showNoGatewayDialog();
                            return;
                        }
                        // Becomes true exactly when a model is added, so it matches
                        // deskDeviceModelList being non-empty. For example, floor A with rooms r1
                        // (two devices) and r2 (empty device list), plus floor B with a null room
                        // list, yields one model, for r1, and isHasDev is true.
                        boolean isHasDev=false;
                        List<DeskDeviceModel> deskDeviceModelList = new ArrayList<>();
                        for (int i = 0; i < deviceFloorInfoList.size(); i++) {
                            DeviceFloorInfo deviceFloorInfo = deviceFloorInfoList.get(i);
                            List<DeviceRoomInfo> deviceRoomInfoList = deviceFloorInfo.getList();
                            // A floor with a null or empty room list is skipped instead of ending
                            // the scan.
                            if (deviceRoomInfoList == null || deviceRoomInfoList.isEmpty())
                                continue;
                            for (int j = 0; j < deviceRoomInfoList.size(); j++) {
                                DeviceRoomInfo deviceRoomInfo = deviceRoomInfoList.get(j);
                                List list = deviceRoomInfo.getDevList();
                                // Rooms without devices are left out, so the next screen lists
                                // only rooms that can supply a gateway.
                                if (list == null || list.isEmpty())
                                    continue;
                                isHasDev=true;
                                DeskDeviceModel deskDeviceModel = new DeskDeviceModel();
                                deskDeviceModel.setFloorName(deviceFloorInfo.getName());
                                deskDeviceModel.setRoomId(deviceRoomInfo.getRoomId());
                                deskDeviceModel.setRoomName(deviceRoomInfo.getName());
                                // Copying into an ArrayList gives a Serializable list type for the
                                // intent extra built in toRelationGateway.
                                deskDeviceModel.setList(new ArrayList<>(list));
                                deskDeviceModelList.add(deskDeviceModel);
                            }
                        }
                        if(isHasDev){
                            toRelationGateway(deskDeviceModelList);
                        }else{
                            // Reached when floors and rooms exist but none of them holds a device.
                            // The tip is the same as for an empty response.
                            showNoGatewayDialog();
                        }
                    }
                    }
                    @Override
                    public void onCustomError(Throwable t) {
                        showError(t);
                    }
                });
    }

    private void showNoGatewayDialog(){
        // This dialog goes through the platform fragment manager from
        // mActivity.getFragmentManager, while the rename, delete and 4001 dialogs use the support
        // manager.
        ModelDialogTitleOk modelDialogTitleOk=new ModelDialogTitleOkInstance();
        modelDialogTitleOk.setTitle(getString(R.string.tip));
        modelDialogTitleOk.setContent(getString(R.string.no_gateway));
        modelDialogTitleOk.setCenter();
        modelDialogTitleOk.show(mActivity.getFragmentManager(),null);
    }
    /**
     * Sends the home id, the chosen room's id and the device groups to the linking screen. The
     * roomId comes from the row stored in onClickMark.
     */
    private void toRelationGateway(List<DeskDeviceModel> deskDeviceModelList){
        Intent intent=new Intent(mActivity, RoomRelationGatewayActivity.class);
        intent.putExtra("homeId",((ManageHomeActivity)mActivity).selectHomeInfo.getHomeId());
        intent.putExtra("roomId",editFloorRoomModel.getRoomId());
        intent.putExtra("deskDeviceModelList",(Serializable) deskDeviceModelList);
        // Started from the fragment rather than the activity, so the result comes back to this
        // fragment's onActivityResult with RELATION_GATEWAY_REQUEST_CODE.
        startActivityForResult(intent,RELATION_GATEWAY_REQUEST_CODE);
    }
}
