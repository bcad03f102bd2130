/*
 * Shows one stored notification passed in the "NOTIFICATION" intent extra: its title, its message
 * name, and its time in parentheses. The views are bound once in onCreate. Both onCreate and
 * onNewIntent route their intent through getIntentData, so a reused instance shows the newer
 * notification. The back button finishes the activity, and reInitView resets its label from
 * resources.
 */
package com.fenrorel.phonecn.popumenu.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.database.entities.NotificationDb;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {
    private RadioButton back;
    private TextView tv_title, tv_time, tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        back = findViewById(R.id.rdBack);
        tv_title = findViewById(R.id.tv_title);
        tv_time = findViewById(R.id.tv_time);
        tv_content = findViewById(R.id.tv_content);
        back.setOnClickListener(this);
        getIntentData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntentData(intent);
    }

    private void getIntentData(Intent intent) {

        // The extra must be a NotificationDb or absent. When it is absent, the views keep whatever
        // text they already had.
        NotificationDb notificationDb = (NotificationDb) intent.getSerializableExtra("NOTIFICATION");
        if (notificationDb != null) {
            tv_title.setText(notificationDb.getTitle());
            tv_content.setText(notificationDb.getMsgName());
            tv_time.setText("(" + notificationDb.getTime() + ")");
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so any click here closes the screen.
        finish();
    }

    @Override
    protected void reInitView() {
        back.setText(getString(R.string.oomi_back));
    }

}
