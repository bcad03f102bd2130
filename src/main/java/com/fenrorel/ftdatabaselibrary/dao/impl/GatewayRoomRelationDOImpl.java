package com.fenrorel.ftdatabaselibrary.dao.impl;

import com.fenrorel.ftdatabaselibrary.dao.GatewayRoomRelationDO;

import java.util.List;

import litepal.crud.DataSupport;

public class GatewayRoomRelationDOImpl {
    /**
     * delete GatewayRoomRelationDO
     *
     * @param deviceUuid deviceUuid
     */
    public synchronized static void deleteGatewayRoomRelationDO(String deviceUuid) {
        // Removes all rows for this deviceUuid; the lock is shared only with this class's other
        // synchronized methods.
        DataSupport.deleteAll(GatewayRoomRelationDO.class, "deviceUuid=?", deviceUuid);
    }

    /**
     * save or update GatewayRoomRelationDO
     *
     * @param grrdo GatewayRoomRelationDO
     */
    public synchronized static void updateGatewayRoomRelationDO(GatewayRoomRelationDO grrdo) {
        // Keyed on deviceUuid alone: an existing gateway row is updated rather than a second room
        // row added.
        if (isGatewayRoomRelationDOExist(grrdo.getDeviceUuid())) {// exist then update
            grrdo.updateAll("deviceUuid=?", grrdo.getDeviceUuid());
        } else {// not exist then save
            grrdo.save();
        }
    }

    /**
     * query if GatewayRoomRelationDO exist
     * @param deviceUuid deviceUuid
     * @return true exist false not exist
     */
    synchronized private static boolean isGatewayRoomRelationDOExist(String deviceUuid) {
        List<GatewayRoomRelationDO> gatewayRoomRelationDOList = DataSupport.where("deviceUuid=?", deviceUuid).find(GatewayRoomRelationDO.class);
        return null != gatewayRoomRelationDOList && !gatewayRoomRelationDOList.isEmpty();
    }
}
