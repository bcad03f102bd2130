/*
 * Runs the system-setup flow in one container. The container switches between an edit-system
 * fragment and a chain of add-system steps, A to D, that ends in a success fragment. The title
 * bar's widgets are changed through setters, and its clicks go to a registered
 * OnSettingsButtonListener. A receiver registered in onCreate handles a system-name change and the
 * end of room and device loading, which moves the flow to step D. A result with request code 1 is
 * decoded by ReadCubeImpl. On success the cube's identifiers and Wi-Fi credentials are saved, the
 * phone joins that Wi-Fi and P2P is restarted.
 */
package com.fenrorel.phonecn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.Message.FTManagers;
import com.fenrorel.P2P.FTP2PAVApis;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.Impl.ConnectWifiImpl;
import com.fenrorel.phonecn.Impl.ReadCubeImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.base.BaseCube;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogOkInstance;
import com.fenrorel.phonecn.fragment.AddSystemFragmentA;
import com.fenrorel.phonecn.fragment.AddSystemFragmentB;
import com.fenrorel.phonecn.fragment.AddSystemFragmentC;
import com.fenrorel.phonecn.fragment.AddSystemFragmentD;
import com.fenrorel.phonecn.fragment.AddSystemSucceedFragment;
import com.fenrorel.phonecn.fragment.EditSystemFragment;
import com.fenrorel.phonecn.inf.ReadCubeInterface;
import com.fenrorel.phonecn.utils.FactoryReset;
import com.fenrorel.util.Md5Util;
import com.fenrorel.util.UtilsSharedPreferences;

/**
 * @Description: 系统的设置的页面
 */

public class AdditionalSystemsActivity extends BaseActivity implements View.OnClickListener, ReadCubeInterface.OnReadCubeInfoListener {

    private RadioButton mBack;
    private ImageView addDevicesBtn;
    private TextView setting_title_show;
    private EditSystemFragment editSystemFragment;
    private AddSystemFragmentA addSystemFragmentA;
    private AddSystemFragmentB addSystemFragmentB;
    private AddSystemFragmentC addSystemFragmentC;
    private AddSystemFragmentD addSystemFragmentD;
    private AddSystemSucceedFragment addSystemSucceedFragment;
    /**
     * There is one slot for each listener, so each setter call replaces whatever was set before.
     */
    private OnSettingsButtonListener buttonListener;
    private UpdateSystemNameReceiver updateSystemNameReceiver;
    /**
     * The receiver calls this listener without a null check, so it must be set before a
     * system-name broadcast arrives.
     */
    private OnUpdateSystemNameListener onUpdateSystemNameListener;
    private TextView next;
    private View view_line;
    private DialogUtils dialogUtils;
    private RelativeLayout back_layout;

    private RelativeLayout top_view;


    public interface OnSettingsButtonListener {
        void clickSettingButton(View v);
    }

    public interface OnUpdateSystemNameListener {
        void updateSystemName(boolean isSucceed);
    }

    public void setOnUpdateSystemNameListener(OnUpdateSystemNameListener onUpdateSystemNameListener) {
        this.onUpdateSystemNameListener = onUpdateSystemNameListener;
    }

