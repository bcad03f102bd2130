package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * One special field value of a device the gateway does not control.
 */
public class ValueForm implements Serializable {
}
