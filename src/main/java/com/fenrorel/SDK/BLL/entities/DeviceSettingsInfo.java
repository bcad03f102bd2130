/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.fenrorel.SDK.BLL.entities;

public class DeviceSettingsInfo {
}
