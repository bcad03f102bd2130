/*
 * Holds a configuration entry's status and value as strings. Status can be read and written, while
 * value has only a getter and stays null unless filled from outside.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * The current value of a configuration entry.
 */
public class StatusValueContentInfo implements Serializable {
    private String status;
    private String value;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getValue() {
        return value;
    }
}
