/*
 * Waits up to two minutes for a gateway to report a newly added device, polling the server and
 * showing a countdown. A handler ticks once per second. Each tick counts elapsed seconds in sec,
 * redraws the mm:ss countdown and calls checkAddDeviceStatus on every fifth tick. A success
 * response with device data stops the ticking and passes the device to the multi-device page or
 * the details page, depending on its type. An empty or failing response, or running out of time,
 * switches the screen to its failure state, deferred to onResume if the activity is paused when
 * the result arrives.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.util.CustomObserver;
import com.fenrorel.ftnetworklibrary.util.GatewayApiUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.mainpage.control.RefreshDeskTopUtils;
import com.fenrorel.phonecn.popumenu.roomdevice.utils.DeviceAndRoomItemInfo;
import com.fenrorel.phonecn.utils.ActivityManager;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import com.fenrorel.ftnetworklibrary.constant.Code;

public class AddDevicesActivity extends BaseActivity implements View.OnClickListener {
    private RadioButton add_device_page_back;
    private TextView text_line_1;
    private TextView text_line_2;
    private TextView text_line_3;
    private ImageView imageView;
    private LinearLayout layout_count;
    private TextView textView_try_again;
    private DeviceAndRoomItemInfo darif;
    /**
     * Cleared after the first accepted device, so a poll response still in flight after the
     * ticking stops cannot navigate a second time.
     */
    private boolean isFirstCheckSuccess = true;
    private CheckDeviceInHandler handler;
    /**
     * Set when a failure arrives while the page is paused; onResume shows the failure view then
     * and clears it.
     */
    private boolean isAddFail;
    private boolean isOnResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_devices);
        ActivityManager.addActivity(this);
        darif = ActivityIntent.getIntentData(this, DeviceAndRoomItemInfo.class);
        add_device_page_back = (RadioButton) findViewById(R.id.add_device_page_back);
        add_device_page_back.setOnClickListener(this);
        text_line_1 = (TextView) findViewById(R.id.text_line_1);
        text_line_2 = (TextView) findViewById(R.id.text_line_2);
        text_line_3 = (TextView) findViewById(R.id.text_line_3);
        imageView = (ImageView) findViewById(R.id.imageView);
        layout_count = (LinearLayout) findViewById(R.id.layout_count);
        textView_try_again = (TextView) findViewById(R.id.textView_try_again);
        textView_try_again.setOnClickListener(this);
        findViewById(R.id.img_mark).setOnClickListener(this);
        tv_sec = findViewById(R.id.tv_sec);
        handler = new CheckDeviceInHandler(this);
        // Starts the one-second tick loop; each handled tick schedules the next until time runs
        // out or a response removes it.
        handler.sendEmptyMessageDelayed(1010, 1000);
    }





    @Override
    protected void onResume() {
        super.onResume();
        isOnResume = true;
        if (isAddFail) {
            isAddFail = false;
            addDeviceFail();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so the handler does not poll or touch views after the activity is
        // destroyed.
        handler.removeMessages(1010);
    }

    private void checkAddDeviceStatus() {
        HashMap<String,String> parameter = new HashMap<>();
        // The gateway UUID comes from the intent data read in onCreate, so darif and its gateway
        // info are expected by the first poll at five seconds.
        parameter.put("devUuid", darif.getGatewayInfo().getDeviceUuid());
        parameter.put("auid", AccountDOImpl.getLoginAccount().getAuid());
        GatewayApiUtil.checkAddDeviceStatus(parameter, new CustomObserver<HttpResult>() {
            @Override
            public void onCustomSubscribe(Disposable d) {
            }

            @Override
            public void onCustomNext(HttpResult value) {
                if (Code.OPERATE_SUCCESS.equals(value.getCode())) {
                    // Any success code stops the countdown, whether or not it carries a usable
                    // device.
                    handler.removeMessages(1010);
                    if (value.getData() != null && value.getData().toString() != null) {
                        Gson gson = new Gson();
                        // The generic payload is serialised back to JSON and parsed again to turn
                        // it into a DeviceInfo.
                        DeviceInfo temp = gson.fromJson(gson.toJson(value.getData()), DeviceInfo.class);
                        if (temp != null) {
                            if (isFirstCheckSuccess) {
                                // Only a device with hidden equal to 0 triggers a desktop refresh;
                                // a hidden device still goes on to navigation.
                                if (temp.getHidden() == 0) {
                                    RefreshDeskTopUtils.notifyDeTopDataNeedChange(AddDevicesActivity.this);
                                }
                                dealWithAddedDevice(temp);
                                isFirstCheckSuccess = false;
                            }
                        } else {
                            if (isOnResume) {
                                addDeviceFail();
                            } else {
                                isAddFail = true;
                            }
                        }
                    } else if (isOnResume) {
                        addDeviceFail();
                    } else {
                        isAddFail = true;
                    }
                } else if(!"4353".equals(value.getCode())){
                    handler.removeMessages(1010);
                    if (isOnResume) {
                        addDeviceFail();
                    } else {
                        isAddFail = true;
                    }
                }
            }

            // Errors are ignored: the tick loop keeps running, so the next fifth tick simply polls
            // again.
            @Override
            public void onCustomError(Throwable e) {
            }

            @Override
            public void onCustomComplete() {
            }
        });
    }

    private void dealWithAddedDevice(@NonNull DeviceInfo deviceInfo) {
        darif.setToDesktop(false);
        darif.setDeviceInfo(deviceInfo);
        dealDiffDevice(darif);
    }

    private void dealDiffDevice(DeviceAndRoomItemInfo deviceAndRoomItemInfo) {
        // Device type 1 goes to the multi-device page, which receives this same
        // DeviceAndRoomItemInfo as its parent; any other type opens the details page.
        if (deviceAndRoomItemInfo.getDeviceInfo().getDeviceType() == 1) {
            AddMultiDeviceActivity.start(this, deviceAndRoomItemInfo);
            finish();
        } else {
            ActivityIntent.startActivityWithDataAndFinish(this, DeviceDetailsActivity.class, deviceAndRoomItemInfo);
        }
        ActivityManager.finishActivity();
    }

    /**
     * Swaps the waiting screen for the failure screen: the back button and try-again appear while
     * the third line and the countdown area are hidden. It does not stop ticks itself; every
     * caller either removed message 1010 first or is the final tick.
     */
    private void addDeviceFail() {
        add_device_page_back.setVisibility(View.VISIBLE);
        text_line_1.setText(getString(R.string.can_not_connect));
        text_line_2.setText(getString(R.string.can_not_connect_des));
        text_line_3.setVisibility(View.GONE);
        imageView.setImageResource(R.drawable.ph_add_device_fail);
        layout_count.setVisibility(View.GONE);
        textView_try_again.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both visible exits just close the page; a click on the image mark is taken with no
            // action.
            case R.id.add_device_page_back:
                finish();
                break;
            case R.id.img_mark:
                break;
            case R.id.textView_try_again:
                finish();
                break;
        }
    }

    /**
     * Seconds allowed before giving up, counted in one-second ticks; sec is the number of ticks
     * handled so far.
     */
    int timeOut = 120;
    int sec = 0;
    /**
     * Holds the activity weakly so queued messages do not keep it alive.
     */
    static class CheckDeviceInHandler extends Handler {
        private WeakReference<AddDevicesActivity> weakReference;

        CheckDeviceInHandler(AddDevicesActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1010) {
                AddDevicesActivity activity = weakReference.get();
                activity.sec++;
                // Polls on ticks 5, 10, … 120, so at most 24 requests over the full timeout.
                if (activity.sec % 5 == 0) {
                    activity.checkAddDeviceStatus();
                }
                // Example: at sec 47, 120 − 47 = 73 seconds remain, which is 1 minute and 13
                // seconds, shown as 01:13.
                int totalSecs = activity.timeOut - activity.sec;
                int mins = totalSecs / 60;
                int secs = totalSecs % 60;
                activity.tv_sec.setText(String.format("%02d", mins) + ":" + String.format("%02d", secs));
                // At sec 120 the display reads 00:00, the failure view is shown and no further
                // tick is scheduled; the poll sent on that same tick can still return and is
                // handled normally.
                if (activity.timeOut - activity.sec <= 0) {
                    activity.addDeviceFail();
                } else
                    sendEmptyMessageDelayed(1010, 1000);
            }

        }
    }

    private TextView tv_sec;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the hardware back key, so the user can leave only through the on-screen back or
        // try-again controls.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
