/*
 * Holds two instance methods and no state: connectCube does nothing, and createDevice dereferences
 * the base device and its model, so a null anywhere in that chain throws NullPointerException.
 */
package com.fenrorel.SDK.BLL.impl;

import com.fenrorel.SDK.BLL.entities.DeviceBasicInfo;

public class CubeImpl {

    public void connectCube(){
    }


    public void createDevice(DeviceBasicInfo deviceBasicInfo){
        deviceBasicInfo.getBaseDevice().getModel().equals("FT101");
    }




}
