/*
 * Second step of deputy-control setup: it lists the values available for the button chosen in
 * ControlButtonChooseFragment and sends the value the user picks to the device. It reads the
 * device and the chosen button entry from the activity-scoped DeviceRoomViewModel and fetches the
 * option list from the gateway. It then ticks the option whose status value matches the chosen
 * button's value. A tap builds a setProperty DeviceControlV2 command for the device's depsw01
 * resource, and the tick moves only after that request succeeds.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.secondary;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.AllConfigInfoInPart;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceControlV2;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResStatus;
import com.fenrorel.ftnetworklibrary.linklevel.UIPartConfigDetailInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.listener.DefaultRecyclerItemClickListener;
import com.fenrorel.phonecn.mainpage.control.ControlItemHandleUtil;
import com.fenrorel.phonecn.popumenu.irremotes.RemoteBaseFragment;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceRoomViewModel;
import com.fenrorel.phonecn.rx.RxUtil;
import com.dalraria.ui.OomiToast;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * function: 子控设置控制
 */
public class ControlSettingFragment extends RemoteBaseFragment {

    /**
     * Back-stack tag the hosting activity maps to this page's title.
     */
    public static final String BS_TAG = "SecondaryControlSettingFragment";

    private RecyclerView lv_secondary;
    private SecondaryControlAdapter secondaryControlAdapter;
    private DeviceRoomViewModel deviceRoomVM;

    /**
     * The adapter holds this same list object, so it is refilled in place and never reassigned.
     */
    private List<UIPartConfigDetailInfo> configDetailInfos = new ArrayList<>();

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.activity_secondary_control_setting, null);
    }

    public static ControlSettingFragment newInstance() {
        return new ControlSettingFragment();
    }

    private void getData() {
        // The same activity-scoped instance that holds the device and the button entry chosen on
        // the previous page.
        deviceRoomVM = ViewModelProviders.of(activity).get(DeviceRoomViewModel.class);
        getUIConfig(deviceRoomVM.getDeviceInfo());
    }

    private void getUIConfig(DeviceInfo deviceInfo) {
        // Same body shape as the button list request, sent to the child deputy-control endpoint
        // instead.
        HashMap hashMap = new HashMap<>();
        hashMap.put("devUuid", deviceInfo.getDeviceUuid());
        hashMap.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi()
                .getChildDeputyControlConfigDetail(hashMap)
                .map(new OomiHttpConvertFunction<>())
                .compose(RxUtil.ioToMain())
                .doOnSubscribe(disposable -> DialogUtils.getInstance().showOomiDialog(activity))
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new DefaultGlobalObserver<AllConfigInfoInPart>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registers the subscription so it is disposed together with the fragment.
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(AllConfigInfoInPart result) {
                        super.onCustomNext(result);
                        // Clearing before addAll keeps repeated loads from stacking duplicate
                        // options.
                        configDetailInfos.clear();
                        configDetailInfos.addAll(result.getConfigList());
                        // The selection is computed after the refill because getDefaultSelect
                        // scans configDetailInfos; a result of -1 leaves every tick hidden.
                        secondaryControlAdapter.setSelectPosition(getDefaultSelect());
                        secondaryControlAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        // A failed load keeps the previous options and reports data_parsing_error
                        // through showError.
                        showError(e, R.string.data_parsing_error);
                    }
                });
    }

    /**
     * Linear scan that returns the index of the first option whose status value string equals the
     * value of the entry stored in the view model, or -1 if the list is empty or nothing matches.
     * For example, if the stored value equals the second option's value, it returns 1.
     */
    private int getDefaultSelect() {
        int position = 0;
        for (UIPartConfigDetailInfo info : configDetailInfos) {
            // Compared with String.equals, so only the first of several equal values is ticked.
            if (info.getConfigValue().getStatusValue().getValue().equals(deviceRoomVM.getConfigDetailInfo().getConfigValue().getStatusValue().getValue())) {
                return position;
            }
            position++;
        }
        return -1;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        lv_secondary = view.findViewById(R.id.lv_secondary);
        lv_secondary.setLayoutManager(new LinearLayoutManager(getContext()));
        secondaryControlAdapter = new SecondaryControlAdapter();
        secondaryControlAdapter.setConfigList(configDetailInfos);
        lv_secondary.setAdapter(secondaryControlAdapter);
        lv_secondary.addOnItemTouchListener(new DefaultRecyclerItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                // Unlike the button list, every row here is a real option, so any in-range
                // position is accepted.
                if (configDetailInfos.size() > position) {
                    if (deviceRoomVM != null) {
                        // The proId of the button chosen on the previous page decides which switch
                        // property is written.
                        Integer controlKey = deviceRoomVM.getConfigDetailInfo().getProId();
                        UIPartConfigDetailInfo uiPartConfigDetailInfo = configDetailInfos.get(position);

                        // Finds the device resource whose type is depsw01. If it has an empty id,
                        // a version_low toast is shown and no command is sent.
                        String resId = ControlItemHandleUtil.getResInfoByResType(deviceRoomVM.getDeviceInfo().getResList(), "depsw01").getResId();
                        if (TextUtils.isEmpty(resId)) {
                            OomiToast.showOomiToast(getString(R.string.version_low));
                            return;
                        }
                        // proId 1 maps to switch1 and any other value maps to switch2.
                        String switchKey = controlKey == 1 ? "switch1" : "switch2";
                        // The value sent is the tapped option's status value, the same field
                        // getDefaultSelect compares.
                        String switchValue = uiPartConfigDetailInfo.getConfigValue().getStatusValue().getValue();

                        // The command carries exactly one property: the switch name and its new
                        // value.
                        List<ResStatus> resStatusList = new ArrayList<>();
                        ResStatus resStatus = new ResStatus();
                        resStatus.setProName(switchKey);
                        resStatus.setValue(switchValue);
                        resStatusList.add(resStatus);

                        // setProperty is addressed to the depsw01 resource id and tagged with the
                        // logged-in account's auid.
                        DeviceControlV2 control = new DeviceControlV2();
                        control.setFunctionName("setProperty");
                        control.setProperty(resStatusList);
                        control.setServiceId(resId);
                        control.setAuid(AccountDOImpl.getLoginAccount().getAuid());
                        // No loading dialog is shown for this request, unlike the list fetch.
                        RetrofitUtil.getInstance().createGatewayApi().deviceControlV2(control)
                                .map(new OomiHttpFilterCodeFunction<>())
                                .compose(RxUtil.ioToMain())
                                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                                    @Override
                                    public void onCustomSubscribe(Disposable d) {
                                        super.onCustomSubscribe(d);
                                        // Ties the control request to the fragment's lifetime.
                                        addDisposableUtilDestroy(d);
                                    }

                                    @Override
                                    public void onCustomNext(HttpResult<Object> objectHttpResult) {
                                        super.onCustomNext(objectHttpResult);
                                        // The tick moves to the tapped position only after a
                                        // successful response, so the screen never shows a value
                                        // the server did not accept.
                                        secondaryControlAdapter.setSelectPosition(position);
                                        secondaryControlAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onCustomError(Throwable e) {
                                        super.onCustomError(e);
                                        // On failure the tick stays on the previous option and
                                        // operation_failure is shown.
                                        showError(e, R.string.operation_failure);
                                    }
                                });
                    }
                }
            }
        });
        getData();
    }
}
