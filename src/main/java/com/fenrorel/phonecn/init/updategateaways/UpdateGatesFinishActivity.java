/*
 * Final screen of the gateway update flow: it shows a done layout whose button leaves for
 * ContentActivity through ActivityIntent.startActivityAndFinish.
 */
package com.fenrorel.phonecn.init.updategateaways;

import android.os.Bundle;
import android.view.View;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.intent.ActivityIntent;
import com.fenrorel.phonecn.mainpage.ContentActivity;

public class UpdateGatesFinishActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_gates_finish);
        findViewById(R.id.update_done).setOnClickListener(v -> ActivityIntent.startActivityAndFinish(this,ContentActivity.class));
    }
}
