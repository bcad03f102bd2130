/*
 * Immutable set of identifiers that locate one device: the creating user, home, floor, room and
 * device UUID. Values are staged on a Builder through chained setters and copied once into final
 * fields by build, so a built request never changes even if the builder is reused. Unset values
 * arrive as null, and nothing checks them.
 */
package com.fenrorel.ftnetworklibrary.request.model;

public class DeviceBaseArgsRequest {

    /** 创建用户 */
    private final String auid;

    /** 家庭ID */
    private final String homeId;

    /** 楼层ID */
    private final String floorId;

    /** 设备UUID */
    private final String deviceUuid;

    /** 房间ID */
    private final String roomId;

    /**
     * Private, so build is the only way to create an instance. Each final field must be assigned
     * here for the class to compile.
     */
    private DeviceBaseArgsRequest(Builder builder){
        this.auid = builder.auid;
        this.homeId = builder.homeId;
        this.floorId = builder.floorId;
        this.deviceUuid = builder.deviceUuid;
        this.roomId = builder.roomId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getAuid() {
        return auid;
    }

    public String getHomeId() {
        return homeId;
    }

    public String getFloorId() {
        return floorId;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public String getRoomId() {
        return roomId;
    }

    public static class Builder {

        private String auid;
        private String homeId;
        private String floorId;
        private String deviceUuid;
        private String roomId;

        public Builder auid(String auid) {
            this.auid = auid;
            return this;
        }

        public Builder homeId(String homeId) {
            this.homeId = homeId;
            return this;
        }

        public Builder floorId(String floorId) {
            this.floorId = floorId;
            return this;
        }

        public Builder deviceUuid(String deviceUuid) {
            this.deviceUuid = deviceUuid;
            return this;
        }


        public Builder roomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        /**
         * Each call returns a new request holding the builder's values at that moment.
         */
        public DeviceBaseArgsRequest build(){
            return new DeviceBaseArgsRequest(this);
        }

    }
}
