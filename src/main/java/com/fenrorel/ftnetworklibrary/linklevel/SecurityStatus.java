package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Whether the home's alarm is armed (status) and in which mode (type).
 */
public class SecurityStatus implements Serializable {
    private Integer status;
    private Integer type;

    public Integer getStatus() {
        return status;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
