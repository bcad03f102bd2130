/*
 * Lets the user pick an existing room on a floor or create a new one, then moves on to adding a
 * gateway to that room. initUI reads the floor from the fragment arguments and picks one of two
 * modes. With rooms, it shows a list whose item taps open AddGateWayFragmentV2, plus an add row
 * that opens AddRoomDialog. Without rooms, it shows an inline name field confirmed by the done
 * button. Both modes end in clickAddRoom, which posts the new room to the server, and the isEmpty
 * flag decides what success does: open the gateway step directly, or refresh the shared view model
 * and redraw the list.
 */
package com.fenrorel.phonecn.init.oob;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.HomeInfo;
import com.fenrorel.ftnetworklibrary.linklevel.RoomInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.AddRoomDialog;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.init.updategateaways.model.GatewaysViewModel;
import com.fenrorel.phonecn.init.updategateaways.util.UpdateGatewaysUtil;
import com.fenrorel.phonecn.listener.RecyclerItemClickListener;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.StringUtils;
import com.dalraria.ui.OomiToast;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 现有room列表(加号创建)和楼层增加房间
 */
public class CreateRoomFragmentV2 extends OOBCreateBaseFragment implements View.OnClickListener, AddRoomDialog.OnClickAddRoomListener {

    public static final String BS_TAG = "SetupRoomFragmentV2";
    /**
     * Set only in initUI; true means the floor had no rooms, so a room is named in the inline
     * field instead of the dialog, and a newly created room opens the gateway step at once.
     */
    private boolean isEmpty = false;   //room 列表是否为空

    private OOBCreateSelectAdapter adapter;

    /**
     * Parsed from the JSON arguments written by newInstance(FloorInfo); its floor id is sent with
     * every created room.
     */
    private FloorInfo floorInfo;

    private GatewaysViewModel gatewaysViewModel;

    private RecyclerView recyclerView;

    /**
     * Rooms backing the list; item taps index into this field, so after notifyChanged replaces it,
     * positions refer to the refreshed list.
     */
    private List<RoomInfo> roomInfoList;

    public static CreateRoomFragmentV2 newInstance() {
        return new CreateRoomFragmentV2();
    }

