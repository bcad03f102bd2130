/*
 * Names a newly added system, reusing step C's layout with a different title, body text and button
 * label. It shows the cube's name, or the hub's if there is no cube record, and renames through
 * NameSystemDialog and FTP2PCMD.changeSystemName behind a 15-second wait dialog. Results arrive
 * through updateSystemName, and a failure or a timeout shows the same error. Here the back button
 * opens QrCodeActivity after a camera permission check, and next goes to the success screen.
 */
package com.fenrorel.phonecn.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.database.entities.DeviceInfo;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.AdditionalSystemsActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogOkInstance;
import com.fenrorel.phonecn.dialog.NameSystemDialog;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.zxing.QrCodeActivity;

public class AddSystemFragmentD extends BaseFragment implements AdditionalSystemsActivity.OnSettingsButtonListener, View.OnClickListener, NameSystemDialog.UpdataNameListener, AdditionalSystemsActivity.OnUpdateSystemNameListener, DialogUtils.OnTimeOutListener {
    private DialogUtils dialogUtils;
    private TextView give_name;
    private TextView system_Name;
    private DeviceInfo deviceInfo;
    /**
     * Request code for the camera permission request. It is sent through the activity, so the
     * activity receives the answer.
     */
    private final int OOMI_PERMISSIONS_REQUEST_CAMERA = 1;

    @Override
    public void clickSettingButton(View v) {
        switch (v.getId()) {
            case R.id.settings_back:
                // Back does not go back here. It starts the QR scanner, or only asks for camera
                // permission if that is not yet granted.
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, OOMI_PERMISSIONS_REQUEST_CAMERA);
                    LogUtil.getInstance().d("FTphone_log_keyCamera_Permissions", "requestPermissions");
                } else {
                    // Request code 1 returns the scan result to the activity's onActivityResult.
                    ActivityIntent.startActivityForResult(mActivity, QrCodeActivity.class, 1);
                    LogUtil.getInstance().d("FTphone_log_keyCamera_Permissions", "已有开启摄像头权限");
                }
                break;
            case R.id.next:
                ((AdditionalSystemsActivity) mActivity).showAddSystemSucceedFragment();
                break;
        }
    }

    /**
     * Next is turned on, and the fragment registers for rename results so the activity's update
     * reaches this step while it is visible.
     */
    private void setTopView() {
        ((AdditionalSystemsActivity) mActivity).setAddButtonViewStatus(false);
        ((AdditionalSystemsActivity) mActivity).setSettingTitleNameDisplay(getString(R.string.add_system));
        ((AdditionalSystemsActivity) mActivity).setOnSettingsButtonListener(this);
        ((AdditionalSystemsActivity) mActivity).setNextViewStatus(true);
        ((AdditionalSystemsActivity) mActivity).setOnUpdateSystemNameListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setTopView();
        }
    }


    @Override
    protected View initView() {
        setTopView();
        dialogUtils = DialogUtils.getInstance();
        // Step C's layout is inflated, then its title, body and button texts are replaced for this
        // step.
        View view = View.inflate(mActivity, R.layout.fragment_add_system_c, null);
        TextView text_title = (TextView) view.findViewById(R.id.text_title);
        TextView text_content = (TextView) view.findViewById(R.id.text_content);
        text_title.setText(getString(R.string.name_new_system));
        text_content.setText(getString(R.string.add_system_d_text1));
        give_name = (TextView) view.findViewById(R.id.give_name);
        give_name.setOnClickListener(this);
        give_name.setText(getString(R.string.give_name));
        system_Name = (TextView) view.findViewById(R.id.system_Name);
        // The cube record is tried first and the hub record second. With neither, the name label
        // keeps the layout's text.
        deviceInfo = DeviceDatabaseImpl.getCubeInfo();
        if (deviceInfo == null) {
            deviceInfo = DeviceDatabaseImpl.getHubInfo();
        }
        if (deviceInfo != null) {
            system_Name.setText(deviceInfo.getDeviceName());
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        showNameSystemDialog();
    }

    /**
     * The label shows the new name at once. The wait dialog opens in every case, but the command
     * is sent only when a device record exists.
     */
    @Override
    public void updataName(String name) {
        system_Name.setText(name);
        // The listener is registered before the dialog is shown, so the 15-second timeout reaches
        // onTimeOut.
        dialogUtils.setOnTimeOutListener(this);
        dialogUtils.showOomiDialogWithTimeAndTimeOut(mActivity, DialogUtils.SEC_15);
        if (deviceInfo != null) {
            FTP2PCMD.changeSystemName(deviceInfo.getSerialNumber(), name);
        }
    }

    /*修改系统名字*/
    private void showNameSystemDialog() {
        NameSystemDialog dialog = new NameSystemDialog();
        dialog.setUpdataNameListener(this);
        if (deviceInfo != null) {
            dialog.setDialogStyle(getString(R.string.name_system),
                    getString(R.string.name_system_text),
                    deviceInfo.getDeviceName(),
                    R.color.gray_color,
                    R.color.orange_color);
        } else {
            dialog.setDialogStyle(getString(R.string.name_system),
                    getString(R.string.name_system_text),
                    "",
                    R.color.gray_color,
                    R.color.orange_color);
        }
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Closes the wait dialog, and shows the timeout message if the device reports failure.
     */
    @Override
    public void updateSystemName(boolean isSuccess) {
          dialogUtils.hideOomiDialog();
        if (!isSuccess) {
            showErrorDialog();
        }
    }

    private void showErrorDialog() {
        // The error is skipped once the fragment is detached, because the fragment's string
        // resources need it attached.
        if (!isDetached()) {
            ModelDialogOkInstance modelDialogOkInstance = new ModelDialogOkInstance();
            modelDialogOkInstance.setContent(getString(R.string.connect_cube_time_out));
            modelDialogOkInstance.setCenter();
            modelDialogOkInstance.show(mActivity.getFragmentManager(), null);
        }
    }

    @Override
    public void onTimeOut() {
        showErrorDialog();
    }
}
