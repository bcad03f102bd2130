/*
 * Hosts the camera list screen. On first creation it stores the parcelled camera list from the
 * CAMERA_LIST extra in its ViewModel and pushes CameraListFragment, which reads that ViewModel in
 * its own onCreate, so the ViewModel is set before the fragment is added.
 */
package com.fenrorel.phonecn.mainpage.monitor.camera;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.popumenu.setting.BaseSettingItemActivity;
import com.fenrorel.phonecn.popumenu.setting.FragmentUtil;

import java.util.ArrayList;

public class CameraManagerActivity extends BaseSettingItemActivity {
    public static final String CAMERA_LIST = "CAMERA_LIST";

    @Override
    protected boolean isUseFragmentBackStack() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only when the back stack is empty, so the fragment is not added a second time when
        // the activity is recreated with its fragment already restored.
        if (FragmentUtil.isStackEmpty(getSupportFragmentManager())) {
            ArrayList<CameraEntity> cameras = getIntent().getParcelableArrayListExtra(CAMERA_LIST);
            CameraViewModel model =
                    ViewModelProviders.of(this).get(CameraViewModel.class);
            model.setCameras(cameras);
            FragmentUtil.addFragmentBackStack(getSupportFragmentManager(), R.id.layout_content, CameraListFragment.newInstance(), CameraListFragment.BS_TAG);

        }
    }
}
