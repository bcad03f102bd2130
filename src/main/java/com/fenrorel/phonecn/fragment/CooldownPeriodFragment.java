/*
 * Shows and saves a device's cooldown period through an embedded HTML settings page inside the
 * device settings screen. initView looks up the device's "pir01" resource and reads its stored
 * "updatetime" value. It passes the resource ID, that value and the app language to the page, and
 * registers a receiver for property-set results. When the user saves, a "setDevProperty" message
 * goes out and a wait dialog with a 15-second timeout opens. The dialog closes when the result
 * broadcast arrives, and an error dialog appears on a failed result or on timeout.
 */
package com.fenrorel.phonecn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.database.entities.DeviceAndResourceInfo;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.DeviceSettingsActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogOkInstance;
import com.fenrorel.phonecn.html.AddH5WidgetHelper;
import com.fenrorel.util.UtilsSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the activity's header-button listener and as the dialog timeout listener, so header
 * clicks and timeouts both come back to this fragment.
 */
public class CooldownPeriodFragment extends BaseFragment implements DeviceSettingsActivity.OnDeviceSettingsButtonListener, DialogUtils.OnTimeOutListener{
    private String deviceSN;
    private SetCooldownPeriodReceiver receiver;
    private DialogUtils dialogUtils;
    /**
     * Stays empty until initView resolves it, and saveCooldownPeriod sends whatever value it holds
     * then.
     */
    private String resourceID = "";
    private AddH5WidgetHelper addH5WidgetHelper;

    /**
     * Must be called before initView runs, because the resource lookup and the back navigation
     * both use this serial number.
     */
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
        addH5WidgetHelper = new AddH5WidgetHelper();

        View viewLayout = View.inflate(mActivity, R.layout.fragment_cooldown_period, null);
        LinearLayout h5ViewContainer = (LinearLayout) viewLayout.findViewById(R.id.h5_view);

        // Stored in a field because the same ID is passed to the page and later sent by
        // saveCooldownPeriod.
        resourceID = DeviceDatabaseImpl.getResIDBySnAndResTypeID(deviceSN,"pir01");

        // falls back to "240" when no stored value can be read
        String updateTime="240";
        // The stored value is JSON text with an "updatetime" key, so {"updatetime":"300"} yields
        // "300"; if that key is absent, getString throws JSONException and the default stays.
        DeviceAndResourceInfo deviceAndResourceInfo = DeviceDatabaseImpl.getDeviceAndResourceInfo(resourceID,"updatetime");
        if(deviceAndResourceInfo!=null) {
            String value = deviceAndResourceInfo.getValue();
            if (value != null && (!value.isEmpty())) {
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    updateTime = jsonObject.getString("updatetime");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String language = UtilsSharedPreferences.getLanguage();

        // Arguments after the page path are key/value pairs in order: resourceID, updatetime and
        // language.
        addH5WidgetHelper.addUrlWidget(h5ViewContainer,getChildFragmentManager(),"www/settings/cooldown.html","resourceID",resourceID,"updatetime",updateTime,"language",language);

        // Registered here and unregistered in onDestroyView, so results are only handled while
        // this view exists.
        receiver = new SetCooldownPeriodReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_SETDEVPROPERTY");
        mActivity.registerReceiver(receiver,intentFilter);
        return viewLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any exception from unregistering, such as for a receiver that is not registered, is
        // swallowed so teardown always completes.
        try {
            mActivity.unregisterReceiver(receiver);
        }catch (Exception e){

        }
    }

    @Override
    public void clickSettingButton(View v) {
        // The back button returns to the device settings list, and the right-hand header text
        // saves.
        switch (v.getId()) {
            case R.id.device_setting_detail_back:
                toDeviceSettingsFragment();
                break;
            case R.id.textView_right:
                saveCooldownPeriod();
                break;

        }
    }

    /**
     * Used for both a failed result and a timeout, so the user sees the same message either way.
     */
    private void setDevPropertyError(){
        ModelDialogOkInstance dialogOkInstance = new ModelDialogOkInstance();
        dialogOkInstance.setContent(getString(R.string.connect_cube_time_out));
        dialogOkInstance.show(mActivity.getFragmentManager(),null);
    }

    /**
     * Sends the request first and then waits; the wait ends either with a
     * SetCooldownPeriodReceiver broadcast or with onTimeOut.
     */
    private void saveCooldownPeriod(){
        FTNotificationMessageImpl.sendDeviceStatusMsg("setDevProperty",resourceID,"","");
        // Set before the dialog opens so that a timeout reaches this fragment's onTimeOut.
        dialogUtils.setOnTimeOutListener(this);
        dialogUtils.showOomiDialogWithTimeAndTimeOut(mActivity, DialogUtils.SEC_15);
    }

    private void toDeviceSettingsFragment() {
        DeviceSettingsFragment deviceSettingsFragment = new DeviceSettingsFragment();
        deviceSettingsFragment.setDeviceSN(deviceSN);
        ((DeviceSettingsActivity) mActivity).replaceFragment(R.id.add_device_setting_fragment, deviceSettingsFragment);
    }

    /**
     * Called by DialogUtils after 15 seconds pass without a result closing the dialog.
     */
    @Override
    public void onTimeOut() {
        setDevPropertyError();
    }

    class SetCooldownPeriodReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("ACTION_SETDEVPROPERTY")){
                // Closes the wait dialog on every result, whether it succeeded or failed.
                dialogUtils.hideOomiDialog();
                // A missing extra counts as failure, because the default is false.
                if (!intent.getBooleanExtra("EXTRA_SETDEVPROPERTY",false)){
                    setDevPropertyError();
                }
            }
        }
    }

}
