/*
 * Screen for adding a third-party device: a device-name field with a clear icon, and a list of the
 * selected home's rooms grouped by floor. Rooms are fetched over HTTP when the screen starts and
 * again whenever an ACTION_ADD_ROOM broadcast arrives. Each fetch first clears the adapter and
 * then fills it with the floors returned. Tapping a room stores it in roomDetailInfo, unless the
 * room reports binded == 1; in that case a notice dialog is shown and the stored room is cleared.
 * The receiver is registered in onCreate and unregistered in onDestroy, so it lives exactly as
 * long as the activity.
 */
package com.fenrorel.phonecn.third.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.RoomInfo;
import com.fenrorel.ftnetworklibrary.request.model.BaseHomeRequest;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOk;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOkInstance;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.AddRoomActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.adapter.SetDeviceRoomAdapter;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.rx.biz.RoomWithFloorInfo;
import com.fenrorel.phonecn.utils.NameTextWatcher;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class AddThirdDeviceToRoomActivity extends BaseActivity implements View.OnClickListener, SetDeviceRoomAdapter.OnClickRoomListener {

    private TextView tvTitle;
    private TextView tvAddView;
    private TextView tvDone;
    private ImageView ivIcon;

    private EditText etDeviceName;
    private ImageView ivClearDeviceName;
    private ListView lvRooms;

    private SetDeviceRoomAdapter deviceRoomAdapter;
    /**
     * Holds the room picked in onClickRoom; it is null when nothing is chosen or the last pick was
     * refused.
     */
    private RoomInfo roomDetailInfo;

    /**
     * Kept in a field so the same instance can be unregistered in onDestroy.
     */
    private BroadcastReceiver addRoomReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_ADD_ROOM".equals(intent.getAction())) {
                // refresh rooms, naive solution
                // 这里简单地重新请求了HTTP接口
                accessRooms();
            }
        }
    };

    /**
     * Opens the screen without waiting for a result.
     */
    public static void start(@NonNull Context context) {
        Intent intent = new Intent(context, AddThirdDeviceToRoomActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the screen so the caller's onActivityResult receives requestCode.
     */
    public static void start(@NonNull Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AddThirdDeviceToRoomActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_new_device);

        initView();

        // Registered after initView, so deviceRoomAdapter exists before any broadcast can trigger
        // accessRooms.
        registerReceiver(addRoomReceiver, new IntentFilter("ACTION_ADD_ROOM"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Must match the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(addRoomReceiver);
    }

    private void initView() {
        tvTitle = findViewById(R.id.room_device_title_display);
        tvTitle.setText(R.string.add_device);
        findViewById(R.id.room_device_back).setOnClickListener(this);
        findViewById(R.id.textView_right).setOnClickListener(this);
        findViewById(R.id.add_room).setOnClickListener(this);

        ivClearDeviceName = findViewById(R.id.img_clear);
        ivClearDeviceName.setOnClickListener(this);
        ivIcon = findViewById(R.id.imageView_icon);
        etDeviceName = findViewById(R.id.editText_name);
        // The watcher is given both the field and the clear icon so it can link the two.
        NameTextWatcher textWatcher = new NameTextWatcher();
        textWatcher.setEditText(etDeviceName);
        textWatcher.setImg_clear(ivClearDeviceName);
        etDeviceName.addTextChangedListener(textWatcher);
        lvRooms = findViewById(R.id.listView_room);
        deviceRoomAdapter = new SetDeviceRoomAdapter();

        lvRooms.setAdapter(deviceRoomAdapter);
        deviceRoomAdapter.setOnClickRoomListener(this);

        // The first load of rooms; later loads come from the broadcast receiver.
        accessRooms();
    }

    private void accessRooms() {
        // The home id and account auid are read again on every call, so a refresh always uses the
        // current selection and login.
        BaseHomeRequest roomRequest = new BaseHomeRequest(HomeInfoDOImpl.getSelectHomeId(), AccountDOImpl.getLoginAccountAuid());
        Observable<HttpResult<List<FloorInfo>>> httpObservable = AddTpdRequestDelegate.getAllRoomsInHome(roomRequest);
        // OomiHttpConvertFunction turns each HttpResult<List<FloorInfo>> into the List<FloorInfo>
        // the observer receives.
        httpObservable.map(new OomiHttpConvertFunction<>()).compose(RxUtil.ioToMain()).subscribe(new GlobalObserver<List<FloorInfo>>() {
            @Override
            public void onCustomSubscribe(Disposable d) {
                // Clears at subscription time, before any reply arrives, so a refresh replaces the
                // old rooms rather than adding to them.
                deviceRoomAdapter.clearRooms(); // first reset all rooms
                addDisposableUtilDestroy(d);
            }

            @Override
            public void onCustomNext(List<FloorInfo> t) {
                deviceRoomAdapter.setFloorDetailInfos(t);
                // The ListView redraws only after this notification.
                deviceRoomAdapter.notifyDataSetChanged();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_room:
                AddRoomActivity.start(AddThirdDeviceToRoomActivity.this);
                break;
            case R.id.room_device_back:
                finish();
                break;
            case R.id.img_clear:
                etDeviceName.getText().clear();
                break;

            case R.id.textView_right:
                tryToAddDeviceToRoom();
                break;
        }
    }

    private void tryToAddDeviceToRoom() {
    }


    @Override
    public void onClickRoom(RoomWithFloorInfo roomWithFloorInfo) {
        RoomInfo roomInfo = roomWithFloorInfo.getRoomInfo();
        // A room with binded == 1 cannot be chosen. Clearing roomDetailInfo makes sure an earlier
        // valid pick is not kept after a refused one.
        if (roomInfo.getBinded() == 1) {
            ModelDialogTitleOk modelDialogTitle = new ModelDialogTitleOkInstance();
            modelDialogTitle.setTitle(getString(R.string.not_optional));
            modelDialogTitle.setContent(getString(R.string.not_optional_des));
            modelDialogTitle.setCenter();
            modelDialogTitle.show(getFragmentManager(), null);
            roomDetailInfo = null;
        } else {
            roomDetailInfo = roomInfo;
        }
    }

}
