/*
 * Fragment hosted by RoomDeviceActivity that shows the selected home's floors, rooms and devices
 * as ViewPager pages with a tab indicator. Reloads usually go through the refresh layout:
 * onRefresh calls getAllDevices, whose result is converted to DeviceWithLocation entries, sorted,
 * published to an activity-scoped DeviceWithLocationVm and drawn by renderUi, which also ends the
 * refresh. Broadcasts registered in initView and MQTT events registered between onStart and onStop
 * also cause reloads, and a broadcast that arrives while the fragment is paused is held in
 * refreshFlag until onResume. Each redraw remembers the shown room so the same page is reselected
 * afterwards.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceStatus;
import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.CustomObserver;
import com.fenrorel.ftnetworklibrary.util.DefaultCompletableObserver;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.GatewayApiUtil;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.adapter.OnItemClickListener;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.mainpage.control.ControlItemHandleUtil;
import com.fenrorel.phonecn.mainpage.control.RefreshDeskTopUtils;
import com.fenrorel.phonecn.mqtt.MqttUtils;
import com.fenrorel.phonecn.mqtt.controller.RoomAndDevicesController;
import com.fenrorel.phonecn.mqtt.event.MqttEvent;
import com.fenrorel.phonecn.popumenu.roomdevice.AddFloorDialog;
import com.fenrorel.phonecn.popumenu.roomdevice.AddRoomAndDevicePopup;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.AddRoomActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceDetailsActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceJoinOomiActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceSettingsActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.EditRoomActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.RoomDeviceActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.adapter.DevicesAdapter;
import com.fenrorel.phonecn.popumenu.roomdevice.adapter.LocationPagerAdapter;
import com.fenrorel.phonecn.popumenu.roomdevice.adapter.PopupFloorsAdapter;
import com.fenrorel.phonecn.popumenu.roomdevice.adapter.RoomTabAdapter;
import com.fenrorel.phonecn.popumenu.roomdevice.group.ChooseDeviceGroupActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.vm.DeviceLocation;
import com.fenrorel.phonecn.popumenu.roomdevice.vm.DeviceWIthLocationConverter;
import com.fenrorel.phonecn.popumenu.roomdevice.vm.DeviceWithLocation;
import com.fenrorel.phonecn.popumenu.roomdevice.vm.DeviceWithLocationVm;
import com.fenrorel.phonecn.rx.RxUtil;
import com.dalraria.ui.OomiToast;
import com.fenrorel.phonecn.widget.PagerTabView;
import com.fenrorel.phonecn.widget.RecyclerTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.fenrorel.ftnetworklibrary.constant.Code;

public class RoomAndDevicesFragmentV2 extends BaseFragment
        implements AddRoomAndDevicePopup.OnClickAddRoomPopCallBack, RoomDeviceActivity.OnRoomDeviceButtonListener,
        OnItemClickListener, PopupFloorsAdapter.OnClickFloorListener, AddFloorDialog.OnClickAddFloorListener, OnRefreshListener {
    /**
     * Read only in onDestroyView: when true, leaving the view broadcasts ACTION_UPDATA_DESKTOP.
     */
    private boolean desktopFlag = false;
    /**
     * Set when a reload broadcast arrives while paused; onResume clears it and starts one refresh,
     * so several such broadcasts collapse into a single reload.
     */
    private boolean refreshFlag;
    private SmartRefreshLayout refreshLayout;
    private AddRoomAndDevicePopup mMenuPopup;
    /**
     * Rows addressed by position in onItemClick, onItemShowClick and onItemSettingClick; a
     * position must be a valid index here.
     */
    private List<DeviceAndRoomItemInfo> dataList = new ArrayList<>();

    private ViewPager vpDevices;
    private RecyclerTabLayout indicator;
    /**
     * Raw floor list from the last successful getAllDevices, null before then; onMessageEvent
     * parses MQTT events against it.
     */
    private List<DeviceFloorInfo> deviceFloorInfosList = null;
    /**
     * Rebuilt by renderUi with one PagerTabView per entry of deviceWithLocations.
     */
    private List<View> deviceViews = new ArrayList<>();
    private DevicesAdapter devicesAdapter;
    /**
     * One entry per pager page; must be set before renderUi, which iterates it.
     */
    private List<DeviceWithLocation> deviceWithLocations;
    /**
     * Room of the page that was showing before the last redraw, used by getPageIndex to reselect
     * it.
     */
    DeviceLocation currentLocation;
    /**
     * True from the start of getAllDevices until its stream ends in doFinally.
     */
    private boolean isRequest;
    /**
     * True between onResume and onPause; refreshView uses it to choose an immediate or a deferred
     * reload.
     */
    private boolean isOnResume;

    @Override
    protected View initView() {
        View contentView = View.inflate(mActivity, R.layout.menu_room_device_layout, null);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh and every autoRefresh call end in onRefresh, which starts the load.
        refreshLayout.setOnRefreshListener(this);
        initViewsWithTab(contentView);

        ((RoomDeviceActivity) mActivity).setOnRoomDeviceButtonListener(this);
        // The receiver is registered on the activity here and unregistered in onDestroyView, so it
        // lives as long as this view; each new view registers a fresh receiver.
        updataUIBroadcastReceiver = new UpdataUIBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_CHANGE_NAME");
        intentFilter.addAction("ACTION_REMOVE_DEVICE");
        intentFilter.addAction("ACTION_ADD_ROOM");
        intentFilter.addAction("ACTION_CHANGE_ROOM");
        intentFilter.addAction("ACTION_REMOVE_ROOM_OR_FLOOR");
        intentFilter.addAction("ACTION_EZLOGIN");
        intentFilter.addAction("tuya_update_action");
        mActivity.registerReceiver(updataUIBroadcastReceiver, intentFilter);

        // Posted to the view's message queue so the first automatic refresh, and thus the first
        // load, starts after initView has returned the layout.
        refreshLayout.post(() -> refreshLayout.autoRefresh());

        return contentView;
    }

    @Override
    protected void initData() {

    }

    private void initViewsWithTab(View contentView) {
        vpDevices = contentView.findViewById(R.id.vp_devices);
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on swipe.
        vpDevices.setOffscreenPageLimit(3);
        indicator = contentView.findViewById(R.id.indicator);
        // Hidden until renderTabAndPager first has data to show.
        indicator.setVisibility(View.GONE);

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getDevicesInHome();
    }

    /**
     * Each redraw builds new pager and tab adapters. saveCurrentItem must run before setAdapter,
     * since it reads the location from the adapter still in place; getPageIndex then maps that
     * location back to an index in the new list.
     */
    private void renderTabAndPager() {
        indicator.setVisibility(View.VISIBLE);
        saveCurrentItem();
        LocationPagerAdapter adapter = new LocationPagerAdapter();
        adapter.addAll(deviceWithLocations);

        vpDevices.setAdapter(adapter);
        RoomTabAdapter tabAdapter = new RoomTabAdapter(vpDevices);
        indicator.setUpWithAdapter(tabAdapter);
        indicator.setCurrentItem(getPageIndex(), true);
    }

    /**
     * Only a LocationPagerAdapter is read; before the first redraw there is none, and
     * currentLocation keeps its old value.
     */
    private void saveCurrentItem() {
        PagerAdapter adapter1 = vpDevices.getAdapter();
        if (adapter1 instanceof LocationPagerAdapter)
            currentLocation = ((LocationPagerAdapter) adapter1).getLocation(vpDevices.getCurrentItem());
    }

    /**
     * Returns the index of the first entry whose roomId equals the saved one, else 0. Example:
     * saved room "r2" with pages [r1, r2, r3] gives 1; if "r2" was removed the result is 0, the
     * first page.
     */
    private int getPageIndex() {
        if (deviceWithLocations != null && currentLocation != null) {
            for (int i = 0; i < deviceWithLocations.size(); i++) {
                DeviceWithLocation deviceWithLocation = deviceWithLocations.get(i);
                if (currentLocation.roomId.equals(deviceWithLocation.deviceLocation.roomId)) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        isOnResume = true;
        // Runs the reload that refreshView deferred while the fragment was not resumed.
        if (refreshFlag) {
            refreshFlag = false;
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isOnResume = false;
    }

    /**
     * 注册MQTT事件
     */
    @Override
    public void onStart() {
        super.onStart();
        // MQTT events reach onMessageEvent only between onStart and onStop.
        MqttUtils.getInstance().registerEvent(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MqttUtils.getInstance().unregisterEvent(this);
    }

    /**
     * RoomAndDevicesController judges the event against the last floor list. Action 0 reloads
     * everything from the server. Action 2 supplies a new floor list that goes through the same
     * convert, sort and publish steps as getAllDevices, is drawn and is then announced with
     * sendUpdateMsg. Other action values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MqttEvent event) {
        Log.i("zwj", "onMessageEvent");
        RoomAndDevicesController roomAndDevicesController = new RoomAndDevicesController(event);
        roomAndDevicesController.parser(deviceFloorInfosList, bean -> {
            switch (bean.getToDoAction()) {
                case 0:
                    getAllDevices();
                    break;
                case 2:
                    List<DeviceFloorInfo> allFloorInfo = bean.getSourceNewList();

                    if (allFloorInfo != null) {
                        List<DeviceWithLocation> deviceWithLocations = DeviceWIthLocationConverter.convert(allFloorInfo);
                        ControlItemHandleUtil.sortAllDevices(deviceWithLocations);
                        DeviceWithLocationVm viewModel = ViewModelProviders.of(getActivity()).get(DeviceWithLocationVm.class);
                        viewModel.setData(deviceWithLocations);
                        this.deviceWithLocations = deviceWithLocations;
                        renderUi();
                        sendUpdateMsg();
                    }

                    break;
            }
        });
    }

    private UpdataUIBroadcastReceiver updataUIBroadcastReceiver;

    class UpdataUIBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every registered action leads to the same reload; any other action falls through the
            // switch unhandled.
            switch (intent.getAction()) {
                case "ACTION_CHANGE_NAME":
                case "ACTION_REMOVE_DEVICE":
                case "ACTION_ADD_ROOM":
                case "ACTION_CHANGE_ROOM":
                case "ACTION_REMOVE_ROOM_OR_FLOOR":
                case "ACTION_EZLOGIN":
                case "tuya_update_action":
                    //更新UI
                    refreshView();
                    break;
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //解绑广播
        mActivity.unregisterReceiver(updataUIBroadcastReceiver);
        // Only when desktopFlag is set does closing the view ask other screens to reload desktop
        // data.
        if (desktopFlag) {
            //刷新桌面数据
            Intent intent = new Intent("ACTION_UPDATA_DESKTOP");
            mActivity.sendBroadcast(intent);
        }
    }

    /**
     * Loads every floor, room and device of the selected home for the logged-in account. The same
     * result is stored three ways: the raw list for MQTT parsing, the shared view model, and the
     * converted list for rendering.
     */
    private void getAllDevices() {
        //获取所有楼层、房间、设备
        isRequest = true;
        HashMap param = new HashMap<>();
        param.put("homeId", HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
        param.put("auid", AccountDOImpl.getLoginAccount().getAuid());

        RetrofitUtil.getInstance().createGatewayApi().getDevicesInHome(param)
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> isRequest = false)
                .subscribe(new DefaultGlobalObserver<List<DeviceFloorInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(List<DeviceFloorInfo> data) {
                        deviceFloorInfosList = data;
                        List<DeviceWithLocation> deviceWithLocations = DeviceWIthLocationConverter.convert(data);
                        ControlItemHandleUtil.sortAllDevices(deviceWithLocations);
                        // The view model is scoped to the activity, so other fragments of that
                        // activity read the same sorted list.
                        DeviceWithLocationVm viewModel = ViewModelProviders.of(getActivity()).get(DeviceWithLocationVm.class);
                        viewModel.setData(deviceWithLocations);
                        RoomAndDevicesFragmentV2.this.deviceWithLocations = deviceWithLocations;
                        renderUi();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        showError(e, R.string.data_parsing_error);
                        // The error path must end the refresh itself because renderUi, which ends
                        // it on success, is never reached.
                        refreshLayout.finishRefresh();
                    }

                });

    }

    private void sendUpdateMsg() {
        mActivity.sendBroadcast(new Intent("RefreshDeskTopUtils.REFRESH_ACTION"));
    }

    /**
     * Builds one PagerTabView per location on Schedulers.single(), then calls renderTabAndPager on
     * the main thread. doFinally ends the refresh on completion and on error. onActionError does
     * nothing, so after a failure, such as a null deviceWithLocations, the pager keeps its
     * previous content.
     */
    public void renderUi() {
        Completable.fromAction(() -> {
            deviceViews.clear();
            for (DeviceWithLocation deviceWithLocation : deviceWithLocations) {
                PagerTabView pagerTabView = new PagerTabView(getContext());
                deviceViews.add(pagerTabView);
            }
        })
                .doFinally(() -> refreshLayout.finishRefresh())
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultCompletableObserver() {
                    @Override
                    protected void onStart(Disposable disposable) {
                        addDisposableUtilDestroy(disposable);
                    }

                    @Override
                    protected void onActionComplete() {
                        renderTabAndPager();
                    }

                    @Override
                    protected void onActionError(Throwable e) {

                    }
                });
    }


    /**
     * Reloads at once if visible; otherwise marks refreshFlag for onResume.
     */
    private void refreshView() {
        //页面可见时立即刷新，否则在onResume时刷新
        if (isOnResume) {
            refreshLayout.autoRefresh();
        } else {
            refreshFlag = true;
        }

    }


    private void getDevicesInHome() {
        getAllDevices();
    }

    /**
     * The popup is created on first use and then reused.
     */
    private void showPopupMenu(View view) {
        if (mMenuPopup == null) {
            mMenuPopup = new AddRoomAndDevicePopup(mActivity, this);
        }
        mMenuPopup.showPopupWindow(view);
    }

    @Override
    public void clickShowRoomPup() {
        //跳转添加房间页面
        Intent intent = new Intent(mActivity, AddRoomActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public void clickShowAddDevice() {
        //跳转添加设备页面
        ActivityIntent.startActivity(mActivity, DeviceJoinOomiActivity.class);
    }

    @Override
    public void clickShowAddDeviceGroup() {
        ActivityIntent.startActivity(mActivity, ChooseDeviceGroupActivity.class);
    }

    @Override
    public void clickShowAddFloor() {
        AddFloorDialog addFloorDialog = new AddFloorDialog();
        addFloorDialog.setOnClickAddFloorListener(this);
        addFloorDialog.show(getFragmentManager(), null);
    }

    /**
     * Null or empty names are ignored. A reply with Code.OPERATE_SUCCESS starts a full reload so
     * the new floor appears; any other code changes nothing on screen.
     */
    @Override
    public void clickAddFloor(String mFloorName) {
        if (mFloorName != null && !mFloorName.isEmpty()) {
            //调用创建楼层接口
            FloorInfo floorInfo = new FloorInfo();
            floorInfo.setAuid(AccountDOImpl.getLoginAccount().getAuid());
            floorInfo.setHomeId(HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId());
            floorInfo.setActive(1);
            floorInfo.setName(mFloorName);
            RetrofitUtil.getInstance().createGatewayApi().createFloor(floorInfo)
                    .compose(RxUtil.ioToMain())
                    .subscribe(new DefaultGlobalObserver<HttpResult<FloorInfo>>() {
                        @Override
                        public void onCustomNext(HttpResult<FloorInfo> data) {
                            if (Code.OPERATE_SUCCESS.equals(data.getCode())) {
                                //刷新页面
                                refreshLayout.autoRefresh();
                            }
                        }

                        @Override
                        public void onCustomError(Throwable e) {
                            showError(e, R.string.data_parsing_error);
                        }
                    });
        }
    }

    @Override
    public void onClickFloor(FloorInfo floorInfo) {

    }

    /**
     * Toggles a device's hidden flag optimistically: the local DeviceInfo flips before the
     * request, and the request carries the new value. Example: hidden 1 sends hidden 0 and sets
     * the local value to 0; a non-success code or an error sets it back to 1. A hidden value other
     * than 0 or 1 is left alone and no hidden value is set on the request.
     */
    @Override
    public void onItemShowClick(View v, int position) {

        if (position < 0) {
            return;
        }
        DeviceInfo deviceInfo = dataList.get(position).getDeviceInfo();
        if (deviceInfo != null) {
            DeviceStatus deviceStatus = new DeviceStatus();
            deviceStatus.setActive(1);
            deviceStatus.setDeviceUuid(deviceInfo.getDeviceUuid());
            //改变点击状态
            if (deviceInfo.getHidden() == 1) {
                deviceStatus.setHidden(0);
                deviceInfo.setHidden(0);
            } else if (deviceInfo.getHidden() == 0) {
                deviceStatus.setHidden(1);
                deviceInfo.setHidden(1);
            }
            deviceStatus.setAuid(AccountDOImpl.getLoginAccount().getAuid());
            GatewayApiUtil.updateDeviceStatus(deviceStatus, new CustomObserver() {
                @Override
                public void onCustomSubscribe(Disposable d) {
                    addDisposableUtilDestroy(d);
                }

                @Override
                public void onCustomNext(HttpResult result) {
                    // On success the desktop is told to reload, the list is redrawn, and the toast
                    // follows the value that was sent, 0 for shown and 1 for hidden.
                    if (Code.OPERATE_SUCCESS.equals(result.getCode())) {
                        //发送刷新主页控制界面数据
                        RefreshDeskTopUtils.notifyDeTopDataNeedChange(getActivity());
                        devicesAdapter.notifyDataSetChanged();
                        if (deviceStatus.getHidden() == 0) {
                            OomiToast.showOomiToast(mActivity, mActivity.getString(R.string.show_device));
                        } else if (deviceStatus.getHidden() == 1) {
                            OomiToast.showOomiToast(mActivity, mActivity.getString(R.string.hide_device));
                        }
                    } else {
                        if (deviceInfo.getHidden() == 1) {
                            deviceInfo.setHidden(0);
                        } else if (deviceInfo.getHidden() == 0) {
                            deviceInfo.setHidden(1);
                        }
                    }
                }

                @Override
                public void onCustomError(Throwable e) {
                    e.printStackTrace();
                    if (deviceInfo.getHidden() == 1) {
                        deviceInfo.setHidden(0);
                    } else if (deviceInfo.getHidden() == 0) {
                        deviceInfo.setHidden(1);
                    }
                }

                @Override
                public void onCustomComplete() {

                }
            });
        }
    }


    /**
     * Only rows that carry a device open details; the whole row object is passed to the activity.
     */
    @Override
    public void onItemClick(View v, int pos) {
        if (pos < 0) {
            return;
        }
        DeviceAndRoomItemInfo deviceAndRoomItemInfo = dataList.get(pos);
        if (deviceAndRoomItemInfo.getDeviceInfo() != null) {
            ActivityIntent.startActivityWithData(mActivity, DeviceDetailsActivity.class, deviceAndRoomItemInfo);
        }
    }


    /**
     * Rows with no device are ignored; device rows open DeviceSettingsActivity with the row as
     * data.
     */
    @Override
    public void onItemSettingClick(int pos) {
        if (pos < 0) {
            return;
        }
        DeviceAndRoomItemInfo deviceAndRoomItemInfo = dataList.get(pos);
        if (deviceAndRoomItemInfo.getDeviceInfo() != null) {
            ActivityIntent.startActivityWithData(mActivity, DeviceSettingsActivity.class, deviceAndRoomItemInfo);
        }
    }

    /**
     * Back closes the host activity, the add button shows the popup anchored to itself, and edit
     * opens EditRoomActivity.
     */
    @Override
    public void clickRoomDeviceButton(View v) {
        switch (v.getId()) {
            case R.id.room_device_back:
                mActivity.finish();
                break;
            case R.id.room_device_add_device_btn:
                showPopupMenu(v);
                break;
            case R.id.room_device_edit_btn:
                ActivityIntent.startActivity(mActivity, EditRoomActivity.class);
                break;
        }
    }
}
