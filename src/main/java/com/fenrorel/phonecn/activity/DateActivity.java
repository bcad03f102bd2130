/*
 * Lets the user choose a 12/24-hour clock setting and send the phone's current date and time to a
 * remote unit. onCreate wires the switch, the sync button and the back radio button, restores the
 * switch from shared preferences, fills a SystemTimeBean and registers a receiver for
 * "SET_TIME_SUCCEED". A sync click shows a progress dialog, refreshes the bean and passes it to
 * FTP2PCMD.setCubeTime. The receiver later hides that dialog and shows a success toast. onDestroy
 * unregisters the receiver.
 */
package com.fenrorel.phonecn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.constant.data.SystemConfiguration;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.dialog.DialogUtils;
import com.dalraria.ui.OomiToast;
import com.kyleduo.switchbutton.SwitchButton;
import com.fenrorel.systemtime.util.SystemTimeBean;
import com.fenrorel.util.UtilsSharedPreferences;

import java.util.Calendar;

public class DateActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Taken from DialogUtils.getInstance in onCreate; onClick shows the dialog and
     * SetDateBroadcast hides it through this same reference.
     */
    private   DialogUtils dialogUtils;
    /**
     * One bean is reused for every sync; is24Hour is set to true once in onCreate and is not tied
     * to the switch anywhere in this class.
     */
    private   SystemTimeBean systemTimeBean;
    private   RadioButton   radioButton;
    private SwitchButton   switchButton;
    private Button   switchButtonSyncClock;
    private SetDateBroadcast setDateBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cube_date_layout);
        switchButton = (SwitchButton) findViewById(R.id.switch_button_clock);
        switchButton.setOnCheckedChangeListener(this);
        switchButton.setBackColorRes(R.color.custom_back_color);
        switchButton.setThumbColorRes(R.color.custom_thumb_color);
        switchButtonSyncClock=(Button)findViewById(R.id.sync_clock_btn);
        switchButtonSyncClock.setOnClickListener(this);
        radioButton = (RadioButton) findViewById(R.id.change_date_back);
        radioButton.setOnClickListener(this);
        // With no stored value the default is true, so the switch starts checked on first use;
        // onCheckedChanged writes back to this same key.
        boolean switchIs24Hours = UtilsSharedPreferences.getPhoneStatusBoolean("PHONE_CUBE_DATE_12_24_KEY",true);
        switchButton.setChecked(switchIs24Hours);
        dialogUtils = DialogUtils.getInstance();
        // The time is read here and read again when the sync button is clicked, so the time of the
        // click is sent.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added to get 1 to 12; for example March reads
        // as 2 and is stored as 3.
        int month = cal.get(Calendar.MONTH)+1;
        int day = cal.get(Calendar.DATE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        cal.get(Calendar.DAY_OF_WEEK);
        systemTimeBean = new SystemTimeBean();
        systemTimeBean.setIs24Hour(true);
        systemTimeBean.setYear(year);

        systemTimeBean.setMonth(month);
        systemTimeBean.setDay(day);
        systemTimeBean.setHourOfDay(hour);
        systemTimeBean.setMinute(minute);
        systemTimeBean.setSecond(second);
        setDateBroadcast = new SetDateBroadcast();
        // The action string must match the one used by the sender of the confirmation, or the
        // dialog shown on sync is never hidden here.
        IntentFilter intentFilter = new IntentFilter("SET_TIME_SUCCEED");
        registerReceiver(setDateBroadcast, intentFilter);
    }

    private class SetDateBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SET_TIME_SUCCEED")) {
                dialogUtils.hideOomiDialog();
                OomiToast.showOomiToast(getString(R.string.set_time_succeed));
            }
        }
    }

    @Override
    protected void reInitView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the call is wrapped and the exception is ignored.
            unregisterReceiver(setDateBroadcast);
        } catch (Exception e) {

        }

    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        UtilsSharedPreferences.setPhoneStatusBoolean("PHONE_CUBE_DATE_12_24_KEY",isChecked);
        // The choice is saved for the next launch and also pushed to SystemConfiguration for
        // immediate use.
        SystemConfiguration.setTime24Hour(isChecked);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.change_date_back:
                finish();

                break;
            case R.id.sync_clock_btn:
                // The dialog opens before the command is sent, and only the SET_TIME_SUCCEED
                // receiver in this class hides it.
                dialogUtils.showOomiDialog(DateActivity.this);
                Calendar now = Calendar.getInstance();
                systemTimeBean.setYear(now.get(Calendar.YEAR));
                systemTimeBean.setMonth(now.get(Calendar.MONTH)+1);
                systemTimeBean.setDay(now.get(Calendar.DATE));
                systemTimeBean.setHourOfDay(now.get(Calendar.HOUR_OF_DAY));
                systemTimeBean.setMinute(now.get(Calendar.MINUTE));
                systemTimeBean.setSecond(now.get(Calendar.SECOND));
                FTP2PCMD.setCubeTime(systemTimeBean);

                break;
        }
    }
}
