/*
 * Shows a Z-Wave settings screen for one gateway device, whose floor, room and device ids arrive
 * in the "deviceInfo" string array extra. Tapping rescan opens a two-option dialog. Its right-hand
 * choice posts those ids to the gateway API's refreshZwaveNetwork call, together with the
 * logged-in account's auid and the selected home's id, and a toast reports that the request went
 * through or an error is shown. A broadcast receiver is registered in initView and unregistered in
 * onDestroy. It listens for "ACTION_INQUIRE_ALL_DEVICE" and shows a success toast when the
 * broadcast's boolean extra is true.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway.zwave;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpNoDataFunction;
import com.fenrorel.ftnetworklibrary.util.DefaultGlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.dialog.OomiOneOptionsDialog;
import com.fenrorel.phonecn.dialog.OomiTwoOptionsDialog;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.rx.RxUtil;
import com.dalraria.ui.OomiToast;

import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class GatewayZWaveActivity extends BaseSettingItemActivity implements View.OnClickListener{

    private RadioButton rbBack;
    private ImageView imgAbout;
    private TextView tvRescan;
    private TextView tvRefresh;
    /**
     * Holds the floor id, room id and device uuid at indexes 0, 1 and 2, read once in initView;
     * refreshZwaveNetwork needs the array to have at least three entries.
     */
    private String[] strings;
    /**
     * Last value of the broadcast's "EXTRA_INQUIRE_ALL_DEVICE" flag, which falls back to false
     * when the extra is absent.
     */
    boolean rescanStatus = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway_zwave);
        initView();
    }

    private void initView() {
        rbBack = findViewById(R.id.zwave_back);
        imgAbout = findViewById(R.id.zwave_about);
        tvRescan = findViewById(R.id.zwave_rescan);
        rbBack.setOnClickListener(this);
        imgAbout.setOnClickListener(this);
        tvRescan.setOnClickListener(this);
        strings = getIntent().getStringArrayExtra("deviceInfo");
        // The action string here must match the one checked in onReceive, and this registration is
        // paired with unregisterReceiver in onDestroy.
        IntentFilter intentFilter = new IntentFilter("ACTION_INQUIRE_ALL_DEVICE");
        registerReceiver(inquireDeviceBroadcast, intentFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.zwave_back:
                this.finish();
                break;
            case R.id.zwave_about:
                // The about icon only shows an informational dialog; it sends no request.
                OomiOneOptionsDialog infoOneOptionsDialog = new OomiOneOptionsDialog();
                infoOneOptionsDialog.setViewData(getString(R.string.zwave_rescan_title),getString(R.string.zwave_rescan_desc));
                infoOneOptionsDialog.show(getSupportFragmentManager(), null);
                break;
            case R.id.zwave_rescan:
                OomiTwoOptionsDialog zwaveTwoOptionsDialog = new OomiTwoOptionsDialog();
                zwaveTwoOptionsDialog.setViewData(getString(R.string.zwave_usable_title),getString(R.string.zwave_useable_desc),getString(R.string.zwave_rescan));
                zwaveTwoOptionsDialog.show(getSupportFragmentManager(), null);
                // Only the right-hand choice does anything; the left-hand callback is empty, so
                // picking it starts no refresh.
                zwaveTwoOptionsDialog.setOnChooseListener(new OomiTwoOptionsDialog.OnChooseListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        refreshZwaveNetwork();
                    }
                });
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in initView so it does not outlive the activity.
        unregisterReceiver(inquireDeviceBroadcast);
    }

    private BroadcastReceiver inquireDeviceBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a true extra produces the toast, so a false result is stored in rescanStatus
            // but shows nothing.
            if (intent.getAction().equals("ACTION_INQUIRE_ALL_DEVICE")){
                rescanStatus = intent.getBooleanExtra("EXTRA_INQUIRE_ALL_DEVICE",false);
                if (rescanStatus){
                    FTLogUtil.getInstance().d("Zwave Refresh success"+getString(R.string.zwave_refresh_success));
                    OomiToast.showOomiToast(getString(R.string.zwave_refresh_success));
                }
            }
        }
    };

    private void refreshZwaveNetwork(){
        Map<String, String> paramap = new HashMap<>();
        // Each value goes into the request map under its own key; homeId comes from whichever home
        // is currently selected.
        String auid = AccountDOImpl.getLoginAccountAuid();
        String homeId = HomeInfoDOImpl.getSelectHomeInfoDO().getHomeId();
        String floorId = strings[0];
        String roomId = strings[1];
        String devUuid = strings[2];
        paramap.put("auid",auid);
        paramap.put("homeId",homeId);
        paramap.put("floorId",floorId);
        paramap.put("roomId",roomId);
        paramap.put("devUuid",devUuid);
        // The response passes through OomiHttpNoDataFunction and then RxUtil.ioToMain before
        // reaching the observer, whose callbacks show toasts and errors on screen.
        RetrofitUtil.getInstance().createGatewayApi()
                .refreshZwaveNetwork(paramap)
                .map(new OomiHttpNoDataFunction())
                .compose(RxUtil.ioToMain())
                .doFinally(() -> {

                })
                .subscribe(new DefaultGlobalObserver<CompletableSource>(){
                    @Override
                    public void onCustomSubscribe(Disposable d) {
                        super.onCustomSubscribe(d);
                        // Hands the subscription's Disposable to the base activity's
                        // addDisposableUtilDestroy.
                        addDisposableUtilDestroy(d);
                    }

                    @Override
                    public void onCustomNext(CompletableSource completableSource) {
                        super.onCustomNext(completableSource);
                        // This toast only confirms that the request was accepted; the success
                        // toast from inquireDeviceBroadcast is a separate, later step.
                        OomiToast.showOomiToast(getString(R.string.zwave_start_rescan));
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        // The base class's showError receives both the throwable and the
                        // rescan-failed message.
                        showError(e, R.string.zwave_rescan_failed);
                    }
                });
    }
}
