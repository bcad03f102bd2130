/*
 * Hosts the clock-source fragment and the manual date/time fragment in one container, starting on
 * the clock-source screen. Its back button returns from the date/time screen to the clock-source
 * screen and otherwise finishes the activity. The activity registers itself as the clock-source
 * fragment's manual-click listener.
 */
package com.fenrorel.phonecn.popumenu.setting.datetime;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;

public class DateTimeActivity  extends BaseActivity implements View.OnClickListener,SetClockFragment.OnManuallyClick{
    RadioButton date_time_back;
    DateTimeFragment dateTimeFragment;
    SetClockFragment setClockFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datetime_layout);
        initView();

    }

    @Override
    protected void reInitView() {

    }

    private void initView() {
        date_time_back = (RadioButton) findViewById(R.id.date_time_back);
        date_time_back.setOnClickListener(this);

        setClockFragment = new SetClockFragment();
        dateTimeFragment = new DateTimeFragment();
        // Both fragments are added to the same container at creation, and showFragment picks which
        // one is visible.
        addFragment(R.id.setting_clock_fragment, setClockFragment);
        addFragment(R.id.setting_clock_fragment, dateTimeFragment);
        showFragment(setClockFragment);
        //点击 Manually 事件监听
        setClockFragment.setOnManuallyClick(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_time_back:
                // Back first steps from the date/time screen to the clock-source screen; only from
                // there does it close the activity.
                if (dateTimeFragment.isVisible()){
                    showFragment(setClockFragment);
                    hideFragment(dateTimeFragment);
                }else {
                    finish();
                }

                break;
            case R.id.setting_clock_manually:
                // Puts the date/time fragment into the shared container in place of the current
                // one.
                replaceFragment(R.id.setting_clock_fragment, dateTimeFragment);
                break;
        }
    }
}
