/*
 * Lets the user set a curtain motor's direction to normal or inverted with a two-item wheel. At
 * start the wheel is placed from the device's stored "direction" property on its "motor01"
 * resource. Turning the wheel only updates a local "true"/"false" string, and the save button
 * sends it to the gateway as a setProperty device control. The result is shown as a toast.
 * setDevRs must be called before initView.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.fragment;

import android.view.View;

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
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceSettingsActivity;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.view.ArrayWheelAdapter;
import com.fenrorel.phonecn.view.OnWheelChangedListener;
import com.dalraria.ui.OomiToast;
import com.fenrorel.phonecn.view.WheelView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CurtainDirectionFragment extends BaseFragment implements OnWheelChangedListener, DeviceSettingsActivity.OnDeviceSettingsButtonListener {

    private DeviceInfo devRs;
    private WheelView wheelview_curtain_direction;
    /**
     * Holds "true" for normal and "false" for inverted. It stays null until either the device data
     * or the wheel supplies a value.
     */
    private String direction;
    /**
     * Service id of the motor01 resource, sent as the target of the control request; it stays null
     * if the device has no such resource.
     */
    private String resId;

    public void setDevRs(DeviceInfo devRs) {
        this.devRs = devRs;
    }

    @Override
    protected View initView() {
        ((DeviceSettingsActivity) mActivity).setSettingTitle(getString(R.string.menu_setting_item_text));
        ((DeviceSettingsActivity) mActivity).setSettingBtn(false);
        ((DeviceSettingsActivity) mActivity).showRightText(true);
        ((DeviceSettingsActivity) mActivity).setOnDeviceSettingsButtonListener(this);
        View view = View.inflate(mActivity, R.layout.layout_curtain_direction_fragment, null);
        // Item order matters: index 0 means direction "true" and index 1 means "false", both here
        // and in onChanged.
        String[] direction = {getString(R.string.normal), getString(R.string.inverted)};
        wheelview_curtain_direction = view.findViewById(R.id.wheelview_curtain_direction);
        ArrayWheelAdapter<String> arrayAdapter = new ArrayWheelAdapter(getActivity(), direction);
        arrayAdapter.setCurrentItemInterface(wheelview_curtain_direction);
        wheelview_curtain_direction.setViewAdapter(arrayAdapter);
        // These colour ints have zero alpha bits, so the shadows are fully transparent.
        wheelview_curtain_direction.setShadowColor(0x000000, 0x000000, 0x000000);
        wheelview_curtain_direction.setVisibleItems(3);
        List<ResInfo> resList = devRs.getResList();
        if (resList != null) {
            for (int i = 0; i < resList.size(); i++) {
                // Every resource is scanned without stopping, so if several are motor01, the last
                // one's id and direction win.
                if (resList.get(i).getResTypeId().equals("motor01")) {
                    resId = resList.get(i).getResId();
                    List<ResStatusPropertyInfo> resStatusList = resList.get(i).getResStatusList();
                    if (resStatusList != null) {
                        for (int j = 0; j < resStatusList.size(); j++) {
                            if (resStatusList.get(j).getResTypeProName().equals("direction")) {
                                try {
                                    this.direction = resStatusList.get(j).getResValue();
                                    // Any stored value other than "true" selects inverted. For
                                    // example, "false" selects index 1.
                                    if (this.direction.equals("true")) {
                                        wheelview_curtain_direction.setCurrentItem(0);
                                    } else {
                                        wheelview_curtain_direction.setCurrentItem(1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A null stored value throws on equals inside the try and
                                    // falls back to normal.
                                    wheelview_curtain_direction.setCurrentItem(0);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The listener is added only after the initial setCurrentItem, so placing the wheel from
        // device data does not go through onChanged.
        wheelview_curtain_direction.addChangingListener(this);
        return view;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (newValue == 0) {
            direction = "true";
        } else {
            direction = "false";
        }
        // Redraws the wheel so the selected item's look follows the new position.
        wheelview_curtain_direction.invalidateWheel(false);
    }

    @Override
    public void clickSettingButton(View view) {
        switch (view.getId()) {
            case R.id.device_setting_detail_back:
                toDeviceSettingsFragment();
                break;
            case R.id.textView_right:
                // Without a stored value or a wheel change there is nothing to send, so save does
                // nothing.
                if (direction != null) {
                    setDirection(direction);
                }
                break;
        }
    }

    /**
     * Builds a one-property request: function "setProperty", property "direction" with value
     * "true" or "false", sent to the motor resource for the logged-in account.
     */
    private void setDirection(String direction) {
        ResStatus status = new ResStatus();
        status.setProName("direction");
        status.setValue(direction);
        List<ResStatus> listStatus = new ArrayList<>();
        listStatus.add(status);

        DeviceControlV2 deviceControl = new DeviceControlV2();
        deviceControl.setFunctionName("setProperty");
        deviceControl.setProperty(listStatus);
        deviceControl.setServiceId(resId);
        deviceControl.setAuid(AccountDOImpl.getLoginAccount().getAuid());

        // The filter function screens each response by its result code before it reaches
        // onCustomNext. The request runs on an IO thread, and its results come back on the main
        // thread.
        RetrofitUtil.getInstance()
                .createGatewayApi()
                .deviceControlV2(deviceControl)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        // The subscription is held until the fragment is destroyed, so a late
                        // reply does not reach a dead fragment.
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> value) {
                        super.onCustomNext(value);
                        OomiToast.showOomiToast(getContext(), getString(R.string.set_succeed));
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        // Failures show the error with a generic operation-failed message, and the
                        // wheel keeps the value that was not saved.
                        showError(e, R.string.operation_failure);
                    }
                });
    }

    private void toDeviceSettingsFragment() {
        DeviceSettingsFragment fragment = new DeviceSettingsFragment();
        ((DeviceSettingsActivity) mActivity).replaceFragment(R.id.add_device_setting_fragment, fragment);
    }
}
