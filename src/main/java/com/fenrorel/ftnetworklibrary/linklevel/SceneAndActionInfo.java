/*
 * Mutable record of one scene action: the scene and operation ids, a unique id, type, active and
 * order values, an info object of caller-chosen type T, and a list of ActionInfo. T fixes info's
 * type only at compile time; the object does not check it at run time.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;
import java.util.List;

/**
 * One action of a scene with the device or IR controller (info) it drives.
 */
public class SceneAndActionInfo<T> implements Serializable {
    private String sceneId;
    private String operationId;
    private String uniqueId;
    private Integer operationType;
    private Integer active;
    /**
     * Write-only: setOrder stores it, but no getter here returns it.
     */
    private Integer order;
    /**
     * Typed only at compile time: because of erasure, a raw SceneAndActionInfo, such as each
     * element of SceneDetailInfo's list, gives no check that info has the expected class, so a
     * wrong cast fails where getInfo's result is used.
     */
    private T info;
    /**
     * Stored by reference. Java serialization of this object succeeds only if info's runtime class
     * and every list element are serializable; T has no Serializable bound, so a failure appears
     * only at run time.
     */
    private List<ActionInfo> list;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public Integer getOperationType() {
        return operationType;
    }

    public void setOperationType(Integer operationType) {
        this.operationType = operationType;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public T getInfo() {
        return info;
    }

    public void setInfo(T info) {
        this.info = info;
    }

    public List<ActionInfo> getList() {
        return list;
    }

    public void setList(List<ActionInfo> list) {
        this.list = list;
    }
}
