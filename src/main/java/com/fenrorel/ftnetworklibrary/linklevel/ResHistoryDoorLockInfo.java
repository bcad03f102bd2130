package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * History of a door lock.
 */
public class ResHistoryDoorLockInfo implements Serializable {
}
