/*
 * Mutable holder for an app update query, carrying the device guid, the running app version and
 * the auid.
 */
package com.fenrorel.ftnetworklibrary.request.model;

import android.support.annotation.NonNull;

public class AppUpdateRequest {

    /**
     * 设备全局唯一识别
     */
    private String guid = "";

    /**
     * 当前App版本号
     */
    private String curAppVersion = "";

    /**
     * 用户auid
     */
    private String auid = "";

    public AppUpdateRequest(@NonNull String guid, String curAppVersion, String auid) {
        this.guid = guid;
        this.curAppVersion = curAppVersion;
        this.auid = auid;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getCurAppVersion() {
        return curAppVersion;
    }

    public void setCurAppVersion(String curAppVersion) {
        this.curAppVersion = curAppVersion;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }
}
