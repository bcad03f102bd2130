/*
 * ViewModel holding a model string, empty by default, and a room-with-floor record.
 */
package com.fenrorel.phonecn.popumenu.roomdevice.vm;

import android.arch.lifecycle.ViewModel;

import com.fenrorel.phonecn.rx.biz.RoomWithFloorInfo;

public class DeviceGroupVm extends ViewModel {

    private String model="";
    private RoomWithFloorInfo  roomWithFloorInfo;

}
