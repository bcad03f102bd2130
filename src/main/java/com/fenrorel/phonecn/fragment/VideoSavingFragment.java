/*
 * Lets the user choose between two saving modes, labelled stop_when_full and record_over_oldest,
 * on a two-item wheel and sends the choice to the camera resource. initView reads the stored
 * savingMode JSON from DeviceDatabaseImpl to preset the wheel and description, then registers a
 * receiver for the operate-camera reply. The wheel listener keeps setSavingMode in step with the
 * item shown, and the activity's right text button sends that value through FTP2PCMD.operateCamera
 * behind a 15-second loading dialog. Either the reply broadcast or the timeout ends the wait, and
 * a failure shows an error dialog.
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

public class VideoSavingFragment extends BaseFragment implements DeviceSettingsActivity.OnDeviceSettingsButtonListener, DialogUtils.OnTimeOutListener,OnWheelChangedListener {

    private TextView tv_content;
    private WheelView wheelview_curtain_direction;
    private String deviceSN;
    private DialogUtils dialogUtils;
    /**
     * Last mode read from storage; stays -1 until a savingMode number is found.
     */
    private int savingMode = -1;
    /**
     * Mode sent on save; starts at 12 (CAMERA_SAVINGMODE_NOCOVER) to match wheel item 0, which is
     * shown when nothing is stored.
     */
    private int setSavingMode = 12;
    private String resourceID = "cameraResource";
    private SetSavingModeReceiver setSavingModeReceiver;
    /**
     * Values exchanged with the device: wheel item 1 maps to 11 and item 0 maps to 12.
     */
    public static final int CAMERA_SAVINGMODE_COVER = 11;
    public static final int CAMERA_SAVINGMODE_NOCOVER = 12;

    public VideoSavingFragment() {
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    @Override
    protected View initView() {
        dialogUtils = DialogUtils.getInstance();
        ((DeviceSettingsActivity) mActivity).setSettingTitle(getString(R.string.menu_setting_item_text));
        ((DeviceSettingsActivity) mActivity).setSettingBtn(false);
        ((DeviceSettingsActivity) mActivity).showRightText(true);
        ((DeviceSettingsActivity) mActivity).setOnDeviceSettingsButtonListener(this);
        View view = View.inflate(mActivity, R.layout.fragment_video_saving, null);
        String[] direction = new String[]{getString(R.string.stop_when_full),getString(R.string.record_over_oldest)};
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        wheelview_curtain_direction = (WheelView) view.findViewById(R.id.wheelview_curtain_direction);
        ArrayWheelAdapter curtainDirectionAdapter =
                new ArrayWheelAdapter<String>(getActivity(), direction);

        curtainDirectionAdapter.setCurrentItemInterface(wheelview_curtain_direction);
        wheelview_curtain_direction.setViewAdapter(curtainDirectionAdapter);
        wheelview_curtain_direction.setShadowColor(0, 0, 0);
        wheelview_curtain_direction.setVisibleItems(3); //设置显示的个数 奇数 3 5 7
        // The stored value is a JSON string such as {"savingMode":11}. A missing record, a null or
        // empty string, a missing or null savingMode key, and unparsable JSON all fall back to
        // item 0 with the stop_when_full_des text.
        DeviceAndResourceInfo deviceAndResourceInfo = DeviceDatabaseImpl.getDeviceAndResourceInfo(resourceID, "savingMode");
        if (deviceAndResourceInfo != null) {
            String items = deviceAndResourceInfo.getValue();
            if (items != null && !items.isEmpty()) {
                try {
                    JSONObject jsob = new JSONObject(items);
                    if (jsob.isNull("savingMode")) {
                        wheelview_curtain_direction.setCurrentItem(0);
                        tv_content.setText(getString(R.string.stop_when_full_des));
                    } else {
                        savingMode = jsob.getInt("savingMode");
                        // A stored number other than 11 or 12 is kept in savingMode, but the wheel
                        // position and description are not set here.
                        if (savingMode == CAMERA_SAVINGMODE_COVER) {
                            setSavingMode = CAMERA_SAVINGMODE_COVER;
                            wheelview_curtain_direction.setCurrentItem(1);
                            tv_content.setText(getString(R.string.record_over_oldest_des));
                        } else if (savingMode == CAMERA_SAVINGMODE_NOCOVER) {
                            setSavingMode = CAMERA_SAVINGMODE_NOCOVER;
                            wheelview_curtain_direction.setCurrentItem(0);
                            tv_content.setText(getString(R.string.stop_when_full_des));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    wheelview_curtain_direction.setCurrentItem(0);
                    tv_content.setText(getString(R.string.stop_when_full_des));
                }
            } else {
                wheelview_curtain_direction.setCurrentItem(0);
                tv_content.setText(getString(R.string.stop_when_full_des));
            }
        } else {
            wheelview_curtain_direction.setCurrentItem(0);
            tv_content.setText(getString(R.string.stop_when_full_des));
        }
        setSavingModeReceiver = new SetSavingModeReceiver();
        // The matching unregister is in onDestroyView, so the receiver lives only as long as this
        // view.
        getActivity().registerReceiver(setSavingModeReceiver, new IntentFilter("ACTION_SEND_OPERATE_CAMERA_RSP"));
        wheelview_curtain_direction.addChangingListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //注销接收Camer控制信息的广播
        try {
            // Any exception from unregistering, such as for a receiver that was never registered,
            // is ignored.
            mActivity.unregisterReceiver(setSavingModeReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The wheel has only indexes 0 and 1, so each change selects one of the two modes;
        // invalidateWheel then redraws it with the new selection.
        if (newValue == 0) {
            setSavingMode = CAMERA_SAVINGMODE_NOCOVER;
            tv_content.setText(getString(R.string.stop_when_full_des));
        } else if (newValue == 1){
            setSavingMode = CAMERA_SAVINGMODE_COVER;
            tv_content.setText(getString(R.string.record_over_oldest_des));
        }
        wheelview_curtain_direction.invalidateWheel(false);
    }

    @Override
    public void clickSettingButton(View view) {
        switch (view.getId()) {
            case R.id.device_setting_detail_back:
                toDeviceSettingsFragment();
                break;
            case R.id.textView_right:
                // The mode is sent as a string, so 11 becomes "11"; nothing goes to the device
                // until this button is pressed.
                operateCamera(setSavingMode + "");
                break;
        }
    }

    private void toDeviceSettingsFragment() {
        DeviceSettingsFragment fragment = new DeviceSettingsFragment();
        fragment.setDeviceSN(deviceSN);
        ((DeviceSettingsActivity) mActivity).replaceFragment(R.id.add_device_setting_fragment, fragment);
    }

    @Override
    public void onTimeOut() {
        setDevPropertyError();
    }

    /**
     * Used for both timeouts and failed replies, so both show the connect_cube_time_out text.
     */
    private void setDevPropertyError() {
        ModelDialogOkInstance dialogOk = new ModelDialogOkInstance();
        dialogOk.setContent(getString(R.string.connect_cube_time_out));
        dialogOk.show(mActivity.getFragmentManager(), null);
    }

    private void operateCamera(String value) {
        // The timeout listener is set before the dialog starts, so 15 seconds without a reply
        // reach onTimeOut.
        dialogUtils.setOnTimeOutListener(this);
        dialogUtils.showOomiDialogWithTimeAndTimeOut(mActivity, DialogUtils.SEC_15);
        OpDevInfo devOperate = new OpDevInfo();
        devOperate.setFunctionName("setProperty");
        devOperate.setServiceID("cameraResource");
        // Request shape: function setProperty on service cameraResource with prop {property:
        // {savingMode: value}}.
        HashMap<String, Object> map = new HashMap<String, Object>();
        HashMap<String, String> mapp = new HashMap<String, String>();
        mapp.put("savingMode", value);
        map.put("property", mapp);
        devOperate.setProp(map);
        FTP2PCMD.operateCamera(devOperate);
    }

    class SetSavingModeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching reply hides the loading dialog; a false or missing
            // EXTRA_SEND_OPERATE_CAMERA_RSP flag shows the same error dialog used for timeouts.
            if (intent.getAction().equals("ACTION_SEND_OPERATE_CAMERA_RSP")) {
                dialogUtils.hideOomiDialog();
                if (!intent.getBooleanExtra("EXTRA_SEND_OPERATE_CAMERA_RSP", false)) setDevPropertyError();
            }
        }
    }
}
