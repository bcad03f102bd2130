/*
 * Mutable holder for one row of the scene action list. The viewType tells a reader which of the
 * other fields to use. No setter checks that the field matching the viewType is set, or that the
 * others are empty.
 */
package com.fenrorel.phonecn.popumenu.scenes.bean;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IRControllerInfo;
import com.fenrorel.ftnetworklibrary.linklevel.TriConActAdditionalInfoDTO;

/**
 * A row of the scene action list: viewType 1 a location header, 2 a control (a device, an IR
 * controller or an other action named by subTitle), 3 a text header.
 */
public class LeftEditData {
    /**
     * Expected to be 1, 2 or 3 as described above, but any int is stored unchecked.
     */
    private int viewType;
    private String name;
    private String subTitle;
    /**
     * The three control sources below may each be null; getters return the exact object last
     * passed to the setter.
     */
    private DeviceInfo deviceInfo;
    private IRControllerInfo irControllerInfo;
    /**
     * This object can stand in for the row's control when it is neither a device nor an IR
     * controller; subTitle then names that action.
     */
    private TriConActAdditionalInfoDTO triConActAdditionalInfoDTO;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public IRControllerInfo getIrControllerInfo() {
        return irControllerInfo;
    }

    public void setIrControllerInfo(IRControllerInfo irControllerInfo) {
        this.irControllerInfo = irControllerInfo;
    }

    public TriConActAdditionalInfoDTO getTriConActAdditionalInfoDTO() {
        return triConActAdditionalInfoDTO;
    }

    public void setTriConActAdditionalInfoDTO(TriConActAdditionalInfoDTO triConActAdditionalInfoDTO) {
        this.triConActAdditionalInfoDTO = triConActAdditionalInfoDTO;
    }
}
