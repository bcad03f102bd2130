/*
 * Screen for choosing how to add a device: a two-column grid of pairing types is built off the
 * main thread and handed to the adapter on the main thread. Tapping an enabled type opens
 * TuyaWifiConfigActivity when Wi-Fi is connected, and otherwise offers a dialog that leads to the
 * Wi-Fi settings page. Two text buttons use TuyaDataUtils. One fetches devices that have no room
 * and either passes them to SetNewDeviceActivity or reports that there is nothing to update. The
 * other asks for confirmation, then unbinds the account, sends a UI update broadcast and closes
 * the screen. Each dialog method returns early while the activity is finishing.
 */
package com.fenrorel.phonecn.tuya;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.init.oob.utils.OobUtils;
import com.fenrorel.phonecn.popumenu.roomdevice.activity.SetNewDeviceActivity;
import com.fenrorel.phonecn.tuya.adapter.TuyaTypeAdapter;
import com.fenrorel.phonecn.tuya.bean.TuyaAddTypeBean;
import com.fenrorel.phonecn.tuya.data.TuyaDataUtils;
import com.fenrorel.phonecn.tuya.data.TuyaRequestCallBack;
import com.fenrorel.phonecn.tuya.dialog.TuyaNoticeDialog;
import com.fenrorel.phonecn.utils.ActivityManager;
import com.fenrorel.wifi.FTWifiHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TuyaAddDeviceActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private TuyaTypeAdapter mAdpater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
        setContentView(R.layout.activity_add_tuya_device);
        findViewById(R.id.device_join_oomi_page_back).setOnClickListener(v -> finish());

        mRecyclerView = findViewById(R.id.recyclerView);
        // The adapter is created with no data; the grid stays empty until getTypes delivers the
        // list.
        mAdpater = new TuyaTypeAdapter(null);
        // Two columns, so the two types built in getTypes sit side by side in one row.
        GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdpater);
        // The position indexes the adapter's current list, which is the order built in getTypes: 0
        // is WIFI and 1 is Zigbee.
        mAdpater.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            TuyaAddTypeBean bean = mAdpater.getData().get(position);
            // Disabled entries (Zigbee here) ignore taps entirely, with no message shown.
            if (!bean.isEnable()){
                return;
            }
            // The connection state is checked at tap time, so the route can differ from one tap to
            // the next.
            if (FTWifiHelper.getInstance(TuyaAddDeviceActivity.this).isWifiConnected()) {
                Intent i = new Intent(TuyaAddDeviceActivity.this, TuyaWifiConfigActivity.class);
                startActivity(i);
            } else {
                showConnectWifiDialog();
            }
        });
        // The click listener is already installed, so the items can be tapped as soon as they
        // arrive asynchronously.
        getTypes();

        findViewById(R.id.updateDataTv).setOnClickListener(v->{
            updateRoomDevices();
        });

        findViewById(R.id.changeAccountTv).setOnClickListener(v->{
            changeAccountDialog();
        });
    }

    private void showConnectWifiDialog(){
        // No dialog is built while the activity is closing, because it would be attached to a
        // window that is going away.
        if (isFinishing()){
            return;
        }
        TuyaNoticeDialog tuyaNoticeDialog = new TuyaNoticeDialog(this);
        tuyaNoticeDialog.setTitle(getString(R.string.tuya_wifi_title))
        .setDesc(getString(R.string.tuya_wifi_desc)).setCancel(getString(R.string.tuya_wifi_cancel))
        .setOk(getString(R.string.tuya_wifi_ok))
        .setOnTuyaNoticeClickListener(new TuyaNoticeDialog.OnTuyaNoticeClickListener() {
            @Override
            public void onOk(Dialog dialog) {
                // Ok opens the Wi-Fi settings page through OobUtils, then closes the dialog.
                // Cancel only closes it.
                OobUtils.toWiFiSetPage(TuyaAddDeviceActivity.this);
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    private void getTypes(){
        // The list is built on an io thread and emitted once. The observer runs on the main
        // thread, which is needed because it touches the adapter.
        Observable.create((ObservableEmitter<List<TuyaAddTypeBean>> emitter) -> {
            List<TuyaAddTypeBean> types = new ArrayList<>();
            TuyaAddTypeBean wifiBean = new TuyaAddTypeBean();
            wifiBean.setIconId(R.drawable.tuya_wifi);
            wifiBean.setName("WIFI");
            wifiBean.setEnable(true);
            types.add(wifiBean);

            TuyaAddTypeBean zigbeeBean = new TuyaAddTypeBean();
            zigbeeBean.setIconId(R.drawable.tuya_zigbiee);
            zigbeeBean.setName("Zigbee");
            // Zigbee is listed but marked disabled, so the item click handler returns early for
            // it.
            zigbeeBean.setEnable(false);
            types.add(zigbeeBean);

            emitter.onNext(types);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<TuyaAddTypeBean> s) -> {
                    // The list is passed to the adapter's own notify method on the main thread.
                    mAdpater.notify(s);
                });
    }

    /**
     * 更新account数据
     */
    private void updateRoomDevices(){
        // A null or empty result shows the "nothing to update" dialog. Otherwise the whole list is
        // handed to SetNewDeviceActivity, and this screen stays open.
        TuyaDataUtils.getInstance().getNoRoomDevices(new TuyaRequestCallBack<List<DeviceInfo>>(true,TuyaAddDeviceActivity.this) {
            @Override
            public void onSuccess(List<DeviceInfo> devices) {
                if (devices == null || devices.size() <= 0){
                    showNoUpdateDevicesDialog();
                } else {
                    SetNewDeviceActivity.startWithArgment(TuyaAddDeviceActivity.this,devices);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Every failure shows the same server-busy text, whatever the error was.
                showError(getString(R.string.server_busy_1002));
            }
        });
    }

    /**
     * 解绑涂鸦账号
     */
    private void unbindTuyaAccount(){
        TuyaDataUtils.getInstance().getUnBindTuyaAccount(new TuyaRequestCallBack<Object>(true,TuyaAddDeviceActivity.this) {
            @Override
            public void onSuccess(Object s) {
                // The broadcast is sent before finish, and only after the unbind request succeeds.
                // On failure the screen stays open.
                TuyaDataUtils.getInstance().sendUpdateUiBroadCoast();
                finish();
            }

            @Override
            public void onFailure(Throwable e) {
                showError(getString(R.string.server_busy_1002));
            }
        });
    }

    /**
     * 更换account dialog
     */
    private void changeAccountDialog(){
        if (isFinishing()){
            return;
        }
        TuyaNoticeDialog tuyaNoticeDialog = new TuyaNoticeDialog(this);
       tuyaNoticeDialog.setTitle(getString(R.string.tuya_change_account_title)).setDesc(getString(R.string.tuya_change_account_desc))
                .setCancel(getString(R.string.tuya_change_account_cancel)).setOk(getString(R.string.tuya_change_account_ok))
                .setOnTuyaNoticeClickListener(new TuyaNoticeDialog.OnTuyaNoticeClickListener() {
                    @Override
                    public void onOk(Dialog dialog) {
                        // The unbind request is asynchronous, so the dialog is dismissed right
                        // away without waiting for the result.
                        unbindTuyaAccount();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 没有设备需要更新dialog提示
     */
    private void showNoUpdateDevicesDialog(){
        if (isFinishing()){
            return;
        }
        TuyaNoticeDialog tuyaNoticeDialog = new TuyaNoticeDialog(this);
        // No cancel text or onCancel is set, so Ok is the only button that closes this dialog.
        tuyaNoticeDialog.setTitle(getString(R.string.tuya_update_data_title)).setDesc(getString(R.string.tuya_update_data_desc))
                .setOk(getString(R.string.tuya_update_data_ok))
                .setOnTuyaNoticeClickListener(new TuyaNoticeDialog.OnTuyaNoticeClickListener() {
                    @Override
                    public void onOk(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

}
