/*
 * Displays the title, message and time of one stored notification and marks it as read. The
 * NotificationDb record arrives as the Serializable "NOTIFICATION" extra. initData runs from both
 * onCreate and onNewIntent, so an instance that is already running also shows the newest
 * notification it is handed. Marking it read saves the record, cancels the matching system
 * notification and broadcasts "ACTION_READ_HISTORY_NOTIFICATION".
 */
package com.fenrorel.phonecn.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.database.entities.NotificationDb;
import com.fenrorel.database.impl.NotificationDbImpl;
import com.fenrorel.launcher.application.MyPhoneApp;
import com.fenrorel.nfc.util.LogUtil;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.util.UtilsSharedPreferences;

public class DetailActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_title,tv_time,tv_content;
    private RadioButton back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyPhoneApp.finishActivities.add(this);
        setContentView(R.layout.activity_detail);
        back = (RadioButton) findViewById(R.id.rdBack);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        back.setOnClickListener(this);

        Intent intent = getIntent();
        initData(intent);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent);
    }

    private void initData(Intent intent) {
        Bundle bundle = intent.getExtras();
        NotificationDb notificationDb = (NotificationDb) bundle.getSerializable("NOTIFICATION");
        if (null != notificationDb) {
            tv_title.setText(notificationDb.getTitle());
            tv_content.setText(notificationDb.getMsgName());
            if(UtilsSharedPreferences.getLanguage().equals("en")){
                // The stored time is wrapped in parentheses, so "12:30" is shown as "(12:30)".
                String notificationTime="("+notificationDb.getTime()+")";
                tv_time.setText(notificationTime);
            }else{
                String notificationTime="("+notificationDb.getTime()+")";
                tv_time.setText(notificationTime);
            }
            updateIsRead(notificationDb);
            LogUtil.getInstance().d("NotificationDbsetIsRead", notificationDb.getTitle() + "--" + notificationDb.getIsRead());
        }
    }

    private void updateIsRead(NotificationDb notificationDb) {
        try {
            // The read flag is a string; only the exact value "false" causes an update, so
            // reopening a notification that is already read does not save, cancel or broadcast
            // again.
            if ("false".equals(notificationDb.getIsRead())) {
                notificationDb.setIsRead("true");
                NotificationDbImpl.modifyNotificationDb(notificationDb);
                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // The notification id is the ms string parsed as a long and cast to int, keeping
                // the low 32 bits; for example 4294967297 becomes 1. A parse failure is caught
                // below after the record has already been saved.
                nm.cancel((int) Long.parseLong(notificationDb.getMs()));
                Intent read = new Intent("ACTION_READ_HISTORY_NOTIFICATION");
                sendBroadcast(read);
            }
        } catch (Exception e) {

        }

    }

    @Override
    protected void reInitView() {
        // The back label is read again from resources whenever the view is re-initialised.
        back.setText(getString(R.string.oomi_back));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
