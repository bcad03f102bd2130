package com.fenrorel.phonecn.bean;

import java.io.Serializable;

/**
 * A point of a monitor chart.
 */
public class ValueBean implements Serializable {
}
