/*
 * Walks the user through joining a gateway's own Wi-Fi access point by scanning its QR code, then
 * opens a peer-to-peer channel to it before moving on to the gateway Wi-Fi setup screen. Tapping
 * continue checks that Wi-Fi is on and stores the current SSID. If P2P is already up, it jumps
 * ahead; otherwise it asks for camera permission and opens the scanner. The scan result goes to
 * ReadCubeImpl, whose readSucceed stores the device details and either starts the P2P retry loop
 * or hands off to ConnectGatewayAPActivity. Base-class Wi-Fi and P2P callbacks restart the retry
 * loop, and a shared loading dialog tracks it.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.wifi.ap;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.P2P.FTP2PAVApis;
import com.fenrorel.ftdatabaselibrary.dao.AccountDO;
import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.Impl.ReadCubeImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.ConnectGatewayAPActivity;
import com.fenrorel.phonecn.base.BaseCube;
import com.fenrorel.phonecn.base.PermissionsActivity;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOk;
import com.fenrorel.phonecn.dialog.ModelDialogTitleOkInstance;
import com.fenrorel.phonecn.dialog.OomiLoading;
import com.fenrorel.phonecn.fragment.PermissionFragment;
import com.fenrorel.phonecn.inf.ReadCubeInterface;
import com.fenrorel.phonecn.init.oob.utils.OobUtils;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.Md5Util;
import com.fenrorel.phonecn.zxing.QrCodeActivity;
import com.fenrorel.util.UtilsSharedPreferences;
import com.fenrorel.wifi.FTWifiHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Depends on PermissionsActivity calling wifiConnected, p2pLinkSucceed and p2pLinkFailed, and on
 * its isOnResume and addDisposableUtilDestroy helpers.
 */
public class OpenCameraFixByApActivity extends PermissionsActivity implements View.OnClickListener, ReadCubeInterface.OnReadCubeInfoListener {

    /**
     * Set when a scan result arrives and cleared on the next wifiConnected call, so only the first
     * Wi-Fi connection after a scan starts the P2P loop.
     */
    private boolean isScanQRCode = false;
    /**
     * Matched against requestCode in onRequestPermissionsResult.
     */
    private final int OOMI_PERMISSIONS_REQUEST_CAMERA = 1;//相机请求码
    /**
     * Shown under the tag OOMI_LOADING, which onCreate uses to find the live instance again after
     * recreation.
     */
    private OomiLoading oomiLoading;

