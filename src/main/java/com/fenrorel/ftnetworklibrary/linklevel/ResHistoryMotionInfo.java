package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * History of a motion sensor.
 */
public class ResHistoryMotionInfo implements Serializable {
}
