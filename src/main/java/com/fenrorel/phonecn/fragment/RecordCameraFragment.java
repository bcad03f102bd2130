/*
 * Shows a three-item wheel for a camera's record mode, preselects the mode stored in the local
 * database, and sends the chosen mode to the camera when the right-hand title text is pressed.
 * Wheel position and mode code map the same way in initView and onChanged: position 0 is motion
 * (10), 1 is security (9) and 2 is off (8). After sending, a wait dialog runs with a timeout.
 * Either that timeout or a reply broadcast carrying false opens an error dialog. The receiver for
 * that broadcast is registered in initView and unregistered in onDestroyView.
 */
package com.fenrorel.phonecn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.database.entities.DeviceAndResourceInfo;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.entities.auth.OpDevInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.DeviceSettingsActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogOkInstance;
import com.fenrorel.phonecn.view.ArrayWheelAdapter;
import com.fenrorel.phonecn.view.OnWheelChangedListener;
import com.fenrorel.phonecn.view.WheelView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相机录像模式设置
 */

public class RecordCameraFragment extends BaseFragment implements DeviceSettingsActivity.OnDeviceSettingsButtonListener, DialogUtils.OnTimeOutListener, OnWheelChangedListener {
    private WheelView wheelview_curtain_direction;
    /**
     * Set only from the stored JSON and only read inside initView.
     */
    private int recordMode = -1;//从数据库取到
    /**
     * The mode sent on confirm. It starts as off and follows the wheel, so an unknown stored code
     * leaves it at off.
     */
    private int setRecordMode = CAMERA_RECORDMODE_OFF;
    public static final int CAMERA_RECORDMODE_OFF = 8;
    public static final int CAMERA_RECORDMODE_SECURITY = 9;
    public static final int CAMERA_RECORDMODE_ONMOTION = 10;


    private String deviceSN;
    private TextView tv_content;//recordMode的描述
    private DialogUtils dialogUtils;
    /**
     * Used both for the database lookup and as the service id of the command.
     */
    private String resourceID = "cameraResource";
    private SetRecordModeReceiver setRecordModeReceiver;

