/*
 * Immutable description of a device to add: its home, floor and room, its identity, model and
 * versions, its display name and images, and the add-step data. Callers set values on a Builder
 * through chained calls and then call build, which copies every builder field into the final
 * fields of a new request. After build the request cannot change, but the builder stays usable:
 * changing it and building again yields a second, separate request. No step checks for missing or
 * empty values, so any field never set is null in the result.
 */
package com.fenrorel.ftnetworklibrary.request.model;

public class AddTPDDeviceRequest {
    /**
     * These final fields are assigned only in the private constructor, so instances come only from
     * Builder.build.
     */
    private final String auid;
    private final String deviceName;
    private final String image;
    /** 远程图片URL请求路径 */
    private final String imageUrl;
    private final String model;
    /** 添加设备步骤信息(添加设备需要) */
    private final String addInfor;

    private final String homeId;
    private final String floorId;
    private final String roomId;
    private final String deviceUuid;
    private final String modelName;
    private final String swVersion;
    private final String hwVersion;
    /**
     * Integer rather than int, so an unset manufacturer is null instead of 0.
     */
    private final Integer manufacturer;

    /**
     * Copies all fourteen fields one by one. A field added to the class must also be added to
     * Builder and copied here, or the class will not compile, because every final field must be
     * assigned.
     */
    private AddTPDDeviceRequest(Builder builder) {
        this.auid = builder.auid;
        this.deviceName = builder.deviceName;
        this.image = builder.image;
        this.imageUrl = builder.imageUrl;
        this.model = builder.model;
        this.addInfor = builder.addInfor;
        this.homeId = builder.homeId;
        this.floorId = builder.floorId;
        this.roomId = builder.roomId;
        this.deviceUuid = builder.deviceUuid;
        this.modelName = builder.modelName;
        this.swVersion = builder.swVersion;
        this.hwVersion = builder.hwVersion;
        this.manufacturer = builder.manufacturer;
    }

    /**
     * Each call returns a new Builder with every field null.
     */
    public static Builder builder(){
        return new Builder();
    }

    public String getAuid() {
        return auid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getModel() {
        return model;
    }

    public String getAddInfor() {
        return addInfor;
    }

    public String getHomeId() {
        return homeId;
    }

    public String getFloorId() {
        return floorId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public String getModelName() {
        return modelName;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public Integer getManufacturer() {
        return manufacturer;
    }

    /**
     * Mutable staging area with one field per request field. Each setter stores its argument and
     * returns this so calls chain, e.g. builder().homeId(h).roomId(r).build().
     */
    public static class Builder{
        private String auid;
        private String deviceName;
        private String image;
        private String imageUrl;
        private String model;
        private String addInfor;
        private String homeId;
        private String floorId;
        private String roomId;
        private String deviceUuid;
        private String modelName;
        private String swVersion;
        private String hwVersion;
        private Integer manufacturer;

        public Builder auid(String auid) {
            this.auid = auid;
            return this;
        }

        public Builder deviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public Builder image(String image) {
            this.image = image;
            return this;
        }

        public Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder model(String model) {
            this.model = model;
            return this;
        }

        public Builder addInfor(String addInfor) {
            this.addInfor = addInfor;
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

        public Builder roomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder deviceUuid(String deviceUuid) {
            this.deviceUuid = deviceUuid;
            return this;
        }

        public Builder modelName(String modelName) {
            this.modelName = modelName;
            return this;
        }

        public Builder swVersion(String swVersion) {
            this.swVersion = swVersion;
            return this;
        }

        public Builder hwVersion(String hwVersion) {
            this.hwVersion = hwVersion;
            return this;
        }

        public Builder manufacturer(Integer manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        /**
         * Builds from the builder's current values, so calling it twice without changes gives two
         * distinct objects with equal values.
         */
        public AddTPDDeviceRequest build(){
            return new AddTPDDeviceRequest(this);
        }

    }
}
