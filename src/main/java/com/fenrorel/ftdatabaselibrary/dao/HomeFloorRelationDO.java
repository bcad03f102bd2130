/*
 * Stored home–floor relation row that exposes only its floor ID for reading.
 */
package com.fenrorel.ftdatabaselibrary.dao;

import litepal.crud.DataSupport;

public class HomeFloorRelationDO extends DataSupport {
    private String floorId;

    public String getFloorId() {
        return floorId;
    }
}
