/*
 * Request body for the confirm_push endpoint in AccountApi. It carries a push task id, a guid and
 * an auid plus two integer fields, all mutable through plain accessors.
 */
package com.fenrorel.ftnetworklibrary.account.linklevel;

public class ConfirmPushForm{
    private String taskId;
    private String guid;
    private String auid;
    /**
     * Boxed Integers stay null until set, so an unset value stays distinct from an explicit 0.
     */
    private Integer receiveMode;
    private Integer opened;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public Integer getReceiveMode() {
        return receiveMode;
    }

    public void setReceiveMode(Integer receiveMode) {
        this.receiveMode = receiveMode;
    }

    public Integer getOpened() {
        return opened;
    }

    public void setOpened(Integer opened) {
        this.opened = opened;
    }
}