    /**
     * setData serialises the floor to JSON in the arguments, so it survives recreation and is read
     * back by getData in initUI.
     */
    public static CreateRoomFragmentV2 newInstance(FloorInfo floorInfo) {
        CreateRoomFragmentV2 createRoomFragmentV2 = newInstance();
        createRoomFragmentV2.setData(floorInfo);
        return createRoomFragmentV2;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one written in onSaveInstanceState; nothing is restored when the
        // fragment starts fresh.
        if (savedInstanceState != null) {
            gatewaysViewModel = (GatewaysViewModel) savedInstanceState.get("GatewaysViewModel");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (gatewaysViewModel != null) {
            // putSerializable needs GatewaysViewModel to be Serializable; a null model is simply
            // not saved.
            outState.putSerializable("GatewaysViewModel", gatewaysViewModel);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initUI() {
        // 添加到某个floor下
        floorInfo = getData(FloorInfo.class);
        // Both branches below depend on this list: null and empty alike lead to the create-only
        // mode.
        roomInfoList = floorInfo.getRoomList();
        gatewaysViewModel = getGatewaysViewModel();
        getBtnDone().setOnClickListener(this);
        getAddNewLayout().setOnClickListener(this);
        getBtnAccount().setVisibility(View.INVISIBLE);
        // The floor name is shortened with a limit of 10 before it is put into the HTML
        // description text.
        String name = StringUtils.cutString(floorInfo.getName(), 10);
        if (roomInfoList != null && !roomInfoList.isEmpty()) {
            isEmpty = false;
            // 有房间
            setTitleBarTitle(R.string.select_a_room);
            setTitleDesc(getString(R.string.select_rooms), Html.fromHtml(getString(R.string.select_a_room_desc, name)));
            setTvAddText(R.string.create_a_room);
            recyclerView = getRecyclerView();
            adapter = getAdapter();
            adapter.setTag(BS_TAG);
            // The adapter gets the same view model that item taps and notifyChanged update.
            adapter.setGatewaysViewModel(gatewaysViewModel);
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    RoomInfo roomInfo = roomInfoList.get(position);
                    // The chosen room is stored in the shared view model before the gateway
                    // fragment is added, so later steps can read it from there.
                    gatewaysViewModel.setCurrentRoom(roomInfo);
                    // Skips navigation when the fragment is no longer attached to its activity.
                    if (isAdded()) {
                        AddGateWayFragmentV2 addGateWayFragmentV2 = AddGateWayFragmentV2.newInstance(roomInfo);
                        FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, addGateWayFragmentV2, "AddGateWayFragmentV2");
                    }
                }

                @Override
                public void onLongItemClick(View view, int position) {

                }
            }));
        } else {
            isEmpty = true;
            // 没有房间
            setTitleBarTitle(R.string.create_a_room);
            setTitleDesc(getString(R.string.set_up_rooms), Html.fromHtml(getString(R.string.set_up_rooms_des, name)));
            setEtIconAndHint(R.drawable.global_room_icon, R.string.create_room);
        }
        // isEmpty用来判断 是通过editView填写还是弹出dialog填写 来创建room
        setPhAndVisibilityByData(R.drawable.oob_new_room_ph, isEmpty);
        interceptBackButton(isEmpty);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_new_layout:
                // The dialog reports the entered name back through clickAddRoom, because this
                // fragment registers itself as the dialog's listener.
                AddRoomDialog dialog = new AddRoomDialog();
                dialog.setOnClickAddRoomListener(this);
                dialog.show(getFragmentManager(), null);

                break;
            case R.id.btn_right:
                // Done-button path, used in create-only mode; an empty name only shows a toast and
                // sends no request.
                String name = getEditName();
                if (TextUtils.isEmpty(name)) {
                    OomiToast.showOomiToast(getActivity(), getString(R.string.name_can_not_be_empty));
                } else {
                    clickAddRoom(name);
                }
                break;
        }
    }

    @Override
    public void clickAddRoom(String name) {
        // Needs a logged-in account; its auid, the floor id and the entered name make up the
        // request body.
        AccountDO loginAccount = AccountDOImpl.getLoginAccount();
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setAuid(loginAccount.getAuid());
        roomInfo.setFloorId(floorInfo.getFloorId());
        roomInfo.setName(name);
        // The response is unwrapped by OomiHttpConvertFunction and delivered on the main thread.
        // The loading dialog is shown on subscribe and hidden in doFinally, so it closes after
        // success, error or disposal alike.
        RetrofitUtil.getInstance().createGatewayApi().createRoom(roomInfo)
                .map(new OomiHttpConvertFunction<RoomInfo>())
                .compose(RxUtil.ioToMain())
                .doOnSubscribe(disposable -> DialogUtils.getInstance().showOomiDialog(getActivity()))
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<RoomInfo>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(RoomInfo roomInfo) {
                        super.onCustomNext(roomInfo);
                        // Create-only mode: the new room becomes current and the gateway step
                        // opens for it right away; in list mode the user stays here and the home
                        // list is fetched again and passed to notifyChanged.
                        if (isEmpty) {
                            gatewaysViewModel.setCurrentRoom(roomInfo);
                            AddGateWayFragmentV2 addGateWayFragmentV2 = AddGateWayFragmentV2.newInstance(roomInfo);
                            FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, addGateWayFragmentV2, "AddGateWayFragmentV2");
                        } else {
                            // 更新数据
                            UpdateGatewaysUtil.getHomeInfoList(newHomeInfoList -> notifyChanged(newHomeInfoList));
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        // On failure the add_failed message is shown through showError, and the
                        // list and view model are left unchanged.
                        showError(e, R.string.add_failed);
                    }
                });
    }

    /**
     * Only reached from list mode, the one mode in which adapter was assigned in initUI.
     */
    private void notifyChanged(List<HomeInfo> newHomeInfoList) {
        // The floor update takes only the view model, so it must run after the new home list is
        // stored there; the room list is then taken from the refreshed current floor before the
        // adapter is told to redraw.
        UpdateGatewaysUtil.updateCurrentHomeInfoList(gatewaysViewModel, newHomeInfoList);
        UpdateGatewaysUtil.updateCurrentFloorInfoList(gatewaysViewModel);
        roomInfoList = gatewaysViewModel.getCurrentFloor().getRoomList();
        adapter.notifyDataSetChanged();
    }
}
