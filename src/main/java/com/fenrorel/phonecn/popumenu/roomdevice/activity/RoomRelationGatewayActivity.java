/*
 * Lets the user pick one room group of devices and links that group's first device to a room
 * through a gateway-room relation request. The rows come from the serialized DeskDeviceModel list
 * in the intent. When that list is absent or empty, getAllGateway builds the rows from the
 * server's floor and room tree instead. Tapping a row only records the selection in
 * GatewayAdapter, and tapping done sends the request. On success it broadcasts
 * ACTION_RELATION_GATEWAY, sets RESULT_OK and finishes. Both requests show a progress dialog that
 * doFinally hides, and both register their Disposable so it is released when the activity is
 * destroyed.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.ChangeDeviceRoomRS;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IRControllerInfo;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.model.DeskDeviceModel;
import com.fenrorel.phonecn.popumenu.roomdevice.adapter.GatewayAdapter;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.FastClickUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.fenrorel.ftnetworklibrary.constant.Code;

public class RoomRelationGatewayActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView_gateway;
    private GatewayAdapter gatewayAdapter;

    /**
     * roomId is the room the selected device is linked to; homeId only scopes the gateway query
     * and may be null or empty.
     */
    private String roomId;
    private String homeId;

    /**
     * The rows shown by the adapter; the adapter's select position indexes into this list.
     */
    private List<DeskDeviceModel> deskDeviceModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_relation_gateway);
        homeId = getIntent().getStringExtra("homeId");
        roomId = getIntent().getStringExtra("roomId");
        // May be null when the caller passed no list; the unchecked cast trusts the caller's extra
        // type.
        deskDeviceModelList = (List<DeskDeviceModel>) getIntent().getSerializableExtra("deskDeviceModelList");
        findViewById(R.id.add_device_page_back).setOnClickListener(this);
        findViewById(R.id.tv_done).setOnClickListener(this);
        listView_gateway = (ListView) findViewById(R.id.listView_gateway);
        gatewayAdapter = new GatewayAdapter(this);
        // The adapter is given the intent list here, even if it is null, so the view can draw
        // before any fetch.
        gatewayAdapter.setDeskDeviceModelList(deskDeviceModelList);
        listView_gateway.setAdapter(gatewayAdapter);
        listView_gateway.setOnItemClickListener(this);
        // A fresh list replaces a null or empty one so getAllGateway can append to it. The adapter
        // keeps the old reference until the fetch hands it the new list.
        if (deskDeviceModelList == null || deskDeviceModelList.isEmpty()) {
            deskDeviceModelList = new ArrayList<>();
            getAllGateway();
        }
    }

    @Override
    protected void reInitView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_device_page_back:
                finish();
                break;
            case R.id.tv_done:
                // Debounced so a double tap cannot send the relation request twice.
                if (!FastClickUtils.isFastClick()) {
                    relationGateway();
                }
                break;
            default:
                break;
        }
    }

    private void relationGateway() {
        int selectPosition = gatewayAdapter.getSelectPosition();
        // Returns when nothing is selected or the position lies outside the current list.
        if (selectPosition < 0 || selectPosition >= deskDeviceModelList.size()) {
            return;
        }
        // getAllGateway never builds a group with an empty list, so get(0) is relied on to exist.
        Object firstEntry = deskDeviceModelList.get(selectPosition).getList().get(0);
        // A group whose first entry is an IR controller has no devices, because devices are added
        // first, so it is silently ignored.
        if (!(firstEntry instanceof DeviceInfo)) {
            return;
        }
        DialogUtils.getInstance().showOomiDialog(RoomRelationGatewayActivity.this);
        ChangeDeviceRoomRS changeDeviceRoomRS = new ChangeDeviceRoomRS();
        changeDeviceRoomRS.setActive(1);
        changeDeviceRoomRS.setRoomId(roomId);
        // Takes the uuid from the first entry of the selected group, which was checked above to be
        // a DeviceInfo. getAllGateway adds devices ahead of IR controllers, so any group with a
        // device starts with one.
        changeDeviceRoomRS.setDeviceUuid(((DeviceInfo) firstEntry).getDeviceUuid());
        changeDeviceRoomRS.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        // doFinally hides the dialog after success, error or disposal, so the dialog cannot stay
        // up on a failed call.
        RetrofitUtil.getInstance().createGatewayApi().insetGatewayRoomRelation(changeDeviceRoomRS)
                .compose(RxUtil.<HttpResult<Object>>ioToMain())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        DialogUtils.getInstance().hideOomiDialog();
                    }
                })
                .subscribe(new GlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomNext(HttpResult<Object> value) {
                        // Any other code leaves the screen open with no message, and the error
                        // callback is empty as well.
                        if (Code.OPERATE_SUCCESS.equals(value.getCode())) {
                            Intent intent = new Intent("ACTION_RELATION_GATEWAY");
                            // The broadcast tells other screens that the relation changed;
                            // setResult covers a caller that used startActivityForResult.
                            sendBroadcast(intent);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {

                    }

                    @Override
                    public void onCustomComplete() {

                    }

                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        // Tying the subscription to the activity's lifetime stops a late response
                        // from reaching a finished activity.
                        addDisposableUtilDestroy(d);
                    }
                });
    }

    private void getAllGateway() {
        DialogUtils.getInstance().showOomiDialog(this);
        HashMap<String, String> map = new HashMap<>();
        // With an empty or null homeId, the currently selected home from the local database is
        // queried instead.
        if (homeId != null && !homeId.isEmpty()) {
            map.put("homeId", homeId);
        } else {
            map.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        }
        map.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi().getAllGatewayInfo(map)
                .compose(RxUtil.<HttpResult<List<DeviceFloorInfo>>>ioToMain())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        DialogUtils.getInstance().hideOomiDialog();
                    }
                })
                .subscribe(new GlobalObserver<HttpResult<List<DeviceFloorInfo>>>() {

                    @Override
                    public void onCustomNext(HttpResult<List<DeviceFloorInfo>> value) {
                        // Example: floor "1F" has room A with devices d1 and d2 and controller i1,
                        // and room B with neither. This yields one row for A with list [d1, d2,
                        // i1], and B is skipped.
                        if (Code.OPERATE_SUCCESS.equals(value.getCode())) {
                            List<DeviceFloorInfo> deviceFloorInfoList = value.getData();
                            if (deviceFloorInfoList == null || deviceFloorInfoList.isEmpty()) {
                                return;
                            }
                            for (int i = 0; i < deviceFloorInfoList.size(); i++) {
                                DeviceFloorInfo deviceFloorInfo = deviceFloorInfoList.get(i);
                                List<DeviceRoomInfo> deviceRoomInfoList = deviceFloorInfo.getList();
                                // Floors without rooms are skipped without producing a row.
                                if (deviceRoomInfoList == null || deviceRoomInfoList.isEmpty()) {
                                    continue;
                                }
                                for (int j = 0; j < deviceRoomInfoList.size(); j++) {
                                    DeviceRoomInfo deviceRoomInfo = deviceRoomInfoList.get(j);
                                    List<DeviceInfo> devList = deviceRoomInfo.getDevList();
                                    List<IRControllerInfo> irList = deviceRoomInfo.getIrList();
                                    // Only rooms that have at least one device or IR controller
                                    // become rows.
                                    if ((devList == null || devList.isEmpty()) && (irList == null || irList.isEmpty())) {
                                        continue;
                                    }
                                    DeskDeviceModel deskDeviceModel = new DeskDeviceModel();
                                    deskDeviceModel.setFloorName(deviceFloorInfo.getName());
                                    deskDeviceModel.setRoomId(deviceRoomInfo.getRoomId());
                                    deskDeviceModel.setRoomName(deviceRoomInfo.getName());
                                    List<Object> list = new ArrayList<>();
                                    // Devices must go before IR controllers: relationGateway takes
                                    // the uuid from the first entry and requires it to be a
                                    // DeviceInfo.
                                    if (devList != null && !devList.isEmpty()) {
                                        list.addAll(devList);
                                    }
                                    if (irList != null && !irList.isEmpty()) {
                                        list.addAll(irList);
                                    }
                                    deskDeviceModel.setList(list);
                                    deskDeviceModelList.add(deskDeviceModel);
                                }
                            }
                            // The list is re-set because the adapter may still hold the null or
                            // empty list from the intent rather than this one.
                            gatewayAdapter.setDeskDeviceModelList(deskDeviceModelList);
                            gatewayAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {

                    }

                    @Override
                    public void onCustomComplete() {

                    }

                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        addDisposableUtilDestroy(d);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selection lives in the adapter; redrawing lets rows reflect the newly chosen position,
        // which relationGateway later reads.
        gatewayAdapter.setSelectPosition(position);
        gatewayAdapter.notifyDataSetChanged();
    }

}
