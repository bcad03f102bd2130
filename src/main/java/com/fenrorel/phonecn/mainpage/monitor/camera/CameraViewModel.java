package com.fenrorel.phonecn.mainpage.monitor.camera;

import android.arch.lifecycle.ViewModel;

import java.util.List;

/**
 * The camera list of CameraManagerActivity, kept across recreation and shared with its
 * CameraListFragment (both use the activity's scope).
 */
public class CameraViewModel extends ViewModel {
    private List<CameraEntity> cameras;

    public List<CameraEntity> getCameras() {
        return cameras;
    }

    public void setCameras(List<CameraEntity> cameras) {
        this.cameras = cameras;
    }
}
