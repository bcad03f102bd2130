/*
 * Room-picker callback: ask to add a room, or report the picked room.
 */
package com.dalraria.dialog.popupwindow;

import com.dalraria.bean.LocationBean;

public interface ChoseRoomCallBackimp {
	void addRoom();
	void choseRoomCallback(LocationBean locationBean);
}
