/*
 * Stored resource–device relation row; of its three IDs, only resId has a getter.
 */
package com.fenrorel.ftdatabaselibrary.dao;

import litepal.crud.DataSupport;

public class ResDeviceRelationDO extends DataSupport {
    private String resId;
    private String deviceUuid;
    private String resTypeId;

    public String getResId() {
        return resId;
    }
}
