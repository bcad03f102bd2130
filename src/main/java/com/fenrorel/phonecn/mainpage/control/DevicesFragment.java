/*
 * Shows the devices of the selected home, grouped by location, as pages of a ViewPager with a tab
 * strip above. A pull-to-refresh, started on initData and by several broadcasts, runs refreshUI.
 * That method fetches the floor list, converts and sorts it, publishes it to the activity-scoped
 * ControlItemInfoWithLocationVM and rebuilds tabs and pages. MQTT events, taken only between
 * onStart and onStop, either start that same fetch or supply a new list. A new list either swaps
 * the page data in place or rebuilds tabs and pages. Broadcasts for one device or widget open a
 * details dialog for the matching item from the current list.
 */
package com.fenrorel.phonecn.mainpage.control;

import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.HomeInfoDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.bean.SingleClickWidgetInfo;
import com.fenrorel.phonecn.mqtt.MqttUtils;
import com.fenrorel.phonecn.mqtt.controller.DeviceController;
import com.fenrorel.phonecn.mqtt.event.MqttEvent;
import com.fenrorel.phonecn.mqtt.event.UpdateEvent;
import com.fenrorel.phonecn.popumenu.roomdevice.adapter.RoomTabAdapter;
import com.fenrorel.phonecn.popumenu.roomdevice.vm.DeviceLocation;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.JsonUtils;
import com.fenrorel.phonecn.widget.RecyclerTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevicesFragment extends BaseFragment implements OnRefreshListener {
    public static final String TAG = "CONTENT_DEVICE";
    private ViewPager vpDevices;
    /**
     * Current device groups, one per page. Each fetch or refresh event replaces it, and it is read
     * to find items for the dialogs and to choose between the empty prompt and the tabs.
     */
    private List<ControlItemInfoWithLocation> controlItemInfoWithLocations;
    /**
     * Location of the page shown before the last rebuild; getPageIndex uses it to reopen the same
     * room.
     */
    DeviceLocation currentLocation;
    private RecyclerTabLayout indicator;
    /**
     * Raw floor list from the last successful fetch, passed to DeviceController.parser with each
     * MQTT event; null until a fetch succeeds.
     */
    private List<DeviceFloorInfo> deviceFloorInfos = null;
    private SmartRefreshLayout refreshLayout;
    private ControlDevicePageAdapter locationAdapter = null;
    private boolean isHidden;
    private View device_control_prompt;
    private TextView customize_title;
    private boolean isRequest;

    @Override
    protected View initView() {
        return View.inflate(mActivity, R.layout.device_control_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsWithTab(view);
        device_control_prompt = view.findViewById(R.id.device_control_prompt);
        customize_title = view.findViewById(R.id.customize_title);
        // Html.fromHtml lets markup in the prompt string render as styled text.
        customize_title.setText(Html.fromHtml(getString(R.string.devices_control_page_prompt)));
        refreshLayout = view.findViewById(R.id.device_control_refresh);
        // Only pull-to-refresh is used; the whole list comes back in one request, so load-more is
        // turned off.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
        // MQTT events are handled only while the fragment is started; onStop removes the
        // subscriber.
        MqttUtils.getInstance().registerEvent(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MqttUtils.getInstance().unregisterEvent(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MqttEvent messageEvent) {
        DeviceController deviceController = new DeviceController(messageEvent);
        deviceController.parser(deviceFloorInfos, bean -> {
            switch (bean.getToDoAction()) {
                // TO_NET asks for a full fetch from the server.
                case DeviceController.TO_NET:
                    refreshUI();
                    break;
                case DeviceController.TO_REFRESH:
                    // TO_REFRESH carries a new source list, converted, sorted and published the
                    // same way as in onCustomNext.
                    List<ControlItemInfoWithLocation> controlItemInfoWithLocationList;
                    controlItemInfoWithLocationList = ControlItemHandleUtil.getControlItemInfoWithLocationList(bean.getSourceNewList());
                    ControlItemHandleUtil.sortAllDevicesAndIR(controlItemInfoWithLocationList);
                    ViewModelProviders.of(getActivity()).get(ControlItemInfoWithLocationVM.class).setDevices(controlItemInfoWithLocationList);
                    controlItemInfoWithLocations = controlItemInfoWithLocationList;
                    // For deviceStatusUpdate topics the pages are kept when the group count is
                    // unchanged. With 3 tabs and 3 new groups, the adapter's list is swapped and
                    // an UpdateEvent is posted on the default bus; 4 new groups rebuild
                    // everything. With no adapter yet nothing is drawn. Other topics always
                    // rebuild.
                    if (messageEvent.getTopic().contains("deviceStatusUpdate")) {
                        if (locationAdapter != null) {
                            if (locationAdapter.getCount() != controlItemInfoWithLocationList.size()) {
                                // The number of room groups changed, so tabs and pages are built again.
                                renderTabAndPager();
                            } else {
                                locationAdapter.addAll(controlItemInfoWithLocationList);
                                EventBus.getDefault().post(new UpdateEvent("update"));
                            }
                        }
                    } else {
                        renderTabAndPager();
                    }
                    // Chooses between the empty prompt and the tabs from the list just stored.
                    showPromptMessage();
                    break;
                default:
                    break;
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
    }

    private void initViewsWithTab(View rootView) {
        vpDevices = rootView.findViewById(R.id.vp_devices);
        // Keeps up to three pages on each side of the current one alive, so switching rooms does
        // not rebuild nearby pages.
        vpDevices.setOffscreenPageLimit(3);
        indicator = rootView.findViewById(R.id.indicator);
        // Tabs stay hidden until data arrives; renderTabAndPager or showPromptMessage shows them.
        indicator.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        // Posting defers autoRefresh to the view's message queue, after the current setup.
        // autoRefresh then calls onRefresh, which runs refreshUI.
        refreshLayout.post(() -> refreshLayout.autoRefresh());
    }

    private void showPromptMessage() {
        // A null or empty list shows the prompt and hides the tabs; any group reverses both.
        if (controlItemInfoWithLocations != null && !controlItemInfoWithLocations.isEmpty()) {
            device_control_prompt.setVisibility(View.GONE);
            indicator.setVisibility(View.VISIBLE);
        } else {
            device_control_prompt.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.GONE);
        }
    }

    private void refreshUI() {
        isRequest = true;
        // The body carries the selected home's id and the login account's auid, so both must exist
        // before the call.
        HashMap map = new HashMap<>();
        HomeInfoDO selectHomeInfoDO = HomeInfoDOImpl.getSelectHomeInfoDO();
        AccountDO loginAccount = AccountDOImpl.getLoginAccount();
        map.put("homeId", selectHomeInfoDO.getHomeId());
        map.put("auid", loginAccount.getAuid());
        RetrofitUtil.getInstance().createGatewayApi().getDeviceDetailInControlPage(map)
                .map(new OomiHttpConvertFunction<List<DeviceFloorInfo>>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> {
                    refreshLayout.finishRefresh();
                    showPromptMessage();
                    isRequest = false;
                })
                .subscribe(new DefaultGlobalObserver<List<DeviceFloorInfo>>() {
                    @Override
                    public void onCustomSubscribe(Disposable disposable) {
                        super.onCustomSubscribe(disposable);
                        addDisposableUtilDestroy(disposable);
                    }

                    @Override
                    public void onCustomNext(List<DeviceFloorInfo> floorInfos) {
                        // Kept for later MQTT parsing.
                        deviceFloorInfos = floorInfos;
                        List<ControlItemInfoWithLocation> controlItemInfoWithLocationList;
                        controlItemInfoWithLocationList = ControlItemHandleUtil.getControlItemInfoWithLocationList(floorInfos);

                        ControlItemHandleUtil.sortAllDevicesAndIR(controlItemInfoWithLocationList);
                        ViewModelProviders.of(getActivity()).get(ControlItemInfoWithLocationVM.class).setDevices(controlItemInfoWithLocationList);
                        controlItemInfoWithLocations = controlItemInfoWithLocationList;
                        renderTabAndPager();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On error the previous list and pages stay as they were.
                        showError(e, R.string.data_parsing_error);
                    }
                });
    }

    /**
     * A fresh adapter replaces the old one, so every page is recreated. saveCurrentItem runs
     * first, while the old adapter is still attached, so the shown room can be found again in the
     * new list.
     */
    private void renderTabAndPager() {
        indicator.setVisibility(View.VISIBLE);
        saveCurrentItem();
        locationAdapter = new ControlDevicePageAdapter();
        locationAdapter.addAll(controlItemInfoWithLocations);
        vpDevices.setAdapter(locationAdapter);
        RoomTabAdapter roomTabAdapter = new RoomTabAdapter(vpDevices);
        indicator.setUpWithAdapter(roomTabAdapter);
        // getPageIndex gives 0 when the saved room is no longer present.
        indicator.setCurrentItem(getPageIndex(), true);
    }

    private void saveCurrentItem() {
        PagerAdapter pagerAdapter = vpDevices.getAdapter();
        if (pagerAdapter instanceof ControlDevicePageAdapter) {
            ControlDevicePageAdapter adapter = (ControlDevicePageAdapter) pagerAdapter;
            int currentItem = vpDevices.getCurrentItem();
            int count = adapter.getCount();
            // With an empty adapter or an out-of-range position, currentLocation keeps its
            // previous value.
            if (count == 0 || currentItem >= count) return;
            currentLocation = adapter.getLocation(currentItem);
        }
    }

    /**
     * Finds the first group whose roomId equals the saved one, where a null roomId matches only
     * null. With "r2" saved and rooms r1, r2, r3 the result is 1; if r2 is gone it is 0.
     */
    private int getPageIndex() {
        if (controlItemInfoWithLocations != null && currentLocation != null) {
            for (int i = 0; i < controlItemInfoWithLocations.size(); i++) {
                ControlItemInfoWithLocation infoWithLocation = controlItemInfoWithLocations.get(i);
                if (currentLocation.roomId != null ? currentLocation.roomId.equals(infoWithLocation.deviceLocation.roomId) : infoWithLocation.deviceLocation.roomId == null) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACION_SPECIFIC_DEVICE_MESSAGE");
        intentFilter.addAction("ACTION_WIDGET_POP");
        intentFilter.addAction(RefreshDeskTopUtils.ACTION_REFRESH);
        intentFilter.addAction("ACTION_EZLOGIN");
        intentFilter.addAction("ACTION_CHANGE_NAME");
        intentFilter.addAction("ACTION_CHANGE_ROOM");
        intentFilter.addAction("tuya_update_action");
        mActivity.registerReceiver(dataReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException; the
        // exception is printed and ignored.
        try {
            mActivity.unregisterReceiver(dataReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts with no action are ignored.
            if (action == null) {
                return;
            }
            switch (action) {
                case "ACION_SPECIFIC_DEVICE_MESSAGE":
                    // The extra is JSON of a SingleClickWidgetInfo; its uuid selects the item from
                    // the current groups.
                    String deviceStr = intent.getStringExtra("EXTRA_SPECIFIC_DEVICE_MESSAGE");
                    SingleClickWidgetInfo singleClickWidgetInfo = JsonUtils.fromJson(deviceStr, SingleClickWidgetInfo.class);
                    ControlItemInfo controlItemInfo = ControlItemHandleUtil.getControlItemInfoByUuidV2(singleClickWidgetInfo.getUuid(), controlItemInfoWithLocations);
                    DevicesDetailsDialog devicesDetailsDialog = new DevicesDetailsDialog();
                    devicesDetailsDialog.setControlItemInfo(controlItemInfo);
                    // The child fragment manager ties the dialog to this fragment.
                    devicesDetailsDialog.show(getChildFragmentManager(), null);
                    break;
                case "ACTION_WIDGET_POP":
                    String resourceID = intent.getStringExtra("EXTRA_WIDGET_POP");
                    // The widget's resource id selects the item, which opens in a
                    // RemotesDetailsDialog.
                    ControlItemInfo itemInfo = ControlItemHandleUtil.getControlItemInfoByResourceIDV2(resourceID, controlItemInfoWithLocations);
                    RemotesDetailsDialog remotesDetailsDialog = new RemotesDetailsDialog();
                    remotesDetailsDialog.setControlItemInfo(itemInfo);
                    remotesDetailsDialog.show(getChildFragmentManager(), null);
                    break;
                // These actions all start a pull-to-refresh, which reaches refreshUI through
                // onRefresh.
                case RefreshDeskTopUtils.ACTION_REFRESH:
                case "ACTION_EZLOGIN":
                case "ACTION_CHANGE_NAME":
                case "ACTION_CHANGE_ROOM":
                    refreshLayout.autoRefresh();
                    break;
                case "tuya_update_action":
                    refreshLayout.autoRefresh();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshUI();
    }

    /**
     * One page per device group, each a ChildDevicesView built from the group's location. addAll
     * clears first, so the adapter holds exactly the last list passed.
     */
    public static class ControlDevicePageAdapter extends PagerAdapter {
        private List<ControlItemInfoWithLocation> deviceWithLocations;

        public ControlDevicePageAdapter() {
            deviceWithLocations = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return deviceWithLocations.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ChildDevicesView childDevicesView = new ChildDevicesView(container.getContext(), deviceWithLocations.get(position).deviceLocation);
            container.addView(childDevicesView);
            return childDevicesView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page view is also its own key object, so identity is enough.
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        public void addAll(List<ControlItemInfoWithLocation> list) {
            deviceWithLocations.clear();
            deviceWithLocations.addAll(list);
        }

        public DeviceLocation getLocation(int position) {
            return deviceWithLocations.get(position).deviceLocation;
        }
    }
}
