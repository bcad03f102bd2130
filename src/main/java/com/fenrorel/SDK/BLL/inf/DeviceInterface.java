package com.fenrorel.SDK.BLL.inf;

import com.fenrorel.SDK.BLL.entities.DeviceSettingsInfo;
import com.fenrorel.SDK.BLL.entities.DeviceShowInfo;
import com.fenrorel.SDK.BLL.entities.DeviceStatusShowInfo;
import com.fenrorel.SDK.BLL.entities.RoomGroupInfo;
import com.fenrorel.database.entities.DeviceDescribe;
import com.fenrorel.nfc.model.info.BaseDevice;

import java.util.ArrayList;

public interface DeviceInterface {

    //if device is exist ,return true
    boolean isExistInSystem(BaseDevice mCurrentBaseDevice);

    //create a device. if device is not exist ,then create the device, other return false;
    boolean createDevice(BaseDevice mCurrentBaseDevice, RoomGroupInfo info);

    //get DeviceShowInfo by right BaseDevice
    DeviceShowInfo getDeviceInfo(BaseDevice mCurrentBaseDevice);

    //get multiType settings in one device
    ArrayList<DeviceSettingsInfo> getDeviceSettings(BaseDevice mCurrentBaseDevice, String Hubuid);

    //get device status
    ArrayList<DeviceStatusShowInfo> getDeviceStatus(BaseDevice mCurrentBaseDevice, String Hubuid);

    //get device describe
    ArrayList<DeviceDescribe> getDeviceDescribe(BaseDevice mCurrentBaseDevice, String Hubuid);

    //use serial number to get device status
    ArrayList<DeviceStatusShowInfo> getDeviceStatusBySN(String mSerialNumber);

    //use device model get device describe
    ArrayList<DeviceDescribe> getDeviceDescribebyModel(String hubuid, String model);

    //use device model to get settings
    ArrayList<DeviceSettingsInfo> getDeviceSettingsInfoByModel(String model);
}
