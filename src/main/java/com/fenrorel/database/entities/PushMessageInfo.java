/*
 * Stored push message whose id, type and title can only be read, while the boolean read flag can
 * only be set.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class PushMessageInfo extends DataSupport {
    private boolean isRead;
    private int pushMessageId;
    private String pushType;
    private String title;

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public int getPushMessageId() {
        return pushMessageId;
    }

    public String getPushType() {
        return pushType;
    }

    public String getTitle() {
        return title;
    }
}