    /**
     * Does nothing unless P2P is connected at this moment. finish removes this screen so Back does
     * not return to it.
     */
    private void toSetGatewayWifi() {
        if (FTLinkManagers.getP2PConnectionState()){
            hideOomiDialog();
            startActivity(new Intent(this, GatewayApActivity.class));
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_hot);
        RadioButton carmera_back = findViewById(R.id.carmera_back);
        TextView tvConnectContinue = findViewById(R.id.tvConnectContinue);
        ((TextView) findViewById(R.id.tv_leddesc)).setText(Html.fromHtml(getString(R.string.connect_hot_describle)));
        ((TextView) findViewById(R.id.tv_help)).setText(Html.fromHtml(getString(R.string.connect_hot_help)));
        ((TextView) findViewById(R.id.tv_help)).setText(Html.fromHtml(getString(R.string.connect_hot_help)));
        carmera_back.setOnClickListener(this);
        tvConnectContinue.setOnClickListener(this);

        // After recreation the fragment manager restores a dialog that was showing. Reusing it
        // lets hideOomiDialog dismiss the visible instance rather than a fresh, unattached one.
        if (savedInstanceState != null) {
            //restore
            oomiLoading = (OomiLoading) getFragmentManager().findFragmentByTag("OOMI_LOADING");
            if (oomiLoading == null) {
                oomiLoading = new OomiLoading();
            }
        } else {
            oomiLoading = new OomiLoading();
        }

        // Added only on first creation, because the support fragment manager restores it on
        // recreation and adding it again would duplicate it.
        if (savedInstanceState == null) {
            addBroadcastFragment();
        }
        // Not guarded by savedInstanceState, so the hint appears again after every recreation.
        show5GHint();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the value passed when the scanner is started in onClick and
        // onRequestPermissionsResult.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                isScanQRCode = true;
                // ReadCubeImpl reports back through readSucceed or readFailed on this activity.
                String code = data.getStringExtra("codedContent");
                new ReadCubeImpl().getCubeInfo(code, this);
            }
        }
    }

    @Override
    public void readSucceed(BaseCube data) {
        // Stored under the cube_* keys so later screens can read the scanned device's details.
        UtilsSharedPreferences.putString(OpenCameraFixByApActivity.this, "cube_sn", data.getCubeSN());
        AccountDO accountDO = AccountDOImpl.getLoginAccount();
        UtilsSharedPreferences.putString(OpenCameraFixByApActivity.this, "cube_btmac", data.getBtMac());
        UtilsSharedPreferences.putString(OpenCameraFixByApActivity.this, "cube_ap_ssid", data.getWifiSSID());
        UtilsSharedPreferences.putString(OpenCameraFixByApActivity.this, "cube_ap_pw", data.getWifiPassword());
        // The P2P id and user are set before any connectP2P call. The user is the MD5 of the
        // logged-in account id.
        FTLinkManagers.setP2PID(data.getP2pID());
        FTLinkManagers.setP2PUser(Md5Util.getMD5(String.valueOf(accountDO.getAccountId())));
        FTLogUtil.getInstance().d("FTphone_log_keyBaseCube", "Cube Info : " + data.toString());
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // getSSID returns the name wrapped in double quotes, so the scanned SSID is quoted before
        // comparing. For example, a scanned Gw1 is compared with "\"Gw1\"".
        if ((wifiInfo.getSSID() != null && wifiInfo.getSSID().equals("\"" + data.getWifiSSID() + "\""))) {
            /*成功扫码后且成功读到网关信息,wifi连接ssid为OOMI格式开头名称的*/
            FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "已连上OOMI热点");
            FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "connectP2P");
            // Starts the retry loop only if no P2P link exists and an account is logged in.
            if (!FTLinkManagers.getP2PConnectionState() && AccountDOImpl.isLogin()) {
                keepConnectP2PAction();
            }
        } else {
            /*成功扫码后且成功读到网关信息,wifi连接ssid不为OOMI格式开头名称的,需要主动去连接OOMI热点*/
            FTLogUtil.getInstance().d("ADD_GATEWAY_MODULE", "去连接OOMI热点");
            // The AP password goes to the clipboard, while only the SSID travels in the intent
            // extra.
            ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            mClipboardManager.setPrimaryClip(ClipData.newPlainText("flag", data.getWifiPassword()));
            Intent intent = new Intent(OpenCameraFixByApActivity.this, ConnectGatewayAPActivity.class);
            intent.putExtra("gatewayAP", data.getWifiSSID());
            startActivity(intent);
        }
    }

    @Override
    public void readFailed(String msg) {
        //读取Cube失败报错
        hideOomiDialog();

        // Shown with a null tag, so repeated failures can stack several dialogs.
        ModelDialogTitleOkInstance modelDialogTitleOk = new ModelDialogTitleOkInstance();
        modelDialogTitleOk.setTitle(getString(R.string.attention));
        modelDialogTitleOk.setContent(getString(R.string.please_check_the_qr));
        modelDialogTitleOk.show(getFragmentManager(), null);
    }

    /**
     * 实时获取Wi-Fi是否连接成功
     *
     * @param wifiSSID
     */
    @Override
    protected void wifiConnected(String wifiSSID) {
        FTLogUtil.getInstance().d("FTphone_log_key_Link_Status", "Wi-Fi连接成功 wifiSSID : " + wifiSSID);
        if (isScanQRCode && !FTLinkManagers.getP2PConnectionState() && AccountDOImpl.isLogin()) {
            FTLogUtil.getInstance().d("FTphone_log_key_Link_Status", "准备连接p2p");
            keepConnectP2PAction();
        }
        isScanQRCode = false;
    }

    /**
     * 实时获取P2P通道建立是否成功
     */
    private boolean firstP2pLinkSucceed;

    @Override
    protected void p2pLinkSucceed() {
        //  p2p连接成功
        FTLogUtil.getInstance().d("keepConnectP2PAction======>p2pLinkSucceed");
        // Navigation happens before the flag is set, so the flag only affects failures that arrive
        // after this success.
        toSetGatewayWifi();
        FTLogUtil.getInstance().d("FTphone_log_key_Link_Status", "p2pLinkSucceed");
        firstP2pLinkSucceed = true;

    }

    @Override
    protected void p2pLinkFailed() {
        //  p2p连接失败
        hideOomiDialog();
        FTLogUtil.getInstance().d("FTphone_log_key_Link_Status", "p2pLinkFailed");
        if (firstP2pLinkSucceed) {
            keepConnectP2PAction();
        }


    }

    //处理p2p连接失败
    private long delay = 1000;
    private int times = 20;

    private void keepConnectP2PAction() {

        FTLogUtil.getInstance().d("keepConnectP2PAction======>");

        // Called once per loop; the Rx chain below only polls the connection state and never calls
        // connectP2P again.
        FTP2PAVApis.connectP2P();

        // The value captured here is only logged. The map step reads the live state on each
        // attempt.
        Observable.just(FTLinkManagers.getP2PConnectionState())
                .delay(delay, TimeUnit.MILLISECONDS)
                .map(status -> {
                    FTLogUtil.getInstance().d("keepConnectP2PAction===>" + String.valueOf(status));
                    // Shown only while resumed, so no fragment transaction is committed after the
                    // activity's state is saved. The isAdded check in showOomiDialog keeps
                    // repeated attempts from adding it twice.
                    if (isOnResume())
                        showOomiDialog();
                    if (!FTLinkManagers.getP2PConnectionState()) {
                        throw new Exception("P2P Connect Fail");
                    }
                    return true;
                })
                .retry(times)
                .compose(RxUtil.ioToMain())
                .doFinally(() -> {
                    if (isOnResume()) {
                        hideOomiDialog();
                    }
                })
                .subscribe(new DefaultGlobalObserver<Boolean>() {
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        // Registered so the pending delay and retries are disposed with the
                        // activity.
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(Boolean status) {
                        super.onCustomNext(status);
                        FTLogUtil.getInstance().d("keepConnectP2PAction======>onCustomNext=" + status);
                        toSetGatewayWifi();
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                    }


                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.carmera_back:
                finish();
                break;
            case R.id.tvConnectContinue:
                // Without Wi-Fi, the dialog's OK button opens the system Wi-Fi page and the flow
                // stops here.
                if (!FTWifiHelper.getInstance(getApplicationContext()).isWifiConnected()){
                    SetWifiDialog modelDialogTitleOk = new SetWifiDialog();
                    modelDialogTitleOk.setCenter();
                    modelDialogTitleOk.setTitle(getString(R.string.change_wifi));
                    modelDialogTitleOk.setContent(getString(R.string.change_wifi_des));
                    modelDialogTitleOk.show(getFragmentManager(),null);
                    return;
                }



                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                //去掉ssid两边的引号
                String str = wifiInfo.getSSID();
                // Strips the surrounding quotes, so "\"Home\"" becomes Home. The code expects a
                // quoted SSID of at least two characters.
                String wifiSSID = str.substring(1, str.length() - 1);
                // Only a network whose name lacks the marker substring is saved, which keeps the
                // device's own AP from overwriting the remembered SSID.
                if (!wifiSSID.contains("OOMI")) {
                    UtilsSharedPreferences.saveSharedPreferences("SYSTEM_INFO", "wifi_ssid", wifiSSID);
                }
                // An existing P2P link skips scanning entirely.
                if (FTLinkManagers.getP2PConnectionState()) {
                    toSetGatewayWifi();
                } else {
                    // Once the permission is granted, the result callback opens the scanner.
                    if (ContextCompat.checkSelfPermission(OpenCameraFixByApActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // The scanner is opened from onRequestPermissionsResult once the user
                        // grants access.
                        ActivityCompat.requestPermissions(OpenCameraFixByApActivity.this, new String[]{Manifest.permission.CAMERA}, OOMI_PERMISSIONS_REQUEST_CAMERA);
                        FTLogUtil.getInstance().d("FTphone_log_keyCamera_Permissions", "requestPermissions");
                    } else {
                        ActivityIntent.startActivityForResult(OpenCameraFixByApActivity.this, QrCodeActivity.class, 1);
                        FTLogUtil.getInstance().d("FTphone_log_keyCamera_Permissions", "已有开启摄像头权限");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == OOMI_PERMISSIONS_REQUEST_CAMERA) { //  拍照权限
            // grantResults can be empty if the request was interrupted, so its length is checked
            // before indexing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                FTLogUtil.getInstance().d("FTphone_log_keyCamera_Permissions", "Permission open");
                ActivityIntent.startActivityForResult(OpenCameraFixByApActivity.this, QrCodeActivity.class, 1);
            } else {
                // A denial only logs; the user must tap continue again to retry.
                FTLogUtil.getInstance().d("FTphone_log_keyCamera_Permissions", "Permission Denied");
            }

        }
        // Called after handling so the base class also sees every permission result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    private void show5GHint() {
        Hint5GDialog modelDialogTitleOk = new Hint5GDialog();
        modelDialogTitleOk.setCenter();
        modelDialogTitleOk.setTitle(getString(R.string.change_wifi_5g));
        modelDialogTitleOk.setContent(getString(R.string.change_wifi_des_5g));
        modelDialogTitleOk.show(getFragmentManager(), null);
    }

    /**
     * Public static so the framework can recreate the dialog after a configuration change.
     */
    public static class Hint5GDialog extends ModelDialogTitleOk {
        @Override
        public void onClickOk() {
            dismiss();
        }
    }


    public static class SetWifiDialog extends ModelDialogTitleOk {
        @Override
        public void onClickOk() {
            // Sends the user to the Wi-Fi settings page before closing the dialog.
            OobUtils.toWiFiSetPage(getActivity());
            dismiss();
        }
    }

    private void showOomiDialog() {
        if (!oomiLoading.isAdded()) {
            oomiLoading.show(getFragmentManager(), "OOMI_LOADING");
        }
    }

    private void hideOomiDialog() {
        // Checks for null and for an attached, visible dialog, so it is harmless to call when
        // nothing is showing.
        if (oomiLoading != null && oomiLoading.isAdded() && oomiLoading.isVisible()) {
            oomiLoading.dismiss();
        }
    }

    private void addBroadcastFragment() {
        android.support.v4.app.FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction supportFragmentManagerTransaction = supportFragmentManager.beginTransaction();
        supportFragmentManagerTransaction.add(new PermissionFragment(), null);
        supportFragmentManagerTransaction.commit();
        // Runs the add right away, so the fragment is attached before onCreate continues to
        // show5GHint.
        supportFragmentManager.executePendingTransactions();
    }


}
