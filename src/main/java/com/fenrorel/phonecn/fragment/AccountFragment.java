/*
 * Builds the account page shown inside SettingsActivity. It reads the first AccountInfo row from
 * the LitePal database and some profile values from shared preferences, and shows them. The cube
 * button sends a bind or unbind command through FTP2PCMD and shows a progress dialog.
 * BindCubeBroadcast, registered in initView and unregistered in onDestroy, hides that dialog when
 * the result arrives and stores the bind flag for the current gateway serial. Logging out stops
 * the heartbeats, clears local data on a pool thread and then restarts at StartActivity.
 */
package com.fenrorel.phonecn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalraria.application.EZApplication;
import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.P2P.FTP2PAVApis;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.database.entities.AccountInfo;
import com.fenrorel.database.impl.DeviceDatabaseImpl;
import com.fenrorel.linklevel.entities.UserInfo;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.AdditionalSystemsActivity;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.init.StartActivity;
import com.fenrorel.phonecn.activity.camera.ThumbnailTools;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.utils.AccountUtil;
import com.fenrorel.phonecn.utils.ClientHeartUtil;
import com.fenrorel.phonecn.utils.ConstantUtils;
import com.fenrorel.phonecn.utils.FactoryReset;
import com.fenrorel.phonecn.utils.HeartbeatUtil;
import com.fenrorel.util.UtilsSharedPreferences;
import com.fenrorel.utility.FTBasic;
import com.fenrorel.phonecn.popumenu.setting.home.activity.GApplication;

import java.util.ArrayList;
import java.util.List;

import litepal.crud.DataSupport;

/**
 * Implementing OnSettingsButtonListener lets SettingsActivity pass its toolbar clicks to
 * clickSettingButton once initView has registered this fragment.
 */
public class AccountFragment extends BaseFragment implements View.OnClickListener, SettingsActivity.OnSettingsButtonListener {

    private TextView mUserName;
    private TextView mUserEmail;

    private TextView mUserAddress;
    private TextView mUserCountry;
    private TextView mUserPhone;

    private Button userBindCubeBtn;
    private DialogUtils dialogUtils;
    private BindCubeBroadcast bindCubeBroadcast;

    /**
     * Holds every AccountInfo row, but only the first row is shown.
     */
    private List<AccountInfo> userInfo;
    private String userName = "";
    private String userEmail = "";
    private AccountInfo accountInfo;


