/*
 * Lets the user pick or create a room on the current floor during the gateway update flow. It
 * reads and writes the activity-scoped GatewaysViewModel it shares with the other steps. The base
 * onViewCreated calls initUI first, and that is where recyclerView is fetched; this class's
 * onViewCreated then wires the adapter and requests the home list, whose callback notifyChanged
 * updates the model, adapter and labels. Tapping an unbound room stores it in the model and pushes
 * SelectGatewayFragment. The add button opens AddRoomDialog, whose callback posts a new room and
 * reloads the home list on success.
 */
package com.fenrorel.phonecn.init.updategateaways;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.ftnetworklibrary.linklevel.RoomInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.AddRoomDialog;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.OomiOneOptionsDialog;
import com.fenrorel.phonecn.init.updategateaways.model.GatewaysViewModel;
import com.fenrorel.phonecn.init.updategateaways.util.UpdateGatewaysUtil;
import com.fenrorel.phonecn.listener.RecyclerItemClickListener;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.ConstantUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class SelectRoomFragment extends UpdateGatewayBaseFragment implements View.OnClickListener,AddRoomDialog.OnClickAddRoomListener {

    /**
     * Handed to UpdateGatewaysSelectAdapter as its tag when the adapter is built.
     */
    public static final String TAG = "ROOM";
    private UpdateGatewaysActivity ugActivity;
    private GatewaysViewModel gatewaysViewModel;
    private RecyclerView recyclerView;
    private UpdateGatewaysSelectAdapter gatewaysAdapter;
    /**
     * Reassigned from the view model on every refreshUI call; item clicks look up the tapped
     * position in this list.
     */
    private List<RoomInfo> roomInfoList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onAttach has already run at this point, so both getters return the host
        // activity and the shared view model.
        ugActivity = getUgActivity();
        gatewaysViewModel = getGatewaysViewModel();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // recyclerView was assigned in initUI, which super.onViewCreated calls, so this line must
        // come after the super call.
        recyclerView.setLayoutManager(new LinearLayoutManager(ugActivity));
        gatewaysAdapter = new UpdateGatewaysSelectAdapter(ugActivity,TAG);
        gatewaysAdapter.setGatewaysViewModel(gatewaysViewModel);
        recyclerView.setAdapter(gatewaysAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(ugActivity,recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RoomInfo roomInfo = roomInfoList.get(position);
                // A binded flag equal to FALSE_INT means the room can take a gateway, so the room
                // is stored and the gateway step is pushed. Any other value only shows a notice
                // dialog and keeps the user on this step.
                if (ConstantUtils.FALSE_INT == roomInfo.getBinded()){
                    gatewaysViewModel.setCurrentRoom(roomInfo);
                    ugActivity.addFragment(new SelectGatewayFragment(),"GATEWAY");
                }else {
                    OomiOneOptionsDialog oomiOneOptionsDialog = new OomiOneOptionsDialog();
                    oomiOneOptionsDialog.setViewData(getString(R.string.gateway_ota_attention),getString(R.string.select_another_gateway));
                    oomiOneOptionsDialog.show(getFragmentManager(),null);
                }

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        // The fetch is asynchronous; the list is filled only when notifyChanged receives the
        // result.
        UpdateGatewaysUtil.getHomeInfoList(this::notifyChanged);
    }

    @Override
    protected void initUI() {
        // This runs inside the base onViewCreated, before gatewaysAdapter exists. The header joins
        // home and floor names with a space, for example "Home" and "1F" give "Home 1F", so
        // earlier steps must already have set both in the model.
        setAddNewText(R.string.create_a_room);
        setHomeName(gatewaysViewModel.getCurrentHome().getName()+" "+gatewaysViewModel.getCurrentFloor().getName());
        getAddNew().setOnClickListener(this);
        recyclerView = getRecyclerView();
        ugActivity.showBack();
    }

    /**
     * The model is updated through UpdateGatewaysUtil before the adapter is notified and before
     * refreshUI re-reads the room list, so both of them see the new data.
     */
    private void notifyChanged(List<HomeInfo> homeInfoList){
        UpdateGatewaysUtil.updateCurrentHomeInfoList(gatewaysViewModel,homeInfoList);
        UpdateGatewaysUtil.updateCurrentFloorInfoList(gatewaysViewModel);
        gatewaysAdapter.notifyDataSetChanged();
        refreshUI();
    }

    @Override
    protected void refreshUI() {
        roomInfoList = gatewaysViewModel.getRoomInfoList();
        // A null or empty list shows the placeholder image with a create prompt; otherwise the
        // list and the home name are shown. setTitleDesc reveals the add button in both branches.
        if (roomInfoList == null || roomInfoList.size() == 0){
            setTitleDesc(R.string.create_a_room_title,R.string.add_a_room_desc);
            setImage(R.drawable.update_gateway_room_ph);
            isShowImage(true);
        }else {
            setTitleDesc(R.string.select_rooms,R.string.select_room_desc);
            isShowImage(false);
            isShowHomeName(true);
        }
    }

    /**
     * Only the add-new view registers this listener, so every click opens the add-room dialog.
     */
    @Override
    public void onClick(View v) {
        AddRoomDialog addRoomDialog = new AddRoomDialog();
        addRoomDialog.setOnClickAddRoomListener(this);
        addRoomDialog.show(getFragmentManager(),null);
    }


    /**
     * Builds a room for the stored auid and the current floor, with active set to 1. The request
     * runs on io and is observed on main, with a loading dialog from subscribe until doFinally.
     * doFinally hides that dialog and calls refreshUI on both success and error. The subscription
     * is registered with addDisposableUtilDestroy. On success the whole home list is fetched again
     * instead of inserting the returned room, so a second notifyChanged refreshes the UI once that
     * fetch returns.
     */
    @Override
    public void clickAddRoom(String name) {
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setAuid(gatewaysViewModel.getAuid());
        roomInfo.setFloorId(gatewaysViewModel.getCurrentFloor().getFloorId());
        roomInfo.setName(name);
        roomInfo.setActive(1);
        RetrofitUtil.getInstance().createGatewayApi().createRoom(roomInfo)
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .doOnSubscribe(disposable -> DialogUtils.getInstance().showOomiDialog(ugActivity))
                .doFinally(() -> {
                    DialogUtils.getInstance().hideOomiDialog();
                    refreshUI();
                })
                .subscribe(new DefaultGlobalObserver<RoomInfo>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        SelectRoomFragment.this.addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(RoomInfo roomInfo) {
                        super.onCustomNext(roomInfo);
                        UpdateGatewaysUtil.getHomeInfoList(homeInfoList -> notifyChanged(homeInfoList));
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        SelectRoomFragment.this.showError(e, R.string.add_failed);
                    }
                });
    }
}
