package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * A device entry of a bypass change.
 */
public class DeviceIqInfoForm implements Serializable {
}
