/*
 * Converts a database WidgetAndDeviceInfo row into the UI-side WidgetAndDeviceInfoSerializable by
 * copying its fields one by one.
 */
package com.fenrorel.database.impl;

import com.fenrorel.database.entities.WidgetAndDeviceInfo;
import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;

public class DatabaseUtility {

    /**
     * Only the twelve fields set below are carried over; devGroupID, insertTime and updateTime,
     * which the entity also has, are not copied. A null argument throws NullPointerException at
     * the first getter.
     */
    public WidgetAndDeviceInfoSerializable toSerializable(WidgetAndDeviceInfo widgetAndDeviceInfo){
        WidgetAndDeviceInfoSerializable serializable=new WidgetAndDeviceInfoSerializable();
        serializable.setId(widgetAndDeviceInfo.getId());
        serializable.setRelationID(widgetAndDeviceInfo.getRelationID());
        serializable.setResourceList(widgetAndDeviceInfo.getResourceList());
        serializable.setTemplate(widgetAndDeviceInfo.isTemplate());
        serializable.setSerialNumber(widgetAndDeviceInfo.getSerialNumber());
        serializable.setLearn(widgetAndDeviceInfo.isLearn());
        serializable.setOnDeskTop(widgetAndDeviceInfo.isOnDeskTop());
        serializable.setWidgetID(widgetAndDeviceInfo.getWidgetID());
        serializable.setRelationName(widgetAndDeviceInfo.getRelationName());
        serializable.setIsDelete(widgetAndDeviceInfo.getIsDelete());
        serializable.setDeleteflag(widgetAndDeviceInfo.isDeleteflag());
        serializable.setDeleteTime(widgetAndDeviceInfo.getDeleteTime());
        return serializable;
    }
}
