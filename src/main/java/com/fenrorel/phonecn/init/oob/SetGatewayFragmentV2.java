/*
 * Lets the user name a gateway and pick a room for it during setup, then saves both to shared
 * preferences and starts the plug-in screen. The room list loads asynchronously into the shared
 * `rooms` list, which the adapter reads directly, so clearing and refilling it and then calling
 * notifyDataSetChanged redraws the rows. `currentInfo` holds the chosen room. It starts from the
 * fragment's data and is replaced by a tap on an unbound row or by a room returned from
 * AddRoomActivity. Done checks it before saving. After each load the matching row, or else the
 * first unbound row, is selected; if none is found, a dialog offers to add a room.
 */
package com.fenrorel.phonecn.init.oob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.linklevel.RoomInfo;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.OomiOneOptionsDialog;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popumenu.roomdevice.ConfigDeviceInfoDelegate;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.AddRoomActivity;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.rx.biz.RoomWithFloorInfo;
import com.fenrorel.phonecn.utils.NameTextWatcher;
import com.fenrorel.phonecn.utils.SoftKeyboardManager;
import com.dalraria.ui.OomiToast;
import com.fenrorel.util.UtilsSharedPreferences;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SetGatewayFragmentV2 extends OOBBaseFragment {

    public static final String BS_TAG = SetGatewayFragmentV2.class.getSimpleName();
    /**
     * Request code for AddRoomActivity; onActivityResult acts only on results that carry this
     * code.
     */
    public static final int REQUEST_CODE = 7;
    private EditText editText_name;

    private ImageView img_clear;
    private ListView listView_room;
    private TextView add_room;

    /**
     * The adapter holds this same instance, so updateUI changes it in place and never assigns a
     * new list.
     */
    private List<RoomWithFloorInfo> rooms = new ArrayList<>();
    private SetGatewayRoomAdapterV2 setGatewayRoomAdapter;
    /**
     * Null until a room is known; the Done handler refuses to continue while it is null.
     */
    private RoomWithFloorInfo currentInfo;
    private BaseOOBActivity activity;
    /**
     * Kept so newRoomHint can tell whether its dialog is already on screen.
     */
    private OomiOneOptionsDialog newRoomDialog = null;

    public static SetGatewayFragmentV2 newInstance() {
        return new SetGatewayFragmentV2();
    }

    /**
     * Stores the room with setData so that onViewCreated reads it back with getData and preselects
     * it after the first load.
     */
    public static SetGatewayFragmentV2 newInstance(RoomWithFloorInfo roomWithFloorInfo) {
        SetGatewayFragmentV2 fragment = newInstance();
        fragment.setData(roomWithFloorInfo);
        return fragment;
    }

    @Override
    protected View initView() {
        return View.inflate(mActivity, R.layout.fragment_set_gateway_v2, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseOOBActivity; any other context fails this cast.
        activity = (BaseOOBActivity) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the fragment was built with no room, nothing is preselected by id and the first
        // unbound room is chosen instead.
        currentInfo = getData(RoomWithFloorInfo.class);

        editText_name = view.findViewById(R.id.editText_name);
        img_clear = view.findViewById(R.id.img_clear);
        listView_room = view.findViewById(R.id.listView_room);
        add_room = view.findViewById(R.id.add_room);

        NameTextWatcher watcher = new NameTextWatcher();
        watcher.setEditText(editText_name);
        watcher.setImg_clear(img_clear);
        // The watcher gets the field, the clear icon and a limit of 50.
        watcher.setLimit(50);
        editText_name.addTextChangedListener(watcher);

        setGatewayRoomAdapter = new SetGatewayRoomAdapterV2();
        // Passes the shared list by reference, not a copy.
        setGatewayRoomAdapter.setInfos(rooms);
        listView_room.setAdapter(setGatewayRoomAdapter);
        OomiOneOptionsDialog roomNotSelectedDialog = new OomiOneOptionsDialog();
        listView_room.setOnItemClickListener((parent, view1, position, id) -> {
            RoomWithFloorInfo item = setGatewayRoomAdapter.getItem(position);
            // Only rooms whose binded value is 0 can be chosen; any other value keeps the old
            // selection and shows the not-optional dialog.
            if (item.getRoomInfo().getBinded() == 0) {
                setGatewayRoomAdapter.setSelectPosition(position);
                currentInfo = item;
            } else {
                roomNotSelectedDialog.setViewData(getString(R.string.not_optional), getString(R.string.not_optional_des));
                // The dialog instance is reused, so it is shown again only if it is not already
                // added.
                if (!roomNotSelectedDialog.isAdded()) {
                    roomNotSelectedDialog.show(getFragmentManager(), null);
                    // Running the pending transaction at once makes isAdded true right away, so a
                    // fast second tap does not show the dialog a second time.
                    getFragmentManager().executePendingTransactions();
                }
            }
        });

        img_clear.setOnClickListener(view1 -> editText_name.setText(""));

        add_room.setOnClickListener(view12 -> toAddRoom());
        // First load of the room list; it runs again after a room is added.
        updateUI();
    }

    private void toAddRoom() {
        Intent intent = new Intent(activity, AddRoomActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed AddRoomActivity leaves the current selection and list as they
        // were.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            RoomWithFloorInfo roomWithFloorInfo = ActivityIntent.getIntentData(data, RoomWithFloorInfo.class);
            if (roomWithFloorInfo != null) {
                currentInfo = roomWithFloorInfo;
                // The reload puts the new room in the list, and getSelectPosition then finds it by
                // id and selects it.
                updateUI();
            }
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        showNextHighlight(getString(R.string.done));
        activity.setTitleBarTitle(getString(R.string.add_gateway));
        activity.showBack();
        btnDone.setOnClickListener(view -> {
            String name = editText_name.getText().toString().trim();
            // The name is trimmed first, so a name of only spaces counts as empty.
            if (TextUtils.isEmpty(name)) {
                OomiToast.showOomiToast(mActivity, getString(R.string.name_can_not_be_empty));
                return;
            }
            if (currentInfo == null) {
                OomiToast.showOomiToast(mActivity, getString(R.string.room_is_necessary));
                return;
            }
            SoftKeyboardManager.hideSoftKeyboard(mActivity);
            // Both values go into the same preference file before the next screen starts, and only
            // after both checks have passed.
            UtilsSharedPreferences.saveSharedPreferences("GATEWAY_NET_IN", "gateway_name", name);
            UtilsSharedPreferences.saveSharedPreferences("GATEWAY_NET_IN", "gateway_roomId", currentInfo.getRoomInfo().getRoomId());
            ActivityIntent.startActivity(mActivity, GatewayPlugInActivityV2.class);
        });
    }

    private void updateUI() {
        // With no selected home nothing is loaded, and the list keeps whatever it already shows.
        if (HomeInfoDOImpl.getSelectHomeInfoDO() != null) {
            ConfigDeviceInfoDelegate.getRoomListV2().compose(RxUtil.ioToMain())
                    .subscribe(new DefaultGlobalObserver<List<RoomWithFloorInfo>>() {
                        @Override
                        public void onCustomSubscribe(Disposable disposable) {
                            super.onCustomSubscribe(disposable);
                            // Ties the subscription to the fragment so that the load is disposed
                            // when the fragment is destroyed.
                            addDisposableUtilDestroy(disposable);
                        }

                        @Override
                        public void onCustomNext(List<RoomWithFloorInfo> roomWithFloorInfos) {
                            rooms.clear();
                            rooms.addAll(roomWithFloorInfos);
                            setGatewayRoomAdapter.notifyDataSetChanged();
                            // Example: rows are [A bound, B unbound] and currentInfo is null, so
                            // the result is 1 and B gets selected; with currentInfo id C, the
                            // result is -1.
                            int selectPosition = getSelectPosition(rooms, currentInfo);
                            if (selectPosition != -1) {
                                showSelectPositionVisible(listView_room, selectPosition);
                                // Going through performItemClick runs the click listener above, so
                                // currentInfo and the tick change just as they would on a tap. A
                                // matched row that is bound shows the not-optional dialog instead.
                                listView_room.performItemClick(listView_room.getChildAt(selectPosition), selectPosition, selectPosition);
                            } else {
                                // No row matched, so the user is offered to add a room.
                                newRoomHint();
                            }
                        }

                        @Override
                        public void onCustomError(Throwable e) {
                            // A failed load only reports the error; the list and the selection
                            // stay as they were.
                            showError(e, R.string.data_parsing_error);
                        }
                    });
        }
    }

    //如果没有可用的房间，提示去添加房间
    private void newRoomHint() {
        // Builds a new dialog each time unless the last one is still visible, so taps never stack
        // two of them.
        if (newRoomDialog == null || !newRoomDialog.isVisible()) {
            newRoomDialog = new OomiOneOptionsDialog();
            newRoomDialog.setViewData(getString(R.string.all_room_binded_title), getString(R.string.all_room_binded_content));
            newRoomDialog.show(getFragmentManager(), "");
            newRoomDialog.setOnClickListener(this::toAddRoom);
        }
    }

    /**
     * With no usable current room id, returns the index of the first row whose binded value is 0.
     * Otherwise it returns the index of the row with an equal room id, whether or not that room is
     * bound. It returns -1 when nothing matches or the list is empty.
     */
    private int getSelectPosition(@NonNull List<RoomWithFloorInfo> rooms, RoomWithFloorInfo currentInfo) {
        int result = -1;
        int size = rooms.size();
        if (currentInfo == null || currentInfo.getRoomInfo() == null || TextUtils.isEmpty(currentInfo.getRoomInfo().getRoomId())) {
            for (int i = 0; i < size; i++) {
                RoomInfo info = rooms.get(i).getRoomInfo();
                if (info.getBinded() == 0) {
                    result = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < size; i++) {
                RoomInfo source = rooms.get(i).getRoomInfo();
                RoomInfo target = currentInfo.getRoomInfo();
                // Every listed room is expected to have a room id, because equals is called on the
                // row's id.
                if (source.getRoomId().equals(target.getRoomId())) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    private void showSelectPositionVisible(ListView listView, int selectPosition) {
        // Scrolls only when the row lies outside the visible range, so a row already on screen
        // does not make the list move.
        if (listView.getLastVisiblePosition() < selectPosition || listView.getFirstVisiblePosition() > selectPosition) {
            listView.smoothScrollToPosition(selectPosition);
        }
    }
}
