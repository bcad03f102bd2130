/*
 * Lets the user name a new room, pick or create a floor for it, and create the room on the
 * gateway. On start it loads the home's floors into a list and preselects the first one. Tapping a
 * floor, or adding one through a dialog (which reloads the list), changes the selected floor. Done
 * checks the name and floor, posts the room, broadcasts "ACTION_ADD_ROOM" and returns the room
 * paired with its floor as the activity result. The home id comes from the "homeId" extra, or from
 * the currently selected home when that extra is null or empty.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.activity;

import android.content.Context;
import android.content.Intent;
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
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterDataFunction;
import com.fenrorel.ftnetworklibrary.util.CustomObserver;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.GatewayApiUtil;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popumenu.roomdevice.AddFloorDialog;
import com.fenrorel.phonecn.popumenu.roomdevice.adapter.SelectFloorAdapter;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.rx.biz.RoomWithFloorInfo;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.fenrorel.phonecn.utils.NameTextWatcher;
import com.dalraria.ui.OomiToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.fenrorel.ftnetworklibrary.constant.Code;

public class AddRoomActivity extends BaseActivity implements View.OnClickListener,
        SelectFloorAdapter.OnClickFloorListener, AddFloorDialog.OnClickAddFloorListener {
    /**
     * Null or empty means the selected home from the local store is used; getFloors and
     * clickAddFloor both apply this rule.
     */
    private String homeId;
    private EditText edt_name;
    private ImageView delete;
    private ListView listView_floor;
    private SelectFloorAdapter selectFloorAdapter;
    /**
     * Currently selected floor, null until floors load or the user taps one. addRoomIntoFloor
     * refuses to proceed while it is null, and its id becomes the new room's floor id.
     */
    private FloorInfo floorInfo;

    /**
     * Puts no extras on the intent, so homeId stays null and the selected home is used.
     */
    public static void start(@NonNull Context context) {
        Intent starter = new Intent(context, AddRoomActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_room);

        Intent intent = getIntent();
        homeId = intent.getStringExtra("homeId");

        findViewById(R.id.add_device_page_back).setOnClickListener(this);
        TextView tv_done = findViewById(R.id.tv_done);
        tv_done.setTextColor(getResources().getColor(R.color.oomi_normal_orange));
        tv_done.setOnClickListener(this);
        findViewById(R.id.add_floor).setOnClickListener(this);

        delete = findViewById(R.id.delete);
        delete.setOnClickListener(this);
        edt_name = findViewById(R.id.edt_name);
        NameTextWatcher textWatcher = new NameTextWatcher();
        textWatcher.setEditText(edt_name);
        textWatcher.setImg_clear(delete);
        edt_name.addTextChangedListener(textWatcher);

        listView_floor = findViewById(R.id.listView_floor);

        selectFloorAdapter = new SelectFloorAdapter();
        // Starts with an empty list so the ListView can be bound before the floor request answers.
        selectFloorAdapter.setFloorInfoList(new ArrayList<>());
        selectFloorAdapter.setOnClickFloorListener(this);
        listView_floor.setAdapter(selectFloorAdapter);

        getFloors();
    }

    /**
     * On a success code with a non-empty array, the floor list replaces the adapter's list and the
     * first floor becomes selected. A non-success code or "[]" leaves the list and selection as
     * they were.
     */
    private void getFloors() {
        HashMap<String, String> hashMap = new HashMap<>();
        if (homeId != null && !homeId.isEmpty()) {
            hashMap.put("homeId", homeId);
        } else {
            hashMap.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        }
        hashMap.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        GatewayApiUtil.getFloorByHomeId(hashMap, new CustomObserver() {
            @Override
            public void onCustomSubscribe(Disposable disposable) {
                addDisposableUtilDestroy(disposable);
            }

            @Override
            public void onCustomNext(HttpResult result) {
                if (Code.OPERATE_SUCCESS.equals(result.getCode())) {
                    Gson gson = new Gson();
                    // Skipping the "[]" case means floorList.get(0) below only runs when the data
                    // holds at least one floor.
                    if (!"[]".equals(result.getData().toString())) {
                        Type listType = new TypeToken<List<FloorInfo>>() {
                        }.getType();
                        // Serializing the untyped data back to JSON and parsing it with the list
                        // type turns it into FloorInfo objects.
                        List<FloorInfo> floorList = gson.fromJson(gson.toJson(result.getData()), listType);
                        if (floorList != null) {
                            selectFloorAdapter.setFloorInfoList(floorList);
                            // Adapter highlight and floorInfo are both set to the first floor so
                            // that the row shown as selected is the floor the room will be created
                            // on.
                            selectFloorAdapter.setSelectPosition(0);
                            floorInfo = floorList.get(0);
                            selectFloorAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onCustomError(Throwable ex) {
                showError(ex);
            }

            @Override
            public void onCustomComplete() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // When FastClickUtils reports a fast click, the tap is ignored for every button handled
        // here.
        if (FastClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.add_device_page_back:
                finish();
                break;
            case R.id.tv_done:
                addRoomIntoFloor();
                break;
            case R.id.add_floor:
                showAddFloorDialog();
                break;
            case R.id.delete:
                edt_name.setText("");
                break;
        }
    }

    /**
     * Each failed check shows a toast and returns before the progress dialog appears. Otherwise it
     * posts a RoomInfo with active 1, the account auid, the selected floor id and the name.
     */
    private void addRoomIntoFloor() {
        String name = edt_name.getText().toString().trim();
        // toString never returns null, so only emptiness matters; trimming makes a name of only
        // spaces fail too.
        if (name == null || name.isEmpty()) {
            OomiToast.showOomiToast(this, getString(R.string.name_can_not_be_empty));
            return;
        }
        if (floorInfo == null) {
            OomiToast.showOomiToast(this, getString(R.string.floor_is_necessary));
            return;
        }
        DialogUtils.getInstance().showOomiDialog(this);

        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setActive(1);
        roomInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        // 在创建room前要选择楼层
        roomInfo.setFloorId(floorInfo.getFloorId());
        roomInfo.setName(name);
        RetrofitUtil.getInstance()
                .createGatewayApi()
                .createRoom(roomInfo)
                .map(new OomiHttpFilterDataFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<HttpResult<RoomInfo>>() {
                    @Override
                    public void onCustomNext(HttpResult<RoomInfo> roomInfoHttpResult) {
                        // 发送添加room的广播
                        Intent intent = new Intent("ACTION_ADD_ROOM");
                        sendBroadcast(intent);
                        RoomInfo info = roomInfoHttpResult.getData();
                        // Pairs the floor selected when Done was tapped with the room the server
                        // returned; the caller reads it from the result intent.
                        RoomWithFloorInfo roomWithFloorInfo = new RoomWithFloorInfo(floorInfo, info);
                        setResult(RESULT_OK, ActivityIntent.putDataToIntent(roomWithFloorInfo));
                        finish();
                    }

                    @Override
                    public void onCustomError(Throwable ex) {
                        showError(ex);
                    }
                });
    }

    @Override
    public void onClickFloor(FloorInfo floor) {
        this.floorInfo = floor;
    }

    private void showAddFloorDialog() {
        AddFloorDialog addFloorDialog = new AddFloorDialog();
        addFloorDialog.setOnClickAddFloorListener(this);
        addFloorDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void clickAddFloor(String floorName) {
        if (floorName != null && !floorName.isEmpty()) {
            FloorInfo floor = new FloorInfo();
            floor.setAuid(AccountDOImpl.getLoginAccount().getAuid());
            if (homeId != null && !homeId.isEmpty()) {
                floor.setHomeId(homeId);
            } else {
                floor.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
            }
            floor.setActive(1);
            floor.setName(floorName);
            RetrofitUtil.getInstance().createGatewayApi()
                    .createFloor(floor)
                    .compose(RxUtil.ioToMain())
                    .subscribe(new GlobalObserver<HttpResult<FloorInfo>>() {
                        @Override
                        public void onCustomSubscribe(Disposable disposable) {
                            addDisposableUtilDestroy(disposable);
                        }

                        @Override
                        public void onCustomNext(HttpResult<FloorInfo> result) {
                            if(Code.OPERATE_SUCCESS.equals(result.getCode())){
                                getFloors();
                            }
                        }

                        @Override
                        public void onCustomError(Throwable ex) {
                            showError(ex);
                        }

                        @Override
                        public void onCustomComplete() {

                        }
                    });
        }
    }
}
