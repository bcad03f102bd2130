/*
 * Fragment shown inside DeviceSettingsActivity that, on a tap of the rescan text, sends one
 * "setProperty" command that sets "position" to "true" on the device's "motor01" resource.
 * initView sets the host's title, passes false to setSettingBtn and registers itself for the
 * host's button callbacks, so the host's back button lands in clickSettingButton. setDevRs must be
 * called before the first tap, because onClick reads that device's resource list to find and cache
 * resId. The outcome is reported with a toast, and the request's subscription goes to
 * addDisposableUtilDestroy.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.fragment;

import android.view.View;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceControlV2;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ResStatus;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceSettingsActivity;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.FastClickUtils;
import com.dalraria.ui.OomiToast;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 重置电机
 */
public class RescanCurtainFragment extends BaseFragment implements DeviceSettingsActivity.OnDeviceSettingsButtonListener, View.OnClickListener {


    /**
     * Device whose resources are searched for the motor; onClick reads it with no null check, so
     * setDevRs has to run before any tap.
     */
    private DeviceInfo devRs;
    /**
     * Cached service id of the motor resource; it stays null until a "motor01" resource is found,
     * so the lookup repeats on every tap until one matches.
     */
    private String resId;


    public void setDevRs(DeviceInfo devRs) {
        this.devRs = devRs;
    }



    /**
     * The casts below require the host activity to be a DeviceSettingsActivity; any other host
     * throws ClassCastException here.
     */
    @Override
    protected View initView() {
        //设置标题
        ((DeviceSettingsActivity) mActivity).setSettingTitle(getString(R.string.menu_setting_item_text));
        ((DeviceSettingsActivity) mActivity).setSettingBtn(false);
        ((DeviceSettingsActivity) mActivity).setOnDeviceSettingsButtonListener(this);

        View contentView = View.inflate(mActivity, R.layout.fragment_rescan_curtain, null);
        TextView tvRescanEndpoints = contentView.findViewById(R.id.tv_rescan_endpoints);
        tvRescanEndpoints.setOnClickListener(this);

        return contentView;
    }

    @Override
    public void clickSettingButton(View v) {
        switch (v.getId()) {
            case R.id.device_setting_detail_back:
                toDeviceSettingsFragment();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (FastClickUtils.isFastLongTimeClick()) {//快速点击不作处理
            return;
        }

        if (resId == null) {
            List<ResInfo> resInfos = devRs.getResList();
            if (resInfos != null) {
                // The loop never breaks, so if several resources have type "motor01" the last one
                // in the list supplies resId.
                for (int i = 0; i < resInfos.size(); i++) {
                    if(resInfos.get(i).getResTypeId().equals("motor01")) {
                        resId = resInfos.get(i).getResId();
                    }
                }
            }
        }

        // With no motor resource the tap does nothing and shows no message.
        if (resId != null)
            rescanCurtain();
    }

    private void rescanCurtain() {

        // Payload is a single property, "position" with the string value "true", sent under
        // function "setProperty" to the motor's service id on behalf of the logged-in account.
        ResStatus rs = new ResStatus();
        rs.setProName("position");
        rs.setValue("true");
        List<ResStatus> proList = new ArrayList<>();
        proList.add(rs);

        DeviceControlV2 deviceControlV2 = new DeviceControlV2();
        deviceControlV2.setFunctionName("setProperty");
        deviceControlV2.setProperty(proList);
        deviceControlV2.setServiceId(resId);
        deviceControlV2.setAuid(AccountDOImpl.getLoginAccount().getAuid());

        // Success shows the set_succeed toast; any error, including one raised by
        // OomiHttpFilterCodeFunction, goes to showError with operation_failure.
        RetrofitUtil.getInstance().createGatewayApi()
                .deviceControlV2(deviceControlV2)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> result) {
                        super.onCustomNext(result);
                        OomiToast.showOomiToast(getContext(), getString(R.string.set_succeed));
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        showError(e, R.string.operation_failure);
                    }
                });
    }

    /**
     * Swaps in a new DeviceSettingsFragment in the add_device_setting_fragment container instead
     * of popping a back stack, so the settings page is rebuilt from scratch.
     */
    private void toDeviceSettingsFragment() {
        //返回键，返回至设备设置主页
        DeviceSettingsFragment deviceSettingsFragment = new DeviceSettingsFragment();
        ((DeviceSettingsActivity) mActivity).replaceFragment(R.id.add_device_setting_fragment, deviceSettingsFragment);
    }
}
