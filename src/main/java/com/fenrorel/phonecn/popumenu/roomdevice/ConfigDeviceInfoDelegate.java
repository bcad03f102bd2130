/*
 * Static helpers that build gateway API requests to rename a device, move it to a room, or fetch
 * the room list of the selected home. Each one reads the logged-in account's auid at call time,
 * and the room list calls also read the selected home id. The rename and move calls reduce the
 * response to a Completable. The two room list calls convert the HTTP result and map it to a list
 * of RoomWithFloorInfo.
 */
package com.fenrorel.phonecn.popumenu.roomdevice;

import com.fenrorel.ftdatabaselibrary.dao.impl.AccountDOImpl;
import com.fenrorel.ftdatabaselibrary.dao.impl.HomeInfoDOImpl;
import com.fenrorel.ftnetworklibrary.linklevel.ChangeDeviceInfo;
import com.fenrorel.ftnetworklibrary.linklevel.ChangeDeviceRoomRS;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpConvertFunction;
import com.fenrorel.ftnetworklibrary.rx.OomiHttpNoDataFunction;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.rx.biz.OomiRoomLocFunction;
import com.fenrorel.phonecn.rx.biz.OomiRoomLocFunctionV2;
import com.fenrorel.phonecn.rx.biz.RoomWithFloorInfo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public class ConfigDeviceInfoDelegate {
    /**
     * The request body is built when this method is called, so it carries the auid of whoever is
     * logged in at that moment.
     */
    public static Completable changeDeviceName(String devUuid, String devName){
        ChangeDeviceInfo relationGateway = new ChangeDeviceInfo();
        relationGateway.setDeviceUuid(devUuid);
        relationGateway.setActive(1);
        relationGateway.setDeviceName(devName);
        relationGateway.setAuid(AccountDOImpl.getLoginAccountAuid());
        return RetrofitUtil.getInstance().createGatewayApi()
                .updateDeviceInfo(relationGateway)
                .flatMapCompletable(new OomiHttpNoDataFunction());
    }

    /**
     * Same shape as changeDeviceName, but it sends a room id instead of a name to
     * updateDeviceRoomRs.
     */
    public static Completable changeDeviceRoom(String devUuid, String roomId){
        ChangeDeviceRoomRS devRoom = new ChangeDeviceRoomRS();
        devRoom.setActive(1);
        devRoom.setDeviceUuid(devUuid);
        devRoom.setRoomId(roomId);
        devRoom.setAuid(AccountDOImpl.getLoginAccountAuid());
        return RetrofitUtil.getInstance().createGatewayApi()
                .updateDeviceRoomRs(devRoom)
                .flatMapCompletable(new OomiHttpNoDataFunction());
    }

    public static Observable<List<RoomWithFloorInfo>> getRoomList(){
        HashMap<String, String> map = new HashMap<>();
        map.put("homeId", HomeInfoDOImpl.getSelectHomeId());
        map.put("auid", AccountDOImpl.getLoginAccountAuid());
        return RetrofitUtil.getInstance().createGatewayApi()
                .getRoomGatewayRS(map)
                .map(new OomiHttpConvertFunction<>())
                .map(new OomiRoomLocFunction());
    }

    /**
     * Sends the same homeId and auid parameters as getRoomList, but to getRoomGatewayRelation,
     * with OomiRoomLocFunctionV2 as the last mapping step.
     */
    public static Observable<List<RoomWithFloorInfo>> getRoomListV2(){
        HashMap<String, String> param = new HashMap<>();
        param.put("homeId", HomeInfoDOImpl.getSelectHomeId());
        param.put("auid", AccountDOImpl.getLoginAccountAuid());
        return RetrofitUtil.getInstance().createGatewayApi()
                .getRoomGatewayRelation(param)
                .map(new OomiHttpConvertFunction<>())
                .map(new OomiRoomLocFunctionV2());
    }
}
