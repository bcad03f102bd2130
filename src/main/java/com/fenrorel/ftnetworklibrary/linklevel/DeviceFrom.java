/*
 * Carries nine string fields for one device, among them ids, model, sn, Bluetooth MAC, node id and
 * addInfor, through plain getters and setters; none has a default, so each reads null until set,
 * and none is checked for format or length.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

public class DeviceFrom {
    private String auid;
    private String deviceUuid;
    private String model;
    private String sn;
    /**
     * Kept as text exactly as given; no MAC format is parsed or normalized, so case and separators
     * stay as the caller set them.
     */
    private String bluetoothMac;
    /**
     * homeId and gatewayHomeId are stored separately; nothing here requires them to match or keeps
     * one in step with the other.
     */
    private String homeId;
    private String gatewayHomeId;
    private String nodeId;
    private String addInfor;

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getGatewayHomeId() {
        return gatewayHomeId;
    }

    public void setGatewayHomeId(String gatewayHomeId) {
        this.gatewayHomeId = gatewayHomeId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getAddInfor() {
        return addInfor;
    }

    public void setAddInfor(String addInfor) {
        this.addInfor = addInfor;
    }
}
