/*
 * Shows the add-success layout and closes itself when the Done view is tapped; it keeps no state
 * and reads no intent extras.
 */
package com.fenrorel.phonecn.tuya;

import android.os.Bundle;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;

public class TuyaAddSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tuya_success);
        findViewById(R.id.tvDone).setOnClickListener(v -> finish());
    }
}
