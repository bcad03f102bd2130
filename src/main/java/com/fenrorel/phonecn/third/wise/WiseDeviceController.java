/*
 * Implements the device control interface with no state of its own. Device discovery is handed
 * straight to the static FTP2PCMD.searchWiseDevices call, and its result does not come back
 * through this class.
 */
package com.fenrorel.phonecn.third.wise;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.ftnetworklibrary.linklevel.TPDDeviceInfo;

public class WiseDeviceController implements WiseDeviceControl {

    @Override
    public void play() {

    }

    @Override
    public void getStatus() {

    }

    @Override
    public void searchWises() {
        FTP2PCMD.searchWiseDevices();
    }

    @Override
    public void addWise(TPDDeviceInfo tpdDeviceInfo) {

    }

    @Override
    public void deleteWise() {

    }

    @Override
    public void setLoopMode() {

    }

    @Override
    public void preMusic() {

    }

    @Override
    public void nextMusic() {

    }

    @Override
    public String getCurrentSong() {
        return null;
    }
}
