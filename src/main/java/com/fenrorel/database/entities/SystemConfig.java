/*
 * Named configuration value with insert and update times, all as text. Only configValue can be
 * read back. The name and both times can only be set, and the times take whatever format callers
 * pass.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class SystemConfig extends DataSupport {
    private String configValue;
    private String configName;
    private String insertTime;
    private String updateTime;

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
