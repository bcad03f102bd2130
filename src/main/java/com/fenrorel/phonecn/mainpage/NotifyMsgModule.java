/*
 * Keeps a numeric badge next to the main page's notification button in step with the notification
 * list, and opens the notification dialog when the button is tapped. findView binds the views,
 * fills the badge once and registers a broadcast receiver. Each of the three actions the receiver
 * listens for recounts and redraws the badge. The receiver is tied to the activity passed to
 * findView and is unregistered in onDestroy, so findView must run before onDestroy.
 */
package com.fenrorel.phonecn.mainpage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorel.database.entities.NotificationDb;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.mainpage.notify.NotificationDialog;
import com.fenrorel.phonecn.popumenu.history.NotifyMsgUtil;

import java.util.List;

public class NotifyMsgModule extends MainPageSuperModule implements View.OnClickListener {

    /**
     * Set in findView and used again to register and unregister the receiver.
     */
    private Activity contentActivity;
    private NotificationDialog notificationDialog;
    private TextView notifyNum;

    public static NotifyMsgModule newInstance() {
        return new NotifyMsgModule();
    }

    @Override
    public void findView(Activity contentActivity) {
        super.findView(contentActivity);
        this.contentActivity = contentActivity;
        ImageView notifyBtn = contentActivity.findViewById(R.id.notification_btn);
        notifyBtn.setOnClickListener(this);
        notifyNum = contentActivity.findViewById(R.id.notification_number_show);
        setNotifyNum();
        registerReceiver();
    }

    /**
     * Hides the badge at zero and caps the text at two digits: 5 shows "5", 99 shows "99" and 150
     * shows "99+". The text is still set while the badge is hidden, so a count of zero writes "0".
     */
    private void setNotifyNum() {
        int num = getUnreadCount();
        if (num == 0) {
            notifyNum.setVisibility(View.GONE);
        } else {
            notifyNum.setVisibility(View.VISIBLE);
        }
        String showNum = num <= 99 ? num + "" : "99+";
        notifyNum.setText(showNum);
    }

    /**
     * Counts every entry returned by NotifyMsgUtil.getNotificationList(), and an empty list gives
     * 0.
     */
    private int getUnreadCount() {
        List<NotificationDb> notificationDbs = NotifyMsgUtil.getNotificationList();
        if (notificationDbs.isEmpty()) {
            return 0;
        }
        return notificationDbs.size();
    }

    @Override
    public void onClick(View v) {
        showNotificationDialog();
    }

    private void showNotificationDialog() {
        // One dialog instance is created on the first tap and reused on later taps.
        if (notificationDialog == null) {
            notificationDialog = new NotificationDialog();
        }
        // The isAdded check stops a second tap from showing the dialog while it is already
        // attached.
        if (!notificationDialog.isAdded()) {
            notificationDialog.show(getSupportFragmentManager(), null);
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_MESSAGE_PUSH");
        intentFilter.addAction("ACTION_DELETE_HISTORY_NOTIFICATION");
        intentFilter.addAction("ACTION_READ_HISTORY_NOTIFICATION");
        contentActivity.registerReceiver(notifyReceiver, intentFilter);
    }

    private BroadcastReceiver notifyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_MESSAGE_PUSH":
                case "ACTION_DELETE_HISTORY_NOTIFICATION":
                case "ACTION_READ_HISTORY_NOTIFICATION":
                    // All three actions lead to the same full recount, so the intent's extras are
                    // never read here.
                    setNotifyNum();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        contentActivity.unregisterReceiver(notifyReceiver);
    }
}
