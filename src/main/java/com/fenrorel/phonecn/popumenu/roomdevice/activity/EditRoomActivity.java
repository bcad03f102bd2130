/*
 * Shows the selected home's floors and rooms as one editable list, where each row can be renamed
 * or deleted and a room row can open its gateway screen. accessFloorsAndRooms fetches floors with
 * their nested rooms and flattens them into editFloorRoomModelList, which the adapter displays.
 * The adapter calls back into onClickEdit, onClickDelete and onClickMark. A rename goes from
 * RenameFloorRoomDialog through clickRename to a floor or room update request. A delete goes from
 * onClickDelete, which stores the chosen row, through RemoveDialog's right button to the matching
 * delete request. A broadcast receiver re-fetches the list, and the back button reports successful
 * deletes by broadcast.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.fenrorel.ftdatabaselibrary.dao.HomeInfoDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.ChangeFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ChangeRoomInfo;
import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.RoomInfo;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOk;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOkInstance;
import com.fenrorel.phonecn.dialog.OomiOneOptionsDialog;
import com.fenrorel.phonecn.dialog.RemoveDialog;
import com.fenrorel.phonecn.dialog.RenameFloorRoomDialog;
import com.fenrorel.phonecn.model.EditFloorRoomModel;
import com.fenrorel.phonecn.popumenu.roomdevice.adapter.EditFloorRoomAdapter;
import com.fenrorel.phonecn.rx.RxUtil;
import com.dalraria.ui.OomiToast;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.fenrorel.ftnetworklibrary.constant.Code;

public class EditRoomActivity extends BaseActivity implements View.OnClickListener, EditFloorRoomAdapter.OnClickListener,
        RenameFloorRoomDialog.OnClickRenameListener, RemoveDialog.OnClickDialogBtnListener {

    private ListView roomListView;
    private RadioButton back;

    private EditFloorRoomAdapter editFloorRoomAdapter;
    /**
     * Flat list of rows shared with the adapter: each floor row (model type 1) is followed by its
     * room rows (model type 3); successful deletes remove rows from it in place.
     */
    private List<EditFloorRoomModel> editFloorRoomModelList = new ArrayList<>();
    /**
     * Row picked in onClickDelete and read by deleteFloorOrRoom, deleteFloor and deleteRoom, so
     * onClickDelete must run before the remove dialog's right button; it stays set after the
     * request ends.
     */
    private EditFloorRoomModel editFloorRoomModel;
    private RelationGatewayReceiver relationGatewayReceiver;
    /**
     * Set true after any successful floor or room delete and never reset; the back button sends
     * ACTION_REMOVE_ROOM_OR_FLOOR only when it is true.
     */
    private boolean updataFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_room_layout);
        roomListView = (ListView) findViewById(R.id.lv_edit);
        back = (RadioButton) findViewById(R.id.edit_room_back);

        //setListener
        back.setOnClickListener(this);

        // The adapter holds this same list instance, so later changes to editFloorRoomModelList
        // appear once notifyDataSetChanged is called.
        editFloorRoomAdapter = new EditFloorRoomAdapter(this);
        editFloorRoomAdapter.setEditFloorRoomModelList(editFloorRoomModelList);
        editFloorRoomAdapter.setOnClickListener(this);
        roomListView.setAdapter(editFloorRoomAdapter);

        // Registered here and unregistered in onDestroy; every ACTION_RELATION_GATEWAY broadcast
        // triggers a full re-fetch of floors and rooms.
        relationGatewayReceiver = new RelationGatewayReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RELATION_GATEWAY");
        registerReceiver(relationGatewayReceiver, intentFilter);

        //展示数据
        refreshUI();
    }

    private class RelationGatewayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_RELATION_GATEWAY")) {
                // A re-fetch rebuilds every row from the server, replacing the current list
                // contents.
                refreshUI();
            }
        }
    }

    private void refreshUI() {
        accessFloorsAndRooms();
    }

    /**
     * 从服务端获取楼层和房间，和网关就关系，并展示在listview中
     */
    private void accessFloorsAndRooms() {
        // With no selected home it returns before the loading dialog is shown, so the list keeps
        // whatever it held, which is empty on the first call.
        HomeInfoDO homeInfoDO = HomeInfoDOImpl.getSelectHomeInfoDO();
        if (homeInfoDO == null) {
            return;
        }
        //dialog loading
        DialogUtils.getInstance().showOomiDialog(this);
        // Raw map carrying homeId and the logged-in account's auid as the request parameters for
        // getRoomGatewayRS.
        HashMap params = new HashMap<>();
        params.put("homeId", homeInfoDO.getHomeId());
        params.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        // doFinally hides the loading dialog once the request completes, errors or is disposed, so
        // the dialog shown above never stays up on a failed call.
        RetrofitUtil.getInstance().createGatewayApi()
                .getRoomGatewayRS(params)
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new GlobalObserver<HttpResult<List<FloorInfo>>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        // Hands the subscription to the base class through
                        // addDisposableUtilDestroy, as every request in this activity does.
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<List<FloorInfo>> t) {
                        // Only the success code rebuilds the list; other codes and errors leave
                        // the current rows and the adapter untouched.
                        if (Code.OPERATE_SUCCESS.equals(t.getCode())) {
                            // Cleared before rebuilding so that repeated fetches from the receiver
                            // do not append duplicate rows.
                            editFloorRoomModelList.clear();
                            List<FloorInfo> floorInfos = t.getData();
                            if (floorInfos != null && !floorInfos.isEmpty()) {
                                // Example: floors [F1 with rooms R1, R2; F2 with none] become rows
                                // [F1 type 1, R1 type 3, R2 type 3, F2 type 1], so each floor
                                // header precedes its rooms.
                                for (int i = 0; i < floorInfos.size(); i++) {
                                    FloorInfo floorInfo = floorInfos.get(i);
                                    //set floor in the model
                                    EditFloorRoomModel editFloorRoom = new EditFloorRoomModel();
                                    editFloorRoom.setModelType(1);
                                    editFloorRoom.setFloorId(floorInfo.getFloorId());
                                    editFloorRoom.setName(floorInfo.getName());
                                    editFloorRoomModelList.add(editFloorRoom);

                                    //set room in the model
                                    List<RoomInfo> roomInfos = floorInfo.getRoomList();
                                    if (roomInfos != null && !roomInfos.isEmpty()) {
                                        for (int j = 0; j < roomInfos.size(); j++) {
                                            RoomInfo roomInfo = roomInfos.get(j);
                                            EditFloorRoomModel editFloorRoom1 = new EditFloorRoomModel();
                                            // Room rows take floorId from the RoomInfo itself and
                                            // also carry the binded value for the adapter.
                                            editFloorRoom1.setModelType(3);
                                            editFloorRoom1.setRoomId(roomInfo.getRoomId());
                                            editFloorRoom1.setFloorId(roomInfo.getFloorId());
                                            editFloorRoom1.setName(roomInfo.getName());
                                            editFloorRoom1.setBinded(roomInfo.getBinded());
                                            editFloorRoomModelList.add(editFloorRoom1);
                                        }
                                    }
                                }
                            }
                            // Re-sets the same list instance and then redraws; an empty or null
                            // server list leaves an empty list on screen.
                            editFloorRoomAdapter.setEditFloorRoomModelList(editFloorRoomModelList);
                            editFloorRoomAdapter.notifyDataSetChanged();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(relationGatewayReceiver);
    }

    /**
     * Shown when deleteRoom receives code "4001"; the room row stays in the list.
     */
    private void showExistAlert() {
        OomiOneOptionsDialog dialog = new OomiOneOptionsDialog();
        dialog.setViewData(getString(R.string.delete_room_failed_dialog_title), getString(R.string.delete_room_failed_dialog_content));
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    protected void reInitView() {

    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener.
        if (v.getId() == R.id.edit_room_back) {
            //notify that floors or rooms were removed
            if (updataFlag) {
                // The broadcast carries no extras; it only signals that at least one floor or room
                // was removed.
                Intent intent1 = new Intent("ACTION_REMOVE_ROOM_OR_FLOOR");
                sendBroadcast(intent1);
            }
            finish();
        }
    }

    @Override
    public void onClickEdit(EditFloorRoomModel editFloorRoomModel) {
        // The dialog receives the row object itself. The rename requests read the new name from
        // the model passed to clickRename and only redraw on success, so they rely on that model
        // already holding the new name.
        RenameFloorRoomDialog renameFloorRoomDialog = new RenameFloorRoomDialog();
        renameFloorRoomDialog.setEditFloorRoomModel(editFloorRoomModel);
        renameFloorRoomDialog.setOnClickRenameListener(EditRoomActivity.this);
        renameFloorRoomDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void clickRename(EditFloorRoomModel editFloorRoomModel) {
        // Dispatches by model type: 1 renames a floor and 3 renames a room. Any other type is
        // ignored.
        if (editFloorRoomModel.getModelType() == 1) {
            renameFloor(editFloorRoomModel);
        } else if (editFloorRoomModel.getModelType() == 3) {
            renameRoom(editFloorRoomModel);
        }
    }

    /**
     * The cancel button does nothing; the stored row remains set until the next onClickDelete.
     */
    @Override
    public void onClickLeftBtn() {

    }

    @Override
    public void onClickRightBtn() {
        deleteFloorOrRoom();
    }

    private void deleteFloorOrRoom() {
        // Guards against the right button being pressed before any row was chosen.
        if (editFloorRoomModel == null) {
            return;
        }
        //dialog loading
        DialogUtils.getInstance().showOomiDialog(this);

        // The loading dialog shown above is hidden by the doFinally in deleteFloor or deleteRoom.
        if (editFloorRoomModel.getModelType() == 1) {
            deleteFloor();
        } else if (editFloorRoomModel.getModelType() == 3) {
            deleteRoom();
        }
    }

    private void deleteFloor() {
        // The request body is built from the stored row, the logged-in account and the selected
        // home, with active set to 1.
        FloorInfo floorInfo = new FloorInfo();
        floorInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        floorInfo.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        floorInfo.setActive(1);
        floorInfo.setFloorId(editFloorRoomModel.getFloorId());
        floorInfo.setName(editFloorRoomModel.getName());
        RetrofitUtil.getInstance().createGatewayApi()
                .deleteFloor(floorInfo)
                .compose(RxUtil.ioToMain())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        DialogUtils.getInstance().hideOomiDialog();
                    }
                })
                .subscribe(new GlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> t) {
                        // On success the stored row is removed from the shared list and the list
                        // is redrawn. Code "4000" instead opens a centered dialog with the
                        // move_room_first title and text, and the floor row stays.
                        if (Code.OPERATE_SUCCESS.equals(t.getCode())) {
                            OomiToast.showOomiToast(EditRoomActivity.this,getString(R.string.floor_deleted));
                            updataFlag = true;
                            // Only the floor row is removed here; its room rows stay until the
                            // next full re-fetch.
                            editFloorRoomModelList.remove(editFloorRoomModel);
                            editFloorRoomAdapter.notifyDataSetChanged();
                        } else if ("4000".equals(t.getCode())) {
                            ModelDialogTitleOk modelDialogTitleOk = new ModelDialogTitleOkInstance();
                            modelDialogTitleOk.setTitle(getString(R.string.move_room_first));
                            modelDialogTitleOk.setContent(getString(R.string.move_room_first_des));
                            modelDialogTitleOk.setCenter();
                            modelDialogTitleOk.show(getFragmentManager(), null);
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

    private void deleteRoom() {
        // Unlike the floor delete, the room delete body carries no homeId; it sends roomId,
        // floorId, name, the account's auid and active 1.
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        roomInfo.setRoomId(editFloorRoomModel.getRoomId());
        roomInfo.setFloorId(editFloorRoomModel.getFloorId());
        roomInfo.setName(editFloorRoomModel.getName());
        roomInfo.setActive(1);
        RetrofitUtil.getInstance().createGatewayApi()
                .deleteRoom(roomInfo)
                .compose(RxUtil.ioToMain())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        DialogUtils.getInstance().hideOomiDialog();
                    }
                })
                .subscribe(new GlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> t) {
                        // On success the stored room row is removed and redrawn; code "4001" shows
                        // the delete-failed alert instead.
                        if (Code.OPERATE_SUCCESS.equals(t.getCode())) {
                            OomiToast.showOomiToast(EditRoomActivity.this,getString(R.string.room_deleted));
                            updataFlag = true;
                            editFloorRoomModelList.remove(editFloorRoomModel);
                            editFloorRoomAdapter.notifyDataSetChanged();
                        } else if ("4001".equals(t.getCode())) {
                            showExistAlert();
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

    @Override
    public void onClickDelete(EditFloorRoomModel editFloorRoomModel) {
        // Stored for deleteFloorOrRoom, which runs only when the remove dialog's right button is
        // pressed.
        this.editFloorRoomModel = editFloorRoomModel;
        RemoveDialog removeDialog = new RemoveDialog();
        // Title and content depend on the model type, while the right button text is always the
        // delete label; rows of other types get a dialog with no title or content set.
        if (editFloorRoomModel.getModelType() == 1) {
            removeDialog.setTitle(getString(R.string.delete_floor));
            removeDialog.setContent(getString(R.string.delete_floor_des));
        } else if (editFloorRoomModel.getModelType() == 3) {
            removeDialog.setTitle(getString(R.string.delete_room));
            removeDialog.setContent(getString(R.string.delete_room_des));
        }
        removeDialog.setRightBtnText(getString(R.string.dialog_delete));
        removeDialog.setOnClickDialogBtnListener(this);
        removeDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onClickMark(EditFloorRoomModel editFloorRoomModel) {
        // Opens the room's gateway screen, passing the row's roomId as the "roomId" extra.
        Intent intent = new Intent(this, RoomRelationGatewayActivity.class);
        intent.putExtra("roomId", editFloorRoomModel.getRoomId());
        startActivity(intent);
    }

    /**
     * 修改楼层名称
     *
     * @param editFloorRoomModel
     */
    private void renameFloor(EditFloorRoomModel editFloorRoomModel) {
        //show dialog
        DialogUtils.getInstance().showOomiDialog(this);
        // Update body for a floor rename: the new name comes from the model, the home from the
        // current selection, and active is 1.
        ChangeFloorInfo changeFloorInfo = new ChangeFloorInfo();
        changeFloorInfo.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        changeFloorInfo.setActive(1);
        changeFloorInfo.setName(editFloorRoomModel.getName());
        changeFloorInfo.setFloorId(editFloorRoomModel.getFloorId());
        changeFloorInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        //renameFloor Access
        RetrofitUtil.getInstance().createGatewayApi()
                .updateFloorInfo(changeFloorInfo)
                .compose(RxUtil.ioToMain())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        DialogUtils.getInstance().hideOomiDialog();
                    }
                })
                .subscribe(new GlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> t) {
                        // On success the list is redrawn but not re-fetched, and
                        // ACTION_CHANGE_NAME is broadcast with no extras for other screens.
                        if (Code.OPERATE_SUCCESS.equals(t.getCode())) {
                            editFloorRoomAdapter.notifyDataSetChanged();
                            //sent broadcast to notify the change of name
                            Intent intent = new Intent("ACTION_CHANGE_NAME");
                            sendBroadcast(intent);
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

    /**
     * 修改房间名称
     *
     * @param editFloorRoomModel
     */
    private void renameRoom(EditFloorRoomModel editFloorRoomModel) {
        //show dialog
        DialogUtils.getInstance().showOomiDialog(this);
        // A room rename also sends floorId and roomId along with the selected home and the
        // account's auid.
        ChangeRoomInfo changeRoomInfo = new ChangeRoomInfo();
        changeRoomInfo.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        changeRoomInfo.setActive(1);
        changeRoomInfo.setFloorId(editFloorRoomModel.getFloorId());
        changeRoomInfo.setName(editFloorRoomModel.getName());
        changeRoomInfo.setRoomId(editFloorRoomModel.getRoomId());
        changeRoomInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        //renameRoom Access
        RetrofitUtil.getInstance().createGatewayApi()
                .updateRoomInfo(changeRoomInfo)
                .compose(RxUtil.ioToMain())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        DialogUtils.getInstance().hideOomiDialog();
                    }
                })
                .subscribe(new GlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> t) {
                        // On success the list is redrawn in place and ACTION_CHANGE_NAME is
                        // broadcast, as for floor renames.
                        if (Code.OPERATE_SUCCESS.equals(t.getCode())) {
                            editFloorRoomAdapter.notifyDataSetChanged();
                            //sent broadcast to notify the change of name
                            Intent intent = new Intent("ACTION_CHANGE_NAME");
                            sendBroadcast(intent);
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
