/*
 * Saves a user's new ordering of scenes, scene groups and scene operations. Each list is numbered
 * from 1 in iteration order, and the number is written with LitePal updateAll to rows matched by
 * their key. Only updateSceneOrder also sends a command, after its local writes.
 */
package com.fenrorel.SDK.BLL.impl;

import com.fenrorel.P2P.cmd.FTP2PCMD;
import com.fenrorel.SDK.BLL.entities.DeviceShowInfo;
import com.fenrorel.SDK.BLL.entities.SceneGroupInfo;
import com.fenrorel.SDK.BLL.entities.SceneShowInfo;
import com.fenrorel.database.entities.OperateInfo;
import com.fenrorel.database.entities.SceneInfo;

import java.util.ArrayList;

public class FTSDKSceneAndActionImpl {

	/**
	 * 更新场景顺序
	 * @param sceneShowInfo
	 */
	public static void updateSceneOrder(SceneGroupInfo sceneShowInfo) {
		// The first scene gets 1. The group ID is written as well, so a scene moved into this
		// group is stored under it.
		int index = 0;
		for (SceneShowInfo info : sceneShowInfo.getSceneInfo()) {
			index = index + 1;
			SceneInfo sceneInfo = new SceneInfo();
			sceneInfo.setOrderID(index);
			sceneInfo.setSceneGroupID(sceneShowInfo.getId());
			sceneInfo.updateAll("sceneID=?", info.getSceneID());
		}

		// Sent only after every scene row in the group has been renumbered.
		FTP2PCMD.moveScene(sceneShowInfo);



	}

	/**
	 * 更新场景分组顺序
	 * @param roomGroupInfos
	 */
	public static void updateSceneGroupOrder(ArrayList<SceneGroupInfo> roomGroupInfos){
		int index = 0;
		for (SceneGroupInfo sceneGroupInfo : roomGroupInfos) {
			index = index + 1;
			// Fully qualified because the database entity shares its simple name with the list
			// entity being read; nothing is sent to the peer.
			com.fenrorel.database.entities.SceneGroupInfo  temp = new com.fenrorel.database.entities.SceneGroupInfo();
			temp.setOrderID(index);
			temp.updateAll("sceneGroupID=?", sceneGroupInfo.getId());
		}		
	}

	/**
	 * 更新场景动作顺序
	 * @param deviceShowInfos
	 */
	public static void updateSceneOperateOrder(ArrayList<DeviceShowInfo> deviceShowInfos){
		int index = 0;
		for (DeviceShowInfo info : deviceShowInfos) {
			index = index + 1;
			OperateInfo operateInfo = new OperateInfo();
			operateInfo.setOrderID(index);
			// Rows are matched by operation ID, so each DeviceShowInfo must carry the ID of its
			// operation row for its new order to be stored.
			operateInfo.updateAll("operateId=?", info.getOperateID());
		}		
	}
}
