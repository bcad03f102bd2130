/*
 * Keeps the editing state for one IQ edit screen in an Android ViewModel, so the state lasts as
 * long as the ViewModel and not a single view. The IqInfo, an int status and a filter key string
 * are plain fields that callers set and read directly, with no notification. The IqDetailInfo and
 * the map of ActionListDetailInfo keyed by Integer are each wrapped in LiveData, so observers see
 * every value posted to them.
 */
package com.fenrorel.phonecn.popumenu.automation.iqedit.model;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.fenrorel.ftnetworklibrary.linklevel.ActionListDetailInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqDetailInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqInfo;

import java.util.Map;

public class IQEditViewModel extends ViewModel {

    private IqInfo iqInfo;
    private MutableLiveData<IqDetailInfo> iqDetailInfo;
    private MutableLiveData<Map<Integer, ActionListDetailInfo>> detailInfoMap;
    /**
     * Stays 0 until setLocalStatus is called.
     */
    private int localStatus;
    private String filterKey;

    public IqInfo getIqInfo() {
        return iqInfo;
    }

    public void setIqInfo(IqInfo iqInfo) {
        this.iqInfo = iqInfo;
    }

    public MutableLiveData<IqDetailInfo> getIqDetailInfo() {
        // Built lazily on first call, and each later call returns the same holder, so observers
        // and writers share one instance; it starts with no value, so observers receive nothing
        // until a value is set.
        if (iqDetailInfo == null) {
            iqDetailInfo=new MutableLiveData<>();
        }
        return iqDetailInfo;
    }

    public MutableLiveData<Map<Integer,ActionListDetailInfo>> getDetailInfoMap() {
        // Same lazy pattern as getIqDetailInfo: one shared holder, with no value until something
        // is posted.
        if (detailInfoMap == null) {
            detailInfoMap=new MutableLiveData<>();
        }
        return detailInfoMap;
    }

    public int getLocalStatus() {
        return localStatus;
    }

    public void setLocalStatus(int localStatus) {
        this.localStatus = localStatus;
    }

    public String getFilterKey() {
        return filterKey;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }



}
