package com.fenrorel.ftnetworklibrary.linklevel;

import java.io.Serializable;

/**
 * Where a home is on the map.
 */
public class HomeLocationInfo implements Serializable {
    private Double latitude;
    private Double longitude;

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
