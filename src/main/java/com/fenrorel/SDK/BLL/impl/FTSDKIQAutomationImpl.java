/*
 * Saves a user's new ordering of IQ items, IQ groups, triggers and conditions. Each method numbers
 * its list from 1 in iteration order and writes that number with LitePal updateAll to the rows
 * whose key matches. Only updateIQOrder also sends a command to the peer, after all its local
 * writes.
 */
package com.fenrorel.SDK.BLL.impl;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DeviceShowInfo;
import com.fenrorel.SDK.BLL.entities.IQGroupInfo;
import com.fenrorel.SDK.BLL.entities.IQShowInfo;
import com.fenrorel.database.entities.ConditionInfo;
import com.fenrorel.database.entities.IQInfo;
import com.fenrorel.database.entities.TriggerInfo;

import java.util.ArrayList;

public class FTSDKIQAutomationImpl {
	
	/**
	 * 更新IQ顺序
	 * @param iQShowInfo
	 */
	public static void updateIQOrder(IQGroupInfo iQShowInfo){
		// The index is incremented before use, so the first IQ gets 1; three IQs get 1, 2 and 3.
		int index = 0;
		for (IQShowInfo info : iQShowInfo.getIQInfo()) {
			index = index + 1;
			// A fresh entity carries only the columns to change, and updateAll applies them to
			// every row with the matching IQId.
			IQInfo iqInfo = new IQInfo();
			iqInfo.setOrderID(index);
			// Also writes the group ID, so an IQ dragged into another group is stored under that
			// group.
			iqInfo.setIqGroupID(iQShowInfo.getId());
			iqInfo.updateAll("IQId=?", info.getIqId());
		}
		// Sent only after every local row has been renumbered.
		FTP2PCMD.moveIQ(iQShowInfo);
	}
	
	/**
	 * 更新IQ分组顺序
	 * @param iqGroups
	 */
	public static void updateIQGroupOrder(ArrayList<IQGroupInfo> iqGroups){
		int index = 0;
		for (IQGroupInfo iqGroup : iqGroups) {
			index = index + 1;
			// Fully qualified because the database entity has the same simple name as the list
			// entity being read; nothing is sent to the peer.
			com.fenrorel.database.entities.IQGroupInfo temp = new com.fenrorel.database.entities.IQGroupInfo();
			temp.setOrderID(index);
			temp.updateAll("iqGroupID=?", iqGroup.getId());
		}
	}
	
	/**
	 * 更新IQ触发器顺序
	 * @param deviceInfos
	 */
	public static void updateIQTriggerOrder(ArrayList<DeviceShowInfo> deviceInfos){
		int index = 0;
		for (DeviceShowInfo deviceInfo : deviceInfos) {
			index = index + 1;
			TriggerInfo triggerInfo = new TriggerInfo();
			triggerInfo.setOrderId(index);
			// Rows are matched by trigger ID, so a DeviceShowInfo with no trigger ID updates no
			// rows.
			triggerInfo.updateAll("triggerID=?", deviceInfo.getTriggerID());
		}		
	}
	
	/**
	 * 更新IQ条件顺序
	 * @param deviceInfos
	 */
	public static void updateIQConditionOrder(ArrayList<DeviceShowInfo> deviceInfos){
		int index = 0;
		for (DeviceShowInfo deviceInfo : deviceInfos) {
			index = index + 1;
			ConditionInfo conditionInfo = new ConditionInfo();
			conditionInfo.setOrderID(index);
			// Same 1-based numbering as the trigger list, keyed by condition ID instead.
			conditionInfo.updateAll("conditionID=?", deviceInfo.getConditionID());
		}		
	}

}
