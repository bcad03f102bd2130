/*
 * Carries one row of the left-hand list on an automation edit screen. An int view type decides how
 * the row is drawn, and the row carries a name, a unique id and whichever of device, IR
 * controller, additional-info DTO or location data fits that type. Every field is a plain property
 * with a getter and setter, and nothing here checks the fields against each other.
 */
package com.fenrorel.phonecn.popumenu.automation.iqedit.model;

import com.fenrorel.ftnetworklibrary.linklevel.DeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IRControllerInfo;
import com.fenrorel.ftnetworklibrary.linklevel.TriConActAdditionalInfoDTO;

public class LeftEditConvertData {

    /**
     * View types start at 1, so an unset viewType, which is 0 by int default, matches none of
     * them.
     */
    public static final int VIEW_TYPE_LOCATION =1;
    public static final int VIEW_TYPE_TEXT =2;
    public static final int VIEW_TYPE_DEVICE =3;
    public static final int VIEW_TYPE_IR =4;
    public static final int VIEW_TYPE_OTHER =5;


    private String uniqueId;
    private int viewType;
    private String name;
    /**
     * Each payload field has its own setter, and nothing clears the others or checks them against
     * viewType. The caller must set the one that matches the row type, and any payload left unset
     * reads as null.
     */
    private DeviceInfo deviceInfo;
    private IRControllerInfo irControllerInfo;
    private TriConActAdditionalInfoDTO triConActAdditionalInfoDTO;
    private LocationBean locationBean;


    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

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

    public LocationBean getLocationBean() {
        return locationBean;
    }

    public void setLocationBean(LocationBean locationBean) {
        this.locationBean = locationBean;
    }


}
