/*
 * Holds one push history message: its task id, title, text, creation time and status. Only status
 * can be changed after the object is filled.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * One message of the push history.
 */
public class PushMessageInfo implements Serializable {
    private String taskId;
    private String title;
    private String text;
    /**
     * A boxed Long, so it is null when the data leaves it out, and unboxing it would then throw.
     */
    private Long createAt;
    /**
     * The only field with a setter, so a caller can change a message's status locally.
     */
    private String status;

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public Long getCreateAt() {
        return createAt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
