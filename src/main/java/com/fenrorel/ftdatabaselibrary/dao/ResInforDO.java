/*
 * Stored resource record that exposes only its resource ID for reading.
 */
package com.fenrorel.ftdatabaselibrary.dao;

import litepal.crud.DataSupport;

public class ResInforDO extends DataSupport {
    private String resId;

    public String getResId() {
        return resId;
    }
}
