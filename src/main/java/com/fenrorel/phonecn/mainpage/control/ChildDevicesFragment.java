/*
 * Shows the devices of one location as a list of control items, read from a view model scoped to
 * the host activity, and routes taps on each item by device type. A tap on an ordinary device
 * toggles its switch property. A tap on an "EZCAM" model opens a camera playback activity, and a
 * tap on an infrared item or on a model listed as not using switch logic opens a details dialog; a
 * long press opens either the camera or the details dialog. Toggling changes the item's property
 * locally, animates the tapped view, sends a setProperty control request and rolls the value back
 * if the request fails. The location reaches the fragment through the arguments set in
 * newInstance, which onViewCreated then uses to load the list.
 */
package com.fenrorel.phonecn.mainpage.control;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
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
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.listener.RecyclerItemClickListener;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.popumenu.roomdevice.vm.DeviceLocation;
import com.fenrorel.phonecn.rx.RxUtil;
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

import org.json.JSONObject;

@Deprecated
public class ChildDevicesFragment extends BaseFragment {
    private static final String DEVICE_LOCATION = "DEVICE_LOCATION";
    private List<ControlItemInfo> controlItemInfoList;
    private DeviceLocation deviceLocation;
    private RecyclerView recyclerView;
    private View device_control_prompt;
    private ControlItemAdapter controlItemAdapter;
    /**
     * Every model in this list also appears in isNotSwitchDevices, which adds FT141 and FT014.
     */
    private List<String> isIgnoreOfflineDevices = Arrays.asList("EXD_WISE_01", "EXD_AISPEAKER_01",
            "EXD_HOPE_01", "EXD_WISE_01MT", "TPD08", "TPD08MT",
            "TPD08MTMT", "EXD_ZHVRV_01", "EXD_ZHVRV_01MT", "EXD_SONOS_01");//忽略不显示在线提示的设备
    private List<String> isNotSwitchDevices = Arrays.asList("FT141", "FT014",
            "EXD_WISE_01", "EXD_AISPEAKER_01", "EXD_HOPE_01",
            "EXD_WISE_01MT", "TPD08", "TPD08MT", "TPD08MTMT",
            "EXD_ZHVRV_01", "EXD_ZHVRV_01MT", "EXD_SONOS_01");//不走开关逻辑的设备


