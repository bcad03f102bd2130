/*
 * Hosts the detail screen for one device. getData unpacks a DeviceAndRoomItemInfo from the
 * launching intent and shares it through DeviceRoomViewModel. The screen shows the device name and
 * requests the device's configuration from the gateway API. The first successful response creates
 * DeviceDetailsFragment in its container, and later responses only pass new data to that fragment.
 * A broadcast receiver, registered in onCreate and unregistered in onDestroy, rewrites the cached
 * device's extra info on a rename and closes the screen on a removal.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.activity;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.AllConfigInfoInPart;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.util.GlobalObserver;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.nfc.util.FTLogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.popumenu.roomdevice.fragment.DeviceDetailsFragment;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceRoomViewModel;
import com.fenrorel.phonecn.rx.RxUtil;
import com.fenrorel.phonecn.utils.JsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import org.json.JSONObject;
import com.fenrorel.ftnetworklibrary.constant.Code;

public class DeviceDetailsActivity extends BaseActivity implements View.OnClickListener{
    private AllConfigInfoInPart allConfigInfoInDeviceInfo;
    private DeviceInfo deviceInfo;
    private TextView deviceNameDisplay;
    private DeviceDetailsFragment deviceDetailsFragment;
    private RadioButton back;
    private UpdateUIReceiver updateUIReceiver;
    /**
     * Kept as a field so the receiver can rewrite the device's addInfor when a rename broadcast
     * arrives.
     */
    private DeviceAndRoomItemInfo darif;
    /**
     * Decides where the back button leads: true only finishes, false opens RoomDeviceActivity and
     * then finishes.
     */
    private boolean isToDesktop;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_details_layout);
        // getData has to run first, because initDate and refreshUI both read the deviceInfo it
        // sets.
        getData();
        deviceNameDisplay = findViewById(R.id.device_detail_title_display);
        back = findViewById(R.id.device_detail_back);
        back.setOnClickListener(this);

        initDate();
        //注册广播
        updateUIReceiver = new UpdateUIReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_CHANGE_NAME");
        intentFilter.addAction("ACTION_REMOVE_DEVICE");
        intentFilter.addAction("ACTION_UPDATE_DEVICE_DETAILS_UI");
        registerReceiver(updateUIReceiver, intentFilter);
        // The dialog is hidden by doFinally in refreshUI, on both success and error.
        DialogUtils.getInstance().showOomiDialog(this);
        refreshUI();
    }
    /**
     * The item info travels inside the intent, and getData reads it back by class in the new
     * activity.
     */
    public static void start(Activity activity, DeviceAndRoomItemInfo roomItemInfo) {
        ActivityIntent.startActivityWithData(activity, DeviceDetailsActivity.class, roomItemInfo);
    }
    class UpdateUIReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only actions added to the filter in onCreate reach this receiver. The update action
            // matches but has an empty branch.
            if(intent.getAction().equals("ACTION_CHANGE_NAME")){

                String name1 = intent.getStringExtra("EXTRA_MESSAGE_2");

                // A null or empty name leaves the cached info unchanged.
                if(name1 != null && !name1.isEmpty()) {

                    // addInfor is parsed as a JSON object, the new name is written to its
                    // "channel" key and the string is serialized again. For example
                    // {"channel":"A"} with name "B" becomes {"channel":"B"}. If parsing fails, the
                    // stack trace is printed and addInfor keeps its old value.
                    String deviceInfor = darif.getDeviceInfo().getAddInfor();
                    try {
                        JSONObject jsonObject ;
                        jsonObject = new JSONObject(deviceInfor);
                        jsonObject.put("channel",name1);
                        darif.getDeviceInfo().setAddInfor(jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            } else  if(intent.getAction().equals("ACTION_REMOVE_DEVICE")){
                finish();
            } else  if(intent.getAction().equals("ACTION_UPDATE_DEVICE_DETAILS_UI")){
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not stay registered after
        // the activity is gone.
        unregisterReceiver(updateUIReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance reloads darif, deviceInfo, isToDesktop and the view model's data from
        // the new intent. The title and the fragment are not touched here.
        getData();
    }

    private void initDate() {
        // A null deviceInfo leaves the title unset.
        if (deviceInfo != null) {
            setDeviceName(deviceInfo.getDeviceName());
        }
    }

    /**
     * Works only after onCreate has looked up deviceNameDisplay.
     */
    public void setDeviceName(String deviceName) {
        deviceNameDisplay.setText(deviceName);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.device_detail_back) {
            if (isToDesktop) {
                finish();
            } else {
                ActivityIntent.startActivity(this, RoomDeviceActivity.class);
                finish();
            }

        }

    }

    public void getData() {
        // ActivityIntent rebuilds the item info by class from the intent that start wrote.
        darif = ActivityIntent.getIntentData(this, DeviceAndRoomItemInfo.class);
        deviceInfo = darif.getDeviceInfo();
        isToDesktop = darif.isToDesktop();
        // ViewModelProviders.of(this) gives the same DeviceRoomViewModel for this activity on
        // every call, so onNewIntent overwrites the info in the existing instance.
        DeviceRoomViewModel model = ViewModelProviders.of(this).get(DeviceRoomViewModel.class);
        model.setDeviceAndRoomItemInfo(darif);
    }

    private void refreshUI() {
        HashMap mRequestMap = new HashMap<>();
        mRequestMap.put("devUuid", deviceInfo.getDeviceUuid());
        mRequestMap.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        RetrofitUtil.getInstance().createGatewayApi().getDeviceConfigDetail(mRequestMap)
                .compose(RxUtil.<HttpResult<AllConfigInfoInPart>>ioToMain())
                .doFinally(() -> DialogUtils.getInstance().hideOomiDialog())
                .subscribe(new GlobalObserver<HttpResult<AllConfigInfoInPart>>() {
                    @Override
                    public void onCustomSubscribe(Disposable disposable) {
                        addDisposableUtilDestroy(disposable);
                    }

                    @Override
                    public void onCustomNext(HttpResult<AllConfigInfoInPart> httpResult) {
                        // This chain has no filter step in map, so the result code is checked
                        // here. Any other code is ignored without a message.
                        if (Code.OPERATE_SUCCESS.equals(httpResult.getCode())) {
                            allConfigInfoInDeviceInfo = httpResult.getData();
                            if (allConfigInfoInDeviceInfo == null) {
                                return;
                            }
                            FTLogUtil.getInstance().d("======KKK" + JsonUtils.toJson(deviceInfo));
                            // The first response creates the fragment and places it with
                            // replaceFragment. Later responses reuse that fragment, so it is not
                            // recreated on each refresh.
                            if (deviceDetailsFragment == null) {
                                deviceDetailsFragment = new DeviceDetailsFragment();
                                deviceDetailsFragment.setAllConfigInfoInDeviceInfo(allConfigInfoInDeviceInfo);
                                replaceFragment(R.id.add_device_detail_fragment, deviceDetailsFragment);
                            } else {
                                deviceDetailsFragment.setAllConfigInfoInDeviceInfo(allConfigInfoInDeviceInfo);
                            }
                        }
                    }

                    @Override
                    public void onCustomComplete() {
                    }

                    // Errors are ignored, and only the dialog is hidden through doFinally.
                    @Override
                    public void onCustomError(Throwable e) {

                    }
                });
    }
}
