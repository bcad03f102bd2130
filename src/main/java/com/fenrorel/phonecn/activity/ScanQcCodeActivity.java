/*
 * Scans a QR code through CaptureActivity, then decodes and CRC-checks the 53-character payload
 * and splits it into version, serial, P2P ID and Bluetooth MAC fields held on the activity. The
 * button handlers use those fields to join the derived Wi-Fi network through WifiAdmin, to start
 * or stop a P2P session and to pair over Bluetooth. The connect and pair handlers hide the four
 * status TextViews and show the progress bar. The inner WifiReceiver, registered in onCreate and
 * unregistered in onDestroy, writes the new state and restores the views when a Wi-Fi, bond or
 * link broadcast arrives. Camera permission must be granted before the scanner is launched, either
 * at creation or from onScanQrcode.
 */
package com.fenrorel.phonecn.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.Message.FTNotificationMessage;
import com.fenrorel.constant.data.SystemConfiguration;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.utils.CrcUtil;
import com.fenrorel.phonecn.utils.StringEncodeUtils;
import com.fenrorel.phonecn.utils.WifiAdmin;
import com.fenrorel.phonecn.zxing.android.CaptureActivity;
import com.fenrorel.util.Md5Util;
import com.fenrorel.util.UtilsSharedPreferences;

import java.util.Set;

