/*
 * Password step of a Wi-Fi setup flow hosted in WiFiActivity, for a network handed in through
 * setScanResult. The connect button becomes usable once the password has at least 8 characters.
 * Pressing it starts a background thread that polls the P2P link every 3 s; once the link is up,
 * the thread sends the SSID and password through FTP2PCMD, waits another 3 s and posts to a
 * handler. On the handler's thread the network and password go to WiFiSignalHelper, the waiting
 * dialog is hidden and APConnectOKDialog is shown at most once. Back returns to a list fragment
 * created in initData.
 */
package com.fenrorel.phonecn.fragment;

import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.Message.FTLinkManagers;
import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.phonecn.Impl.ConnectWifiImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.WiFiActivity;
import com.fenrorel.phonecn.base.BaseWiFiFragment;
import com.fenrorel.phonecn.dialog.APConnectOKDialog;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.dialog.WiFiConnectFailedDialog;
import com.fenrorel.phonecn.utils.EditTextUtil;
import com.fenrorel.phonecn.utils.WiFiSignalHelper;

public class ConnectWiFiFragment extends BaseWiFiFragment implements WiFiActivity.OnWifiBackClickListener, View.OnClickListener, TextWatcher {
    private Button connectWiFi;
    private EditText inputWiFiPW;
    private WiFiListFragment wiFiListFragment;
    private ConnectWifiImpl connectWifi;
    private DialogUtils dialogUtils;
    private ScanResult scanResult;
    private ImageView cancelPW;
    private boolean fristLinkWifiOk = true;
    /**
     * Lets APConnectOKDialog be shown at most once per fragment instance, even if connect is
     * pressed again.
     */
    private boolean toConnectAP = true;
    private boolean toConnectWifi = false;
    private WiFiConnectFailedDialog connectFailedDialog;
    private TextView ssidAlert;
    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    @Override
    protected View initWiFiView() {
        View view = View.inflate(mActivity, R.layout.fragment_connect_wifi_layout,null);
        ssidAlert = (TextView) view.findViewById(R.id.select_wifi_ssid_alert);
        connectWiFi = (Button) view.findViewById(R.id.wifi_connect_btn);
        connectWiFi.setOnClickListener(this);
        // Stays unclickable until afterTextChanged sees at least 8 characters, which also swaps
        // the background.
        connectWiFi.setClickable(false);
        inputWiFiPW = (EditText) view.findViewById(R.id.input_wifi_password);
        inputWiFiPW.addTextChangedListener(this);
        cancelPW = (ImageView) view.findViewById(R.id.wifi_password_cancel);
        cancelPW.setOnClickListener(this);
        connectWifi = new ConnectWifiImpl();
        ((WiFiActivity) mActivity).setWifiTitle(getString(R.string.wifi_input_wifi_password));
        ((WiFiActivity) mActivity).setOnWifiBackClickListener(this);
        return view;
    }

    @Override
    protected void initData() {
        dialogUtils = DialogUtils.getInstance();
        wiFiListFragment = new WiFiListFragment();
        // setScanResult must have been called before this point. With a null result the prompt
        // keeps its layout text.
        setSsidAlert(scanResult);
    }

    /**
     * 提示文字中填入wifi名称
     * @param scanResult
     */
    private void setSsidAlert(ScanResult scanResult) {
        if(scanResult != null){
            // For an SSID of MyNet this reads: prompt, space, "MyNet", then " .".
            ssidAlert.setText(getString(R.string.wifi_enter_password_alert_ssid) + " \"" + scanResult.SSID + "\" .");
        }
    }

    @Override
    public void wifiBack() {
        ((WiFiActivity) mActivity).replaceFragment(R.id.add_wifi_fragment,wiFiListFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wifi_connect_btn:
                toConnectWifi = true;
                fristLinkWifiOk = false;
                // The 300000 ms (five minute) time value is much longer than one pass of the
                // worker, whose loop is bounded only by isRun.
                dialogUtils.showOomiDialogWithTime(mActivity, 300000);
                // Needs a non-null scanResult. Each press starts a new worker thread.
                sendWifiToCube(scanResult.SSID, EditTextUtil.getCompleteText(inputWiFiPW));
                break;
            case R.id.wifi_password_cancel:
                inputWiFiPW.setText("");
                break;
        }
    }


    /**
     * volatile so that the worker thread sees the false written by onDestroy and stops polling.
     */
    private volatile boolean isRun = true;
    /**
     * 发送wifi信息到cube
     * @param name
     * @param pwd
     */
    private void sendWifiToCube(final String name, final String pwd) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // While the link is down, each pass sleeps 3000 ms and checks again. Once it is
                // up, the details are sent once, the thread waits 3000 ms, posts message 0 and
                // leaves the loop.
                while (isRun){
                    if(!FTLinkManagers.fTP2PAVApis.getP2pcurrentstatus()){
                        Log.d("FTphone_log_key","onReceive:  等待 P2P 连接");
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }else{
                        Log.d("FTphone_log_key","onReceive: P2P已经连接成功");
                        // 发送wifi给cube话
                        FTP2PCMD.sendTouchWifiToCube(name, pwd);
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The handler was built with the looper of the thread that constructed the
                        // fragment, so wifiChangeOK runs there rather than on this worker.
                        handler.sendEmptyMessage(0);
                        break;
                    }
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRun = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 8 is the WPA passphrase minimum. For example, 7 characters leave the button gray and
        // unclickable, and 8 enable it.
        if (EditTextUtil.getInputLength(inputWiFiPW) < 8) {
            connectWiFi.setClickable(false);
            connectWiFi.setBackgroundResource(R.drawable.button_bg_gray);
        }else {
            connectWiFi.setClickable(true);
            connectWiFi.setBackgroundResource(R.drawable.oomi_big_button_click_selector);
        }

        // The clear icon shows only while the field has text.
        if (EditTextUtil.getInputLength(inputWiFiPW) > 0){
            cancelPW.setVisibility(View.VISIBLE);
        }else {
            cancelPW.setVisibility(View.GONE);
        }
    }


    /**
     * 处理wifi连接成功
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            wifiChangeOK();
        }
    };

    private void wifiChangeOK() {
        // The password is read from the field again at this moment, not taken from what the worker
        // sent.
        WiFiSignalHelper.oomiConnectWiFi(scanResult, EditTextUtil.getCompleteText(inputWiFiPW));
        Log.d("FTphone_log_key","onReceive: 取消广播"+
                "" + scanResult.SSID);

        // Gives the list fragment the network that was just set up.
        wiFiListFragment.setCurrentScanResult(scanResult);
        dialogUtils.hideOomiDialog();
        // 防止连续跳转Fragment
        if (toConnectAP && getActivity() != null){
            toConnectAP = false;
            // 这里改变UI
            APConnectOKDialog apConnectOKDialog = new APConnectOKDialog();
            apConnectOKDialog.show(getActivity().getSupportFragmentManager(),"");
        }
    }
}
