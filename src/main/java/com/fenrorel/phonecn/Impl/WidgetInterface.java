/*
 * Declares the two sources of a device's widget list, built-in templates and stored entries, both
 * returned as serializable UI objects.
 */
package com.fenrorel.phonecn.Impl;

import com.fenrorel.entities.ui.WidgetAndDeviceInfoSerializable;
import com.fenrorel.nfc.model.info.BaseDevice;

import java.util.List;

public interface WidgetInterface {
    List<WidgetAndDeviceInfoSerializable> getTemplateWidget(BaseDevice by_device);
    List<WidgetAndDeviceInfoSerializable> getRemoteWidget(BaseDevice by_device);
}
