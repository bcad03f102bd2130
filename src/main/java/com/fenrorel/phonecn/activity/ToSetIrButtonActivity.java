/*
 * Dialog saying the IR button is not assigned. The content view and listeners are set up in
 * reInitView. OK opens DestinationActivity in com.fenrorel.phonecn with the notification's content
 * as "myurl". Taps on the top or bottom area just dismiss.
 */
package com.fenrorel.phonecn.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.Message.FTNotificationMessage;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;

public class ToSetIrButtonActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void reInitView() {
        setContentView(R.layout.dialog_ok);

        TextView textView_ok = (TextView) findViewById(R.id.textView_ok);
        textView_ok.setText(getString(R.string.ok_1));
        textView_ok.setOnClickListener(this);


        ((TextView) findViewById(R.id.textView_content)).setText(getResources().getString(R.string.ir_botton_not_assgin));


        findViewById(R.id.top_view).setOnClickListener(this);
        findViewById(R.id.bottom_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Both outside areas dismiss without any further action.
            case R.id.bottom_view:
                finish();
                break;
            case R.id.top_view:
                finish();
                break;
            case R.id.textView_ok:
                // Targets the activity by explicit package and class name.
                ComponentName comp = new ComponentName("com.fenrorel.phonecn", "org.apache.cordova.ftbasicfunction.DestinationActivity");
                Intent destinationIntent = new Intent();
                destinationIntent.setComponent(comp);
                destinationIntent.setAction("android.intent.action.VIEW");
                // FLAG_ACTIVITY_NEW_TASK is needed because the start goes through
                // FTManagers.context, which may not be an activity context.
                destinationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Requires the launching intent to carry a serialized FTNotificationMessage under
                // "FTNotificationMessage"; its content becomes the URL extra.
                destinationIntent.putExtra("myurl", ((FTNotificationMessage) getIntent().getSerializableExtra("FTNotificationMessage")).content);
                FTManagers.context.startActivity(destinationIntent);

                finish();
                break;
        }
    }
}
