/*
 * Shows, for one DeviceLocation, the control items that an activity-scoped ViewModel holds as a
 * two-column grid, or a prompt when that location has none. A tap on an item takes one of three
 * paths by model. Camera items start a playback activity. Infrared items and listed models open a
 * detail dialog. Other items have their switch property flipped at once, get a ripple animation
 * and send a gateway command, and the flip is undone if the request fails. The view registers on
 * EventBus in its constructor and on attach, and unregisters on detach, so any UpdateEvent redraws
 * the whole grid while the view is attached.
 */
package com.fenrorel.phonecn.mainpage.control;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalraria.application.EZApplication;
import com.dalraria.ui.EZCamerarPlayDialogActivity;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceControlV2;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResStatus;
import com.fenrorel.ftnetworklibrary.linklevel.ResStatusPropertyInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.exception.ErrorManager;
import com.fenrorel.phonecn.listener.RecyclerItemClickListener;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.mqtt.event.UpdateEvent;
import com.fenrorel.phonecn.popumenu.roomdevice.vm.DeviceLocation;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.AppResHelper;
import com.fenrorel.phonecn.utils.UnitConversionUtils;
import com.fenrorel.phonecn.view.HalfCircleView;
import com.dalraria.ui.OomiToast;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The view has only a code constructor taking a DeviceLocation, so it cannot be inflated from XML
 * and must be built in code.
 */
@SuppressLint("ViewConstructor")
public class ChildDevicesView extends FrameLayout {

    /**
     * 离线时不提示设备离线的设备型号
     */
    private List<String> isIgnoreOfflineDevices = Arrays.asList("EXD_AISPEAKER_01",
            "EXD_HOPE_01", "EXD_WISE_01", "EXD_WISE_01MT",
            "TPD08", "TPD08MT", "TPD08MTMT", "EXD_ZHVRV_01",
            "EXD_ZHVRV_01MT", "EXD_SONOS_01");

    /**
     * 点击时不直接切换开关、而是打开详情的设备型号
     */
    private List<String> isNotSwitchDevices = Arrays.asList("FT141", "FT014",
            "EXD_WISE_01", "EXD_AISPEAKER_01", "EXD_HOPE_01",
            "EXD_WISE_01MT", "TPD08", "TPD08MT", "TPD08MTMT",
            "EXD_ZHVRV_01", "EXD_ZHVRV_01MT", "EXD_SONOS_01");

    private static final String DEVICE_LOCATION = "DEVICE_LOCATION";

