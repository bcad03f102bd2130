/*
 * Turns an area-gateway response into room/floor pairs, one pair per entry in the response list.
 * Each entry already carries both floor and room fields, so a FloorInfo and a RoomInfo are rebuilt
 * from it, and auid is taken from the area level. A null entry list yields an empty result.
 */
package com.fenrorel.phonecn.rx.biz;

import android.support.annotation.NonNull;

import com.fenrorel.ftnetworklibrary.linklevel.AreaGatewayRSDTO;
import com.fenrorel.ftnetworklibrary.linklevel.FloorInfo;
import com.fenrorel.ftnetworklibrary.linklevel.FloorRoomGatewayRSDTO;
import com.fenrorel.ftnetworklibrary.linklevel.RoomInfo;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class OomiRoomLocFunctionV2 implements Function<AreaGatewayRSDTO, List<RoomWithFloorInfo>> {

    @Override
    public List<RoomWithFloorInfo> apply(AreaGatewayRSDTO areaGatewayRSDTO) throws Exception {

        List<FloorRoomGatewayRSDTO> list = areaGatewayRSDTO.getList();
        ArrayList<RoomWithFloorInfo> result = new ArrayList<>();

        if (list != null) {
            for (FloorRoomGatewayRSDTO floorRoomGatewayRSDTO : list) {
                RoomWithFloorInfo roomWithFloorInfo = convertRoomWithFloorInfo(areaGatewayRSDTO, floorRoomGatewayRSDTO);
                result.add(roomWithFloorInfo);
            }
        }

        return result;
    }

    @NonNull
    private RoomWithFloorInfo convertRoomWithFloorInfo(AreaGatewayRSDTO areaGatewayRSDTO, FloorRoomGatewayRSDTO floorRoomGatewayRSDTO) {
        FloorInfo floorInfo = new FloorInfo();
        floorInfo.setAuid(areaGatewayRSDTO.getAuid());
        // homeId is copied only onto the floor; the room gets auid and floorId but no homeId.
        floorInfo.setHomeId(areaGatewayRSDTO.getHomeId());

        floorInfo.setFloorId(floorRoomGatewayRSDTO.getFloorId());
        floorInfo.setImage(floorRoomGatewayRSDTO.getFloorImage());
        floorInfo.setName(floorRoomGatewayRSDTO.getFloorName());
        floorInfo.setImageUrl(floorRoomGatewayRSDTO.getFloorImageUrl());

        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setAuid(areaGatewayRSDTO.getAuid());

        roomInfo.setFloorId(floorRoomGatewayRSDTO.getFloorId());
        roomInfo.setRoomId(floorRoomGatewayRSDTO.getRoomId());
        roomInfo.setDeviceUuid(floorRoomGatewayRSDTO.getDeviceUuid());
        roomInfo.setBinded(floorRoomGatewayRSDTO.getBinded());
        roomInfo.setName(floorRoomGatewayRSDTO.getRoomName());
        roomInfo.setImage(floorRoomGatewayRSDTO.getRoomImage());
        roomInfo.setImageUrl(floorRoomGatewayRSDTO.getRoomImageUrl());

        return new RoomWithFloorInfo(floorInfo, roomInfo);
    }
}
