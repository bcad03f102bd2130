/*
 * Carries a drag's payload and a removal flag as local state; DragStatusHelper sets the flag on
 * enter and clears it on exit.
 */
package com.fenrorel.drag;

public class DragInfo<T> {
    private T info;
    private boolean needRemove;

    public T getInfo() {
        return info;
    }

    public void setInfo(T info) {
        this.info = info;
    }

    public boolean isNeedRemove() {
        return needRemove;
    }

    public void setNeedRemove(boolean needRemove) {
        this.needRemove = needRemove;
    }
}
