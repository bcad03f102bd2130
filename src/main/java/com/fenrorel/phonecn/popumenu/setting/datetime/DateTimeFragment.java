/*
 * Date/time settings screen with a 12/24-hour switch, a sync-with-phone button and radio buttons
 * for time, date and time zone. It builds its own view in onCreateView, styles the switch and
 * makes this fragment the switch's check listener and every button's click listener. The switch
 * starts from a saved preference.
 */
package com.fenrorel.phonecn.popumenu.setting.datetime;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.kyleduo.switchbutton.SwitchButton;
import com.fenrorel.util.UtilsSharedPreferences;

public class DateTimeFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,View.OnClickListener{
     SwitchButton switchButton;
     Button syncClock;

    RadioButton setTime;
    RadioButton setData;
    RadioButton setTimeZone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_date_time, container, false);
        // The layout is built here rather than through BaseFragment's initView, which returns null
        // in this class.
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // 获取控件
        switchButton = (SwitchButton) view.findViewById(R.id.clock_hour_set);
        syncClock = (Button) view.findViewById(R.id.clock_sync_phone);
        setTime = (RadioButton) view.findViewById(R.id.clock_set_time);
        setData = (RadioButton) view.findViewById(R.id.clock_set_date);
        setTimeZone = (RadioButton) view.findViewById(R.id.clock_set_time_zone);

        // style
        switchButton.setBackColorRes(R.color.custom_back_color);
        switchButton.setThumbColorRes(R.color.custom_thumb_color);

        // The listener is attached before setChecked below, so the initial value can reach
        // onCheckedChanged.
        switchButton.setOnCheckedChangeListener(this);
        syncClock.setOnClickListener(this);
        setTime.setOnClickListener(this);
        setData.setOnClickListener(this);
        setTimeZone.setOnClickListener(this);


        // 初始化保存 24 小时制/12 小时制
        boolean dateTimeKey = UtilsSharedPreferences.getPhoneStatusBoolean("PHONE_CUBE_DATE_12_24_KEY", true);

        switchButton.setChecked(dateTimeKey);
    }

    @Override
    protected View initView() {
        return null;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

}
