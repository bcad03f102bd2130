/*
 * Fragment for a monitor screen with a camera preview card above a pager that has one page per
 * room. A pull-to-refresh, started automatically once the view exists, runs two independent loads:
 * the camera list and the monitor page data. The monitor response fills
 * controlItemInfoWithLocations, is copied into the MonitorInfoToWeb singleton, and rebuilds the
 * pager and its room tabs. currentLocation tracks the selected room across rebuilds, and the
 * broadcast receiver uses it to fill the device dialog. The camera list decides which preview,
 * empty-state and "more" views are shown, and its first camera acts as the default.
 */
package com.fenrorel.phonecn.mainpage.monitor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.email.Tools;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.linklevel.AllConfigInfoInPart;
import com.fenrorel.ftnetworklibrary.linklevel.GetMonitorPageInfoForm;
import com.fenrorel.ftnetworklibrary.linklevel.ResourceHistoryFloorInfo;
import com.fenrorel.ftnetworklibrary.request.model.BaseHomeRequest;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.camera.CameraActivity;
import com.fenrorel.phonecn.activity.camera.ThumbnailTools;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DevicesNotSupportPlayVideoDialog;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.fenrorel.phonecn.mainpage.control.ControlItemInfoWithLocation;
import com.fenrorel.phonecn.mainpage.monitor.camera.CameraEntity;
import com.fenrorel.phonecn.mainpage.monitor.camera.CameraEntityConverter;
import com.fenrorel.phonecn.mainpage.monitor.camera.CameraManagerActivity;
import com.fenrorel.phonecn.mainpage.monitor.camera.NoCameraFoundException;
import com.fenrorel.phonecn.mainpage.monitor.camera.PreviewInitializer;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceJoinOomiActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.adapter.RoomTabAdapter;
import com.fenrorel.phonecn.popumenu.roomdevice.vm.DeviceLocation;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.JsonUtils;
import com.fenrorel.phonecn.utils.Md5Util;
import com.fenrorel.phonecn.utils.NetworkUtils;
import com.dalraria.ui.OomiToast;
import com.fenrorel.phonecn.widget.RecyclerTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MonitorFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener {

    /**
     * Room items from the last successful monitor response. Stays null until the first response
     * arrives, and is the source for pager pages, tab index lookup and page-selection updates.
     */
    private List<ControlItemInfoWithLocation> controlItemInfoWithLocations;
    /**
     * Replaced on every monitor response and read by renderTabAndPager to compute the pager
     * height.
     */
    private UIItemCount uiItemCount = new UIItemCount();
    /**
     * Room currently selected in the pager. It may be null before data loads, and the broadcast
     * receiver dereferences it.
     */
    DeviceLocation currentLocation;

    private ScrollView sv_container;
    private RecyclerTabLayout m_indicator;
    private ViewPager vp_m_pager;
    private SmartRefreshLayout refreshLayout;
    private View layoutChangeCamera, layoutPlayDefaultCamera, layoutEmptyCamera, viewMore;
    private TextView tvCameraLocation;
    private ImageView ivDisplay;
    private boolean isHidden;

    /**
     * Attaches an empty arguments bundle.
     */
    public static MonitorFragment newInstance() {
        Bundle args = new Bundle();
        MonitorFragment fragment = new MonitorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragemt_main_page_monitor, null);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        accessAllData();
    }

    /**
     * The two requests run concurrently and each calls finishRefresh in its doFinally, so the
     * refresh indicator closes when the first of them terminates.
     */
    private void accessAllData() {
        // 刷新摄像头数据
        accessCameras();
        // 刷新监控数据
        refreshMonitorPage();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sv_container = view.findViewById(R.id.sv_container);
        refreshLayout = view.findViewById(R.id.monitor_control_refresh);
        // Only pull-down refresh is enabled, and this fragment is the listener, so each pull
        // reloads both cameras and monitor data.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);

        // camera 相关
        layoutChangeCamera = view.findViewById(R.id.layout_change_camera);
        layoutPlayDefaultCamera = view.findViewById(R.id.layout_play_default_camera);
        layoutEmptyCamera = view.findViewById(R.id.layout_empty_camera);
        viewMore = view.findViewById(R.id.view_more);
        tvCameraLocation = view.findViewById(R.id.tv_location);
        ivDisplay = view.findViewById(R.id.item_img_pic);
        view.findViewById(R.id.btn_add_device).setOnClickListener(this);

        // Passes 1920 by 1440, a 4:3 ratio, as the size for the preview layout to fit to full
        // width.
        PreviewInitializer.resizeLayoutFullWidth(view.findViewById(R.id.layout_camera_preview),
                1920, 1440);

        layoutChangeCamera.setOnClickListener(this);
        layoutPlayDefaultCamera.setOnClickListener(this);

        initViewsWithTab(view);
        // Posted so the auto refresh starts after layout; it fires onRefresh, which performs the
        // initial load.
        refreshLayout.post(() -> refreshLayout.autoRefresh());
        // Registered here and unregistered in onDestroyView, so the receiver lives only as long as
        // the view.
        registWR();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegistWR();
    }

    /**
     * Parses the room JSON from the broadcast extra, then overwrites its floor id, floor name and
     * room name with currentLocation. The remaining fields come from the broadcast. It then opens
     * MonitorDevicesDialog for that room.
     */
    private BroadcastReceiver whitchroomBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case WHITCHROOM_ACTION:
                    WhitchRoom whitchRoom = JsonUtils.fromJson(intent.getStringExtra(WHITCHROOM_KEY), WhitchRoom.class);
                    whitchRoom.setFloorId(currentLocation.floorId);
                    whitchRoom.setFloorName(currentLocation.floorName);
                    whitchRoom.setRoomName(currentLocation.roomName);
                    MonitorDevicesDialog dialog = new MonitorDevicesDialog();
                    dialog.setWhitchRoom(whitchRoom);
                    dialog.show(getActivity().getSupportFragmentManager(), null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Public so that senders can build the matching broadcast and extra.
     */
    public static final String WHITCHROOM_ACTION = "WHITCHROOM_ACTION";
    public static final String WHITCHROOM_KEY = "WHITCHROOM_KEY";

    private void registWR() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WHITCHROOM_ACTION);
        getActivity().registerReceiver(whitchroomBR, intentFilter);
    }

    private void unRegistWR() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; any exception here is only logged.
        try {
            getActivity().unregisterReceiver(whitchroomBR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshMonitorPage() {
        GetMonitorPageInfoForm infoForm = new GetMonitorPageInfoForm();
        infoForm.setHomeId(HomeInfoDOImpl.getSelectHomeId());
        infoForm.setAuid(AccountDOImpl.getLoginAccountAuid());
        infoForm.setLimitTime(1);
        // The response is converted, delivered on the main thread, and always ends the refresh
        // indicator, whether it succeeds or fails.
        MonitorDataHelper.getMonitorPageObservable()
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> {
                    refreshLayout.finishRefresh();
                })
                .subscribe(new DefaultGlobalObserver<MonitorData>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(MonitorData monitorData) {
                        super.onCustomNext(monitorData);

                        final List<ResourceHistoryFloorInfo> floorInfos = monitorData.getFloorInfos();
                        AllConfigInfoInPart configInfoInPart = monitorData.getConfigInfoInPart();
                        // Recomputed before rendering because renderTabAndPager sizes the pager
                        // from these counts.
                        uiItemCount = MonitorDataHelper.getUIItemCountByConfig(configInfoInPart);

                        List<ControlItemInfoWithLocation> controlItemWithLocations = MonitorDataHelper.getControlItemInfoWithLocationList(floorInfos);
                        controlItemInfoWithLocations = controlItemWithLocations;
                        // 默认取第一个位置
                        try {
                            // Defaults to the first room. On an empty list get(0) throws, the
                            // exception is caught, and the previous currentLocation is kept.
                            // saveCurrentItem may still override this with the page that was
                            // showing.
                            currentLocation = controlItemInfoWithLocations.get(0).deviceLocation;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // 给ＷＥＢ提供数据接口
                        MonitorInfoToWeb.newInstance().saveData(controlItemWithLocations, configInfoInPart);
                        renderTabAndPager();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any failure, including conversion errors, is reported with the
                        // data_parsing_error message.
                        showError(e, R.string.data_parsing_error);
                    }
                });
    }

    private void initViewsWithTab(View view) {
        vp_m_pager = view.findViewById(R.id.vp_m_pager);
        // Keeps three pages on each side of the current one alive.
        vp_m_pager.setOffscreenPageLimit(3);// 预加载三个

        m_indicator = view.findViewById(R.id.m_indicator);
        // Hidden until the first successful render shows it.
        m_indicator.setVisibility(View.GONE);
        vp_m_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Bounds check so that a position beyond the current list does not throw.
                if (controlItemInfoWithLocations.size() > position) {
                    currentLocation = controlItemInfoWithLocations.get(position).deviceLocation;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void renderTabAndPager() {
        // Height in dp is 80 per status or environment item plus 140 per chart. For example, 2
        // status, 1 environment and 1 chart give 80*3 + 140 = 380 dp, which is then converted to
        // pixels.
        ViewGroup.LayoutParams ivDisplayLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tools.dipToPx(mActivity, (itemHeight * (uiItemCount.statusCount + uiItemCount.envCount) + chartHeight * uiItemCount.chartCount)));
        vp_m_pager.setLayoutParams(ivDisplayLayoutParams);

        m_indicator.setVisibility(View.VISIBLE);

        // 显示ｐａｇｅｒ及其指示器
        // 记录当前显示的页面
        saveCurrentItem();
        // 设置适配器
        MonitorPageAdapter adapter = new MonitorPageAdapter();
        // A new adapter is created on every render because addAll only appends.
        adapter.addAll(controlItemInfoWithLocations);
        vp_m_pager.setAdapter(adapter);

        RoomTabAdapter roomTabAdapter = new RoomTabAdapter(vp_m_pager);
        m_indicator.setUpWithAdapter(roomTabAdapter);
        // Restores the tab by room id, falling back to index 0 when no room matches.
        m_indicator.setCurrentItem(getPageIndex(), true);
    }

    /**
     * Both heights are in dp and are used only in the pager height formula.
     */
    public static final int itemHeight = 80;//水平单选item高度
    public static final int chartHeight = 140;//折线图高度

    /**
     * Does nothing on the first render, because no MonitorPageAdapter is attached yet, and does
     * nothing when the old adapter is empty. Otherwise it stores the room of the visible page.
     */
    private void saveCurrentItem() {
        PagerAdapter adapter = vp_m_pager.getAdapter();
        if (adapter instanceof MonitorPageAdapter) {
            int currentItem = vp_m_pager.getCurrentItem();
            int count = adapter.getCount();
            if (count == 0) return;
            if (currentItem < count) {
                currentLocation = ((MonitorPageAdapter) adapter).getLocation(currentItem);
            }
        }
    }

    /**
     * Linear search by room id. Returns 0 when there is no data, no selection or no match.
     */
    private int getPageIndex() {
        if (controlItemInfoWithLocations == null) return 0;
        if (currentLocation == null) return 0;
        for (int i = 0; i < controlItemInfoWithLocations.size(); i++) {
            ControlItemInfoWithLocation controlItemWithLocation = controlItemInfoWithLocations.get(i);
            if (currentLocation.roomId.equals(controlItemWithLocation.deviceLocation.roomId)) return i;
        }
        return 0;
    }

    /**
     * Each page's content is built by passing the room id and the page layout to
     * AddH5WidgetHelper.addWebView.
     */
    private void addMonitorPageX(LinearLayout layout, String roomId) {
        AddH5WidgetHelper.newInstance().addWebView(roomId, layout, this);
    }

    /**
     * Set from the last successful camera response. It is cleared when a new load subscribes.
     */
    private ArrayList<CameraEntity> cameras;
    /**
     * Always the first camera in the list whenever updateView finds cameras.
     */
    private CameraEntity defaultCamera;

    /**
     * First calls updateView to show the current state, then requests the home's cameras. An empty
     * conversion result is turned into NoCameraFoundException so it takes the error path. The
     * request fails after 20 seconds, and doFinally ends the refresh and updates the views again.
     */
    private void accessCameras() {
        // 加载数据
        updateView();
        final BaseHomeRequest baseRequest = new BaseHomeRequest(HomeInfoDOImpl.getSelectHomeId(), AccountDOImpl.getLoginAccountAuid());
        RetrofitUtil.getInstance().createGatewayApi()
                .getAllCamera(baseRequest)
                .map(new OomiHttpConvertFunction<>())
                .map(cameraInformations -> {
                    List<CameraEntity> cameraEntities = CameraEntityConverter.convert(cameraInformations);
                    if (cameraEntities.size() == 0) {
                        throw new NoCameraFoundException();
                    }
                    return cameraEntities;
                })
                .timeout(20, TimeUnit.SECONDS)
                .compose(RxUtil.ioToMain())
                .doFinally(() -> {
                    refreshLayout.finishRefresh();
                    updateView();
                })
                .subscribe(new GlobalObserver<List<CameraEntity>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        // Clears the existing list in place. If the request then fails, updateView
                        // in doFinally finds no cameras and shows the empty state.
                        if (cameras != null) cameras.clear();
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(List<CameraEntity> cameraEntities) {
                        // The cast requires the converter to return an ArrayList. The field is
                        // typed ArrayList so navigateToCameraList can pass it as a parcelable list
                        // extra.
                        cameras = (ArrayList<CameraEntity>) cameraEntities;
                        updateView();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // Only the no-camera case shows the empty layout directly. Timeouts and
                        // other errors rely on doFinally's updateView, which sees the cleared
                        // list.
                        if (e instanceof NoCameraFoundException) {
                            layoutEmptyCamera.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCustomComplete() {

                    }
                });
    }

    private void updateView() {
        // Async callbacks can arrive before the view exists or after it is destroyed, when the
        // view fields are not usable.
        if (getView() == null) {
            return;
        }

        boolean moreThanOneCamera = isMoreThanOneCamera();
        // INVISIBLE rather than GONE keeps the arrow's space in the layout.
        viewMore.setVisibility(moreThanOneCamera ? View.VISIBLE : View.INVISIBLE);
        layoutChangeCamera.setClickable(moreThanOneCamera);

        if (isCameraExist()) {
            layoutPlayDefaultCamera.setClickable(true);
            layoutPlayDefaultCamera.setVisibility(View.VISIBLE);
            layoutEmptyCamera.setVisibility(View.GONE);
            // The first camera becomes the default. Its floor and room are shown separated by two
            // spaces, and its thumbnail is loaded.
            defaultCamera = cameras.get(0);
            tvCameraLocation.setText(defaultCamera.getFloorName() + "  " + defaultCamera.getRoomName());
            updateDisplay();
        } else {
            layoutPlayDefaultCamera.setClickable(false);
            layoutPlayDefaultCamera.setVisibility(View.GONE);
            layoutEmptyCamera.setVisibility(View.VISIBLE);
            tvCameraLocation.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_change_camera:
                navigateToCameraList();
                break;
            case R.id.layout_play_default_camera:
                // Guards against taps made before any camera has loaded.
                if (cameras != null && cameras.size() > 0) {
                    navigateDefaultCamera(cameras.get(0));
                }
                break;
            case R.id.btn_add_device:
                startActivity(new Intent(getContext(), DeviceJoinOomiActivity.class));
                break;
        }
    }

    public static final String TAG = "CONTENT_MONITOR";

    /**
     * Stops with a toast when offline. Also stops, showing the not-supported dialog, when the CPU
     * ABI is anything other than "armeabi-v7a" or "armeabi". Otherwise it sets the P2P target and
     * opens CameraActivity for a result.
     */
    private void navigateDefaultCamera(final CameraEntity defaultCamera) {
        boolean networkConnected = NetworkUtils.isNetworkConnected();
        if (!networkConnected) {
            OomiToast.showOomiToast(getString(R.string.check_network));
            return;
        }
        final String cpu_abi = Build.CPU_ABI;
        if (!"armeabi-v7a".equals(cpu_abi) && !"armeabi".equals(cpu_abi)) {
            DevicesNotSupportPlayVideoDialog d = new DevicesNotSupportPlayVideoDialog();
            d.show(getChildFragmentManager(), "");
            return;
        }

        // Must run before CameraActivity starts so the link manager already holds this camera's
        // P2P id and user.
        changeDefaultP2P(defaultCamera.getPtopUid());

        Intent intent = new Intent(mActivity, CameraActivity.class);
        intent.putExtra("CAMERA_INFO", defaultCamera);
        startActivityForResult(intent, REQUEST_ACCESS_CAMERA);
    }

    private void navigateToCameraList() {
        if (cameras != null && cameras.size() > 0) {
            Intent intent = new Intent(getContext(), CameraManagerActivity.class);
            intent.putParcelableArrayListExtra("CAMERA_LIST", cameras);
            startActivity(intent);
        }
    }

    /**
     * The P2P user is the MD5 of the logged-in account id written as a decimal string.
     */
    private void changeDefaultP2P(String uuid) {
        FTLinkManagers.setP2PID(uuid);
        FTLinkManagers.setP2PUser(Md5Util.getMD5(String.valueOf(AccountDOImpl.getLoginAccountAccountId())));
    }

    /**
     * Matched in onActivityResult to refresh the thumbnail after the camera screen returns.
     */
    public static int REQUEST_ACCESS_CAMERA = 101;

    private boolean isMoreThanOneCamera() {
        return cameras != null && cameras.size() > 1;
    }

    private boolean isCameraExist() {
        return cameras != null && cameras.size() > 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_ACCESS_CAMERA == requestCode && Activity.RESULT_OK == resultCode) {
            // Only a RESULT_OK return reloads the preview image.
            updateDisplay();
        }
    }

    /**
     * Shows the stored thumbnail for the default camera's device UUID. Falls back to the
     * vedio_play_bg placeholder when there is no default camera or no bitmap.
     */
    private void updateDisplay() {
        Bitmap imgBitmap = null;
        if (defaultCamera != null) {
            imgBitmap = ThumbnailTools.showImg(defaultCamera.getDeviceUuid());
        }
        if (imgBitmap != null) {
            ivDisplay.setImageBitmap(imgBitmap);
        } else {
            ivDisplay.setImageResource(R.mipmap.vedio_play_bg);
        }
    }

    /**
     * One page per room item. Each page is a LinearLayout that is also returned as the page key,
     * so isViewFromObject compares by identity.
     */
    public class MonitorPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return deviceWithLocations.size();
        }

        private List<ControlItemInfoWithLocation> deviceWithLocations = new ArrayList<>();

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LinearLayout childLayout = new LinearLayout(container.getContext());
            childLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // ViewPager only requests positions below getCount, so get is in range.
            final ControlItemInfoWithLocation deviceWithLocation = deviceWithLocations.get(position);

            // 方法在这里 进行add
            addMonitorPageX(childLayout, deviceWithLocation.deviceLocation.roomId);

            // The view must be added to the container before it is returned as the key, and
            // destroyItem removes that same view.
            container.addView(childLayout);
            return childLayout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * Appends without clearing; callers create a fresh adapter for each data set.
         */
        public void addAll(List<ControlItemInfoWithLocation> controlItemInfoWithLocations) {
            deviceWithLocations.addAll(controlItemInfoWithLocations);
        }

        public DeviceLocation getLocation(int position) {
            return deviceWithLocations.get(position).deviceLocation;
        }
    }
}
