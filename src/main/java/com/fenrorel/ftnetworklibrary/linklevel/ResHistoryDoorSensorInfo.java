package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * History of a door sensor.
 */
public class ResHistoryDoorSensorInfo implements Serializable {
}
