package com.fenrorel.SDK.BLL.inf;

import com.fenrorel.database.entities.WidgetInfo;
import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.nfc.model.info.BaseDevice;

import java.util.ArrayList;
import java.util.List;

public interface WidgetInterface {

    //if device is ondesktop, return true
    boolean isOndesktop(String deviceID, boolean isOndesktop);

    //get the WidgetAndDeviceInfoSerializable list which device in ondesktop
    ArrayList<WidgetAndDeviceInfoSerializable> getWidgetInfoByondesktop(String Hubuid);

    //add a widget info to database
    boolean addModelWidget(WidgetAndDeviceInfoSerializable mCurrentWidgetDeviceInfo);

    //delete a widget info in database
    boolean deleteModelWidget(String model);

    //get all models in widget list
    List<WidgetInfo> getWidgetInfoList();

    // get widget and device info by serial number. return WidgetAndDeviceInfoSerializable list
    List<WidgetAndDeviceInfoSerializable> getWidgetInfoBySN(String serialNumber);

    // get widget by device model. return WidgetInfo list
    List<WidgetInfo> getWidgetInfoByModel(String model);

    // get widget info by deviceID. return WidgetInfo
    List<WidgetInfo> getWidgetInfoByDevcieID(String id);

    // get WidgetAndDeviceInfoSerializable from base device info
    List<WidgetAndDeviceInfoSerializable> getWidgetInfos(BaseDevice mCurrentBaseDevice);

    //if device is not in database ,create this device
    WidgetAndDeviceInfoSerializable addModelWidget(String model);

}