    /**
     * The location is stored in the arguments bundle rather than a field, so the system can
     * restore it when it re-creates the fragment, which is why DeviceLocation must be
     * Serializable.
     */
    public static ChildDevicesFragment newInstance(DeviceLocation deviceLocation) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(DEVICE_LOCATION, deviceLocation);
        ChildDevicesFragment childDevicesFragment = new ChildDevicesFragment();
        childDevicesFragment.setArguments(bundle);
        return childDevicesFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // With no arguments, deviceLocation stays null, and onViewCreated passes that null to
            // getDevicesByLocation.
            deviceLocation = (DeviceLocation) arguments.getSerializable(DEVICE_LOCATION);
        }
    }

    @Override
    protected View initView() {
        // The view is inflated with a null parent, so this call does not apply the root's layout
        // params from the XML.
        return View.inflate(getContext(), R.layout.fragment_child_devices, null);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to the activity, so fragments of the same activity share one
        // ControlItemInfoWithLocationVM. This list is also what the click handlers index by
        // adapter position, so it must keep the adapter's order.
        controlItemInfoList = ViewModelProviders.of(getActivity()).get(ControlItemInfoWithLocationVM.class).getDevicesByLocation(deviceLocation);

        device_control_prompt = view.findViewById(R.id.device_control_prompt);
        recyclerView = view.findViewById(R.id.device_control_content);

        /*使用recyclerView展示设备控制内容*/
        if (controlItemInfoList == null || controlItemInfoList.isEmpty()) {
            // With no devices, the prompt (rendered from an HTML string resource) replaces the
            // list and the method returns early, so no adapter or click listener is installed.
            TextView textView = view.findViewById(R.id.customize_title);
            textView.setText(Html.fromHtml(getString(R.string.devices_control_page_prompt)));//个性化显示
            device_control_prompt.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        } else {
            device_control_prompt.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        recyclerView = view.findViewById(R.id.device_control_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        /*设置圆圈之间的间隔*/
        int verticalMargin = UnitConversionUtils.dip2px(mActivity, 10 / 2);
        // The margins are 10/2 and 20/2 dp, which integer division makes 5 dp and 10 dp, converted
        // to pixels for the screen density. The decoration receives the vertical value twice and
        // the horizontal value twice.
        int horizontalMargin = UnitConversionUtils.dip2px(mActivity, 20 / 2);
        RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(verticalMargin, verticalMargin, horizontalMargin, horizontalMargin);
        recyclerView.addItemDecoration(recyclerItemDecoration);
        // The adapter gets the same list reference that the click handlers read below.
        controlItemAdapter = new ControlItemAdapter(getActivity());
        controlItemAdapter.setItemInfoList(controlItemInfoList);
        recyclerView.setAdapter(controlItemAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                FTLogUtil.getInstance().d("DEVICES_MODULE", "deviceControl:~~~~");

                // The position comes from the touch helper and indexes controlItemInfoList
                // directly.
                ControlItemInfo controlItemInfo = controlItemInfoList.get(position);
                // Non-clickable items end the tap here. Infrared items (those with IR controller
                // info) skip the model checks below and go straight to checkOnline, which opens
                // the remote dialog.
                if (!ControlItemHandleUtil.isClickableItem(controlItemInfo)) {

                    return;
                }
                //红外设备不走开关逻辑
                if (controlItemInfo.getIrControllerInfo() == null) {
                    final DeviceInfo deviceInfo = controlItemInfo.getDeviceInfo();
                    FTLogUtil.getInstance().d("DEVICES_MODULE", "deviceControl:" + deviceInfo.getModel());
                    // The model tests run in order: "EZCAM" opens the camera, a model in
                    // isNotSwitchDevices opens its dialog, and anything else is toggled. For
                    // example, "FT141" is only in the not-switch list, so an offline FT141 shows
                    // the offline toast and then its dialog. "TPD08" is in both lists, so it opens
                    // its dialog without a toast.
                    if ("EZCAM".equals(deviceInfo.getModel())) {
                        //点击摄像头监控设备
                        playEzCarmer(controlItemInfo);
                    } else if (isNotSwitchDevice(deviceInfo.getModel())) {//判断是否支持开关逻辑
                        //不支持开关逻辑，先检测在线再显示属性
                        checkOnline(controlItemInfo);
                    } else {
                        //离线时先提示，再执行开关
                        if ("0".equals(deviceInfo.getOnline())) {
                            // An online value of "0" means offline. The toast is only a warning,
                            // and the toggle below is still sent.
                            OomiToast.showOomiToast(mActivity, getString(R.string.this_device_is_offline));
                        }
                        // The tapped row view is passed on because deviceControl looks up the half
                        // circle view inside it to animate.
                        deviceControl(view, position);//红外设备不走这个逻辑
                    }
                } else {
                    //检测控制设备在线状态
                    checkOnline(controlItemInfo);

                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

                FTLogUtil.getInstance().d("DEVICES_MODULE", "onLongItemClick");
                ControlItemInfo controlItemInfo = controlItemInfoList.get(position);
                // A long press uses the same clickability gate and then skips the switch branch.
                // Every item that is not a camera, switchable or not, opens its details dialog.
                if (!ControlItemHandleUtil.isClickableItem(controlItemInfo)) {

                    return;
                }
                if ("EZCAM".equals(controlItemInfo.getDeviceInfo().getModel())) {
                    //点击摄像头监控设备
                    playEzCarmer(controlItemInfo);
                } else {
                    //长按显示详情页
                    checkOnline(controlItemInfo);
                }
            }
        }));
    }

    /**
     * Toggles the device's switch property. The inverted value is written back locally before the
     * request is sent. A successful response changes nothing further; a failure shows an error
     * message and restores the previous value.
     */
    private void deviceControl(View view, final int position) {
        // The switch resource type id and property name are chosen from the device info. They are
        // then used to find both the property holding the current value and the resource whose id
        // becomes the request's service id.
        final DeviceInfo deviceInfo = controlItemInfoList.get(position).getDeviceInfo();
        //取出所有资源列表
        List<ResInfo> resInfoList = deviceInfo.getResList();

        String switchResTypeId = ControlItemHandleUtil.getSwitchResTypeIdByDeviceInfo(deviceInfo);
        String switchResTypeProName = ControlItemHandleUtil.getSwitchResTypeProNameByDeviceInfo(deviceInfo);
        // The value read from this property is kept in a final local so the error callback can put
        // it back.
        final ResStatusPropertyInfo resStatusPropertyInfo = ControlItemHandleUtil.getResStatusPropertyInfoByResTypeAndProName(resInfoList, switchResTypeId, switchResTypeProName);
        //取出开关值
        final String switchResValue = resStatusPropertyInfo.getResValue();

        //取出开关serviceId
        ResInfo switchResInfo = ControlItemHandleUtil.getResInfoByResType(resInfoList, switchResTypeId);
        String switchServiceId = switchResInfo.getResId();

        //开关值取反
        String newResValue = ControlItemHandleUtil.invertResValue(switchResValue, switchResTypeProName, deviceInfo.getDeviceUuid());
        // The local property is updated before the request and restored if the request fails.
        resStatusPropertyInfo.setResValue(newResValue);
        //组装Control JavaBean
        final List<ResStatus> resStatuses = new ArrayList<ResStatus>();
        // The request carries exactly one property: the switch property name with the inverted
        // value, sent to the service found above under the logged-in account's auid.
        ResStatus resStatus = new ResStatus();
        resStatus.setProName(switchResTypeProName);
        resStatus.setValue(newResValue);
        resStatuses.add(resStatus);
        DeviceControlV2 deviceControl = new DeviceControlV2();
        deviceControl.setFunctionName("setProperty");
        deviceControl.setProperty(resStatuses);
        deviceControl.setServiceId(switchServiceId);
        deviceControl.setAuid(AccountDOImpl.getLoginAccount().getAuid());

        // The item layout must contain R.id.halfCircleView; the row view passed from onItemClick
        // supplies it.
        final HalfCircleView halfCircleView = view.findViewById(R.id.halfCircleView);

        // ObjectAnimator drives the int property through the view's setPointRadius setter, going
        // from 0 to 800 and back to 0 over 500 ms.
        ObjectAnimator halfCircleViewAnimator = ObjectAnimator.ofInt(halfCircleView, "pointRadius", 0, 800, 0);
        halfCircleViewAnimator.setDuration(500);
        halfCircleViewAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Refreshing only when the animation ends redraws the row with the already
                // inverted value after the effect is over. The request below runs at the same time
                // and is not waited on.
                notifyData(position);
            }
        });
        halfCircleViewAnimator.start();

        // The request is sent right after the animation starts. Its response is mapped through
        // OomiHttpFilterCodeFunction and composed with RxUtil.ioToMain before reaching the
        // observer.
        RetrofitUtil.getInstance().createGatewayApi()
                .deviceControlV2(deviceControl)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.<HttpResult<Object>>ioToMain())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {

                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        // The subscription is handed to the base fragment through
                        // addDisposableUtilDestroy.
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> o) {
                        super.onCustomNext(o);
                    }

                    @Override
                    public void onCustomError(@NonNull Throwable e) {
                        super.onCustomError(e);
                        // On failure, an error message is shown, then the captured value is
                        // restored and the row refreshed. If the animation is still running, its
                        // end handler refreshes the row again and shows the same restored value.
                        showError(e, R.string.operation_failure);
                        resStatusPropertyInfo.setResValue(switchResValue);
                        notifyData(position);
                    }
                });
    }

    /**
     * The offline toast appears only for models outside isIgnoreOfflineDevices, and the details
     * dialog opens either way.
     */
    private void checkOnline(@NonNull final ControlItemInfo controlItemInfo) {
        try {
            if (!isIgnoreOffline(controlItemInfo.getDeviceInfo().getModel())) {//部分设备忽略离线提示
                if ("0".equals(controlItemInfo.getDeviceInfo().getOnline())) {
                    OomiToast.showOomiToast(mActivity, getString(R.string.this_device_is_offline));
                }
            }
            showPopDetailDialog(controlItemInfo);
        } catch (Exception e) {
            //这种情况下，能调用到这里，设备也当在线处理
            e.printStackTrace();
            // Any exception while reading the model or the online flag still opens the dialog, so
            // the device is treated as online.
            showPopDetailDialog(controlItemInfo);
        }

    }

    //显示弹出框
    private void showPopDetailDialog(ControlItemInfo controlItemInfo) {
        // Items with IR controller info open the remote dialog, and all others open the device
        // details dialog. Both are shown through the child fragment manager with no tag.
        if (controlItemInfo.getIrControllerInfo() != null) {
            //红外转发器逻辑单独走
            RemotesDetailsDialog remotesDetailsDialog = new RemotesDetailsDialog();
            remotesDetailsDialog.setControlItemInfo(controlItemInfo);
            remotesDetailsDialog.show(getChildFragmentManager(), null);
        } else {
            DevicesDetailsDialog devicesDetailsDialog = new DevicesDetailsDialog();
            devicesDetailsDialog.setControlItemInfo(controlItemInfo);
            devicesDetailsDialog.show(getChildFragmentManager(), null);
        }
    }

    public boolean isIgnoreOffline(String model) {
        // This is an exact, case-sensitive match against the fixed model list; a null model
        // returns false.
        return isIgnoreOfflineDevices.contains(model);
    }

    public boolean isNotSwitchDevice(String model) {
        return isNotSwitchDevices.contains(model);
    }

    /**
     * notifyItemChanged rebinds only the row at this position. The animation end handler and the
     * request error handler both call it.
     */
    private synchronized void notifyData(int position) {
        //局部刷新
        controlItemAdapter.notifyItemChanged(position);
    }

    //萤石摄像头设备走这里
    private void playEzCarmer(ControlItemInfo controlItemInfo) {
        // addInfor must be a JSON object with "token", "camera_no" and "channel". A missing key or
        // invalid JSON throws a JSONException, which the catch below only prints, so no player
        // opens.
        String addInfor = controlItemInfo.getDeviceInfo().getAddInfor();
        try {
            JSONObject jsonObject = new JSONObject(addInfor);
            //先设置访问令牌
            EZApplication.getOpenSDK().setAccessToken(jsonObject.getString("token"));
            EZCameraInfo cameraInfo = new EZCameraInfo();
            cameraInfo.setDeviceSerial(controlItemInfo.getDeviceInfo().getSn());
            cameraInfo.setCameraNo(jsonObject.getInt("camera_no"));
            cameraInfo.setVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel());

            EZDeviceInfo deviceInfo = new EZDeviceInfo();
            deviceInfo.setIsEncrypt(1);

            // The activity is started from ContentActivity.instance rather than this fragment's
            // context, and FLAG_ACTIVITY_NEW_TASK is added below.
            Intent intent = new Intent(ContentActivity.instance, EZCamerarPlayDialogActivity.class);
            intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
            intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
            // The room label joins the floor name and room name with two spaces, so "1F" and
            // "Kitchen" become "1F  Kitchen". A null floor or room info throws, and the catch
            // below handles it.
            intent.putExtra("EXTRA_DEVICE_FOR_ROOM", controlItemInfo.getFloorInfo().getName() + "  " + controlItemInfo.getRoomInfo().getName());
            intent.putExtra("EXTRA_DEVICE_NAME", controlItemInfo.getDeviceInfo().getDeviceName());
            intent.putExtra("EXTRA_CHANNEL", jsonObject.getString("channel"));

            intent.putExtra("EXTRA_FLOOR_ID", controlItemInfo.getFloorInfo().getFloorId());
            intent.putExtra("EXTRA_ROOM_ID", controlItemInfo.getRoomInfo().getRoomId());
            intent.putExtra("EXTRA_DEVICE_UUID", controlItemInfo.getDeviceInfo().getDeviceUuid());
            intent.putExtra("EXTRA_DEVICE_ADD_INFO", addInfor);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContentActivity.instance.startActivity(intent);
            // The default activity transition is replaced with the activity_enter_null and
            // activity_exit_null animation resources.
            ContentActivity.instance.overridePendingTransition(R.anim.activity_enter_null, R.anim.activity_exit_null);
        } catch (Exception e) {
            // Every failure in this method ends here: the stack trace is printed and the tap has
            // no other effect.
            e.printStackTrace();

        }


    }
}
