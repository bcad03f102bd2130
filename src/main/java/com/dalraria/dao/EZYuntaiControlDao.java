/*
 * Sends pan/tilt commands for one camera to the camera cloud. Each public method queues one START
 * or STOP command through control. All of those commands run on one worker thread that every
 * instance shares, so commands from any camera go out in the order they were issued. A slow or
 * failing call holds back every command queued behind it.
 */
package com.dalraria.dao;

import com.dalraria.application.EZApplication;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZCameraInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pan/tilt (PTZ) commands for one camera: each direction starts turning on press and stops on
 * release. The cloud calls run one after another off the main thread, so a stop never overtakes its
 * start.
 */
public class EZYuntaiControlDao {
    /**
     * This executor is static and single-threaded, so it serialises commands across all instances
     * and its thread is never shut down here.
     */
    private static final ExecutorService PTZ = Executors.newSingleThreadExecutor();
    private final EZCameraInfo cameraInfo;

    public EZYuntaiControlDao(EZCameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    /**
     * The camera's serial and channel number are read when the task runs, not when it is queued.
     * The speed is always the SDK default. A BaseException is printed and that one command is
     * dropped, with no retry.
     */
    private void control(final EZConstants.EZPTZCommand command, final EZConstants.EZPTZAction action) {
        PTZ.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    EZApplication.getOpenSDK().controlPTZ(cameraInfo.getDeviceSerial(), cameraInfo.getCameraNo(),
                            command, action, EZConstants.PTZ_SPEED_DEFAULT);
                } catch (BaseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each START method has a matching Stop method that sends the same direction command and
     * differs only in the action.
     */
    public void toTheLeft() {
        control(EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTART);
    }

    public void toTheLeftStop() {
        control(EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTOP);
    }

    public void toTheRight() {
        control(EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTART);
    }

    public void toTheRightStop() {
        control(EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTOP);
    }

    public void toTheUp() {
        control(EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTART);
    }

    public void toTheUpStop() {
        control(EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTOP);
    }

    public void toTheDown() {
        control(EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTART);
    }

    public void toTheDownStop() {
        control(EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTOP);
    }
}
