package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;
import java.util.List;

/**
 * The device and other action lists offered when editing a scene or IQ.
 */
public class ActionListDetailInfo implements Serializable {
    private List<ActionDetailInfo> actionDetailInfoList;

    public List<ActionDetailInfo> getActionDetailInfoList() {
        return actionDetailInfoList;
    }
}