public class ScanQcCodeActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult; onActivityResult handles a result only when
     * it carries this code together with RESULT_OK.
     */
    private static final int REQUEST_CODE_SCAN = 0;
    /**
     * Extra key under which the scanned text is read from the result Intent returned by
     * CaptureActivity.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private WifiAdmin wifiAdmin;
    private ListView wifiList;
    /**
     * Set only by WifiReceiver when a "P2P" link message arrives; while it is true, startp2p
     * refuses to restart the session.
     */
    private boolean isConnectP2P = false;
    private TextView tv_result,tv_wifistate,tv_btstate,tv_p2pstate;
    /**
     * onActivityResult fills these fields only after a scan passes both length checks and the CRC
     * check. Until then they stay null, and the null checks in the button handlers depend on that.
     */
    private String netWorkName,md5Password,version,snSubstring,strResult,p2pIDSubstring,btmacaddres,decodeStr,crc16Str,finalNetWorkName,finalMD5Password;
    String dataSta = "0A01011712020136 8ZE5JBZGWJ3XZ4X4111A00037F120AB0B59F";
    private BluetoothDevice bluetoothDevice;
    private BluetoothAdapter mBluetoothAdapter;
    private WifiInfo wifiInfo;
    private ProgressBar progressBar;
    private WifiReceiver mWifiReceiver;
    private StringEncodeUtils strinEncodeUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qc_code);
        initView();
        initReceiver();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        strinEncodeUtils = new StringEncodeUtils();
        // If camera permission is already granted, the scanner opens at once. Otherwise
        // onRequestPermissionsResult opens it after the user grants access.
        if (ContextCompat.checkSelfPermission(ScanQcCodeActivity.this,
                Manifest.permission.CAMERA) !=PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(ScanQcCodeActivity.this,
                    new String[]{Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CAMERA);

        }else {
            ScanCode();
        }

    }

    /**
     * Covers Wi-Fi enable and network-state changes, Bluetooth bond changes and the custom
     * "ACTION_LINK_MESSAGE" broadcast that reports P2P results, all routed to one WifiReceiver
     * instance.
     */
    private void initReceiver(){
        mWifiReceiver = new WifiReceiver();
        IntentFilter filter =new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        filter.addAction("ACTION_LINK_MESSAGE");
        filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        registerReceiver(mWifiReceiver, filter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call made from onCreate; without it the receiver would
        // outlive the activity.
        unregisterReceiver(mWifiReceiver);
    }

    /**
     * Button entry point for rescanning; it follows the same permission-then-scan path as
     * onCreate.
     */
    public void onScanQrcode(View view) {
        if (ContextCompat.checkSelfPermission(ScanQcCodeActivity.this,
                Manifest.permission.CAMERA) !=PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ScanQcCodeActivity.this,
                    new String[]{Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CAMERA);

        }else {
            ScanCode();
        }
    }
    private void ScanCode(){
        Intent intent = new Intent(ScanQcCodeActivity.this, CaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    /**
     * Permission request code; as an instance initializer it is already set by the time onCreate
     * uses it.
     */
    private int MY_PERMISSIONS_REQUEST_CAMERA = 1;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
            // An empty grantResults array, as returned for an interrupted request, is handled as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ScanCode();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //开启P2P
    public void startp2p(View view) {
        if(!isConnectP2P) {
            if (null!=p2pIDSubstring) {
                progressBar.setVisibility(View.VISIBLE);
                tv_result.setVisibility(View.GONE);
                tv_wifistate.setVisibility(View.GONE);
                tv_btstate.setVisibility(View.GONE);
                tv_p2pstate.setVisibility(View.GONE);
                // The progress bar stays visible until WifiReceiver receives the "P2P" link
                // message that restores the status views.
                SystemConfiguration.restartP2PByScanP2PID(p2pIDSubstring);
            }else {
                Toast.makeText(this,"请先扫描二维码获取P2PID信息",Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(this,"P2P已连接",Toast.LENGTH_SHORT).show();
        }
    }

    //获取P2P连接状态
    public void getp2pstate(View view) {
        // A null state from the link manager leaves the displayed P2P text unchanged.
        Boolean aBoolean = FTLinkManagers.getP2PConnectionState();
        if(aBoolean!=null){
            if (aBoolean){
                tv_p2pstate.setText("P2P连接成功");
            }else {
                tv_p2pstate.setText("P2P未连接");
            }
        }
    }

    //关闭P2P
    public void stopp2p(View view) {
        progressBar.setVisibility(View.VISIBLE);
        tv_result.setVisibility(View.GONE);
        tv_wifistate.setVisibility(View.GONE);
        tv_btstate.setVisibility(View.GONE);
        tv_p2pstate.setVisibility(View.GONE);
        // The outcome arrives through the "ACTION_LINK_MESSAGE" broadcast, which hides the
        // progress bar again.
        FTLinkManagers.fTP2PAVApis.stopSess();
    }

    //WiFi连接和断开
    public void startwifi(View view) {
        // Needs a non-empty network name from a successful scan. The password passed along is the
        // MD5 of the trimmed serial.
        if (null!=finalNetWorkName&&finalNetWorkName.length()>0) {
            progressBar.setVisibility(View.VISIBLE);
            tv_result.setVisibility(View.GONE);
            tv_wifistate.setVisibility(View.GONE);
            tv_btstate.setVisibility(View.GONE);
            tv_p2pstate.setVisibility(View.GONE);
            // WifiReceiver hides the progress bar on DISCONNECTED or CONNECTED, but brings the
            // status views back only on CONNECTED with a non-null SSID.
            wifiAdmin.addNetwork(finalNetWorkName, finalMD5Password, 19);
        }else {
            Toast.makeText(this,"请先扫描二维码获取wifi SSID信息",Toast.LENGTH_SHORT).show();
        }
    }

    public void stoptwifi(View view) {
        // Only null is rejected here, whereas startwifi also rejects an empty name.
        if (null!=finalNetWorkName) {
            wifiAdmin.disconnectWifi(finalNetWorkName);
        }else {
            Toast.makeText(this,"请先扫描二维码获取wifi SSID信息",Toast.LENGTH_SHORT).show();
        }
    }

    //蓝牙配对和解绑
    public void disconnectBt(View view) {
        // Any bonded device counts, not just the scanned one. An empty or null set leads to the
        // "already disconnected" toast.
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        if (null!=pairedDevices&&!pairedDevices.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            tv_result.setVisibility(View.GONE);
            tv_wifistate.setVisibility(View.GONE);
            tv_btstate.setVisibility(View.GONE);
            tv_p2pstate.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                FTLinkManagers.fTBluetoothApi.reset();
            } else {
                for (BluetoothDevice device : pairedDevices) {

                }
            }
        }else {
            Toast.makeText(this,"蓝牙已断开",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Strips the colons from each bonded address and compares it case-insensitively with the
     * 12-digit MAC from the QR code; for example, "AA:BB:CC:DD:EE:FF" matches "aabbccddeeff".
     * Returns false when no scan has set the MAC.
     */
    private boolean isScannedDeviceBonded(Set<BluetoothDevice> pairedDevices) {
        if (null == btmacaddres) {
            return false;
        }
        for (BluetoothDevice device : pairedDevices) {
            if (device.getAddress().replace(":", "").equalsIgnoreCase(btmacaddres)) {
                return true;
            }
        }
        return false;
    }

    public void pairBt(View view) {
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        // If the scanned device is already bonded, the only effect is a toast.
        if (null!=pairedDevices&&isScannedDeviceBonded(pairedDevices)) {
            Toast.makeText(this,"蓝牙已连接",Toast.LENGTH_SHORT).show();
        }else {
            if (null != btmacaddres) {
                progressBar.setVisibility(View.VISIBLE);
                tv_result.setVisibility(View.GONE);
                tv_wifistate.setVisibility(View.GONE);
                tv_btstate.setVisibility(View.GONE);
                tv_p2pstate.setVisibility(View.GONE);
                StringBuilder rest = new StringBuilder();
                if (!mBluetoothAdapter.isEnabled()) {
                    // enable() only asks the adapter to switch on; the code goes on to pairing
                    // without waiting for it.
                    mBluetoothAdapter.enable();
                }
                // insert ':' after every two hex digits to build the MAC address
                char[] c = btmacaddres.toCharArray();
                // A colon follows every odd index except the last character. For "AABBCCDDEEFF",
                // colons follow indices 1, 3, 5, 7 and 9 but not 11, giving "AA:BB:CC:DD:EE:FF".
                for (int i = 0; i < c.length; i++) {
                    rest.append(c[i]);
                    if (i % 2 != 0) {
                        if (i < c.length - 1) {
                            rest.append(":");
                        }
                    }
                }
                String macAddress = rest.toString();
                // Below API 23, pairing goes through FTLinkManagers. The bond result comes back as
                // ACTION_BOND_STATE_CHANGED and is handled in WifiReceiver.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    FTLinkManagers.fTBluetoothApi.Pair(macAddress);
                } else {
                    mBluetoothAdapter.getRemoteDevice(macAddress).getBondState();
                }
            } else {
                Toast.makeText(this, "请先扫描二维码获取蓝牙地址等信息", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void reInitView() {

    }

    /**
     * Runs before initReceiver and before any scan, so the views and wifiAdmin already exist when
     * results or broadcasts arrive.
     */
    private void initView(){
        tv_result = findViewById(R.id.Resulttext);
        tv_wifistate = findViewById(R.id.tv_wifistate);
        tv_btstate = findViewById(R.id.tv_btstate);
        tv_p2pstate = findViewById(R.id.tv_p2pstate);
        wifiList = findViewById(R.id.wifiList);
        progressBar = findViewById(R.id.progressBar3);
        wifiAdmin = new WifiAdmin(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reset on every result so that the MAC suffix appended below is not added onto the
        // previous scan's name.
        netWorkName = "OOMI_";
        //处理扫描结果（在界面上显示）
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (null != data) {
                String scanResult = data.getStringExtra(DECODED_CONTENT_KEY);
                // Both the raw scanned text and its decoded form must be exactly 53 characters
                // long; each check has its own toast.
                if (scanResult.length() == 53 ){
                    decodeStr = strinEncodeUtils.decodeString(scanResult);
                    if (decodeStr.length()==53){
                        // The last four characters hold the CRC-16 as text. It is checked against
                        // the bytes of the first 49 characters.
                        String plainData = decodeStr.substring(0,decodeStr.length()-4);
                        crc16Str = decodeStr.substring(decodeStr.length()-4,decodeStr.length());
                        if (CrcUtil.contrastCrcString(plainData.getBytes(),crc16Str)) {
                            // Layout of the 49-character plain data: index 0 is the version, 1–15
                            // the serial (15 characters, trimmed before hashing), 16 is skipped,
                            // 17–36 the P2P ID (20 characters), and 37–48 the MAC as 12 hex digits
                            // without separators.
                            version = plainData.substring(0, 1);
                            snSubstring = plainData.substring(1, 16);
                            String trimmedSn = snSubstring.trim();
                            // The MD5 of the trimmed serial becomes the Wi-Fi password, and the
                            // trimmed serial is also saved to preferences.
                            md5Password = Md5Util.getMD5(trimmedSn);
                            UtilsSharedPreferences.saveMD5SN(trimmedSn);
                            p2pIDSubstring = plainData.substring(17, 37);
                            btmacaddres = plainData.substring(37, 49);
                            // The network name is the prefix plus the last five characters of the
                            // MAC; for example, a MAC of "AABBCCDDEEFF" gives "OOMI_DEEFF".
                            netWorkName += btmacaddres.substring(btmacaddres.length() - 5, btmacaddres.length());

                            tv_result.setVisibility(View.VISIBLE);
                            wifiList.setVisibility(View.GONE);
                            // Wi-Fi is switched on if it is off, so that joining from the dialog
                            // below can work.
                            if (!wifiAdmin.mWifiManager.isWifiEnabled()) {
                                Toast.makeText(this, "开启wifi设置", Toast.LENGTH_LONG).show();
                                wifiAdmin.openWifi();
                            }
                            progressBar.setVisibility(View.GONE);
                        // These copies are the values that startwifi, stoptwifi and the dialog
                        // button read.
                        finalNetWorkName=netWorkName;
                        finalMD5Password = md5Password;
                        tv_result.setText("Version = " + version + "\n" + "SN = " + snSubstring +
                                "\n" + "MAC = " + btmacaddres + "\n" + "P2PID = " + p2pIDSubstring +
                                 "\n" + "密文 ：" + scanResult + "\n"+"明文 ："+decodeStr+
                                "\n" + "wifi ： "+ netWorkName +" wifi密码 ： "+finalMD5Password);

                            // The dialog offers to join right away. Cancel does nothing, and
                            // startwifi can join later with the same name and password.
                            new AlertDialog.Builder(this).setTitle("扫描到可用wifi")
                                    .setIcon(R.mipmap.ic_launcher).setMessage("wifi名：" + netWorkName)
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).setPositiveButton("加入此wifi ", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    wifiAdmin.addNetwork(finalNetWorkName, finalMD5Password, 19);
                                    Log.e("解析的数据----->", "networkname: " + finalNetWorkName + " " +
                                            "netWorkType: 19");
                                }
                            }).create().show();
                        }else {
                            Toast.makeText(this,"信息错误，crc16校验未通过",Toast.LENGTH_LONG).show();
                        }
                    }else {
                        Toast.makeText(this,"信息错误，明文字符长度不足53",Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(this,"信息错误,密文字符长度不足53",Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public class WifiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(!intent.getAction().equals("android.net.wifi.RSSI_CHANGED")) {
                // 监听wifi网络连接状态
                if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    System.out.println("网络状态改变");
                    NetworkInfo.State state;
                    //获取联网状态的NetWorkInfo对象
                    NetworkInfo parcelableExtra = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    //获取联网状态
                    state = parcelableExtra.getState();
                    //判断网络是否已经连接
                    if(state.equals(NetworkInfo.State.DISCONNECTED)){
                        tv_wifistate.setText("wifi网络连接断开");
                        progressBar.setVisibility(View.GONE);
                    }else  if(state.equals(NetworkInfo.State.CONNECTED)){
                        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        wifiInfo = wifiManager.getConnectionInfo();
                        // The status views are restored only when an SSID is available.
                        if (wifiInfo.getSSID() != null) {
                            tv_wifistate.setText("连接到网络 " + wifiInfo.getSSID());
                            progressBar.setVisibility(View.GONE);
                            tv_result.setVisibility(View.VISIBLE);
                            tv_wifistate.setVisibility(View.VISIBLE);
                            tv_btstate.setVisibility(View.VISIBLE);
                            tv_p2pstate.setVisibility(View.VISIBLE);
                        }
                    }
                }
                //这个监听wifi的打开与关闭，与wifi的连接无关
                else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                }else if("ACTION_LINK_MESSAGE".equals(intent.getAction())){
                    // Only messages with ID "P2P" are handled. A status of "true" marks the
                    // session as connected, any other status as not connected, and both cases
                    // restore the views and update isConnectP2P.
                    FTNotificationMessage fTLinkMessage = (FTNotificationMessage)intent.getSerializableExtra("EXTRA_LINK_MESSAGE");
                    if ("P2P".equals(fTLinkMessage.ID)){
                        if ("true".equals(fTLinkMessage.status)){
                            tv_p2pstate.setText("P2P连接成功");
                            progressBar.setVisibility(View.GONE);
                            tv_result.setVisibility(View.VISIBLE);
                            tv_wifistate.setVisibility(View.VISIBLE);
                            tv_btstate.setVisibility(View.VISIBLE);
                            tv_p2pstate.setVisibility(View.VISIBLE);
                            isConnectP2P = true;
                        }else {
                            tv_p2pstate.setText("P2P未连接");
                            progressBar.setVisibility(View.GONE);
                            tv_result.setVisibility(View.VISIBLE);
                            tv_wifistate.setVisibility(View.VISIBLE);
                            tv_btstate.setVisibility(View.VISIBLE);
                            tv_p2pstate.setVisibility(View.VISIBLE);
                            isConnectP2P = false;
                        }

                    }

                }else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())){
                    // If the extra is missing, the state defaults to BOND_NONE and is shown as not
                    // connected.
                    int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                    int prebondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE);
                    // BOND_BONDING changes only the text, so the progress bar stays up until
                    // bonding succeeds or fails.
                    switch (bondState) {
                        case BluetoothDevice.BOND_NONE:
                            tv_btstate.setText("蓝牙未连接");
                            progressBar.setVisibility(View.GONE);
                            tv_result.setVisibility(View.VISIBLE);
                            tv_wifistate.setVisibility(View.VISIBLE);
                            tv_btstate.setVisibility(View.VISIBLE);
                            tv_p2pstate.setVisibility(View.VISIBLE);
                            break;
                        case BluetoothDevice.BOND_BONDING:
                            tv_btstate.setText("蓝牙正在连接");
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            tv_btstate.setText("蓝牙已连接");
                            progressBar.setVisibility(View.GONE);
                            tv_result.setVisibility(View.VISIBLE);
                            tv_wifistate.setVisibility(View.VISIBLE);
                            tv_btstate.setVisibility(View.VISIBLE);
                            tv_p2pstate.setVisibility(View.VISIBLE);
                            break;
                        default:
                            tv_btstate.setText("蓝牙未连接");
                            break;
                    }
                }
            }
        }

    }

}
