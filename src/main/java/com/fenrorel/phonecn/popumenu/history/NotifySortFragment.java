/*
 * Shows five category rows for the message history and opens a NotifyMsgFragment for the row that
 * is tapped. onViewCreated sets this fragment as each row's click listener. onClick maps the row's
 * id to a category action string. skipToDetailFragment builds the list fragment with that string
 * and adds it into the layout_content container. The strings must match the cases in
 * NotifyMsgFragment.getPushType, which turns them into server pushType codes.
 */
package com.fenrorel.phonecn.popumenu.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseFragment;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;

public class NotifySortFragment extends BaseFragment implements View.OnClickListener {
    public static final String BS_TAG = "NotifySortFragment";
    private ConstraintLayout allMsg, notificationMsg, securityMsg, automationMsg, devicesMsg;

    public static NotifySortFragment newInstance() {
        return new NotifySortFragment();
    }

    @Override
    protected View initView() {
        return View.inflate(getContext(), R.layout.fragment_notify_sort, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        allMsg = (ConstraintLayout) view.findViewById(R.id.history_all);
        notificationMsg = (ConstraintLayout) view.findViewById(R.id.history_notifications);
        securityMsg = (ConstraintLayout) view.findViewById(R.id.history_security);
        automationMsg = (ConstraintLayout) view.findViewById(R.id.history_automation);
        devicesMsg = (ConstraintLayout) view.findViewById(R.id.history_devices);
        allMsg.setOnClickListener(this);
        notificationMsg.setOnClickListener(this);
        securityMsg.setOnClickListener(this);
        automationMsg.setOnClickListener(this);
        devicesMsg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids that are not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.history_all:
                skipToDetailFragment("ACTION_MESSAGE_HISTORY_ALL");
                break;
            case R.id.history_notifications:
                skipToDetailFragment("ACTION_MESSAGE_HISTORY_NOTIFICATION");
                break;
            case R.id.history_security:
                skipToDetailFragment("ACTION_MESSAGE_HISTORY_SECURITY");
                break;
            case R.id.history_automation:
                skipToDetailFragment("ACTION_MESSAGE_HISTORY_AUTOMATION");
                break;
            case R.id.history_devices:
                skipToDetailFragment("ACTION_MESSAGE_HISTORY_DEVICE");
                break;
        }
    }

    /**
     * The category is set before the fragment is added, because its onViewCreated reads it to
     * choose the pushType. Without a fragment manager, for example once detached, nothing is
     * shown.
     */
    private void skipToDetailFragment(String MsgType) {
        NotifyMsgFragment fragment = NotifyMsgFragment.newInstance();
        fragment.setMessageType(MsgType);
        if (getFragmentManager() != null) {
            FragmentUtil.addFragment(getFragmentManager(), R.id.layout_content, fragment, NotifyMsgFragment.TAG);
        }
    }
}
