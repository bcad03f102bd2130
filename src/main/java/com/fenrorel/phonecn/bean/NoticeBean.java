/*
 * Read-only holder for a pushed notice's summary: message name and type, push type, account rank,
 * account id and task id, all strings with getters and no setters or constructor.
 */
package com.fenrorel.phonecn.bean;

/**
 * The summary of a pushed notice.
 */
public class NoticeBean {
    private String msgName;
    private String msgType;
    private String pushType;
    private String accountRank;
    private String accountId;
    private String taskId;

    public String getMsgName() {
        return msgName;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getPushType() {
        return pushType;
    }

    public String getAccountRank() {
        return accountRank;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getTaskId() {
        return taskId;
    }
}
