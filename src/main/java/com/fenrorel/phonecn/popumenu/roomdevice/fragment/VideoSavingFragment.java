/*
 * Lets the user choose what a camera does when its storage is full, either stop recording or
 * record over the oldest footage, and sends that choice to the device. setDevRs must be called
 * before the view is built, because initView reads devRs to find the camera resource id and the
 * current "savingMode" value. That value then positions a two-row wheel. Turning the wheel only
 * updates the pending mode and its description text. The host activity's right-hand text button
 * triggers setSavingMode, which posts a setProperty control request and reports the outcome with a
 * toast or an error.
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

public class VideoSavingFragment extends BaseFragment implements DeviceSettingsActivity.OnDeviceSettingsButtonListener, DialogUtils.OnTimeOutListener, OnWheelChangedListener {
    /**
     * Device codes for the "savingMode" property: 11 is record over oldest and maps to wheel row
     * 1, 12 is stop when full and maps to row 0.
     */
    public static final int CAMERA_SAVINGMODE_COVER=11;
    public static final int CAMERA_SAVINGMODE_NOCOVER=12;
    /**
     * Mode last read from the device; it stays -1 until a camera "savingMode" property parses.
     */
    private int savingMode=-1;
    private DeviceInfo devRs;
    /**
     * Service id of the camera resource, sent with every control request; it stays null if devRs
     * has no resource of type "camera".
     */
    private String resId;

    private DialogUtils dialogUtils;

    private TextView tv_content;
    private WheelView wheelview_curtain_direction;

    /**
     * Mode sent when the user confirms. It follows the wheel, not the device, and starts as
     * stop-when-full, so confirming with no readable device value and no wheel change sends 12.
     */
    private int setSavingMode =CAMERA_SAVINGMODE_NOCOVER;//默认不覆盖

    public void setDevRs(DeviceInfo devRs) {
        this.devRs = devRs;
    }

    @Override
    protected View initView() {
        // Sets the host activity's title, hides its settings button, shows its right-hand text and
        // routes both buttons to clickSettingButton.
        dialogUtils=DialogUtils.getInstance();
        ((DeviceSettingsActivity) mActivity).setSettingTitle(getString(R.string.menu_setting_item_text));
        ((DeviceSettingsActivity) mActivity).setSettingBtn(false);
        ((DeviceSettingsActivity) mActivity).showRightText(true);
        ((DeviceSettingsActivity) mActivity).setOnDeviceSettingsButtonListener(this);


        View ltd = View.inflate(mActivity, R.layout.fragment_video_saving, null);

        // Row order fixes the mapping used by both the initial read and onChanged: row 0 is stop
        // when full, row 1 is record over oldest.
        String[] list = {getString(R.string.stop_when_full),getString(R.string.record_over_oldest)};
        tv_content = (TextView) ltd.findViewById(R.id.tv_content);
        wheelview_curtain_direction = (WheelView) ltd.findViewById(R.id.wheelview_curtain_direction);
        ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(getActivity(), list);
        arrayWheelAdapter.setCurrentItemInterface(wheelview_curtain_direction);
        wheelview_curtain_direction.setViewAdapter(arrayWheelAdapter);
        //没有阴影
        wheelview_curtain_direction.setShadowColor(0x00000000,0x00000000,0x00000000);
        //wheelview显示的item数
        wheelview_curtain_direction.setVisibleItems(3);
        // Every resource is scanned, so if more than one has type "camera", the last one found
        // supplies resId and the displayed mode.
        List<ResInfo> resList=devRs.getResList();
        if(resList!=null){
            for (int i = 0; i < resList.size(); i++) {
                if (resList.get(i).getResTypeId().equals("camera")) {
                    resId=resList.get(i).getResId();
                    List<ResStatusPropertyInfo> resStatusList =resList.get(i).getResStatusList();
                    if(resStatusList!=null){
                        for (int y=0;y<resStatusList.size();y++) {
                            if (resStatusList.get(y).getResTypeProName().equals("savingMode")) {
                                try {
                                    // The value is parsed as a double and then truncated, so text
                                    // such as "11.0" still gives 11 and selects row 1. A number
                                    // other than 11 or 12 leaves the wheel, the text and
                                    // setSavingMode untouched.
                                    savingMode= Double.valueOf(resStatusList.get(y).getResValue()).intValue();
                                    if(savingMode==CAMERA_SAVINGMODE_COVER){
                                        setSavingMode =CAMERA_SAVINGMODE_COVER;
                                        wheelview_curtain_direction.setCurrentItem(1);
                                        tv_content.setText(getString(R.string.record_over_oldest_des));
                                    }else if(savingMode==CAMERA_SAVINGMODE_NOCOVER){
                                        setSavingMode =CAMERA_SAVINGMODE_NOCOVER;
                                        wheelview_curtain_direction.setCurrentItem(0);
                                        tv_content.setText(getString(R.string.stop_when_full_des));
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    wheelview_curtain_direction.setCurrentItem(0);
                                    tv_content.setText(getString(R.string.stop_when_full_des));
                                }
                            }
                        }

                    }
                }
            }
        }
        // Registered only after the wheel has been positioned from device state, so those initial
        // setCurrentItem calls are not delivered to onChanged.
        wheelview_curtain_direction.addChangingListener(this);
        return ltd;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Maps the wheel row back to a device code, e.g. moving to row 1 makes the next confirm
        // send "11"; any other row changes nothing.
        if(newValue ==0){
            setSavingMode =CAMERA_SAVINGMODE_NOCOVER;
            tv_content.setText(getString(R.string.stop_when_full_des));
        }else if(newValue ==1){
            setSavingMode =CAMERA_SAVINGMODE_COVER;
            tv_content.setText(getString(R.string.record_over_oldest_des));
        }
        wheelview_curtain_direction.invalidateWheel(false);
    }

    @Override
    public void clickSettingButton(View v) {
        switch (v.getId()) {
            case R.id.device_setting_detail_back:
                toDeviceSettingsFragment();
                break;
            case R.id.textView_right:
                // Sends the pending mode as its decimal string, "11" or "12"; this button is the
                // only place a value is sent.
                setSavingMode(setSavingMode+"");

                break;

        }
    }

    /**
     * Returns to the main settings page by replacing this fragment in the activity's container
     * with a new DeviceSettingsFragment.
     */
    private void toDeviceSettingsFragment(){
        DeviceSettingsFragment deviceSettingsFragment=new DeviceSettingsFragment();
        ((DeviceSettingsActivity) mActivity).replaceFragment(R.id.add_device_setting_fragment,deviceSettingsFragment);
    }

    @Override
    public void onTimeOut() {
        // Called through DialogUtils.OnTimeOutListener; it shows a modal dialog with the
        // connection timeout message.
        setDevPropertyError();
    }

    private void setDevPropertyError(){
        ModelDialogOkInstance modelDialogOkInstance=new ModelDialogOkInstance();
        modelDialogOkInstance.setContent(getString(R.string.connect_cube_time_out));
        modelDialogOkInstance.show(mActivity.getFragmentManager(),null);
    }


    /**
     * Builds a request holding just this one property, addressed to the camera's resId and the
     * logged-in account's auid. It is sent on the IO thread, and the result is delivered on the
     * main thread.
     */
    private void setSavingMode(String value){
        ResStatus resStatus=new ResStatus();
        resStatus.setProName("savingMode");
        resStatus.setValue(value);
        List<ResStatus> list=new ArrayList<>();
        list.add(resStatus);
        DeviceControlV2 deviceControlV2=new DeviceControlV2();
        deviceControlV2.setFunctionName("setProperty");
        deviceControlV2.setProperty(list);
        deviceControlV2.setServiceId(resId);
        deviceControlV2.setAuid(AccountDOImpl.getLoginAccount().getAuid());

        RetrofitUtil.getInstance().createGatewayApi()
                .deviceControlV2(deviceControlV2)
                .map(new OomiHttpFilterCodeFunction<HttpResult<Object>>())
                .compose(RxUtil.<HttpResult<Object>>ioToMain())
                .subscribe(new DefaultGlobalObserver<HttpResult<Object>>() {


                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(HttpResult<Object> value) {
                        super.onCustomNext(value);

                        // Success only shows a toast; savingMode is not updated, so it still holds
                        // the value last read from the device.
                        OomiToast.showOomiToast(getContext(),getString(R.string.set_succeed));

                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        // Failure goes to the base fragment's showError, with the operation-failed
                        // string passed alongside the error.
                        showError(e,R.string.operation_failure);
                    }
                });
    }

}
