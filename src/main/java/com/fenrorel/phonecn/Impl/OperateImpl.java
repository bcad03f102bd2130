/*
 * Saves an OperateInfo only when SceneDatabaseImpl reports that no operation with its ID exists;
 * returns true only if that save succeeds.
 */
package com.fenrorel.phonecn.Impl;

import com.fenrorel.database.entities.OperateInfo;
import com.fenrorel.database.impl.SceneDatabaseImpl;

public class OperateImpl implements OperateInterface {

	@Override
	public boolean createOperate(OperateInfo operateInfo) {
		if (!SceneDatabaseImpl.checkOperateExist(operateInfo.getOperateId())) {
			if(operateInfo.save()) {
				return true;
			}
		}
		return false;
	}
}
