/*
 * Third step of adding a system: it shows the current system name and lets the user rename it or
 * go on to QR scanning. The name comes from the cube record, or from the hub record if there is
 * none. Renaming opens NameSystemDialog; the chosen name is sent with FTP2PCMD.changeSystemName
 * while a 15-second wait dialog shows. The activity reports the outcome through updateSystemName,
 * and either a failure or a timeout shows the same error dialog. The next button opens
 * QrCodeActivity once camera permission is granted.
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

public class AddSystemFragmentC extends BaseFragment implements AdditionalSystemsActivity.OnSettingsButtonListener, View.OnClickListener, NameSystemDialog.UpdataNameListener, AdditionalSystemsActivity.OnUpdateSystemNameListener, DialogUtils.OnTimeOutListener {
    private DialogUtils dialogUtils;
    private TextView give_name;
    private TextView system_Name;
    private DeviceInfo deviceInfo;
    /**
     * Request code passed with the camera permission request. Because requestPermissions is called
     * on the activity, the activity receives the permission result.
     */
    private final int OOMI_PERMISSIONS_REQUEST_CAMERA = 1;

    @Override
    public void clickSettingButton(View v) {
        switch (v.getId()) {
            case R.id.settings_back:
                ((AdditionalSystemsActivity) mActivity).showAddSystemFragmentB();
                break;
            case R.id.next:
                // Without camera permission, this click only asks for it and does not open the
                // scanner.
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, OOMI_PERMISSIONS_REQUEST_CAMERA);
                    LogUtil.getInstance().d("FTphone_log_keyCamera_Permissions", "requestPermissions");
                } else {
                    // Request code 1 identifies the scanner result, which is delivered to the
                    // activity's onActivityResult.
                    ActivityIntent.startActivityForResult(mActivity, QrCodeActivity.class, 1);
                    LogUtil.getInstance().d("FTphone_log_keyCamera_Permissions", "已有开启摄像头权限");
                }
                break;
        }
    }

    /**
     * Besides the title bar and button listener, this registers the fragment to receive the
     * activity's rename results, so only the visible step reacts to them.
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
        View view = View.inflate(mActivity, R.layout.fragment_add_system_c, null);
        give_name = (TextView) view.findViewById(R.id.give_name);
        give_name.setOnClickListener(this);
        give_name.setText(getString(R.string.system_change_name));
        system_Name = (TextView) view.findViewById(R.id.system_Name);
        // The cube record is preferred and the hub record is the fallback. If neither exists, the
        // label keeps its layout text and the rename dialog opens empty.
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
     * The label changes at once, before the device confirms. With no device record, only the label
     * changes: no command is sent and no wait dialog appears.
     */
    @Override
    public void updataName(String name) {
        system_Name.setText(name);
        if (deviceInfo == null) {
            return;
        }
        // The timeout listener is set before the dialog is shown, so a 15-second expiry is routed
        // to onTimeOut here.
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
     * Closes the wait dialog. A failure reuses the connection timeout message rather than a
     * separate one.
     */
    @Override
    public void updateSystemName(boolean isSuccess) {
         dialogUtils.hideOomiDialog();
        if (!isSuccess) {
            showErrorDialog();
        }
    }

    private void showErrorDialog() {
        // The error is shown only while the fragment is attached, since it needs the activity's
        // fragment manager and string resources.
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
