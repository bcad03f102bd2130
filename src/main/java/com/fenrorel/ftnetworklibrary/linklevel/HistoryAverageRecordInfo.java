package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * One averaged history value.
 */
public class HistoryAverageRecordInfo implements Serializable {
}
