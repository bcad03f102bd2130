/*
 * Immutable camera record (model, floor, room, name, ptop uid, default flag, uuid) that is built
 * with a fluent Builder and passed between Android components as a Parcelable. The private
 * constructor copies each builder field once. writeToParcel and the Parcel constructor must keep
 * the same field order and types, because values are read back by position.
 */
package com.fenrorel.phonecn.mainpage.monitor.camera;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraEntity implements Parcelable {
    private final String deviceModel;
    private final String floorName;
    private final String roomName;
    private final String deviceName;
    private final String ptopUid;
    private final boolean isDefault;
    private final String deviceUuid;

    public String getDeviceUuid() {
        return deviceUuid;
    }

    /**
     * Returns a fresh builder, the same as calling new CameraEntity.Builder(), which the converter
     * does.
     */
    public static Builder builder() {
        return new Builder();
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getPtopUid() {
        return ptopUid;
    }

    public boolean isIsDefault() {
        return isDefault;
    }

    /**
     * Copies builder state at build time, so changing the builder afterwards does not alter this
     * entity, since strings are immutable and the boolean is copied by value.
     */
    private CameraEntity(Builder builder) {
        deviceModel = builder.deviceModel;
        floorName = builder.floorName;
        roomName = builder.roomName;
        deviceName = builder.deviceName;
        ptopUid = builder.ptopUid;
        isDefault = builder.isDefault;
        deviceUuid = builder.deviceUuid;
    }

    public static class Builder {
        private String deviceModel;
        private String floorName;
        private String roomName;
        private String deviceName;
        /**
         * Starts as the empty string, so an entity built without calling ptopUid(...) carries ""
         * rather than null; the other fields start as null or false.
         */
        private String ptopUid = "";
        private boolean isDefault;
        private String deviceUuid;

        public Builder deviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder floorName(String floorName) {
            this.floorName = floorName;
            return this;
        }

        public Builder roomName(String roomName) {
            this.roomName = roomName;
            return this;
        }

        public Builder deviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public Builder ptopUid(String ptopUid) {
            this.ptopUid = ptopUid;
            return this;
        }

        public Builder isDefault(boolean aDefault) {
            isDefault = aDefault;
            return this;
        }

        public Builder deviceUuid(String deviceUuid) {
            this.deviceUuid = deviceUuid;
            return this;
        }

        /**
         * Each call makes a new entity from the builder's current values, so one builder can
         * produce several entities.
         */
        public CameraEntity build() {
            return new CameraEntity(this);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceModel);
        dest.writeString(this.floorName);
        dest.writeString(this.roomName);
        dest.writeString(this.deviceName);
        dest.writeString(this.ptopUid);
        // The flag is stored as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeString(this.deviceUuid);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field on
     * only one side would shift every later value.
     */
    protected CameraEntity(Parcel in) {
        this.deviceModel = in.readString();
        this.floorName = in.readString();
        this.roomName = in.readString();
        this.deviceName = in.readString();
        this.ptopUid = in.readString();
        this.isDefault = in.readByte() != 0;
        this.deviceUuid = in.readString();
    }

    /**
     * Android uses this Parcelable factory to rebuild entities, for example from the CAMERA_LIST
     * array extra or the "CAMERA_INFO" intent extra.
     */
    public static final Parcelable.Creator<CameraEntity> CREATOR = new Parcelable.Creator<CameraEntity>() {
        @Override
        public CameraEntity createFromParcel(Parcel source) {
            return new CameraEntity(source);
        }

        @Override
        public CameraEntity[] newArray(int size) {
            return new CameraEntity[size];
        }
    };
}
