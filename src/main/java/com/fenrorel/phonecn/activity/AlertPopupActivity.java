/*
 * Shows a one-button "alert triggered" dialog for an automation or a scene, using the "name" and
 * "popupID" extras from the launching intent. Pressing OK reports the popup id through
 * FTNotificationMessageImpl and then closes the activity.
 */
package com.fenrorel.phonecn.activity;

import android.view.View;
import android.widget.TextView;

import com.fenrorel.Message.FTNotificationMessageImpl;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;

public class AlertPopupActivity extends BaseActivity implements View.OnClickListener{

    private String popupID;

    @Override
    protected void reInitView() {
        setContentView(R.layout.dialog_ok_title);
        String name = getIntent().getStringExtra("name");
        popupID = getIntent().getStringExtra("popupID");

        TextView title = findViewById(R.id.textView_title);
        title.setText(getString(R.string.alert_triggered));
        TextView textView = findViewById(R.id.textView_content);
        TextView btOk = findViewById(R.id.bt_ok);
        btOk.setOnClickListener(this);
        // The popup kind is found by substring match on popupID. If popupID is null or contains
        // neither "automation" nor "scene", the content text keeps whatever the layout sets.
        if (popupID != null && popupID.contains("automation")){
            textView.setText(name + " "+getString(R.string.alert_triggered_content));
        }else if (popupID != null && popupID.contains("scene")){
            textView.setText(name + " "+getString(R.string.alert_triggered_content_scene));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_ok:
                // Concatenating with "" turns a null popupID into the string "null" instead of
                // passing null.
                FTNotificationMessageImpl.sendPopupAlertAutomation("AlertPopupType","" + popupID,null);
                finish();
                break;
        }
    }
}
