/*
 * Settings page with one row per history category. A tap on any row opens HistoryActivity with the
 * extra "EXTRA_FROM_CONTENTACTIVITY" set to an action string naming that category. The host
 * activity must be a SettingsActivity, because initView casts it to register this fragment as its
 * settings-button listener.
 */
package com.fenrorel.phonecn.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.activity.HistoryActivity;
import com.fenrorel.phonecn.activity.SettingsActivity;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.intent.ActivityIntent;

public class HistoryFragment extends BaseFragment implements View.OnClickListener, SettingsActivity.OnSettingsButtonListener {
    private LinearLayout allMsg;
    private LinearLayout notificationMsg;
    private LinearLayout securityMsg;
    private LinearLayout automationMsg;
    private LinearLayout devicesMsg;


    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_history_layout, null);
        allMsg = (LinearLayout) view.findViewById(R.id.history_all);
        notificationMsg = (LinearLayout) view.findViewById(R.id.history_notifications);
        securityMsg = (LinearLayout) view.findViewById(R.id.history_security);
        automationMsg = (LinearLayout) view.findViewById(R.id.history_automation);
        devicesMsg = (LinearLayout) view.findViewById(R.id.history_devices);
        allMsg.setOnClickListener(this);
        notificationMsg.setOnClickListener(this);
        securityMsg.setOnClickListener(this);
        automationMsg.setOnClickListener(this);
        devicesMsg.setOnClickListener(this);
        ((SettingsActivity) mActivity).setOnSettingsButtonListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Each row id maps to one action string, for example history_security →
        // "ACTION_MESSAGE_HISTORY_SECURITY"; ids not listed do nothing.
        switch (view.getId()) {
            case R.id.history_devices:
                ActivityIntent.startActivitys(mActivity, HistoryActivity.class,
                        "EXTRA_FROM_CONTENTACTIVITY", "ACTION_MESSAGE_HISTORY_DEVICE");
                break;
            case R.id.history_automation:
                ActivityIntent.startActivitys(mActivity, HistoryActivity.class,
                        "EXTRA_FROM_CONTENTACTIVITY", "ACTION_MESSAGE_HISTORY_AUTOMATION");
                break;
            case R.id.history_security:
                ActivityIntent.startActivitys(mActivity, HistoryActivity.class,
                        "EXTRA_FROM_CONTENTACTIVITY", "ACTION_MESSAGE_HISTORY_SECURITY");
                break;
            case R.id.history_notifications:
                ActivityIntent.startActivitys(mActivity, HistoryActivity.class,
                        "EXTRA_FROM_CONTENTACTIVITY", "ACTION_MESSAGE_HISTORY_NOTIFICATION");
                break;
            case R.id.history_all:
                ActivityIntent.startActivitys(mActivity, HistoryActivity.class,
                        "EXTRA_FROM_CONTENTACTIVITY", "ACTION_MESSAGE_HISTORY_ALL");
                break;
            default:
                break;
        }
    }

    @Override
    public void clickSettingButton(View view) {
        // Only the back button is handled, and it closes the whole settings activity.
        switch (view.getId()) {
            case R.id.settings_back:
                mActivity.finish();
                break;
            default:
                break;
        }
    }
}
