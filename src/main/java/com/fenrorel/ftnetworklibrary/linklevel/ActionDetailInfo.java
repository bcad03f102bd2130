package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * One part of a device/other action list: its title ("device", "other") and its data, read again
 * through Gson as DeviceActionsInfo or OtherActionsInfoDTO.
 */
public class ActionDetailInfo implements Serializable {
    private String title;
    private Object data;

    public String getTitle() {
        return title;
    }

    public Object getData() {
        return data;
    }
}
