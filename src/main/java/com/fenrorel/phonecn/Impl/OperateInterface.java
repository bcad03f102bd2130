/*
 * Contract for creating an operation record and reporting success as a boolean.
 */
package com.fenrorel.phonecn.Impl;

import com.fenrorel.database.entities.OperateInfo;

public interface OperateInterface {

	//添加
	boolean createOperate(OperateInfo operateInfo);
}
