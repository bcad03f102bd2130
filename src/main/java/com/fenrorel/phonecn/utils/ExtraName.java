/*
 * Shared string keys whose values match their own names. Interface fields are implicitly public
 * static final, so any class can use ExtraName.roomId and the spelling of each key stays the same
 * everywhere.
 */
package com.fenrorel.phonecn.utils;

public interface ExtraName {
    String roomId = "roomId";
    String bluetoothMac = "bluetoothMac";
    String gatewayAP = "gatewayAP";
    String devUuid = "devUuid";
    String homeId = "homeId";
    String iqId = "iqId";
    String sceneId = "sceneId";
    String actionInfo = "actionInfo";
    String conditionInfo = "conditionInfo";
    String triggerInfo = "triggerInfo";
    String iqInfo = "iqInfo";
    String sceneInfo = "sceneInfo";
    String deviceInfo = "deviceInfo";
    String image = "image";
    String isToDesktop = "isToDesktop";
    String resId = "resId";
    String deskDeviceModelList = "deskDeviceModelList";
}
