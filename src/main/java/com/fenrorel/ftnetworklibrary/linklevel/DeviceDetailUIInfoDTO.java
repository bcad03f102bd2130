package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Custom data of a device's detail page configuration.
 */
public class DeviceDetailUIInfoDTO implements Serializable {
}
