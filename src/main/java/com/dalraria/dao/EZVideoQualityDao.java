package com.dalraria.dao;

import com.dalraria.application.EZApplication;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZCameraInfo;

/**
 * Changes a camera's picture quality on the camera cloud, off the main thread; the camera info the
 * page holds takes the new level at once.
 */
public class EZVideoQualityDao {

    public void setQualityMode(final EZConstants.EZVideoLevel mode, final EZCameraInfo cameraInfo) {
        if (mode == null || cameraInfo == null) {
            return;
        }
        cameraInfo.setVideoLevel(mode.getVideoLevel());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EZApplication.getOpenSDK().setVideoLevel(cameraInfo.getDeviceSerial(), cameraInfo.getCameraNo(), mode.getVideoLevel());
                } catch (BaseException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
