/*
 * Holds an IqInfo and an IqDetailInfo in a ViewModel, so whatever stores them through the setters
 * can read them back after a configuration change recreates the screen. Both start out null.
 */
package com.fenrorel.phonecn.popumenu.automation.module;

import android.arch.lifecycle.ViewModel;

import com.fenrorel.ftnetworklibrary.linklevel.IqDetailInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqInfo;

public class AutomationActionViewModel extends ViewModel {
    private IqInfo iqInfo;
    private IqDetailInfo iqDetailInfo;

    public IqInfo getIqInfo() {
        return iqInfo;
    }

    public void setIqInfo(IqInfo iqInfo) {
        this.iqInfo = iqInfo;
    }

    public IqDetailInfo getIqDetailInfo() {
        return iqDetailInfo;
    }

    public void setIqDetailInfo(IqDetailInfo iqDetailInfo) {
        this.iqDetailInfo = iqDetailInfo;
    }
}
