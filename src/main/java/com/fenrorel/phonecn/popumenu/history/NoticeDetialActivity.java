/*
 * Shows one push message from the "NOTIFICATION" intent extra, using the same layout and view ids
 * as the stored-notification detail screen. It fills in the title, the body text, and the creation
 * time, which FTDateUtils.getYearAndTime formats inside parentheses. onCreate and onNewIntent both
 * go through getIntentData, so a reused instance refreshes its content. The back button finishes
 * the activity.
 */
package com.fenrorel.phonecn.popumenu.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrorel.ftnetworklibrary.linklevel.PushMessageInfo;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.utils.FTDateUtils;

public class NoticeDetialActivity extends BaseActivity  implements View.OnClickListener{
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
        // The same key carries a different type than in MessageDetailActivity, so callers must put
        // a PushMessageInfo here. A missing extra leaves the views unchanged.
        PushMessageInfo notificationDb = (PushMessageInfo) intent.getSerializableExtra("NOTIFICATION");
        if (notificationDb != null) {
            tv_title.setText(notificationDb.getTitle());
            tv_content.setText(notificationDb.getText());
            tv_time.setText("(" + FTDateUtils.getYearAndTime(notificationDb.getCreateAt()) + ")");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener, so every click finishes the activity.
        finish();
    }

    @Override
    protected void reInitView() {
        back.setText(getString(R.string.oomi_back));
    }

}
