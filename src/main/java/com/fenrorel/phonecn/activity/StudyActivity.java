/*
 * Deprecated overlay shown while a device learns an IR key. It plays a loading animation and shows
 * a picture and text chosen by model. It waits for "ACTION_DEVICE_STATUS_MESSAGE" broadcasts
 * titled "IR_Learn" and counts down with a one-second Timer. A learn result cancels the countdown,
 * shows a success toast or the reported error, and closes. If the countdown reaches zero first, it
 * closes with a retry toast. onDestroy cancels the task and timer and unregisters the receiver
 * registered in onCreate.
 */
package com.fenrorel.phonecn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.Message.FTNotificationMessage;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.animation.AnimationUtil;
import com.fenrorel.phonecn.base.BaseActivity;
import com.dalraria.ui.OomiToast;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

@Deprecated
public class StudyActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_cancel, tv_title, tv_title2;
    private ImageView img_icon, loading;
    private int keyID;
    private String resID;
    private String model;

    private AnimationDrawable animationDrawable;
    /**
     * Seconds left. Ticks start at delay 0, so the first tick leaves 19, and the value reaches 0
     * on the tick about 19 seconds after start.
     */
    private int time = 20;
    /**
     * Created with the activity; its thread runs the countdown task.
     */
    Timer timer = new Timer();


    private BroadcastReceiver MyReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_DEVICE_STATUS_MESSAGE")) {
                FTNotificationMessage deviceStatusMessage = (FTNotificationMessage) intent.getSerializableExtra("EXTRA_DEVICE_STATUS_MESSAGE");
                // Broadcasts with any other title are ignored, and the screen stays open.
                if (deviceStatusMessage.title.equals("IR_Learn")) {

                    // Stopping the countdown here keeps the timeout toast from following the
                    // result toast.
                    if (task != null) {
                        task.cancel();
                        task = null;
                    }
                    // The status is compared as the string "true". Otherwise the content is parsed
                    // as JSON and "exceptionReson" is read. If parsing fails or the key is
                    // missing, result stays "" and an empty toast is shown.
                    if (deviceStatusMessage.status.equals("true")) {
                        OomiToast.showOomiToast(getString(R.string.remote_set));
                    } else {
                        String result = "";
                        try {
                            String content = deviceStatusMessage.content;
                            JSONObject job = new JSONObject(content);
                            result = job.getString("exceptionReson");
                        } catch (Exception e) {

                        }
                        OomiToast.showOomiToast(result);
                    }
                    StudyActivity.this.finish();
                }
            }
        }

    };
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // The timer thread only posts to the UI thread, so time and finish are handled there.
            StudyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    time--;
                    if (time <= 0) {
                        StudyActivity.this.finish();
                        OomiToast.showOomiToast(getString(R.string.remote_try_again));
                    }
                }
            });
        }
    };

    @Override
    protected void reInitView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // FLAG_DIM_BEHIND is added, but the dim amount is 0, so the screen behind is not darkened.
        params.dimAmount = 0.0f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.activity_study);
        // initData must run before initView, because initView reads model.
        initData();
        initView();
        initListener();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_DEVICE_STATUS_MESSAGE");
        registerReceiver(MyReceiver, intentFilter);
        // The countdown starts only after the receiver is registered.
        timer.schedule(task, 0, 1000);
    }

    private void initData() {
        Intent intent = getIntent();
        resID = intent.getStringExtra("resID");
        model = intent.getStringExtra("model");
        keyID = intent.getIntExtra("keyID", -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both the task and the timer stops ticks from calling finish after
        // destruction.
        if (task != null) {
            task.cancel();
            task = null;
        }
        timer.cancel();
        if (MyReceiver != null)
            unregisterReceiver(MyReceiver);
    }

    private void initListener() {
        tv_cancel.setOnClickListener(this);
    }

    private void initView() {
        loading = (ImageView) findViewById(R.id.oomi_dialog_loading);
        img_icon = (ImageView) findViewById(R.id.img_cube_icon);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title2 = (TextView) findViewById(R.id.tv_title2);
        animationDrawable = AnimationUtil.createOomiAnimation();
        loading.setBackground(animationDrawable);
        animationDrawable.start();
        // Substrings are tested in order: "remote", then "FT136", then "FT174", and the first
        // match wins. "FT136-remote" takes the remote branch. No match leaves the layout defaults.
        if (model != null) {
            if (model.contains("remote")) {
                img_icon.setImageResource(R.mipmap.learn_remote_cube_ph);
                tv_title.setText(getString(R.string.learn_cube_remote_title));
                tv_title2.setText(getString(R.string.learn_cube_remote_content));

            } else if (model.contains("FT136")) {
                img_icon.setImageResource(R.mipmap.learn_remote_hub_ph);
                tv_title.setText(getString(R.string.learn_hub_remote_title));
                tv_title2.setText(getString(R.string.learn_hub_remote_content));
            } else if (model.contains("FT174")) {
                img_icon.setImageResource(R.mipmap.learn_remote_irblaster_ph);
                tv_title.setText(getString(R.string.learn_ir_controller_mote));
                tv_title2.setText(getString(R.string.learn_ircontroller_remote_content));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_cancel:
                // Closes without notifying the device; the countdown stops in onDestroy.
                finish();
                break;
            default:
                break;
        }
    }
}
