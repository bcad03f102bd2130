/*
 * Write-only request that pairs a unique id and an Integer type with a latitude and longitude,
 * plus auid.
 */
package com.fenrorel.ftnetworklibrary.request.model;

import java.io.Serializable;

/**
 * Request to store where a home is.
 */
public class UpdateLocationRequest implements Serializable {
    private String auid;
    private String uniqueId;
    private Integer type;
    /**
     * Boxed Double with no range check: for example, a latitude of 95.0 or a longitude of -200.0
     * is stored as given, and an unset value stays null.
     */
    private Double latitude;
    private Double longitude;

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
