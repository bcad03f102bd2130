package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * History of a switch.
 */
public class ResHistoryBinarySwitchInfo implements Serializable {
}