    @Override
    protected View initView() {
        dialogUtils = DialogUtils.getInstance();
        //1.设置setting标题
        ((DeviceSettingsActivity)mActivity).setSettingTitle(getString(R.string.menu_setting_item_text));
        ((DeviceSettingsActivity)mActivity).setSettingBtn(false);
        ((DeviceSettingsActivity)mActivity).showRightText(true);
        //2.设置setting界面的按钮监听
        ((DeviceSettingsActivity)mActivity).setOnDeviceSettingsButtonListener(this);
        //3.初始化录像模式的选择
        View view = View.inflate(mActivity, R.layout.fragment_record_camera, null);
        // The order of these labels fixes the wheel positions that onChanged maps to mode codes.
        String[] recordMode = {getString(R.string.on_motion), getString(R.string.on_motion_away), getString(R.string.off_1)};
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        wheelview_curtain_direction = (WheelView) view.findViewById(R.id.wheelview_curtain_direction);
        ArrayWheelAdapter controlAdapter = new ArrayWheelAdapter<String>(getActivity(), recordMode);
        controlAdapter.setCurrentItemInterface(wheelview_curtain_direction);
        wheelview_curtain_direction.setViewAdapter(controlAdapter);
        wheelview_curtain_direction.setShadowColor(0, 0, 0);
        wheelview_curtain_direction.setVisibleItems(3);
        //默认选择关闭
        DeviceAndResourceInfo deviceAndResourceInfo = DeviceDatabaseImpl.getDeviceAndResourceInfo(resourceID, "recordMode");
        if (deviceAndResourceInfo != null) {
            String value = deviceAndResourceInfo.getValue();
            if (value == null || value.isEmpty()) {
                wheelview_curtain_direction.setCurrentItem(2);
                tv_content.setText(getString(R.string.off_1_des));
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    if (jsonObject.isNull("recordMode")) {
                        wheelview_curtain_direction.setCurrentItem(2);
                        tv_content.setText(getString(R.string.off_1_des));
                    } else {
                        this.recordMode = jsonObject.getInt("recordMode");
                        // A code other than 8, 9 or 10 leaves the wheel at its default position
                        // and setRecordMode at off.
                        if (this.recordMode == CAMERA_RECORDMODE_ONMOTION) {
                            setRecordMode = CAMERA_RECORDMODE_ONMOTION;
                            wheelview_curtain_direction.setCurrentItem(0);
                            tv_content.setText(getString(R.string.on_motion_des));
                        } else if (this.recordMode == CAMERA_RECORDMODE_SECURITY) {
                            setRecordMode = CAMERA_RECORDMODE_SECURITY;
                            wheelview_curtain_direction.setCurrentItem(1);
                            tv_content.setText(getString(R.string.on_motion_away_des));
                        } else if (this.recordMode == CAMERA_RECORDMODE_OFF) {
                            setRecordMode = CAMERA_RECORDMODE_OFF;
                            wheelview_curtain_direction.setCurrentItem(2);
                            tv_content.setText(getString(R.string.off_1_des));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    wheelview_curtain_direction.setCurrentItem(2);
                    tv_content.setText(getString(R.string.off_1_des));
                }
            }
        } else {
            wheelview_curtain_direction.setCurrentItem(2);
            tv_content.setText(getString(R.string.off_1_des));
        }
        //广播接收者注册
        setRecordModeReceiver = new SetRecordModeReceiver();
        // Registered on each initView and matched by the unregister in onDestroyView.
        getActivity().registerReceiver(setRecordModeReceiver, new IntentFilter("ACTION_SEND_OPERATE_CAMERA_RSP"));
        wheelview_curtain_direction.addChangingListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered; any exception here is ignored.
        try {
            mActivity.unregisterReceiver(setRecordModeReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Keeps the description text and setRecordMode in step with the wheel, which has only
        // positions 0 to 2.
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
        wheelview_curtain_direction.invalidateWheel(false);
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    @Override
    public void clickSettingButton(View view) {
        switch (view.getId()) {
            case R.id.device_setting_detail_back:
                toDeviceSettingsFragment();
                break;
            case R.id.textView_right:
                // The mode code is sent as a decimal string; for example, 9 becomes "9".
                operateCamera(setRecordMode + "");
                break;
        }
    }
    /**
     * Goes back to device settings, passing deviceSN along so the same device is shown.
     */
    private void toDeviceSettingsFragment() {
        DeviceSettingsFragment deviceSettingsFragment = new DeviceSettingsFragment();
        deviceSettingsFragment.setDeviceSN(deviceSN);
        ((DeviceSettingsActivity) mActivity).replaceFragment(R.id.add_device_setting_fragment, deviceSettingsFragment);
    }

    @Override
    public void onTimeOut() {
        setDevPropertyError();
    }

    class SetRecordModeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ACTION_SEND_OPERATE_CAMERA_RSP")) {
                dialogUtils.hideOomiDialog();
                // A missing extra counts as failure; on success the handler only closes the wait
                // dialog.
                boolean b = intent.getBooleanExtra("EXTRA_SEND_OPERATE_CAMERA_RSP", false);
                if (!b) {
                    setDevPropertyError();
                }
            }
        }
    }

    /**
     * Builds a setProperty call on cameraResource whose prop map is {"property": {"recordMode":
     * mode}}. It registers this fragment as the timeout listener and shows the wait dialog before
     * sending, so that the reply broadcast has a dialog to close.
     */
    private void operateCamera(String recordMode) {
        dialogUtils.setOnTimeOutListener(this);
        dialogUtils.showOomiDialogWithTimeAndTimeOut(mActivity, DialogUtils.SEC_15);
        OpDevInfo opDevInfo = new OpDevInfo();
        opDevInfo.setFunctionName("setProperty");
        opDevInfo.setServiceID("cameraResource");
        HashMap<String, Object> prop = new HashMap<>();
        HashMap<String, Object> property = new HashMap<>();
        property.put("recordMode", recordMode);
        prop.put("property", property);
        opDevInfo.setProp(prop);
        FTP2PCMD.operateCamera(opDevInfo);
    }

    /**
     * The same connection-timeout message is shown for both a timeout and a failed reply.
     */
    private void setDevPropertyError() {
        ModelDialogOkInstance modelDialogOkInstance = new ModelDialogOkInstance();
        modelDialogOkInstance.setContent(getString(R.string.connect_cube_time_out));
        modelDialogOkInstance.show(mActivity.getFragmentManager(), null);
    }


}
