package com.fenrorel.SDK.BLL.inf;

import com.fenrorel.SDK.BLL.entities.DeviceShowInfo;
import com.fenrorel.SDK.BLL.entities.IQGroupInfo;
import com.fenrorel.SDK.BLL.entities.IQShowInfo;

import java.util.ArrayList;

public interface IQInterface {
    public static final String TRIGGER  = "1";
    public static final String CONDITION  = "2";
    public static final String ACTION  = "3";
    /**
     * get IQ group info
     * @return IQGroupInfo
     */
    ArrayList<IQGroupInfo> getIQGroupList();

    /**
     * get device info by IQ id
     *
     * @param iqID Using the id to IQGroupInfo, set IQGroupInfo iqGroupId
     * @return DeviceShowInfo
     */
    ArrayList<DeviceShowInfo> getDeviceListByIQID(String iqID, String deviceRole);

    /**
     * get IQ info by content
     *
     * @param content content to search
     * @return IQShowInfo
     */
    ArrayList<IQShowInfo> queryIQByName(String content);

}
