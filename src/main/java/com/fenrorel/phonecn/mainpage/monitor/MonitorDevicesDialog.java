/*
 * Lists the devices in one room that match one monitor proId, shows the floor, room and type
 * labels, and lets the user toggle devices of two of the types. setWhitchRoom must be called
 * before the view is created, because onViewCreated reads it for the labels and for the request.
 * initData loads the room's devices, converts and sorts them into the list the adapter was given,
 * and shows a prompt when the list is empty. A tap flips the cached switch value, animates the row
 * and sends a setProperty request, and a failure puts the old value back. Both requests hand their
 * subscriptions to addDisposableUtilDestroy.
 */
package com.fenrorel.phonecn.mainpage.monitor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceControlV2;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.GetMonitorDeviceListForm;
import com.fenrorel.ftnetworklibrary.linklevel.ResInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResStatus;
import com.fenrorel.ftnetworklibrary.linklevel.ResStatusPropertyInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseDialog;
import com.fenrorel.phonecn.exception.ErrorManager;
import com.fenrorel.phonecn.listener.DefaultRecyclerItemClickListener;
import com.fenrorel.phonecn.mainpage.control.ControlItemAdapter;
import com.fenrorel.phonecn.mainpage.control.ControlItemHandleUtil;
import com.fenrorel.phonecn.mainpage.control.ControlItemInfo;
import com.fenrorel.phonecn.mainpage.control.RecyclerItemDecoration;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.UnitConversionUtils;
import com.fenrorel.phonecn.view.HalfCircleView;
import com.dalraria.ui.OomiToast;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MonitorDevicesDialog extends BaseDialog {
    private TextView details_room_name;
    private TextView tv_device_type_name;
    private ImageView iv_dv_type;
    private View device_control_prompt;
    private RecyclerView recyclerView;

    /**
     * Supplies the floor and room names for the title, the proId for the type label and tap
     * handling, and the proId, floor and room ids for the device request.
     */
    private WhitchRoom whitchRoom;
    private ControlItemAdapter controlItemAdapter;
    /**
     * The adapter is given this list object in onViewCreated. initData refills it in place with
     * clear and addAll and then notifies the adapter, and taps index into it by row position.
     */
    private List<ControlItemInfo> controlItemInfoList = new ArrayList<>();

    /**
     * These are parallel to MonitorDataHelper.statusProIds: index 0 to 3 pairs proIds 6 to 9 with
     * a label and an icon. For example, proId 8 gives index 2, which is monitor_motion_text with
     * the motion drawable.
     */
    public static final List<Integer> textIds = Arrays.asList(R.string.monitor_unlocked_text
            , R.string.monitor_open_text
            , R.string.monitor_motion_text
            , R.string.monitor_plug_text
    );
    public static final List<Integer> drawableIds = Arrays.asList(R.drawable.lock
            , R.drawable.open
            , R.drawable.motion
            , R.drawable.plugs
    );

    @Override
    protected View initView() {
        return View.inflate(getActivity(), R.layout.device_monitor_dialog_layout, null);
    }

    public void setWhitchRoom(WhitchRoom whitchRoom) {
        this.whitchRoom = whitchRoom;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        details_room_name = view.findViewById(R.id.details_room_name);
        tv_device_type_name = view.findViewById(R.id.tv_device_type_name);
        iv_dv_type = view.findViewById(R.id.iv_dv_type);
        recyclerView = view.findViewById(R.id.device_control_content);
        device_control_prompt = view.findViewById(R.id.device_control_prompt);
        TextView customizeTitle = view.findViewById(R.id.customize_title);
        customizeTitle.setText(getString(R.string.devices_monitor_page_prompt));
        details_room_name.setText(whitchRoom.getFloorName() + " " + whitchRoom.getRoomName());
        // indexOf returns -1 for a proId outside the status list, such as 10, and then the
        // layout's own type text and icon stay as they are.
        int index = MonitorDataHelper.statusProIds.indexOf(whitchRoom.getProId());
        if (index >= 0) {
            tv_device_type_name.setText(textIds.get(index));
            iv_dv_type.setImageResource(drawableIds.get(index));
        }

        RecyclerView.LayoutManager lm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(lm);
        // Margins are given in dp and converted to pixels, so the spacing keeps the same physical
        // size on every screen density.
        int mAllowanceHor = UnitConversionUtils.dip2px(getContext(), 5.0F);
        int mAllowanceTop = UnitConversionUtils.dip2px(getContext(), 10.0F);
        int mAllowanceBottom = UnitConversionUtils.dip2px(getContext(), 10.0F);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerItemDecoration(mAllowanceHor, mAllowanceHor, mAllowanceTop, mAllowanceBottom);
        recyclerView.addItemDecoration(itemDecoration);
        controlItemAdapter = new ControlItemAdapter(getActivity());
        controlItemAdapter.setItemInfoList(controlItemInfoList);
        recyclerView.setAdapter(controlItemAdapter);
        recyclerView.addOnItemTouchListener(new DefaultRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only proIds 6 and 9, the first and last status types, respond to taps, and rows
                // of the other types are display-only.
                if (whitchRoom.getProId() == 6 || whitchRoom.getProId() == 9) {
                    deviceControl(view, position);
                }
            }
        });

        // Runs last, after the adapter is attached, so the data it loads can be shown with
        // notifyDataSetChanged.
        initData();
    }

    private void initData() {
        DefaultGlobalObserver<DeviceFloorInfo> disposableObserver = new DefaultGlobalObserver<DeviceFloorInfo>() {
            @Override
            public void onCustomSubscribe(Disposable disposable) {
                super.onCustomSubscribe(disposable);
                // The load subscription goes to addDisposableUtilDestroy, as does the control
                // request in deviceControl.
                addDisposableUtilDestroy(disposable);
            }

            @Override
            public void onCustomNext(DeviceFloorInfo deviceFloorInfo) {
                super.onCustomNext(deviceFloorInfo);
                //数据处理，设备与红外码排序后放到list中
                List<DeviceFloorInfo> infoList = new ArrayList<>();
                // The single floor is wrapped in a list because getDeviceInfoList takes a list of
                // floors.
                infoList.add(deviceFloorInfo);
                List<ControlItemInfo> list = ControlItemHandleUtil.getDeviceInfoList(infoList);
                ControlItemHandleUtil.sortDevicesAndIR(list);
                controlItemInfoList.clear();
                controlItemInfoList.addAll(list);
                controlItemAdapter.notifyDataSetChanged();
                //没有数据显示提示框
                device_control_prompt.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onCustomError(Throwable e) {
                super.onCustomError(e);
                String errorMsg = ErrorManager.convert(e, getActivity().getString(R.string.data_parsing_error));
                OomiToast.showOomiToast(errorMsg);
            }
        };
        GetMonitorDeviceListForm form = new GetMonitorDeviceListForm();
        form.setAuid(AccountDOImpl.getLoginAccountAuid());
        form.setHomeId(HomeInfoDOImpl.getSelectHomeId());
        form.setProId(whitchRoom.getProId());
        form.setFloorId(whitchRoom.getFloorId());
        form.setRoomId(whitchRoom.getRoomId());
        // The request is filtered by proId, floor and room of whitchRoom. OomiHttpConvertFunction
        // unwraps the response, so the observer receives a DeviceFloorInfo.
        RetrofitUtil.getInstance().createGatewayApi().getMonitorPageDeviceListInfo(form)
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .subscribe(disposableObserver);
    }

    /**
     * 更新item UI
     */
    private void notifyData(int position) {
        controlItemAdapter.notifyItemChanged(position);
    }

    /**
     * Toggles the switch property of the device at the tapped row. It finds the device's switch
     * resource type and property name, then the cached property object, whose value is changed in
     * place and sent to the gateway.
     */
    private void deviceControl(View view, int position) {
        // The position indexes controlItemInfoList directly, which lines up with the adapter rows
        // because the adapter was given this same list.
        DeviceInfo device = controlItemInfoList.get(position).getDeviceInfo();
        List<ResInfo> resList = device.getResList();
        String switchResTypeId = ControlItemHandleUtil.getSwitchResTypeIdByDeviceInfo(device);
        String switchResTypeProName = ControlItemHandleUtil.getSwitchResTypeProNameByDeviceInfo(device);
        ResStatusPropertyInfo resStatusPropertyInfo = ControlItemHandleUtil.getResStatusPropertyInfoByResTypeAndProName(resList, switchResTypeId, switchResTypeProName);
        String currentResValue = resStatusPropertyInfo.getResValue();
        // The control request targets the resource of the switch type, and its resId is sent as
        // the serviceId.
        String serviceId = ControlItemHandleUtil.getResInfoByResType(resList, switchResTypeId).getResId();

        // The cached value is changed before the request is sent. The row is redrawn from it when
        // the animation ends, and it is restored if the request fails.
        String selectedResValue = ControlItemHandleUtil.invertResValue(currentResValue, switchResTypeProName, device.getDeviceUuid());
        resStatusPropertyInfo.setResValue(selectedResValue);

        List<ResStatus> resStatusPropertiesList = new ArrayList<>();
        ResStatus resStatus = new ResStatus();
        resStatus.setProName(switchResTypeProName);
        resStatus.setValue(selectedResValue);
        resStatusPropertiesList.add(resStatus);

        DeviceControlV2 deviceControlRequest = new DeviceControlV2();
        deviceControlRequest.setFunctionName("setProperty");
        deviceControlRequest.setProperty(resStatusPropertiesList);
        deviceControlRequest.setServiceId(serviceId);
        deviceControlRequest.setAuid(AccountDOImpl.getLoginAccount().getAuid());
        //动画
        HalfCircleView halfCircleView = view.findViewById(R.id.halfCircleView);
        // The ripple animates pointRadius from 0 to 800 and back to 0 over 500 ms. ObjectAnimator
        // finds the setter by that property name, so HalfCircleView must keep a matching
        // setPointRadius method.
        ObjectAnimator animator = ObjectAnimator.ofInt(halfCircleView, "pointRadius", 0, 800, 0);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The row is redrawn only when the animation ends, so the new state appears after
                // the ripple finishes.
                notifyData(position);
            }
        });
        animator.start();
        // Sent at the same time as the animation. Success needs no handling, and a failure
        // restores the cached value and is reported by a toast.
        RetrofitUtil.getInstance().createGatewayApi().deviceControlV2(deviceControlRequest)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable disposable) {
                        super.onCustomSubscribe(disposable);
                        addDisposableUtilDestroy(disposable);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> objectHttpResult) {
                        super.onCustomNext(objectHttpResult);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        // The lambda kept currentResValue, the value read before the toggle, so
                        // the cached property returns to its old state and the row is redrawn with
                        // it.
                        resStatusPropertyInfo.setResValue(currentResValue);
                        notifyData(position);
                        String err = ErrorManager.convert(e, getString(R.string.operation_failure));
                        OomiToast.showOomiToast(getContext(), err);
                    }
                });
    }

    /**
     * This adds nothing to the base class.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
