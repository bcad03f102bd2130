/*
 * Lets the user pick a camera's record mode on a three-row wheel and send it to the gateway.
 * setDevRs must be called before the view is built, because initView reads devRs to find the
 * camera resource id and its current recordMode. Rows map to mode codes as 0→10, 1→9 and 2→8.
 * onChanged keeps setRecordMode in step with the selected row, and the right-hand title button
 * sends that value as a setProperty control. The back button swaps in the settings fragment, and
 * onTimeOut shows a connection timeout dialog.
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
import com.fenrorel.ftnetworklibrary.linklevel.ResStatusPropertyInfo;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpFilterCodeFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogOkInstance;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceSettingsActivity;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.view.ArrayWheelAdapter;
import com.fenrorel.phonecn.view.OnWheelChangedListener;
import com.dalraria.ui.OomiToast;
import com.fenrorel.phonecn.view.WheelView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class RecordCameraFragment extends BaseFragment implements DeviceSettingsActivity.OnDeviceSettingsButtonListener, DialogUtils.OnTimeOutListener, OnWheelChangedListener {
    /**
     * Must be set through setDevRs before initView runs, since initView reads it without a null
     * check.
     */
    private DeviceInfo devRs;

    public static final int CAMERA_RECORDMODE_OFF = 8;  //off
    public static final int CAMERA_RECORDMODE_SECURITY = 9; //on motion when away
    public static final int CAMERA_RECORDMODE_ONMOTION = 10;    //on motion
    private TextView tv_content;
    private WheelView wheelview_curtain_direction;
    private DialogUtils dialogUtils;
    /**
     * The raw mode read from the device; it stays -1 until a recordMode property is parsed.
     */
    private int recordMode = -1;
    /**
     * The mode that the right-hand button sends. It starts as off, which matches wheel row 2 shown
     * before any device value is read.
     */
    private int setRecordMode = CAMERA_RECORDMODE_OFF;
    /**
     * Service id of the camera resource; it stays null when no resource has the type "camera".
     */
    private String resId;

    public void setDevRs(DeviceInfo devRs) {
        this.devRs = devRs;
    }

    @Override
    protected View initView() {
        // Sets up the activity's title bar for this screen: title, no edit button, and the
        // right-hand text that clickSettingButton handles as textView_right.
        dialogUtils = DialogUtils.getInstance();
        ((DeviceSettingsActivity) mActivity).setSettingTitle(getString(R.string.menu_setting_item_text));
        ((DeviceSettingsActivity) mActivity).setSettingBtn(false);
        ((DeviceSettingsActivity) mActivity).showRightText(true);
        ((DeviceSettingsActivity) mActivity).setOnDeviceSettingsButtonListener(this);
        View curtainSetting = View.inflate(mActivity, R.layout.fragment_record_camera, null);
        // The row order fixes the mapping: 0 is on motion (10), 1 is on motion when away (9), 2 is
        // off (8). onChanged and the loop below use the same indices.
        String[] curtainDirection = {getString(R.string.on_motion), getString(R.string.on_motion_away), getString(R.string.off_1)};

        tv_content = curtainSetting.findViewById(R.id.tv_content);
        wheelview_curtain_direction = curtainSetting.findViewById(R.id.wheelview_curtain_direction);

        ArrayWheelAdapter curtainDirectionWheelAdapter = new ArrayWheelAdapter<>(getActivity(), curtainDirection);
        curtainDirectionWheelAdapter.setCurrentItemInterface(wheelview_curtain_direction);
        wheelview_curtain_direction.setViewAdapter(curtainDirectionWheelAdapter);
        wheelview_curtain_direction.setShadowColor(0, 0, 0);
        wheelview_curtain_direction.setVisibleItems(3); // Number of items
        // Show the row that matches the initial setRecordMode until a device value is read.
        wheelview_curtain_direction.setCurrentItem(2);
        tv_content.setText(getString(R.string.off_1_des));

        List<ResInfo> resList = devRs.getResList();
        if (resList != null) {
            // Every resource is scanned, so if several are cameras, the last one's id and mode
            // win.
            for (int i = 0; i < resList.size(); i++) {
                if (resList.get(i).getResTypeId().equals("camera")) {
                    resId = resList.get(i).getResId();
                    List<ResStatusPropertyInfo> resStatusList = resList.get(i).getResStatusList();
                    if (resStatusList != null) {
                        for (int j = 0; j < resStatusList.size(); j++) {
                            if (resStatusList.get(j).getResTypeProName().equals("recordMode")) {
                                try {
                                    // The value is parsed as a double and then truncated, so
                                    // "10.0" gives 10 and selects row 0. Text that cannot be
                                    // parsed falls to the catch, which shows the off row but
                                    // leaves setRecordMode unchanged. Codes other than 8, 9 and 10
                                    // change nothing.
                                    recordMode = Double.valueOf(resStatusList.get(j).getResValue()).intValue();
                                    if (recordMode == CAMERA_RECORDMODE_ONMOTION) {
                                        setRecordMode = CAMERA_RECORDMODE_ONMOTION;
                                        wheelview_curtain_direction.setCurrentItem(0);
                                        tv_content.setText(getString(R.string.on_motion_des));
                                    } else if (recordMode == CAMERA_RECORDMODE_SECURITY) {
                                        setRecordMode = CAMERA_RECORDMODE_SECURITY;
                                        wheelview_curtain_direction.setCurrentItem(1);
                                        tv_content.setText(getString(R.string.on_motion_away_des));
                                    } else if (recordMode == CAMERA_RECORDMODE_OFF) {
                                        setRecordMode = CAMERA_RECORDMODE_OFF;
                                        wheelview_curtain_direction.setCurrentItem(2);
                                        tv_content.setText(getString(R.string.off_1_des));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    wheelview_curtain_direction.setCurrentItem(2);
                                    tv_content.setText(getString(R.string.off_1_des));
                                }
                            }
                        }
                    }
                }
            }
        }
        // The listener is added after the setup calls to setCurrentItem, so those calls do not
        // reach onChanged.
        wheelview_curtain_direction.addChangingListener(this);
        return curtainSetting;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Keeps the description and the value to send in step with the row; for example, moving to
        // row 1 sets 9 (on motion when away).
        if (newValue == 0) {
            tv_content.setText(getString(R.string.on_motion_des));

            setRecordMode = CAMERA_RECORDMODE_ONMOTION;
        } else if (newValue == 1) {
            tv_content.setText(getString(R.string.on_motion_away_des));
            setRecordMode = CAMERA_RECORDMODE_SECURITY;
        } else if (newValue == 2) {
            tv_content.setText(getString(R.string.off_1_des));
            setRecordMode = CAMERA_RECORDMODE_OFF;
        }
        // Redraws the wheel after each change.
        wheelview_curtain_direction.invalidateWheel(false);
    }

    @Override
    public void clickSettingButton(View v) {
        switch (v.getId()) {
            case R.id.textView_right:
                // The mode is sent as decimal text, so 9 becomes "9". Nothing is sent to the
                // device until this button is pressed.
                setRecordMode(setRecordMode + "");
                break;
            case R.id.device_setting_detail_back:
                toDeviceSettingsFragment();
                break;
        }
    }

    private void toDeviceSettingsFragment() {
        DeviceSettingsFragment f = new DeviceSettingsFragment();
        ((DeviceSettingsActivity) mActivity).replaceFragment(R.id.add_device_setting_fragment, f);
    }

    @Override
    public void onTimeOut() {
        // On a timeout callback, shows the connection timeout dialog.
        setDevPropertyError();
    }

    private void setDevPropertyError() {
        ModelDialogOkInstance modelDialogOkInstance = new ModelDialogOkInstance();
        modelDialogOkInstance.setContent(getString(R.string.connect_cube_time_out));
        modelDialogOkInstance.show(mActivity.getFragmentManager(), null);
    }

    /**
     * Builds a single setProperty call that holds one recordMode property, addressed to resId and
     * signed with the logged-in account's auid.
     */
    private void setRecordMode(String dst) {
        ResStatus resStatus = new ResStatus();
        resStatus.setProName("recordMode");
        resStatus.setValue(dst);
        List<ResStatus> reqProperty = new ArrayList<>();
        reqProperty.add(resStatus);

        DeviceControlV2 deviceControlV2 = new DeviceControlV2();
        deviceControlV2.setFunctionName("setProperty");
        deviceControlV2.setProperty(reqProperty);
        deviceControlV2.setServiceId(resId);
        deviceControlV2.setAuid(AccountDOImpl.getLoginAccount().getAuid());

        RetrofitUtil.getInstance().createGatewayApi().deviceControlV2(deviceControlV2)
                .map(new OomiHttpFilterCodeFunction<>())
                .compose(RxUtil.ioToMain())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> objectHttpResult) {
                        super.onCustomNext(objectHttpResult);
                        // Only a toast is shown on success; devRs keeps its old recordMode value.
                        OomiToast.showOomiToast(getContext(), getString(R.string.set_succeed));
                    }

                    @Override
                    public void onCustomError(Throwable t) {
                        super.onCustomError(t);
                        // Errors are passed to showError, along with the operation_failure string.
                        showError(t, R.string.operation_failure);
                    }
                });
    }
}
