package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * A device and its child devices with their detail page data.
 */
public class DeviceDetailUIListDTO implements Serializable {
}
