/*
 * Collects the home Wi-Fi password, sends the SSID and password to the gateway as a P2P command,
 * then waits until the gateway is confirmed as added and either opens ContentActivity or shows a
 * failure dialog. After the connect tap, a one-second countdown in CheckGatewayAddStatusHandler
 * bounds the whole wait. Gateways whose major version is 3 or higher are confirmed by polling the
 * server every 5 seconds. Older ones are confirmed by connecting over P2P and repeating a user
 * bind until M_BroadcastReceiver switches to server polling. Every outcome ends in
 * addGatewaySucceed, addGatewayFail or bind2xGatewayFail, deferred through boolean flags while the
 * activity is not resumed and replayed in onResume; the step, last server code and remaining
 * seconds are kept in a NetworkStatus that survives recreation through the saved instance state.
 */
package com.fenrorel.phonecn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.P2P.FTP2PAVApis;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.util.CustomObserver;
import com.fenrorel.ftnetworklibrary.util.GatewayApiUtil;
import com.fenrorel.linklevel.entities.UserInfo;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.Impl.PasswordDisplayImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.bean.NetworkStatus;
import com.fenrorel.phonecn.constant.HandleMessageWhat;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.ModelDialogOk;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOk;
import com.fenrorel.phonecn.init.oob.utils.OobUtils;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.mainpage.ContentActivity;
import com.fenrorel.phonecn.utils.ActivityManager;
import com.fenrorel.phonecn.utils.EditTextUtil;
import com.fenrorel.phonecn.utils.FactoryReset;
import com.fenrorel.util.UtilsSharedPreferences;
import com.fenrorel.utility.FTBasic;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import com.fenrorel.ftnetworklibrary.constant.Code;

