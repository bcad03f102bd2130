/*
 * Pairs one auid with a list of UnControllableDeviceForm entries, both null at first. setFormList
 * stores the list object it is given, so later edits by the caller show up in the form.
 */
package com.fenrorel.ftnetworklibrary.linklevel;

import java.util.List;

public class RemoveUncontrollableDeviceForm {
    private String auid;
    private List<UnControllableDeviceForm> formList;

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public List<UnControllableDeviceForm> getFormList() {
        return formList;
    }

    public void setFormList(List<UnControllableDeviceForm> formList) {
        this.formList = formList;
    }
}
