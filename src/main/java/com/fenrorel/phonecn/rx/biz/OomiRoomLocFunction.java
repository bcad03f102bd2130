/*
 * Pairs every room with the floor that contains it, giving one RoomWithFloorInfo per room. A null
 * floor list, or a floor whose room list is null, adds nothing, so the result is empty rather than
 * an error. Floors with no rooms produce no pairs at all.
 */
package com.fenrorel.phonecn.rx.biz;

import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.RoomInfo;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class OomiRoomLocFunction implements Function<List<FloorInfo>, List<RoomWithFloorInfo>> {
    @Override
    public List<RoomWithFloorInfo> apply(List<FloorInfo> floorInfos) throws Exception {
        ArrayList<RoomWithFloorInfo> result = new ArrayList<>();
        if (floorInfos != null) {
            for (FloorInfo floorInfo : floorInfos) {
                List<RoomInfo> roomInfos = floorInfo.getRoomList();
                if (roomInfos != null) {
                    for (RoomInfo roomInfo : roomInfos) {
                        result.add(new RoomWithFloorInfo(floorInfo, roomInfo));
                    }
                }
            }
        }
        return result;
    }
}
