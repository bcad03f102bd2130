/*
 * Plain holder of six values for one action, read and written only through its getters and
 * setters; nothing is checked or converted, so each value comes back exactly as it was stored.
 */
package com.fenrorel.linklevel.entities;

/**
 * One action of a scene or IQ on one resource, as the gateway sends and takes it.
 */
public class ActionInfo {
    private String actionName;
    private String actionObjectID;
    private String actionContent;
    private String operationID;
    /**
     * order is a primitive int, so an action whose order was never set reports 0 rather than null.
     */
    private int order;
    /**
     * isActive is kept as text rather than a boolean, so any string, or null, can be stored.
     */
    private String isActive;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionObjectID() {
        return actionObjectID;
    }

    public void setActionObjectID(String actionObjectID) {
        this.actionObjectID = actionObjectID;
    }

    public String getActionContent() {
        return actionContent;
    }

    public void setActionContent(String actionContent) {
        this.actionContent = actionContent;
    }

    public String getOperationID() {
        return operationID;
    }

    public void setOperationID(String operationID) {
        this.operationID = operationID;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
