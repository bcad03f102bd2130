/*
 * Form carrying auid, homeId, a mode code and a list of DeviceIqInfo. The four-argument
 * constructor is the only constructor, and it stores the list as passed, so later edits by the
 * caller show up in the form.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.util.List;

public class UpdateIqAndActionDeviceFrom {
    private String auid;//设备唯一标识
    private String homeId;//家庭ID
    /**
     * type is not checked, so a value outside 0 to 2 is kept as is.
     */
    private Integer type;//修改方式,  0--追加(设备已存在的做更新处理)，1--覆盖，2--删除
    private List<DeviceIqInfo> deviceList;//入参为：[]

    public UpdateIqAndActionDeviceFrom(String auid, String homeId, Integer type, List<DeviceIqInfo> deviceList) {
        this.auid = auid;
        this.homeId = homeId;
        this.type = type;
        this.deviceList = deviceList;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public List<DeviceIqInfo> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceIqInfo> deviceList) {
        this.deviceList = deviceList;
    }
}