public class SetGatewayWifiActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mPwDisplay;
    private Button btn_connect;
    private TextView textView_wifi_ssid;
    private EditText mInputPassword;
    private Drawable drawablePWLeft;
    private PasswordDisplayImpl displayImpl;
    /**
     * Value passed on the next eye-icon tap; it starts true and flips after every tap, while
     * onCreate's initial call passes false.
     */
    private boolean isHide = true;
    private M_BroadcastReceiver broadcastReceiver;
    /**
     * Drives polling, the countdown, P2P connect retries and bind retries as separate message
     * kinds, so each can be cancelled on its own with removeMessages.
     */
    private CheckGatewayAddStatusHandler checkGatewayAddStatusHandler;
    /**
     * Outcome reached while not resumed; onResume clears it and then shows the result, because
     * starting activities or showing fragment dialogs is only done while the activity is in the
     * foreground.
     */
    private boolean isAddGatewaySucceed;
    private boolean isAddGatewayFail;
    /**
     * True between onResume and onPause; every terminal branch checks it to choose between acting
     * now and setting a deferred flag.
     */
    private boolean isOnResume;
    /**
     * Dotted version string; only its first segment is read, to pick server polling or the P2P
     * bind path.
     */
    private String gatewayVersion;
    private String wifi_ssid;
    /**
     * Remaining seconds of the whole add process; saved into networkStatus so a recreated activity
     * continues the same countdown.
     */
    private int timeout = 240;
    /**
     * Step and last server code of the current attempt, restored from the saved Bundle or started
     * fresh at the default step.
     */
    private NetworkStatus networkStatus;
    private AddGatewayFailDialog addGatewayFailDialog;
    /**
     * One-shot override for the failure dialog text; showAddGatewayFailDialog falls back to the
     * generic text when it is null and then clears it.
     */
    private String addFailText;
    /**
     * Deferred flag for a bind failure, replayed in onResume like the other two outcome flags.
     */
    private boolean isBind2xGatewayFail;
    /**
     * Last code from the bind callback, appended to the bind failure message.
     */
    private String bind2xGatewayCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
        if (savedInstanceState != null) {
            networkStatus = (NetworkStatus) savedInstanceState.getSerializable(NetworkStatus.KEY);
        } else {
            networkStatus = new NetworkStatus();
        }
        setContentView(R.layout.activity_set_gateway_wifi);
        displayImpl = new PasswordDisplayImpl();
        findViewById(R.id.radioButton_back).setOnClickListener(this);
        mPwDisplay = findViewById(R.id.pw_display);
        mPwDisplay.setOnClickListener(this);
        textView_wifi_ssid = findViewById(R.id.textView_wifi_ssid);
        mInputPassword = findViewById(R.id.input_password_et);
        // setCompoundDrawables draws a drawable using its own bounds, so the bounds are set to the
        // intrinsic size first or the icon would not appear.
        drawablePWLeft = getResources().getDrawable(R.mipmap.input_password_ico);
        drawablePWLeft.setBounds(0, 0, drawablePWLeft.getIntrinsicWidth(), drawablePWLeft.getIntrinsicHeight());
        mInputPassword.setCompoundDrawables(drawablePWLeft, null, null, null);
        btn_connect = findViewById(R.id.btn_connect);
        btn_connect.setOnClickListener(this);
        findViewById(R.id.tvUserOnline).setOnClickListener(this);

        // Created before recoveryState, which immediately queues messages on it.
        checkGatewayAddStatusHandler = new CheckGatewayAddStatusHandler(this);
        gatewayVersion = UtilsSharedPreferences.getSharedPreferences("GATEWAY_NET_IN", "gateway_version");

        broadcastReceiver = new M_BroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_P2P_CONNECT_SUCCESS");
        filter.addAction("ACTION_P2P_ERROR");
        filter.addAction("ACTION_USER_BIND_CUBE_CALL_BACK");
        // On API 33 and later the receiver is registered as not exported, so only broadcasts from
        // this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
        // Runs after the receiver is registered, so a P2P success broadcast triggered by a
        // restarted connect is not missed.
        recoveryState();
        displayImpl.passwordDisplay(mPwDisplay, mInputPassword, false);
        mInputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the button background changes with the trimmed text; the click handler
                // still runs with an empty password.
                if (!mInputPassword.getText().toString().trim().isEmpty()) {
                    btn_connect.setBackgroundResource(R.drawable.button_bg_click);
                } else {
                    btn_connect.setBackgroundResource(R.drawable.button_bg_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void reInitView() {

    }

    /**
     * Re-enters the flow after recreation from saved state. STEP_CONNECT_P2P restarts P2P.
     * STEP_CHECK_GATEWAY_ADD_STATUS replays the last server code with the same branches as
     * onCustomNext. isOnResume is still false during onCreate, so terminal outcomes here are always
     * deferred to onResume.
     */
    private void recoveryState() {
        int step = networkStatus.getStep();
        switch (step) {
            case NetworkStatus.STEP_NONE:
                break;
            case NetworkStatus.STEP_CONNECT_P2P:
                // Continues the countdown from the seconds saved in onSaveInstanceState rather
                // than from 240.
                timeout = networkStatus.getCountdown();
                checkGatewayAddStatusHandler.sendEmptyMessage(HandleMessageWhat.msg_time);
                showLoadingDialog();
                // Connects at once instead of after the 30 second delay used on the first tap.
                FTP2PAVApis.connectP2P();
                break;
            case NetworkStatus.STEP_CHECK_GATEWAY_ADD_STATUS:
                timeout = networkStatus.getCountdown();
                String code = networkStatus.getValue();
                // No server response was recorded before recreation, so polling and the countdown
                // simply restart.
                if (code == null) {
                    checkGatewayAddStatusHandler.sendEmptyMessage(HandleMessageWhat.msg_check_gateway_add_status);
                    checkGatewayAddStatusHandler.sendEmptyMessage(HandleMessageWhat.msg_time);
                    showLoadingDialog();
                } else if (Code.OPERATE_SUCCESS.equals(code)) {
                    // Clears the saved add-gateway preferences, including the serial number and
                    // version that polling reads.
                    FactoryReset.DeleteAllMessage(FTManagers.context, "GATEWAY_NET_IN");
                    checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_check_gateway_add_status);
                    checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_time);
                    if (isOnResume) {
                        addGatewaySucceed();
                    } else {
                        isAddGatewaySucceed = true;
                    }
                } else if ("4349".equals(code)) {
                    checkGatewayAddStatusHandler.sendEmptyMessage(HandleMessageWhat.msg_check_gateway_add_status);
                    checkGatewayAddStatusHandler.sendEmptyMessage(HandleMessageWhat.msg_time);
                    showLoadingDialog();
                } else if ("4353".equals(code)) {
                    checkGatewayAddStatusHandler.sendEmptyMessage(HandleMessageWhat.msg_check_gateway_add_status);
                    checkGatewayAddStatusHandler.sendEmptyMessage(HandleMessageWhat.msg_time);
                    showLoadingDialog();
                } else if ("4334".equals(code)) {
                    checkGatewayAddStatusHandler.sendEmptyMessage(HandleMessageWhat.msg_check_gateway_add_status);
                    checkGatewayAddStatusHandler.sendEmptyMessage(HandleMessageWhat.msg_time);
                    showLoadingDialog();
                } else if ("4356".equals(code)) {
                    checkGatewayAddStatusHandler.sendEmptyMessage(HandleMessageWhat.msg_check_gateway_add_status);
                    checkGatewayAddStatusHandler.sendEmptyMessage(HandleMessageWhat.msg_time);
                    showLoadingDialog();
                } else if ("4355".equals(code)) {
                    // Failure with the gateway_bound text instead of the generic one; the flag
                    // path keeps that text for the dialog shown in onResume.
                    checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_check_gateway_add_status);
                    checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_time);
                    addFailText = getString(R.string.gateway_bound);
                    if (isOnResume) {
                        addGatewayFail();
                    } else {
                        isAddGatewayFail = true;
                    }
                } else {
                    // Any other code, including unrecognised ones, ends the attempt as a generic
                    // failure.
                    checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_check_gateway_add_status);
                    checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_time);
                    if (isOnResume) {
                        addGatewayFail();
                    } else {
                        isAddGatewayFail = true;
                    }
                }
                break;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Example: with 180 seconds left when the state is saved, a recreated activity resumes its
        // countdown at 180.
        networkStatus.setCountdown(timeout);
        outState.putSerializable(NetworkStatus.KEY, networkStatus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // On the gateway's hotspot the current SSID is replaced below by the saved one, so the
            // password is sent for the intended network.
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String wifiSSID = wifiInfo.getSSID();
            // While still on the gateway's own hotspot, fall back to the saved home network
            if (wifiSSID.substring(1, wifiSSID.length() - 1).contains("OOMI_")) {
                wifiSSID = UtilsSharedPreferences.getSharedPreferences("SYSTEM_INFO", "wifi_ssid");
            }
            textView_wifi_ssid.setText(getString(R.string.wifi_password_des_01) + wifiSSID + getString(R.string.wifi_password_des_02));
            wifi_ssid = wifiSSID;
        } catch (Exception e) {
            // Any exception while reading the current network, such as an SSID too short to strip,
            // falls back to the saved SSID.
            textView_wifi_ssid.setText(getString(R.string.wifi_password_des_01) + UtilsSharedPreferences.getSharedPreferences("SYSTEM_INFO", "wifi_ssid") + getString(R.string.wifi_password_des_02));
            wifi_ssid = UtilsSharedPreferences.getSharedPreferences("SYSTEM_INFO", "wifi_ssid");
        }
        // Set before the replays below, so the outcome methods run immediately rather than setting
        // the flags again.
        isOnResume = true;
        // Each flag is cleared before its handler runs, so the outcome is shown only once per
        // flag.
        if (isAddGatewaySucceed) {
            isAddGatewaySucceed = false;
            addGatewaySucceed();
        }
        if (isAddGatewayFail) {
            isAddGatewayFail = false;
            addGatewayFail();
        }
        if (isBind2xGatewayFail) {
            isBind2xGatewayFail = false;
            bind2xGatewayFail();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here on, terminal outcomes are stored as flags instead of acting on a paused
        // activity.
        isOnResume = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pw_display:
                // Passes the current state to PasswordDisplayImpl, then flips it for the next tap.
                displayImpl.passwordDisplay(mPwDisplay, mInputPassword, isHide);
                isHide = !isHide;
                break;
            case R.id.radioButton_back:
                // This on-screen control is the only way back, since the hardware back key is
                // swallowed in onKeyDown.
                Intent intent = new Intent(SetGatewayWifiActivity.this, OOBToSetWifiActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_connect:
                // Sends the resolved SSID from onResume and the password field text to the gateway
                // over P2P.
                FTP2PCMD.sendTouchWifiToCube(wifi_ssid, EditTextUtil.getCompleteText(mInputPassword));
                FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "切网关WIFI");
                // Removes any queued poll, tick or connect first, so repeated taps do not start
                // parallel message chains.
                checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_check_gateway_add_status);
                checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_time);
                checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_connect_p2p);
                // Starts the countdown from the current timeout, which is not reset here, so a
                // repeated tap continues the remaining seconds.
                checkGatewayAddStatusHandler.sendEmptyMessage(HandleMessageWhat.msg_time);
                // With a null version neither polling nor P2P is started, and only the countdown
                // runs toward failure.
                if (gatewayVersion != null) {
                    // Gateways from version 3 on report their add status to the server
                    if (Integer.parseInt(gatewayVersion.split("\\.")[0]) >= 3) {
                        checkGatewayAddStatusHandler.sendEmptyMessage(HandleMessageWhat.msg_check_gateway_add_status);
                        networkStatus.setStep(NetworkStatus.STEP_CHECK_GATEWAY_ADD_STATUS);
                    } else {
                        // The step is recorded so recoveryState can restart P2P after recreation.
                        networkStatus.setStep(NetworkStatus.STEP_CONNECT_P2P);
                        // The first P2P attempt starts after 30 seconds. Its success broadcast
                        // then starts binding with msg_bind_2x_gateway.
                        checkGatewayAddStatusHandler.sendEmptyMessageDelayed(HandleMessageWhat.msg_connect_p2p, 30000);
                    }
                }
                // Shown on both paths; the loading dialog it opens stays up until an outcome hides
                // it.
                ChangeMobileWifiDialog changeMobileWifiDialog = new ChangeMobileWifiDialog();
                changeMobileWifiDialog.setmActivity(this);
                changeMobileWifiDialog.setContent(getString(R.string.change_your_mobile_wifi));
                changeMobileWifiDialog.show(getFragmentManager(), null);
                break;
            case R.id.tvUserOnline:
                SetSystemWifiDialog setSystemWifiDialog = new SetSystemWifiDialog();
                setSystemWifiDialog.setCenter();
                setSystemWifiDialog.setTitle(getString(R.string.change_wifi));
                setSystemWifiDialog.setContent(getString(R.string.change_wifi_des));
                setSystemWifiDialog.show(getFragmentManager(), null);
                break;
        }
    }

    /**
     * OK shows this activity's loading dialog and opens the Wi-Fi page through OobUtils.
     */
    public static class ChangeMobileWifiDialog extends ModelDialogOk {
        private WeakReference<SetGatewayWifiActivity> weakReference;

        public void setmActivity(SetGatewayWifiActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onClickOk() {
            ((SetGatewayWifiActivity) getActivity()).showLoadingDialog();
            OobUtils.toWiFiSetPage(getActivity());
            dismiss();
        }
    }

    /**
     * OK only opens the Wi-Fi page through OobUtils; no add process is started.
     */
    public static class SetSystemWifiDialog extends ModelDialogTitleOk {
        @Override
        public void onClickOk() {
            OobUtils.toWiFiSetPage(getActivity());
            dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate.
        unregisterReceiver(broadcastReceiver);
        // All four message kinds are removed, so no queued poll, tick, connect or bind runs
        // against a destroyed activity.
        checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_check_gateway_add_status);
        checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_time);
        checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_connect_p2p);
        checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_bind_2x_gateway);
    }

    private void showLoadingDialog() {
        DialogUtils.getInstance().showOomiDialog(this);
    }

    private void hideLoadingDialog() {
        DialogUtils.getInstance().hideOomiDialog();
    }

    /**
     * Bridges P2P and bind events broadcast elsewhere in the app into handler messages on the
     * older-gateway path.
     */
    private class M_BroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_P2P_CONNECT_SUCCESS":
                    // A pending connect retry is dropped once connected, then binding starts and
                    // repeats until a callback stops it.
                    checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_connect_p2p);
                    checkGatewayAddStatusHandler.sendEmptyMessage(HandleMessageWhat.msg_bind_2x_gateway);
                    break;
                case "ACTION_P2P_ERROR":
                    // Each P2P error schedules one more connect attempt after 5 seconds; attempts
                    // continue until success or the countdown ends.
                    checkGatewayAddStatusHandler.sendEmptyMessageDelayed(HandleMessageWhat.msg_connect_p2p, 5000);
                    break;
                case "ACTION_USER_BIND_CUBE_CALL_BACK":
                    bind2xGatewayCode = intent.getStringExtra("EXTRA_USER_BIND_CUBE_CALL_BACK");
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "绑定返回:" + bind2xGatewayCode);
                    // Codes 1, 5 and 4061 stop binding and move on to server polling; 181, 1002
                    // and 300 are ignored so the 15 second bind retry continues; any other code
                    // fails.
                    switch (bind2xGatewayCode) {
                        case "1":
                        case "5":
                        case "4061":
                            checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_bind_2x_gateway);
                            checkGatewayAddStatusHandler.sendEmptyMessage(HandleMessageWhat.msg_check_gateway_add_status);
                            break;
                        case "181":
                        case "1002":
                        case "300":
                            break;
                        default:
                            // Binding and the countdown are stopped before the failure dialog, so
                            // the countdown cannot raise a second failure.
                            checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_bind_2x_gateway);
                            checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_time);
                            if (isOnResume) {
                                bind2xGatewayFail();
                            } else {
                                isBind2xGatewayFail = true;
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Static with a weak reference, so queued messages do not keep a finished activity reachable.
     */
    public static class CheckGatewayAddStatusHandler extends Handler {
        private WeakReference<SetGatewayWifiActivity> mActivity;

        public CheckGatewayAddStatusHandler(SetGatewayWifiActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Poll the server for the add status every 5 seconds
                case HandleMessageWhat.msg_check_gateway_add_status:
                    // Rescheduled before the request, so a slow or failed response does not stop
                    // polling; only removeMessages ends it.
                    sendEmptyMessageDelayed(HandleMessageWhat.msg_check_gateway_add_status, 5000);
                    mActivity.get().checkGatewayAddStatus();
                    break;
                // One-second countdown until the whole process times out
                case HandleMessageWhat.msg_time:
                    SetGatewayWifiActivity activity = mActivity.get();
                    // Example: the first tick runs right after the tap and gives 239; 239 further
                    // one-second ticks bring it to 0, about four minutes in all.
                    activity.timeout--;
                    if (activity.timeout <= 0) {
                        // Every message kind is removed, so no poll, connect or bind runs once the
                        // attempt has timed out.
                        removeMessages(HandleMessageWhat.msg_check_gateway_add_status);
                        removeMessages(HandleMessageWhat.msg_time);
                        removeMessages(HandleMessageWhat.msg_connect_p2p);
                        removeMessages(HandleMessageWhat.msg_bind_2x_gateway);
                        // Deferred like the other outcomes when the activity is paused at timeout.
                        if (activity.isOnResume) {
                            activity.addGatewayFail();
                        } else {
                            activity.isAddGatewayFail = true;
                        }
                    } else {
                        sendEmptyMessageDelayed(HandleMessageWhat.msg_time, 1000);
                    }
                    break;
                // Connect to the gateway over P2P
                case HandleMessageWhat.msg_connect_p2p:
                    // Its result arrives as ACTION_P2P_CONNECT_SUCCESS or ACTION_P2P_ERROR in
                    // M_BroadcastReceiver.
                    FTP2PAVApis.connectP2P();
                    break;
                // Bind the logged-in user to the gateway, repeated every 15 seconds
                case HandleMessageWhat.msg_bind_2x_gateway:
                    // Rescheduled first, so binding repeats every 15 seconds until a bind callback
                    // or failure removes msg_bind_2x_gateway.
                    sendEmptyMessageDelayed(HandleMessageWhat.msg_bind_2x_gateway, 15000);
                    // The bind data is rebuilt from the logged-in account on every retry.
                    AccountDO accountDO = AccountDOImpl.getLoginAccount();
                    UserInfo userInfo = new UserInfo();
                    // The account id is turned into a string by concatenation.
                    userInfo.setAccountId(accountDO.getAccountId() + "");
                    userInfo.setTouchToken(accountDO.getAccountAccessToken());
                    userInfo.setTouchUuid(FTBasic.getOOMITouchUUID());
                    String username = accountDO.getUsername();
                    // Null username and email are sent as empty strings.
                    if (username != null) {
                        userInfo.setName(username);
                    } else {
                        userInfo.setName("");
                    }

                    String email = accountDO.getEmail();
                    if (email != null) {
                        userInfo.setEmail(email);
                    } else {
                        userInfo.setEmail("");
                    }

                    userInfo.setIsLogin("true");
                    userInfo.setAccountRank("");
                    // The reply comes back as ACTION_USER_BIND_CUBE_CALL_BACK and is handled in
                    // M_BroadcastReceiver.
                    FTP2PCMD.userBindCube(userInfo);
                    FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "userBindCubeV2");
                    break;
            }
        }
    }

    /**
     * Queries the server once per poll for the add status of the gateway with the saved serial
     * number; the handler drives the repetition.
     */
    public void checkGatewayAddStatus() {
        FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "checkGatewayAddStatus");
        HashMap<String, String> params = new HashMap<>();
        params.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        params.put("sn", UtilsSharedPreferences.getSharedPreferences("GATEWAY_NET_IN", "gateway_sn"));
        // The reset status is sent only when OpenCameraActivity2 has set it.
        if (OpenCameraActivity2.devResetStatus != null) {
            params.put("devResetStatus", OpenCameraActivity2.devResetStatus);
        }
        GatewayApiUtil.checkGatewayAddStatus(params, new CustomObserver() {
            @Override
            public void onCustomError(Throwable e) {

            }

            @Override
            public void onCustomNext(HttpResult result) {
                // The code is recorded before branching, so recoveryState can replay it after
                // recreation.
                networkStatus.setValue(result.getCode());
                if (Code.OPERATE_SUCCESS.equals(result.getCode())) {
                    // On success the saved add-gateway preferences are cleared and polling and the
                    // countdown stop before the outcome is shown or deferred.
                    FactoryReset.DeleteAllMessage(FTManagers.context, "GATEWAY_NET_IN");
                    checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_check_gateway_add_status);
                    checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_time);
                    if (isOnResume) {
                        addGatewaySucceed();
                    } else {
                        isAddGatewaySucceed = true;
                    }
                } else if ("4349".equals(result.getCode())) {
                    // keep polling
                } else if ("4353".equals(result.getCode())) {
                    // keep polling
                } else if ("4334".equals(result.getCode())) {
                    // keep polling
                } else if ("4356".equals(result.getCode())) {
                    // keep polling
                } else if ("4355".equals(result.getCode())) {
                    // Stops polling and sets the gateway_bound text so the dialog shows it instead
                    // of the generic message.
                    checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_check_gateway_add_status);
                    checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_time);
                    addFailText = getString(R.string.gateway_bound);
                    if (isOnResume) {
                        addGatewayFail();
                    } else {
                        isAddGatewayFail = true;
                    }
                } else {
                    // Any other code, including unrecognised ones, stops polling and ends in the
                    // generic failure.
                    checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_check_gateway_add_status);
                    checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_time);
                    if (isOnResume) {
                        addGatewayFail();
                    } else {
                        isAddGatewayFail = true;
                    }
                }
            }

            @Override
            public void onCustomSubscribe(Disposable d) {

            }

            @Override
            public void onCustomComplete() {

            }
        });
    }

    private void addGatewaySucceed() {
        // Every caller removes polling and countdown messages before reaching this point.
        hideLoadingDialog();
        // Stops P2P before leaving the flow for ContentActivity.
        FTP2PAVApis.stopP2P();
        ActivityIntent.startActivity(this, ContentActivity.class);
        ActivityManager.finishActivity();
    }

    private void addGatewayFail() {
        // All four message kinds are removed here too, since the deferred path through onResume
        // may run long after the triggering branch.
        checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_check_gateway_add_status);
        checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_time);
        checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_connect_p2p);
        checkGatewayAddStatusHandler.removeMessages(HandleMessageWhat.msg_bind_2x_gateway);
        hideLoadingDialog();
        showAddGatewayFailDialog();
    }

    private void bind2xGatewayFail() {
        // The receiver has already removed bind and countdown messages before this runs.
        hideLoadingDialog();
        showBind2xGatewayFailDialog();
    }

    private void showAddGatewayFailDialog() {
        addGatewayFailDialog = new AddGatewayFailDialog();
        addGatewayFailDialog.setmActivity(this);
        addGatewayFailDialog.setCenter();
        // Example: after code 4355 the gateway_bound text is shown once; a later failure shows the
        // generic text.
        if (addFailText == null) {
            addGatewayFailDialog.setContent(getString(R.string.add_device_failed));
        } else {
            addGatewayFailDialog.setContent(addFailText);
        }
        addGatewayFailDialog.show(getFragmentManager(), null);
        // Cleared after use so the override applies to this dialog only.
        addFailText = null;
    }

    private void showBind2xGatewayFailDialog() {
        addGatewayFailDialog = new AddGatewayFailDialog();
        addGatewayFailDialog.setmActivity(this);
        addGatewayFailDialog.setCenter();
        // Example: bind code "7" shows the unknown error text followed by 7.
        addGatewayFailDialog.setContent(getString(R.string.unknown_error_) + bind2xGatewayCode);
        addGatewayFailDialog.show(getFragmentManager(), null);
        addFailText = null;
    }

    /**
     * Its OK button ends this screen after announcing the failure with a broadcast.
     */
    public static class AddGatewayFailDialog extends ModelDialogOk {
        private WeakReference<SetGatewayWifiActivity> weakReference;

        public void setmActivity(SetGatewayWifiActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onClickOk() {
            // The cast requires the dialog to be hosted by SetGatewayWifiActivity.
            SetGatewayWifiActivity activity = (SetGatewayWifiActivity) getActivity();
            // Sent before finishing, so any registered listener learns of the failure.
            activity.sendBroadcast(new Intent("ACTION_ADD_GATEWAY_FAIL"));
            activity.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the hardware back key, so the flow cannot be left mid-attempt
        // except through the on-screen back control or the dialogs.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