    @Override
    protected void reInitView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws IllegalArgumentException; the
        // catch ignores that case, for example when onCreate ended before registering.
        try {
            unregisterReceiver(updateSystemNameReceiver);
        } catch (Exception e) {
        }
    }

    public void setOnSettingsButtonListener(OnSettingsButtonListener
                                                    buttonListener) {
        this.buttonListener = buttonListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogUtils = DialogUtils.getInstance();
        setContentView(R.layout.activity_additional_systems);
        top_view = (RelativeLayout) findViewById(R.id.top_view);
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        view_line = findViewById(R.id.view_line);
        mBack = (RadioButton) findViewById(R.id.settings_back);
        mBack.setOnClickListener(this);
        addDevicesBtn = (ImageView) findViewById(R.id.setting_add_device_btn);
        setting_title_show = (TextView) findViewById(R.id.setting_title_display);
        next = (TextView) findViewById(R.id.next);
        next.setOnClickListener(this);
        addDevicesBtn.setOnClickListener(this);
        // The edit-system fragment is the first page shown.
        showEditSystemFragment();

        updateSystemNameReceiver = new UpdateSystemNameReceiver();
        // Both actions share one receiver, which tells them apart by the intent's action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_CHANGE_SYSTEM_NAME");
        filter.addAction("ACTION_ROOM_DEVICEINFO_FINISHED_LOADING");
        registerReceiver(updateSystemNameReceiver, filter);
    }

    /**
     * Each show method creates its fragment on first use and shows it if it is still added; if it
     * was removed, the same instance is added again. It then hides the step before it and removes
     * the step after it. For example, going back from B to A shows A and removes B, so a later
     * move to B adds B again from its saved reference.
     */
    public void showEditSystemFragment() {
        if (editSystemFragment == null) {
            editSystemFragment = new EditSystemFragment();
            addFragment(R.id.add_setting_fragment, editSystemFragment);
        } else {
            if (editSystemFragment.isAdded()) {
                showFragment(editSystemFragment);
            } else {
                addFragment(R.id.add_setting_fragment, editSystemFragment);
            }
        }
        // The isRemoving check avoids asking to remove a fragment a second time while its removal
        // is still pending.
        if (addSystemFragmentA != null && !addSystemFragmentA.isRemoving()) {
            removeFragment(addSystemFragmentA);
        }
    }

    public void showAddSystemFragmentA() {
        if (addSystemFragmentA == null) {
            addSystemFragmentA = new AddSystemFragmentA();
            addFragment(R.id.add_setting_fragment, addSystemFragmentA);
        } else {
            if (addSystemFragmentA.isAdded()) {
                showFragment(addSystemFragmentA);
            } else {
                addFragment(R.id.add_setting_fragment, addSystemFragmentA);
            }
        }
        // The isHidden check skips the hide call when the previous page is already hidden.
        if (editSystemFragment != null && !editSystemFragment.isHidden()) {
            hideFragment(editSystemFragment);
        }
        if (addSystemFragmentB != null && !addSystemFragmentB.isRemoving()) {
            removeFragment(addSystemFragmentB);
        }
    }

    public void showAddSystemFragmentB() {
        if (addSystemFragmentB == null) {
            addSystemFragmentB = new AddSystemFragmentB();
            addFragment(R.id.add_setting_fragment, addSystemFragmentB);
        } else {
            if (addSystemFragmentB.isAdded()) {
                showFragment(addSystemFragmentB);
            } else {
                addFragment(R.id.add_setting_fragment, addSystemFragmentB);
            }
        }
        if (addSystemFragmentA != null && !addSystemFragmentA.isHidden()) {
            hideFragment(addSystemFragmentA);
        }
        if (addSystemFragmentC != null && !addSystemFragmentC.isRemoving()) {
            removeFragment(addSystemFragmentC);
        }
    }

    /**
     * Step C only hides B. Unlike A and B, it removes nothing after it, and the same holds for D
     * and the success page.
     */
    public void showAddSystemFragmentC() {
        if (addSystemFragmentC == null) {
            addSystemFragmentC = new AddSystemFragmentC();
            addFragment(R.id.add_setting_fragment, addSystemFragmentC);
        } else {
            if (addSystemFragmentC.isAdded()) {
                showFragment(addSystemFragmentC);
            } else {
                addFragment(R.id.add_setting_fragment, addSystemFragmentC);
            }
        }
        if (addSystemFragmentB != null && !addSystemFragmentB.isHidden()) {
            hideFragment(addSystemFragmentB);
        }
    }

    public void showAddSystemFragmentD() {
        if (addSystemFragmentD == null) {
            addSystemFragmentD = new AddSystemFragmentD();
            addFragment(R.id.add_setting_fragment, addSystemFragmentD);
        } else {
            if (addSystemFragmentD.isAdded()) {
                showFragment(addSystemFragmentD);
            } else {
                addFragment(R.id.add_setting_fragment, addSystemFragmentD);
            }
        }
        if (addSystemFragmentC != null && !addSystemFragmentC.isHidden()) {
            hideFragment(addSystemFragmentC);
        }
    }

    public void showAddSystemSucceedFragment() {
        if (addSystemSucceedFragment == null) {
            addSystemSucceedFragment = new AddSystemSucceedFragment();
            addFragment(R.id.add_setting_fragment, addSystemSucceedFragment);
        } else {
            if (addSystemSucceedFragment.isAdded()) {
                showFragment(addSystemSucceedFragment);
            } else {
                addFragment(R.id.add_setting_fragment, addSystemSucceedFragment);
            }
        }
        if (addSystemFragmentD != null && !addSystemFragmentD.isHidden()) {
            hideFragment(addSystemFragmentD);
        }
    }

    /**
     * The back button, the next text and the add button all report here. With no listener
     * registered their clicks do nothing.
     */
    @Override
    public void onClick(View v) {
        if (buttonListener != null) {
            buttonListener.clickSettingButton(v);
        }
    }

    public void setSettingTitleNameDisplay(String titleName) {
        if (setting_title_show != null && titleName != null) {
            setting_title_show.setText(titleName);
        }
    }

    /**
     * Both visibility setters use INVISIBLE rather than GONE, so the hidden view keeps its place
     * in the layout.
     */
    public void setAddButtonViewStatus(boolean status) {
        if (addDevicesBtn != null) {
            if (status) {
                addDevicesBtn.setVisibility(View.VISIBLE);
            } else {
                addDevicesBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setNextViewStatus(boolean status) {
        if (next != null) {
            if (status) {
                next.setVisibility(View.VISIBLE);
            } else {
                next.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setNextText(String next_txt) {
        next.setText(next_txt);
    }

    /**
     * Despite its name, true makes the back layout visible and false makes it invisible;
     * isHideView_line works the same way.
     */
    public void isHideBack_layout(boolean button_status) {
        if (button_status) {
            back_layout.setVisibility(View.VISIBLE);
        } else {
            back_layout.setVisibility(View.INVISIBLE);
        }
    }

    public void isHideView_line(boolean button_status) {
        if (button_status) {
            view_line.setVisibility(View.VISIBLE);
        } else {
            view_line.setVisibility(View.INVISIBLE);
        }
    }

    public void setTop_viewBackground() {
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices clear the
        // background through setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            top_view.setBackgroundDrawable(null);
        } else {
            top_view.setBackground(null);
        }
    }

    class UpdateSystemNameReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_CHANGE_SYSTEM_NAME")) {
                dialogUtils.hideOomiDialog();
                // If the intent has no EXTRA_MESSAGE, the result counts as a failure.
                boolean isSucceed = intent.getBooleanExtra("EXTRA_MESSAGE", false);
                onUpdateSystemNameListener.updateSystemName(isSucceed);
            } else if ("ACTION_ROOM_DEVICEINFO_FINISHED_LOADING".equals(intent.getAction())) {
                // When room and device info finish loading, the wait dialog closes and the flow
                // moves on to step D.
                dialogUtils.hideOomiDialog();
                showAddSystemFragmentD();
            }
        }
    }

    private ReadCubeImpl readCube;
    private ConnectWifiImpl connectWifi;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK and non-null data goes on to read the cube. Any other
        // result, including a cancel or another request code, shows the error dialog.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                // The wait dialog stays up while the cube is read; readFailed or the receiver
                // hides it.
                dialogUtils.showOomiDialogWithTime(this, DialogUtils.SEC_40);
                String codedContent = data.getStringExtra("codedContent");
                readCube = new ReadCubeImpl();
                // Passing this activity as listener routes the outcome to readSucceed or
                // readFailed.
                readCube.getCubeInfo(codedContent, this);
                return;
            }
        }
        showErrorDialog();
    }

    @Override
    public void readSucceed(BaseCube cubeInfo) {
        // P2P is stopped first and only restarted at the end, once the new cube's P2P user and P2P
        // ID have been set.
        FTP2PAVApis.stopP2P();
        FactoryReset.getInstance().switchSystem();
        UtilsSharedPreferences.putString(FTManagers.context, "cube_sn", cubeInfo.getCubeSN());
        // The P2P user becomes the MD5 of the cube's serial number, replacing the value login
        // derives from the account id.
        FTLinkManagers.setP2PUser(Md5Util.getMD5(cubeInfo.getCubeSN()));
        UtilsSharedPreferences.putString(FTManagers.context, "cube_btmac", cubeInfo.getBtMac());
        UtilsSharedPreferences.putString(FTManagers.context, "cube_ap_ssid", cubeInfo.getWifiSSID());
        UtilsSharedPreferences.putString(FTManagers.context, "cube_ap_pw", cubeInfo.getWifiPassword());
        FTLinkManagers.setP2PID(cubeInfo.getP2pID());

        LogUtil.getInstance().d("FTphone_log_keyBaseCube", "Cube Info : " + cubeInfo.toString());

        connectWifi = new ConnectWifiImpl();
        // The phone is told to join the cube's own access point with the credentials just stored.
        connectWifi.oomiConnectWifi(cubeInfo.getWifiSSID(), cubeInfo.getWifiPassword());

        FTP2PAVApis.connectP2P();

    }

    /**
     * Both failure paths show the same timeout text in a centered OK dialog added with no tag.
     */
    private void showErrorDialog() {
        ModelDialogOkInstance dialogInstance = new ModelDialogOkInstance();
        dialogInstance.setContent(getString(R.string.connect_cube_time_out));
        dialogInstance.setCenter();
        dialogInstance.show(getFragmentManager(), null);
    }

    @Override
    public void readFailed(String errorMessage) {
        // The wait dialog is hidden before the error dialog is shown; the error message itself is
        // not displayed.
        dialogUtils.hideOomiDialog();
        showErrorDialog();
    }
}