    /**
     * The same list object is handed to the adapter, so the positions passed to the click
     * callbacks index straight into it; when it is null or empty no adapter is ever created.
     */
    private List<ControlItemInfo> controlItemInfoList;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The guard makes detaching twice, or detaching an unregistered view, harmless.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The event carries no position, so every item is rebound; the adapter is null for an empty
     * location, and then there is nothing to redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateEvent updateEvent) {
        if (controlItemAdapter != null) {
            controlItemAdapter.notifyDataSetChanged();
        }
    }

    private ControlItemAdapter controlItemAdapter;

    /**
     * The context must be a FragmentActivity, otherwise a RuntimeException is thrown, and the cast
     * also needs it to be a BaseActivity. deviceLocation is assigned before initView because
     * onViewCreated reads it.
     */
    public ChildDevicesView(@NonNull Context context, DeviceLocation deviceLocation) {
        super(context);
        this.deviceLocation = deviceLocation;
        if (context instanceof FragmentActivity) {
            activity = (BaseActivity) context;
        } else {
            throw new RuntimeException("is not FragmentActivity!");
        }
        initView(context);
        // The guard keeps a second registration from throwing. onAttachedToWindow registers again
        // after a detach, so a reattached view keeps receiving update events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private DeviceLocation deviceLocation;

    /**
     * Returns null when the location had no items, since the adapter is only built for a non-empty
     * list.
     */
    public ControlItemAdapter getAdapter() {
        return controlItemAdapter;
    }

    private void initView(Context context) {
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The layout is inflated without a parent, so its own root layout params are dropped;
        // addView then gives it MATCH_PARENT in both directions.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_child_devices, null, false);
        this.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        onViewCreated(view);
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    private FragmentActivity activity;

    private void onViewCreated(View view) {
        // The ViewModel is scoped to the hosting activity, so every ChildDevicesView in that
        // activity shares one instance and asks it for its own location's items.
        ControlItemInfoWithLocationVM controlItemInfoWithLocationVM = ViewModelProviders.of(getActivity()).get(ControlItemInfoWithLocationVM.class);
        controlItemInfoList = controlItemInfoWithLocationVM.getDevicesByLocation(deviceLocation);


        device_control_prompt = view.findViewById(R.id.device_control_prompt);

        recyclerView = view.findViewById(R.id.device_control_content);
        // An empty location shows the HTML-formatted prompt, hides the grid and returns early,
        // leaving controlItemAdapter null and registering no click listener.
        if (controlItemInfoList == null || controlItemInfoList.isEmpty()) {
            TextView customize_title = view.findViewById(R.id.customize_title);
            customize_title.setText(Html.fromHtml((AppResHelper.getString(R.string.devices_control_page_prompt))));
            device_control_prompt.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        device_control_prompt.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView = view.findViewById(R.id.device_control_content);
        // The grid always has two columns, so items fill it row by row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // RecyclerView的分割线
        int recyclerItemPadding = UnitConversionUtils.dip2px(getContext(), 6.0F);
        int recyclerItemPaddingLeft = UnitConversionUtils.dip2px(getContext(), 6.0F);
        RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(recyclerItemPadding,
                recyclerItemPadding, recyclerItemPaddingLeft, recyclerItemPaddingLeft);
        recyclerView.addItemDecoration(recyclerItemDecoration);

        controlItemAdapter = new ControlItemAdapter(getActivity());
        controlItemAdapter.setItemInfoList(controlItemInfoList);
        recyclerView.setAdapter(controlItemAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                recyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // Routing example: a model of "EZCAM" plays video. A model such as "FT141"
                        // with no infrared info opens details. A model in neither list is toggled,
                        // even when its online flag is "0", where a toast warns first.
                        ControlItemInfo controlItemInfo = controlItemInfoList.get(position);
                        if (!ControlItemHandleUtil.isClickableItem(controlItemInfo)) {
                            // 不是需要点击类型直接返回
                            return;
                        }

                        if (controlItemInfo.getIrControllerInfo() == null) {
                            DeviceInfo deviceInfo = controlItemInfo.getDeviceInfo();
                            if ("EZCAM".equals(deviceInfo.getModel())) {
                                playEzCarmer(controlItemInfo);
                            } else {
                                if (isNotSwitchDevice(deviceInfo.getModel())) {
                                    checkOnline(controlItemInfo);
                                } else {
                                    // The offline toast is only a warning; the toggle command
                                    // below is still sent.
                                    if ("0".equals(deviceInfo.getOnline())) {
                                        OomiToast.showOomiToast(getContext(), AppResHelper.getString(R.string.this_device_is_offline));
                                    }
                                    deviceControl(view, position);
                                }
                            }
                        } else {
                            // Items with infrared controller info never toggle on a tap; they
                            // always take the detail-dialog path.
                            checkOnline(controlItemInfo);
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                        // A long press never toggles. Cameras still play, and everything else,
                        // infrared or not, opens the detail dialog.
                        ControlItemInfo controlItemInfo = controlItemInfoList.get(position);
                        if (!ControlItemHandleUtil.isClickableItem(controlItemInfo)) {
                            // 不是需要点击类型直接返回
                            return;
                        }

                        DeviceInfo deviceInfo = controlItemInfo.getDeviceInfo();
                        if ("EZCAM".equals(deviceInfo.getModel())) {
                            playEzCarmer(controlItemInfo);
                        } else {
                            checkOnline(controlItemInfo);
                        }
                    }
                }));


    }

    /**
     * Helpers pick the switch resource type and property name for this device, then find the
     * current property value and the resource id in its resource list. Both lookups must find a
     * match, because their getters are called with no null check.
     */
    private void deviceControl(View view, final int position) {
        ControlItemInfo controlItemInfo = controlItemInfoList.get(position);
        DeviceInfo deviceInfo = controlItemInfo.getDeviceInfo();
        List<ResInfo> resInfoList = deviceInfo.getResList();

        String switchResType = ControlItemHandleUtil.getSwitchResTypeIdByDeviceInfo(deviceInfo);
        String switchResProName = ControlItemHandleUtil.getSwitchResTypeProNameByDeviceInfo(deviceInfo);

        // 之前的状态
        final ResStatusPropertyInfo resStatusPropertyInfo = ControlItemHandleUtil.getResStatusPropertyInfoByResTypeAndProName(resInfoList, switchResType, switchResProName);
        final String oldValue = resStatusPropertyInfo.getResValue();

        // 获取开关resId
        ResInfo switchResInfo = ControlItemHandleUtil.getResInfoByResType(resInfoList, switchResType);
        String resId = switchResInfo.getResId();

        // 状态反转
        String value = ControlItemHandleUtil.invertResValue(oldValue, switchResProName, deviceInfo.getDeviceUuid());

        // The cached value is flipped before the request so the item redrawn after the animation
        // shows the new state. onCustomError shows a toast, restores the old value and redraws.
        resStatusPropertyInfo.setResValue(value);

        // The command holds one property, the switch with its new value, sent as "setProperty" to
        // the switch resource id on behalf of the logged-in account.
        List<ResStatus> resStatusList = new ArrayList<>();
        ResStatus resStatus = new ResStatus();
        resStatus.setProName(switchResProName);
        resStatus.setValue(value);
        resStatusList.add(resStatus);
        DeviceControlV2 deviceControlV2 = new DeviceControlV2();
        deviceControlV2.setFunctionName("setProperty");
        deviceControlV2.setProperty(resStatusList);
        deviceControlV2.setServiceId(resId);
        deviceControlV2.setAuid(AccountDOImpl.getLoginAccount().getAuid());

        HalfCircleView halfCircleView = view.findViewById(R.id.halfCircleView);
        // ObjectAnimator drives HalfCircleView's pointRadius setter from 0 up to 800 and back to 0
        // over 500 ms. The view is looked up inside the tapped item, and when the animation ends
        // that item is rebound so it shows the value already flipped.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(halfCircleView, "pointRadius", 0, 800, 0);
        objectAnimator.setDuration(500);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                notifyData(position);
            }
        });
        objectAnimator.start();
        // The animation and the request run side by side. A successful result does nothing more,
        // because the cached value already holds the new state.
        RetrofitUtil
                .getInstance()
                .createGatewayApi()
                .deviceControlV2(deviceControlV2)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable disposable) {
                        super.onCustomSubscribe(disposable);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> objectHttpResult) {
                        super.onCustomNext(objectHttpResult);


                    }

                    @Override
                    public void onCustomError(Throwable t) {
                        super.onCustomError(t);
                        String msg = ErrorManager.convert(t, AppResHelper.getString(R.string.operation_failure));
                        OomiToast.showOomiToast(ChildDevicesView.this.getContext(), msg);
                        // The rollback writes into the same cached property object the adapter
                        // reads. If the animation is still running, its end handler rebinds the
                        // item again, showing the restored value.
                        resStatusPropertyInfo.setResValue(oldValue);
                        notifyData(position);
                    }
                });
    }


    /**
     * check item is online
     *
     * @param controlItemInfo
     */
    private void checkOnline(final ControlItemInfo controlItemInfo) {

        // The detail dialog opens in every case. The offline toast appears only for models outside
        // the ignore list whose online flag is exactly "0", and any exception while checking is
        // printed before the dialog still opens.
        try {
            DeviceInfo deviceInfo = controlItemInfo.getDeviceInfo();
            // 不是忽略离线提示的设备且已离线，则提示设备离线
            if (!isIgnoreOffline(deviceInfo.getModel())) {
                if ("0".equals(deviceInfo.getOnline())) {
                    OomiToast.showOomiToast(getContext(), AppResHelper.getString(R.string.this_device_is_offline));
                }
            }
            showPopDetailDialog(controlItemInfo);
        } catch (Exception e) {
            e.printStackTrace();
            showPopDetailDialog(controlItemInfo);
        }

    }

    /**
     * Infrared items get RemotesDetailsDialog and all others get DevicesDetailsDialog. Both are
     * shown through the activity's support fragment manager with no tag.
     */
    private void showPopDetailDialog(final ControlItemInfo controlItemInfo) {

        //红外设备
            if (controlItemInfo.getIrControllerInfo() != null) {
                RemotesDetailsDialog remotesDetailsDialog = new RemotesDetailsDialog();
                remotesDetailsDialog.setControlItemInfo(controlItemInfo);
                remotesDetailsDialog.show(getActivity().getSupportFragmentManager(), null);
            } else {
                //一般设备
                DevicesDetailsDialog devicesDetailsDialog = new DevicesDetailsDialog();
                devicesDetailsDialog.setControlItemInfo(controlItemInfo);
                devicesDetailsDialog.show(getActivity().getSupportFragmentManager(), null);
            }


    }

    private View device_control_prompt;
    private RecyclerView recyclerView;

    /**
     * An exact, case-sensitive match against the fixed list; a null model never matches, so it is
     * treated as not ignored.
     */
    public boolean isIgnoreOffline(String model) {
        return isIgnoreOfflineDevices.contains(model);
    }

    /**
     * An exact, case-sensitive match; a model that matches here opens the detail dialog on a tap
     * instead of being toggled.
     */
    public boolean isNotSwitchDevice(String model) {
        return isNotSwitchDevices.contains(model);
    }

    /**
     * Only reached from deviceControl, which only runs from a click on a non-empty grid, so the
     * adapter exists by then.
     */
    private void notifyData(int position) {
        controlItemAdapter.notifyItemChanged(position);
    }

    private void playEzCarmer(ControlItemInfo controlItemInfo) {
        // addInfor must be a JSON object with "token", "camera_no" and "channel" keys. Malformed
        // JSON or a missing key throws JSONException, which the catch below prints, and no
        // activity is launched.
        String ezAddinfo = controlItemInfo.getDeviceInfo().getAddInfor();
        try {
            JSONObject addinfor = new JSONObject(ezAddinfo);
            String ezToken = addinfor.getString("token");
            // The token is set on the shared SDK instance before launch, so it replaces any token
            // set by an earlier camera.
            EZApplication.getOpenSDK().setAccessToken(ezToken);
            EZCameraInfo cameraInfo = new EZCameraInfo();
            cameraInfo.setDeviceSerial(controlItemInfo.getDeviceInfo().getSn());
            cameraInfo.setCameraNo(addinfor.getInt("camera_no"));
            cameraInfo.setVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel());
            EZDeviceInfo deviceInfo = new EZDeviceInfo();
            deviceInfo.setIsEncrypt(1);
            Intent intent = new Intent(ContentActivity.instance, EZCamerarPlayDialogActivity.class);
            intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
            intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
            // Room label example: a floor named "F1" and a room named "Kitchen" give "F1
            // Kitchen", with two spaces between them.
            intent.putExtra("EXTRA_DEVICE_FOR_ROOM", controlItemInfo.getFloorInfo().getName() + "  " + controlItemInfo.getRoomInfo().getName());
            intent.putExtra("EXTRA_DEVICE_NAME", controlItemInfo.getDeviceInfo().getDeviceName());
            intent.putExtra("EXTRA_CHANNEL", addinfor.getString("channel"));
            intent.putExtra("EXTRA_FLOOR_ID", controlItemInfo.getFloorInfo().getFloorId());
            intent.putExtra("EXTRA_ROOM_ID", controlItemInfo.getRoomInfo().getRoomId());
            intent.putExtra("EXTRA_DEVICE_UUID", controlItemInfo.getDeviceInfo().getDeviceUuid());
            intent.putExtra("EXTRA_DEVICE_ADD_INFO", ezAddinfo);
            // The activity is started through the static ContentActivity.instance rather than this
            // view's context, and NEW_TASK is set on the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContentActivity.instance.startActivity(intent);
            ContentActivity.instance.overridePendingTransition(R.anim.activity_enter_null, R.anim.activity_exit_null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