    private Button mLogOut;
    /**
     * Read once in initView from the stored flag. The receiver later updates the stored flag, not
     * this field, so onClick acts on the value from when the view was built.
     */
    private boolean isBind;
    /**
     * Created once per view and reused as the target of the toolbar back button.
     */
    private SettingFragment settingFragment;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_account_layout, null);

        mUserName = view.findViewById(R.id.account_username_show);
        mUserEmail = view.findViewById(R.id.account_user_email_show);
        mUserAddress = view.findViewById(R.id.account_address_show);
        mUserCountry = view.findViewById(R.id.account_country_show);
        mUserPhone = view.findViewById(R.id.account_phone_show);

        userBindCubeBtn = view.findViewById(R.id.account_link_cube_btn);
        userBindCubeBtn.setOnClickListener(this);

        view.findViewById(R.id.additional_systems).setOnClickListener(this);

        // The bind flag is keyed by gateway serial, so each gateway keeps its own bound state.
        isBind = UtilsSharedPreferences.isBindCube(DeviceDatabaseImpl.getGatewaySn());
        // A bound cube gets the unlink label but the button is hidden; an unbound cube shows the
        // button with the link label.
        if (isBind) {
            userBindCubeBtn.setText(getString(R.string.account_unlink_cube_btn_text));
            userBindCubeBtn.setVisibility(View.INVISIBLE);
        } else {
            userBindCubeBtn.setText(getString(R.string.account_link_cube_btn_text));
            userBindCubeBtn.setVisibility(View.VISIBLE);
        }

        // After this, the toolbar title is cleared, the add, settings and revert controls are
        // hidden, and this fragment becomes the toolbar listener.
        settingFragment = new SettingFragment();

        ((SettingsActivity) mActivity).setSettingTitleNameDisplay("");
        ((SettingsActivity) mActivity).setAddButtonViewStatus(false);
        ((SettingsActivity) mActivity).setSettingsButtonViewStatus(false);
        ((SettingsActivity) mActivity).setSettingsRevertViewStatus(false, false);
        ((SettingsActivity) mActivity).setOnSettingsButtonListener(this);


        userInfo = new ArrayList<AccountInfo>();
        userInfo.clear();
        // The list starts empty, so it ends up holding exactly the rows that findAll returns.
        userInfo.addAll(DataSupport.findAll(AccountInfo.class));


        // Each preference is read once for the null check and again for the value. The "" default
        // stays when the key is missing.
        if (UtilsSharedPreferences.getString(mActivity, ConstantUtils.USER_EMAIL) != null) {
            userEmail = UtilsSharedPreferences.getString(mActivity, ConstantUtils.USER_EMAIL);
        }
        if (UtilsSharedPreferences.getString(mActivity, ConstantUtils.USER_NAME) != null) {
            userName = UtilsSharedPreferences.getString(mActivity, ConstantUtils.USER_NAME);
        }

        // With no account row the name and email views keep their layout defaults. A row with a
        // null email shows its phone number in the email view.
        if (!userInfo.isEmpty()) {
            accountInfo = userInfo.get(0);
            mUserName.setText(accountInfo.getUsername());
            if (accountInfo.getEmail() != null) {
                mUserEmail.setText(accountInfo.getEmail());
            } else {
                mUserEmail.setText(accountInfo.getPhone());
            }
        }
        // Each of these setters shows "--" when its preference is missing.
        setUserAddress();
        setUserCountry();
        setUserPhone();

        mLogOut = (Button) view.findViewById(R.id.account_log_out_btn);
        mLogOut.setOnClickListener(this);

        // The progress dialog is shown in onClick and hidden by BindCubeBroadcast or by the early
        // exits in cubeBindUser and uncubeBindUser.
        dialogUtils = DialogUtils.getInstance();
        bindCubeBroadcast = new BindCubeBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_USER_BIND_CUBE_SUCCEED");
        intentFilter.addAction("ACTION_USER_UNBIND_CUBE_SUCCEED");
        // From API 33 the overload with a flag is used; RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(bindCubeBroadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(bindCubeBroadcast , intentFilter);
        }
        return view;
    }

    private class BindCubeBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_USER_BIND_CUBE_SUCCEED")) {
                String status = intent.getStringExtra("EXTRA_USER_BIND_CUBE_SUCCEED");
                // The dialog is hidden before the status is checked, so any reply ends the wait,
                // even one whose status matches no case.
                dialogUtils.hideOomiDialog();
                // Status codes 1, 5 and 4061 all mark the cube as bound
                switch (status) {
                    case "1":
                        userBindCubeBtn.setVisibility(View.INVISIBLE);
                        UtilsSharedPreferences.setBindCubeFlag(DeviceDatabaseImpl.getGatewaySn(), true);
                        break;
                    case "5":
                        userBindCubeBtn.setVisibility(View.INVISIBLE);
                        UtilsSharedPreferences.setBindCubeFlag(DeviceDatabaseImpl.getGatewaySn(), true);
                        break;
                    case "4061":
                        userBindCubeBtn.setVisibility(View.INVISIBLE);
                        UtilsSharedPreferences.setBindCubeFlag(DeviceDatabaseImpl.getGatewaySn(), true);
                        break;
                }
            } else if (intent.getAction().equals("ACTION_USER_UNBIND_CUBE_SUCCEED")) {

                // Both accepted unbind statuses clear the stored flag and hide the button. Any
                // other status leaves the flag as it was.
                String status = intent.getStringExtra("EXTRA_USER_UNBIND_CUBE_SUCCEED");
                dialogUtils.hideOomiDialog();
                // Status codes 1 and 5 both mark the cube as unbound
                switch (status) {
                    case "1":
                        userBindCubeBtn.setVisibility(View.INVISIBLE);
                        UtilsSharedPreferences.setBindCubeFlag(DeviceDatabaseImpl.getGatewaySn(), false);

                        break;
                    case "5":
                        userBindCubeBtn.setVisibility(View.INVISIBLE);
                        UtilsSharedPreferences.setBindCubeFlag(DeviceDatabaseImpl.getGatewaySn(), false);
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; this catch stops that from failing onDestroy.
        try {
            mActivity.unregisterReceiver(bindCubeBroadcast);
        } catch (Exception e) {
            // receiver may already be unregistered
        }
    }

    private void cubeBindUserForce() {
        // When no dev token is stored in preferences, the phone's own dev token is used instead.
        String devToken = UtilsSharedPreferences.getString(mActivity, ConstantUtils.DEVTOKEN);
        if (devToken == null) {
            devToken = UtilsSharedPreferences.getPhoneDevToken();
        }
        String accountId = UtilsSharedPreferences.getString(mActivity, ConstantUtils.ACCOUNTID);
        FTP2PCMD.userBindCubeForce(devToken, FTBasic.getOOMITouchUUID(), accountId);
    }

    /**
     * Returns null when there is no AccountInfo row, and callers treat null as "nothing to send".
     * A null name or email becomes "". The numeric account id is turned into a string by appending
     * "".
     */
    private UserInfo getUserinfo() {
        List<AccountInfo> list = DataSupport.findAll(AccountInfo.class);
        if (list == null || list.isEmpty()) {
            return null;
        }
        AccountInfo accountInfo = list.get(0);

        UserInfo userInfo = new UserInfo();
        userInfo.setAccountId(accountInfo.getAccountId() + "");
        userInfo.setTouchToken(accountInfo.getAccountAccessToken());
        userInfo.setTouchUuid(FTBasic.getOOMITouchUUID());
        String username = accountInfo.getUsername();
        if (username != null) {
            userInfo.setName(username);
        } else {
            userInfo.setName("");
        }
        String email = accountInfo.getEmail();
        if (email != null) {
            userInfo.setEmail(email);
        } else {
            userInfo.setEmail("");
        }
        userInfo.setIsLogin("true");
        userInfo.setAccountRank("");

        return userInfo;
    }

    private void cubeBindUser() {
        UserInfo userInfo = getUserinfo();
        if (userInfo != null) {
            FTP2PCMD.userBindCube(userInfo);
        } else {
            dialogUtils.hideOomiDialog();
        }
    }

    private void uncubeBindUser() {
        UserInfo userInfo = getUserinfo();
        if (userInfo != null) {
            FTP2PCMD.userunBindCube(userInfo);
        } else {
            dialogUtils.hideOomiDialog();
        }
    }

    private void setUserCountry() {
        String userCountry = UtilsSharedPreferences.getString(mActivity, ConstantUtils.COUNTRY);
        if (userCountry != null) {
            // The stored value is a country code, which AccountUtil turns into a display name.
            mUserCountry.setText(AccountUtil.codeToCountry(userCountry, mActivity));
        } else {
            mUserCountry.setText("--");
        }
    }

    private void setUserAddress() {
        String address = UtilsSharedPreferences.getString(mActivity, ConstantUtils.ADDRESS);
        // An empty address also counts as missing here, unlike country and phone, which only check
        // for null.
        if (address != null && address.length() > 0) {
            mUserAddress.setText(address);
        } else {
            mUserAddress.setText("--");
        }
    }

    private void setUserPhone() {
        String phone = UtilsSharedPreferences.getString(mActivity, ConstantUtils.PHONE);
        if (phone != null) {
            mUserPhone.setText(phone);
        } else {
            mUserPhone.setText("--");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // cube绑定
            case R.id.account_link_cube_btn:
                // The dialog stays up until BindCubeBroadcast receives the reply or no account is
                // found.
                dialogUtils.showOomiDialog(mActivity);
                if (isBind) {
                    uncubeBindUser();
                    Log.d("AccountFragment","onClick: 绑定 cube");
                } else {
                    cubeBindUser();
                    Log.d("AccountFragment","onClick: 绑定 cube");
                }

                break;
            case R.id.additional_systems:
                Intent intent = new Intent(mActivity, AdditionalSystemsActivity.class);
                mActivity.startActivity(intent);
                break;
            //注销
            case R.id.account_log_out_btn:
                dialogUtils.showOomiDialog(mActivity);
                // The heartbeats are stopped on the UI thread before the cleanup thread starts.
                HeartbeatUtil.getInstance().stopConnect();
                ClientHeartUtil.getInstance(mActivity).stopConnect();
                // The cleanup runs on the pool thread in this order: sign out, clear data, reset
                // notifications, data and preferences, delete thumbnails, store the logged-out
                // state, stop P2P. Only then does it move to StartActivity.
                FTLinkManagers.addTheadPool(new Runnable() {
                    @Override
                    public void run() {
                        EZApplication.loginOut();
                        GApplication.clearDat();
                        FactoryReset instance = FactoryReset.getInstance();
                        FactoryReset.cleanNotification();
                        instance.clearData();
                        instance.cleanSharedPreference();
                        LogUtil.getInstance().d("FTphone_log_keylogOut", "onLogOutResponse----->  cleanSharedPreference");
                        LogUtil.getInstance().d("FTphone_log_keylogOut", "onLogOutResponse----->  stopP2P");

                        // A failure to delete thumbnails is caught so the rest of the logout still
                        // runs.
                        try {
                            ThumbnailTools.deleteThumbnailImage();
                        } catch (Exception e) {
                            LogUtil.getInstance().d("FTphone_log_keylogOut", "onLogOutResponse----->  mHeartbeatUtil.stopConnect");
                        }
                        UtilsSharedPreferences.saveLogInStatus(false);
                        dialogUtils.hideOomiDialog();
                        FTP2PAVApis.stopP2P();
                        // Starting the activity and finishing this one are view work, so they go
                        // back to the UI thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(mActivity, StartActivity.class);
                                mActivity.startActivity(intent);
                                // The null animations replace the default transition between the
                                // activities.
                                mActivity.overridePendingTransition(R.anim.activity_enter_null, R.anim.activity_exit_null);
                                mActivity.finish();
                            }
                        });
                    }
                });
                break;
        }
    }

    @Override
    public void clickSettingButton(View view) {
        int id = view.getId();
        // Back returns to the SettingFragment instance made in initView.
        if (id == R.id.settings_back) {
            (((SettingsActivity) mActivity)).replaceFragment(R.id.add_setting_fragment, settingFragment);
        }
    }

}
