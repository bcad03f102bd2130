/*
 * Embeds a bundled HTML settings page for a device's cooldown period, passing it the device uuid,
 * model and saved language. The page's state reaches this fragment through two activity-wide
 * broadcasts. One broadcast tracks unsaved changes and the other confirms a successful device
 * control with a toast. Save sends a setDevProperty message, and back either asks to save or
 * returns straight to DeviceSettingsFragment. setDevRs must be called before initView and stay set
 * until onDestroyView, since both read the device uuid.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.OomiTwoOptionsDialog;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.DeviceSettingsActivity;
import com.dalraria.ui.OomiToast;
import com.fenrorel.util.UtilsSharedPreferences;

import org.apache.cordova.fenrorel.api.FTP2PApi;

public class CooldownPeriodFragment extends BaseFragment implements DeviceSettingsActivity.OnDeviceSettingsButtonListener {

    private DeviceInfo devRs;
    private SetCooldownPeriodReceiver receiver;
    private AddH5WidgetHelper addH5WidgetHelper;
    /**
     * True while the page reports edits that have not been saved. It decides whether back shows
     * the save dialog.
     */
    private boolean dataIsChanged = false;
    /**
     * Created lazily on the first back press with unsaved changes and reused afterwards.
     */
    OomiTwoOptionsDialog isSaveDialog;

    public void setDevRs(DeviceInfo devRs) {
        this.devRs = devRs;
    }

    @Override
    protected View initView() {
        ((DeviceSettingsActivity) mActivity).setSettingTitle(getString(R.string.menu_setting_item_text));
        ((DeviceSettingsActivity) mActivity).setSettingBtn(false);
        ((DeviceSettingsActivity) mActivity).showRightText(true);
        ((DeviceSettingsActivity) mActivity).setOnDeviceSettingsButtonListener(this);
        addH5WidgetHelper = new AddH5WidgetHelper();
        View view = View.inflate(mActivity, R.layout.fragment_cooldown_period, null);
        LinearLayout h5_view = (LinearLayout) view.findViewById(R.id.h5_view);
        String language = UtilsSharedPreferences.getLanguage();
        // The extra arguments are name/value pairs handed to the page.
        addH5WidgetHelper.addUrlWidget(h5_view, getChildFragmentManager(), "www/settings/cooldown.html",
                "deviceUuid", devRs.getDeviceUuid(),
                "model", devRs.getModel(),
                "language", language
        );
        initBCR();

        // Each new view starts with no unsaved changes, even if the flag was set by an earlier
        // view.
        dataIsChanged = false;
        return view;
    }

    /**
     * The receiver is registered on the activity, not the fragment, so it outlives the view unless
     * onDestroyView removes it.
     */
    private void initBCR() {
        receiver = new SetCooldownPeriodReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_DATA_IS_CHANGED");
        intentFilter.addAction("ACTION_FTP2PAPI_DEVICECONTROL_SUCCESS");
        mActivity.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unregisterReceiver throws if the receiver is not registered, so the exception is caught
        // here and teardown continues.
        try {
            mActivity.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drops the data kept for this device's page callbacks once the page is gone.
        FTP2PApi.removeCordovaCallbackData(devRs.getDeviceUuid());
    }

    @Override
    public void clickSettingButton(View view) {
        switch (view.getId()) {
            case R.id.device_setting_detail_back:
                // With unsaved changes, back opens the save dialog and stays here; otherwise it
                // leaves at once.
                if (dataIsChanged){
                    navigateBack();
                }else{
                    toDeviceSettingsFragment();
                }
                break;
            case R.id.textView_right:
                // The flag is cleared before the message goes out, so a later back press will not
                // prompt again.
                dataIsChanged = false;
                saveCooldownPeriod();
                break;
        }
    }

    private void saveCooldownPeriod() {
        FTNotificationMessageImpl.sendDeviceStatusMsg("setDevProperty", "", "", "");
    }

    private void toDeviceSettingsFragment() {
        DeviceSettingsFragment fragment = new DeviceSettingsFragment();
        ((DeviceSettingsActivity) mActivity).replaceFragment(R.id.add_device_setting_fragment, fragment);
    }

    private void navigateBack() {
        if (isSaveDialog == null) {
            isSaveDialog = new OomiTwoOptionsDialog();
            isSaveDialog.setViewData(
                    getString(R.string.monitor_config_save_title),
                    getString(R.string.monitor_config_save_content),
                    getString(R.string.cancel),
                    getString(R.string.save));
            isSaveDialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                @Override
                public void onLeftClick() {
                    // Cancel discards the changes and leaves the page.
                    toDeviceSettingsFragment();
                }

                @Override
                public void onRightClick() {
                    // Save sends the message and clears the flag, but stays on this page.
                    saveCooldownPeriod();
                    dataIsChanged = false;
                }
            });
        }
        // Stops a second tap from showing the same dialog instance twice.
        if (!isSaveDialog.isVisible()) {
            isSaveDialog.show(getFragmentManager(), null);
        }
    }

    /**
     * 广播接收器
     */
    class SetCooldownPeriodReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_DATA_IS_CHANGED":
                    // The flag takes whatever the page sends, and a missing extra counts as no
                    // change.
                    dataIsChanged = intent.getBooleanExtra("EXTRA_MESSAGE", false);
                    break;
                case "ACTION_FTP2PAPI_DEVICECONTROL_SUCCESS":
                    OomiToast.showOomiToast(mActivity, getString(R.string.set_succeed));
                    break;
            }
        }
    }
}
