/*
 * Shows the five history categories as tappable rows. A tap opens a HistoryDetailFragment for that
 * category in the layout_content container. Each row id maps to a fixed action string, which the
 * detail fragment uses to choose its database query.
 */
package com.fenrorel.phonecn.popumenu.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;

public class HistoryFragment extends BaseFragment implements View.OnClickListener {
    public static final String BS_TAG = "HistoryFragment";
    /**
     * One row per category; clicks on all five go through onClick and are told apart by id.
     */
    private ConstraintLayout allMsg, notificationMsg, securityMsg, automationMsg, devicesMsg;

    public HistoryFragment(){}
    public static HistoryFragment newInstance(){
        return new HistoryFragment();
    }
    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_history_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        allMsg = view.findViewById(R.id.history_all);
        notificationMsg = view.findViewById(R.id.history_notifications);
        securityMsg = view.findViewById(R.id.history_security);
        automationMsg = view.findViewById(R.id.history_automation);
        devicesMsg = view.findViewById(R.id.history_devices);

        allMsg.setOnClickListener(this);
        notificationMsg.setOnClickListener(this);
        securityMsg.setOnClickListener(this);
        automationMsg.setOnClickListener(this);
        devicesMsg.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Unmatched ids fall through to default and open nothing.
        switch (v.getId()){
            case R.id.history_all:
                jumpToDetailFragment("ACTION_MESSAGE_HISTORY_ALL");
                break;
            case R.id.history_notifications:
                jumpToDetailFragment("ACTION_MESSAGE_HISTORY_NOTIFICATION");
                break;
            case R.id.history_security:
                jumpToDetailFragment("ACTION_MESSAGE_HISTORY_SECURITY");
                break;
            case R.id.history_automation:
                jumpToDetailFragment("ACTION_MESSAGE_HISTORY_AUTOMATION");
                break;
            case R.id.history_devices:
                jumpToDetailFragment("ACTION_MESSAGE_HISTORY_DEVICE");
                break;
            default:
                break;
        }
    }

    /**
     * The message type is set before the fragment is added, because the detail fragment reads it
     * in onViewCreated to run its query; the add is skipped when no fragment manager is available,
     * such as when the fragment is not attached.
     */
    private void jumpToDetailFragment(String action){
        HistoryDetailFragment historyDetailFragment = HistoryDetailFragment.newInstance();
        historyDetailFragment.setMessageType(action);
        if (getFragmentManager() != null) {
            FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, historyDetailFragment, HistoryDetailFragment.TAG);
        }

    }
}
