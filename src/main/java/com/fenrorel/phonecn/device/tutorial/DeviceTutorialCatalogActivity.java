/*
 * Lists the tutorial sections for one device model and opens the video player for the tapped
 * section. The model comes from the OOMI_DEVICE_MODEL extra of the launching intent, and
 * TutorialResourceUtil turns it into titled sections that TutorialCatalogAdapter shows as rows.
 * Tapping a row passes that section's videos to DeviceTutorialActivity through its static setter
 * and then starts it.
 */
package com.fenrorel.phonecn.device.tutorial;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.intent.ActivityIntent;

import java.util.List;

public class DeviceTutorialCatalogActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, View.OnClickListener{
    private ListView tutorialCatalog;
    private String model;
    private static List<TutorialBeanInfo> datas;
    private TutorialCatalogAdapter catalogAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_catalog_layout);
        tutorialCatalog = (ListView) findViewById(R.id.device_tutorials_list_view);
        tutorialCatalog.setOnItemClickListener(this);
        findViewById(R.id.device_tutorials_back).setOnClickListener(this);
        // getExtras returns null for an intent with no extras, so this activity expects to be
        // started with the model extra set.
        Bundle bundle = getIntent().getExtras();
        model = bundle.getString("OOMI_DEVICE_MODEL");
        datas = TutorialResourceUtil.getVideoDes(this, model);
        catalogAdapter = new TutorialCatalogAdapter(this, datas);
        tutorialCatalog.setAdapter(catalogAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Must run before startActivity, because the player reads the static list in its onCreate.
        DeviceTutorialActivity.setVideoList(datas.get(position).getTutorialBeen());
        ActivityIntent.startActivity(DeviceTutorialCatalogActivity.this, DeviceTutorialActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_tutorials_back:
                finish();
                break;
        }
    }

    @Override
    protected void reInitView() {

    }

}
