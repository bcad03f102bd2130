/*
 * One step of a scene or IQ action list, linking an operation to the object it acts on and adding
 * a name, content, type, active value and position. The operation ID, object ID, content and type
 * can be read back. The name, active value and order are write-only here.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * One action of a scene or IQ: the operation it belongs to, the target object and its content.
 */
public class ActionInfo implements Serializable {
    private String operationId;
    private String actionObjectId;
    private String actionName;
    private String actionContent;
    /**
     * The Integer fields here are boxed, so a type, active value or order that is never set is
     * null, not 0.
     */
    private Integer actionType;
    private Integer active;
    private Integer order;

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public String getActionObjectId() {
        return actionObjectId;
    }

    public void setActionObjectId(String actionObjectId) {
        this.actionObjectId = actionObjectId;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionContent() {
        return actionContent;
    }

    public void setActionContent(String actionContent) {
        this.actionContent = actionContent;
    }

    public Integer getActionType() {
        return actionType;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }
}
