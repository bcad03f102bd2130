/*
 * Saves IR query keys once per pair of resID and key, and lists the keys stored for one resource.
 */
package com.fenrorel.database.impl;

import com.fenrorel.database.entities.IRQueryKeyInfo;

import java.util.List;

import litepal.crud.DataSupport;

public class IRQueryKeyInfoImpl {

	public static void saveIRQueryKeyInfo(IRQueryKeyInfo key){
		if(!checkIRQueryKeyInfoExist(key)){
			key.save();
		}
	}
	
	public static boolean checkIRQueryKeyInfoExist(IRQueryKeyInfo key){
		// The key is appended to an empty string so it is bound as a text argument.
		List<IRQueryKeyInfo> list = DataSupport.where(" resID=? and key=?",key.getResID(),key.getKey() + "").find(IRQueryKeyInfo.class);
		if(null != list && list.size() > 0){
			return true;
		}
		return false;
	}

	public static List<IRQueryKeyInfo> getIRQueryKeyInfoByResid(String rid) {
		return DataSupport.where("resID=?",rid).find(IRQueryKeyInfo.class);
	}
}
