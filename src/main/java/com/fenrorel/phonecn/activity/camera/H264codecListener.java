/*
 * Callbacks from the video player: percent progress, numeric states and the infrared flag.
 */
package com.fenrorel.phonecn.activity.camera;

public interface H264codecListener {
    void refreshProgressBar(int progress);
    void sendHandlerState(int state);

    void getVideoState(boolean isInfrared);

}
