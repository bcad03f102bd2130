/*
 * A plain holder that groups a floor, a room and a device record into one item. Its public fields
 * stay null until a caller assigns them.
 */
package com.fenrorel.phonecn.popumenu.setting.gateway;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceFloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.DeviceRoomInfo;

public class GatewayAdapterView {
    public DeviceFloorInfo deviceFloorInfo;
    public DeviceRoomInfo deviceRoomInfo;
    public DeviceInfo deviceInfo;
}
